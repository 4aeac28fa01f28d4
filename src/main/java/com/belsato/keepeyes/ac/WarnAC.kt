/*
 * Confirms and then carries out the removal of one camera from its host. onData(Bundle) looks up
 * the host and camera from intent extras and finishes at once if either is missing; onData() sets
 * up the title and the two click targets. Ticking the hint enables Next, and confirming its dialog
 * sends command 0x9843 to the host. A reply with action 0x9844 and status 0 deletes the camera
 * everywhere, refreshes the host and returns result 99. The connection callbacks act only on
 * events for the current camera's host.
 */
package com.belsato.keepeyes.ac

import android.os.Bundle
import android.view.View
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.dialog.QuestionDialog
import com.belsato.keepeyes.ui.dialog.SureCenterDialog
import com.belsato.keepeyes.ui.other.BaseCMDAC
import com.belsato.own.app.OWN
import com.belsato.own.box.ByteUtils
import com.belsato.own.box.IoCtrl
import com.belsato.own.box.LoadingDialog
import com.belsato.own.box.NetStateHelper
import com.belsato.own.box.StringUtils
import com.belsato.own.md.db.Camera
import com.belsato.own.md.db.Net
import com.belsato.own.md.mate.NetMate
import com.ixrelor.ipcam.lib.control.CMD_Head
import com.ixrelor.ipcam.lib.control.IpCamManager
import app.request.RemoveCameraRequest
import kotlinx.android.synthetic.main.activity_warn.*
import org.jetbrains.anko.imageResource

class WarnAC : BaseCMDAC() {
    /**
     * Each tap flips isChoose, swaps the hint picture and enables Next only while ticked; a
     * QuestionDialog is built on each tick, never on an untick.
     */
    private fun onHint() {
        isChoose = !isChoose
        if (isChoose) {
            acWarnHintPic.imageResource = R.mipmap.eyes
            acWarnNext.isEnabled = true
            QuestionDialog(this)
        } else {
            acWarnHintPic.imageResource = R.mipmap.v_open
            acWarnNext.isEnabled = false
        }
    }

    private var isChoose = false

    private fun onNext() {
        // Nothing is sent until the user confirms; the confirm listener opens the loading dialog,
        // which the reply or a disconnect or login-failure callback for this host later dismisses.
        SureCenterDialog(this, R.string.tips, R.string.warn_hint, 0, 0, null, null, object : View.OnClickListener {
            override fun onClick(v: View?) {
                LoadingDialog.show(this@WarnAC)
                // The request is built for the current camera's channel, so nowCamera must already
                // be set by onData(Bundle).
                val commands = IoCtrl.RebootReq.build(nowCamera!!.channel, 0)
                val cmdHead = CMD_Head(nowCamera!!.net, 0, 0x9843, commands)
                IpCamManager.getInstance().sendCmd(cmdHead)
            }
        })
    }

    override fun onCreate() {
        super.onCreate()
        setContentView(R.layout.activity_warn)
    }

    override fun onCMDNetLoginNo(temp: NetMate) {
        // Events from other hosts are ignored, so their failures do not close this screen's
        // loading dialog.
        if (temp.net == nowCamera!!.net)
            LoadingDialog.dismiss()
    }

    override fun onCMDNetLoginYes(temp: NetMate) {
        // The stored wrong-password flag is cleared and saved for any host that logs in, before
        // the host is compared with this camera's.
        if (temp.isWrongPwd) {
            temp.isWrongPwd = false
            Net.onSave(temp)
        }
        if (temp.net == nowCamera!!.net) {
            IoCtrl.showToast(this, getString(R.string.host_disconnect))
        }
    }

    override fun onCMDOther(action: Int, acceptData: ByteArray?, temp: NetMate) {
        if (action == 0x9844) {
            // A null or empty payload returns early and leaves the loading dialog open.
            if (acceptData == null || acceptData.isEmpty())
                return
            if (temp.net == nowCamera!!.net) {
                LoadingDialog.dismiss()
                // The first int of the payload is the status: 0 deletes, and any other value shows
                // the failure toast and keeps the screen open.
                val result = ByteUtils.readIntAt(acceptData, 0)
                if (result == 0) {
                    IoCtrl.showToast(this, getString(R.string.delete_success))
                    // The camera is dropped from the database, from its host's list and from the
                    // global list, so later lookups stop finding it.
                    Camera.onDelete(nowCamera!!)
                    nowNet!!.cameras.remove(nowCamera!!)
                    OWN.own().cameras.remove(nowCamera!!)
                    // The server removal request is made only for hosts that are not shared.
                    if (!temp.isShare)
                        RemoveCameraRequest(nowCamera!!, null)
                    NetStateHelper.refreshNet(nowNet!!, true, nowCamera!!.channel)
                    setResult(99)
                    finish()
                } else {
                    IoCtrl.showToast(this, getString(R.string.delete_failed))
                }
            }
        }
    }

    override fun onData(state: Bundle?) {
        // 传递过来的通道
        val did = intent.getStringExtra("bundle_default_warn_device")
        // -1 marks a missing channel; with it or an empty device id, the screen fades out before
        // nowNet or nowCamera is assigned.
        val channel = intent.getIntExtra("bundle_default_warn_channel", -1)

        if (StringUtils.isEmpty(did) || channel == -1) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            finish()
            return
        }

        val net = OWN.own().findNetByID(did!!)
        val camera = OWN.own().findCameraByIDAndChannel(did, channel)
        if (net == null || camera == null) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            finish()
            return
        }

        nowNet = net
        nowCamera = camera
    }

    override fun onDisconnect(temp: NetMate) {
        super.onDisconnect(temp)
        if (temp.net == nowCamera!!.net)
            LoadingDialog.dismiss()
    }

    override fun onPwdWrongRunning(temp: NetMate) {
        if (temp.net == nowCamera!!.net)
            LoadingDialog.dismiss()
    }

    override fun onData() {
        acWarnTitle.applyDefaultStyle()
        acWarnTitle.setTitleRes(R.string.remove_remain)
        acWarnHintLayout.setOnClickListener { onHint() }
        acWarnNext.setOnClickListener { onNext() }
    }
}
