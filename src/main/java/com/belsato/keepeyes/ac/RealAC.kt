package com.belsato.keepeyes.ac

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.view.View
import android.view.WindowManager
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.other.BaseCMDAC
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.OWN
import com.belsato.own.app.Opera
import com.belsato.own.box.IoCtrl
import com.belsato.own.box.NetStateHelper
import com.belsato.own.box.view.ViewUtils
import com.belsato.own.md.mate.NetMate
import com.ixrelor.ipcam.lib.intface.RealLiveInfoInterface
import com.ixrelor.ipcam.lib.view.CameraOpenGLView.CameraCallback
import kotlinx.android.synthetic.main.ac_real.*
import java.util.Date

/**
 * 类名: 实况页
 * Live video of one camera of a hub. Started from the camera card (_did, _nchn, hostName) or from
 * a push (did, devName, channel, pushflag).
 */
class RealAC : BaseCMDAC(), CameraCallback, RealLiveInfoInterface {

    companion object {
        /**
         * 1 while a live page is open, so the camera card does not open a second one.
         */
        var liveOpen = 0
    }

    private var did = ""
    private var channel = 0
    private var pushflag = false
    private var reading = false

    override fun onCreate() {
        super.onCreate()
        if (manager == null) return
        setContentView(R.layout.ac_real)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        did = intent.getStringExtra("_did") ?: intent.getStringExtra("did") ?: ""
        channel = intent.getIntExtra("_nchn", intent.getIntExtra("channel", 0))
        pushflag = intent.getBooleanExtra("pushflag", false)
        nowNet = OWN.own().findNetByID(did)
        nowCamera = OWN.own().findCameraByIDAndChannel(did, channel)
        // An unknown camera goes back through the launch routing
        if (nowNet == null || nowCamera == null) {
            startActivity(Intent(this, LogoAC::class.java))
            finish()
            return
        }
        liveOpen = 1
        OWN.own().camera = nowCamera

        acRealTitle.setTitle(intent.getStringExtra("hostName") ?: intent.getStringExtra("devName") ?: nowCamera!!.name)
        acRealTitle.setBackClickListener(View.OnClickListener { finish() })
        acRealTitle.setWifiIcon(
            when {
                nowCamera!!.signal >= -55 -> R.mipmap.md_camera_signal_4
                nowCamera!!.signal >= -70 -> R.mipmap.md_camera_signal_3
                nowCamera!!.signal >= -85 -> R.mipmap.md_camera_signal_2
                nowCamera!!.signal >= -100 -> R.mipmap.md_camera_signal_1
                else -> R.mipmap.md_camera_signal_0
            }
        )
        acRealTitle.setNumber(0)
        acRealAlarm.setClickListeners(
            View.OnClickListener { acRealAlarm.toggleHint() },
            View.OnClickListener { if (!acRealAlarm.homeBaseRunning) acRealAlarm.startHomeBaseAnimation() },
            View.OnClickListener { if (!acRealAlarm.cameraRunning) acRealAlarm.startCameraAnimation() })

        // 16:9 at full width; the first frame's size sets the height again
        val width = resources.displayMetrics.widthPixels
        acRealCamera.setAutoSize(width, width * 9 / 16, true)

        // In landscape the snapshot button lies on the picture
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewUtils.hide(acRealSnapshotLayout)
            ViewUtils.show(acRealSnapshotLand)
        }
        acRealSnapshot.setOnClickListener { acRealCamera.takeSnapshot() }
        acRealSnapshotLand.setOnClickListener { acRealCamera.takeSnapshot() }

        // A push can open this page before the hub was connected
        if (manager!!.getP2pApi(did) == null) {
            manager!!.initP2PApi(did)
            manager!!.connect(did, nowNet!!.pwd)
        }
        val api = manager!!.getP2pApi(did)
        if (api == null) {
            finish()
            return
        }
        manager!!.setRealLiveInfoInterface(did, this)
        api.setVideoWidthAndHeight(1920, 1080)
        api.setFrameChangeInterface(acRealCamera)
        manager!!.useHardWayDecode(did, 2)
        acRealCamera.initDecodeWay(api)
        acRealCamera.setOpenGLCamraInterface(this)
        if (nowNet!!.online == 2) startLive()
    }

    private fun startLive() {
        if (reading) return
        reading = true
        manager!!.readVideo(did, true, channel.toByte(), 0)
    }

    // A hub that needs no login is ready once connected, the others after the login reply
    override fun onConnected(temp: NetMate) {
        super.onConnected(temp)
        if (temp.net == did && temp.online == 2) startLive()
    }

    override fun onCMDNetLoginYes(temp: NetMate) {
        if (temp.net == did) startLive()
    }

    override fun onDisconnect(temp: NetMate) {
        super.onDisconnect(temp)
        if (temp.net == did) reading = false
    }

    override fun finish() {
        // Opened from a push there is no page below, so the launch routing picks one
        if (pushflag && liveOpen == 1) startActivity(Intent(this, LogoAC::class.java))
        super.finish()
    }

    override fun onDestroy() {
        if (liveOpen == 1) {
            manager?.readVideo(did, false, channel.toByte(), 0)
            liveOpen = 0
            OWN.own().camera = null
        }
        super.onDestroy()
    }

    // The decoder is ready: the loading cover goes
    override fun onSizeChanged(sourceWidth: Int, sourceHeight: Int) {
        runOnUiThread { ViewUtils.hide(acRealLoading) }
    }

    // A bad frame: the next frame sets the decoder up again
    override fun onDecodeFailed(failedDid: String?) {
        manager?.getP2pApi(did)?.reGetIFrame()
    }

    override fun onUpdateFpsAndOnlines(fps: Int, online: Int, channel: Int) {
        runOnUiThread {
            acRealTitle.setNumber(online)
            acRealTitle.setSpeed(String.format(getString(R.string.ac_real_fps), fps))
            // Frames came before the view had its surface: ask for the size change again
            if (acRealLoading.visibility == View.VISIBLE && acRealCamera.isAvailable) {
                manager?.getP2pApi(did)?.reGetIFrame()
            }
        }
    }

    override fun onViewReady(caller: View?, did: String?) {
    }

    override fun onTimestamp(timestamp: Long) {
    }

    // The picture is saved with the hub's photos, which the album lists
    override fun onSnapshot(snapshot: Bitmap?) {
        if (snapshot == null) {
            IoCtrl.showToast(this, getString(R.string.failed_to_capture_screen))
            return
        }
        Thread {
            val saved = NetStateHelper.savePhoto(snapshot, NetStateHelper.getPhotoDir(this, did), "ke_" + nowCamera!!.name + "_" + Date().time + ".png")
            runOnUiThread {
                if (saved) EventBusHolder.getBus(this).post(Opera.SaveResult(0))
                IoCtrl.showToast(this, getString(if (saved) R.string.successfully_captured_screen else R.string.access_card))
            }
        }.start()
    }

    override fun onRecvAudioData(data: ByteArray?) {
    }

    override fun onInitMp4Res(result: Int) {
    }
}
