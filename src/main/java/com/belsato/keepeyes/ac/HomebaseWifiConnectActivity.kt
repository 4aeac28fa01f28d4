/*
 * Collects a Wi-Fi network name and password for one camera device and passes them on to
 * NetWifiAC, while also listening to IpCamManager for connection and command events. onCreate
 * reads the device id and list position from the extras and looks up the NetMate and the chosen
 * access point. It closes at once when OWN.own().onNetOnline rejects the device. IpCamManager
 * callbacks are packed into Messages and handled on the handler, which updates the device's online
 * state, sends a login request once a P2P type 1 connection comes up, and reads the login reply's
 * result and capability flags. The listener is set in onCreate and onResume and cleared in
 * onPause.
 */
package com.belsato.keepeyes.ac

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputType
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.dialog.SureDialog
import com.belsato.own.app.OWN
import com.belsato.own.box.ByteUtils
import com.belsato.own.box.IoCtrl
import com.belsato.own.box.LoadingDialog
import com.belsato.own.box.NetStateHelper
import com.belsato.own.box.StringUtils
import com.belsato.own.box.view.ViewUtils
import com.belsato.own.md.db.Net
import com.belsato.own.md.mate.NetMate
import com.ixrelor.ipcam.lib.control.CMD_Head
import com.ixrelor.ipcam.lib.control.IpCamInterFace
import com.ixrelor.ipcam.lib.control.IpCamManager
import com.ixrelor.ipcam.lib.control.LanSearchData
import com.ixrelor.ipcam.lib.control.P2p_Action_Response
import com.tutk.IOTC.AVIOCTRLDEFs

import kotlinx.android.synthetic.main.activity_wifi_connect.*
import org.jetbrains.anko.textResource


class HomebaseWifiConnectActivity : AppCompatActivity(), IpCamInterFace {

    /**
     * Tracks whether the password field shows its text; the eye button flips it only through the
     * companion setter.
     */
    private var passwordVisible = false
    private var position = 0
    private var fromType = 0
    private var netMate: NetMate? = null
    private var ipCamManager: IpCamManager? = null
    private var wifiAp: AVIOCTRLDEFs.SWifiAp? = null
    /**
     * True when the SSID comes from the chosen list entry and cannot be edited. It stays true if
     * no extras arrive, but getBoolean reads a missing "auto" extra as false.
     */
    private var autoFill = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wifi_connect)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val intent = intent
        val bundle = intent.extras
        if (bundle != null) {
            val did = bundle.getString("_did")
            autoFill = bundle.getBoolean("auto")
            // Missing int extras read as 0, so position and fromType are 0 unless the caller set
            // them.
            position = bundle.getInt("position")
            fromType = bundle.getInt("fromtype")
            // The AP comes from WifiSettingActivity.wifiApList at index "position". A missing
            // extra gives index 0; a typed name may come with an empty list.
            wifiAp = WifiSettingActivity.wifiApList.getOrNull(position)
            netMate = did?.let { netID ->
                OWN.own().findNetByID(netID)
            }
        }

        // Nothing below runs when this check fails, so no listener is registered and no views are
        // wired before finish().
        if (!OWN.own().onNetOnline(this, netMate)) {
            finish()
            return
        }
        ipCamManager = IpCamManager.getInstance()
        // Registers this screen as the listener, so onConnect and onCmdIn for every device arrive
        // here while it is in the foreground.
        ipCamManager?.setIpCamInterFace(this)
        acNetWifiConnectTitle.setTitleRes(R.string.wifi_title)
        acNetWifiConnectTitle.setBackListener(View.OnClickListener {
            onBackPressed()
        })
        if (autoFill) {
            wifiAp?.let { acNetWifiConnectAccount.setText(IoCtrl.bytesToString(it.ssid)) }
            acNetWifiConnectAccount.isFocusable = false
            // Reopens this screen for the same device with auto false so the user can type a
            // network name. Position and fromtype are not passed on, so the new screen reads 0 for
            // both. netMate must be non-null here. This instance finishes so the user does not
            // come back to it.
            acNetWifiConnectUser.setOnClickListener {
                val intent = Intent(this, HomebaseWifiConnectActivity::class.java)
                val bundle = Bundle()
                val mate = getNetMate(this)
                bundle.putString("_did", mate!!.net)
                bundle.putBoolean("auto", false)
                intent.putExtras(bundle)
                startActivity(intent)
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                finish()
            }
        } else {
            acNetWifiConnectHint.textResource = R.string.wifi_account_hint
            acNetWifiConnectPicHint.textResource = R.string.wifi_account
            ViewUtils.hide(acNetWifiConnectUser)
        }
        // Toggles between hidden and shown password input by swapping inputType and the eye icon;
        // the cursor is moved to the end after each swap so typing continues after the existing
        // text.
        acNetWifiConnectEye.setOnClickListener(View.OnClickListener {
            if (HomebaseWifiConnectActivity.isPasswordVisible(this)) {
                setPasswordVisible(this, false)
                acNetWifiConnectKey.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                acNetWifiConnectEye.setImageResource(R.mipmap.bottom_close_eye)
                StringUtils.moveCursorToEnd(acNetWifiConnectKey)
            } else {
                setPasswordVisible(this, true)
                acNetWifiConnectKey.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
                acNetWifiConnectEye.setImageResource(R.mipmap.bottom_open_eye)
                StringUtils.moveCursorToEnd(acNetWifiConnectKey)
            }
        })
        acNetWifiConnectNext.setOnClickListener { HomebaseWifiConnectActivity.invokeNext(this) }
    }

    override fun onResume() {
        super.onResume()
        // Set again on each resume because onPause clears it, so callbacks reach this screen only
        // while it is in the foreground.
        ipCamManager?.setIpCamInterFace(this)
    }

    override fun onPause() {
        ipCamManager?.setIpCamInterFace(null)
        super.onPause()
    }

    /**
     * Handler() binds to the looper of the thread that builds the activity, so UI updates from
     * IpCamManager callbacks run there. Message.what carries either a connection code from
     * onConnect (0 to 3 below) or a command type from onCmdIn (16). data holds "did" and, for
     * commands, "resp".
     */
    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        override fun handleMessage(message: Message) {
            val bundle = message.data
            val byteArray = bundle.getByteArray("resp")
            val did = bundle.getString("did")
            // Every message from onConnect and onCmdIn carries "did". Messages for devices that
            // findNetByID does not know are dropped, including the call to super.handleMessage.
            val net = OWN.own().findNetByID(did!!)
            if (net != null) {
                when (message.what) {
                    // Disconnect: the loading dialog and toast are handled only when the event is
                    // for this screen's device, but online is set to 0 for any known device.
                    0 -> {
                        val mate = getNetMate(this@HomebaseWifiConnectActivity)
                        if (did == mate?.net) {
                            LoadingDialog.dismiss()
                            val activity = this@HomebaseWifiConnectActivity
                            IoCtrl.showToast(activity, activity.getString(R.string.disconnect))
                        }
                        net.online = 0
                    }
                    1 -> net.online = 1
                    2 -> {
                        val manager = getIpCamManager(this@HomebaseWifiConnectActivity)
                        // For P2P type 1 the device is marked online 1 until the login reply
                        // arrives. The request is sent with command type 16, and its reply returns
                        // through onCmdIn to the 16 branch. Other types count as fully connected
                        // (2) at once.
                        val type = manager!!.getP2PTypeByID(did)
                        if (type == 1) {
                            net.online = 1
                            val key = net.pwd
                            val sign = IoCtrl.LoginReq.build(key.toByteArray(), OWN.own().userID)
                            val cmdHead = CMD_Head(did, 0, 16, sign)
                            manager.sendCmd(cmdHead)
                        } else {
                            val mate = getNetMate(this@HomebaseWifiConnectActivity)
                            if (did == mate?.net) {
                                if (LoadingDialog.isShowing()) {
                                    LoadingDialog.dismiss()
                                    val activity = this@HomebaseWifiConnectActivity
                                    IoCtrl.showToast(activity, activity.getString(R.string.wifi_connect_success))
                                }
                            }
                            net.online = 2
                        }
                    }
                    // A connection failure shows the toast for any known device, not only this
                    // screen's.
                    3 -> {
                        net.online = 3
                        val activity = this@HomebaseWifiConnectActivity
                        IoCtrl.showToast(activity, activity.getString(R.string.wifi_connect_failure))
                    }
                    // The reply's first int is the result. 0 means accepted, 3 sets online to 5,
                    // and any other value is a wrong password. The reply must be non-null; a byte
                    // missing from a short reply leaves its flags unset.
                    16 -> {
                        // Flags are only ever set to true here, never cleared. Example: byte 8 =
                        // 0x05 sets isSupportPlanFlag (0x01) and isRulerViewFlag (0x04) but leaves
                        // isResetFlag and isCloudRecordFlag as they were; byte 11 equal to 1 sets
                        // isSupportMonthFlag.
                        val result = ByteUtils.readIntAt(byteArray, 0)
                        if (result == 0) {
                            net.online = 2
                            if (byteArray!!.size > 11 && byteArray[11].toInt() == 1) {
                                net.isSupportMonthFlag = true
                            }
                            // Capability bits in byte 8
                            if (byteArray.size > 8 && byteArray[0x8].toInt() and 0x01 == 1) {
                                net.isSupportPlanFlag = true
                            }
                            if (byteArray.size > 8 && byteArray[0x8].toInt() and 0x02 == 2) {
                                net.isResetFlag = true
                            }
                            if (byteArray.size > 8 && byteArray[0x8].toInt() and 0x04 == 4) {
                                net.isRulerViewFlag = true
                            }
                            if (byteArray.size > 8 && byteArray[0x8].toInt() and 0x08 == 8) {
                                net.isCloudRecordFlag = true
                            }
                            // A successful login clears a stored wrong-password mark and saves the
                            // Net only when the mark was set, for any device. The dialog dismissal
                            // and toast happen only for this screen's device.
                            val mate = getNetMate(this@HomebaseWifiConnectActivity)
                            if (did == mate?.net) {
                                LoadingDialog.dismiss()
                                if (net.isWrongPwd) {
                                    net.isWrongPwd = false
                                    Net.onSave(net)
                                }
                                val activity = this@HomebaseWifiConnectActivity
                                IoCtrl.showToast(activity, activity.getString(R.string.wifi_connect_success))
                            } else {
                                if (net.isWrongPwd) {
                                    net.isWrongPwd = false
                                    Net.onSave(net)
                                }
                            }
                        } else if (result == 3) {
                            // Result 3 dismisses the loading dialog without a toast.
                            LoadingDialog.dismiss()
                            net.online = 5
                        } else {
                            LoadingDialog.dismiss()
                            // On a wrong password, the device is marked, disconnected and its api
                            // removed before the dialog opens. The dialog's action leads to
                            // NetStateHelper.handleWrongPassword.
                            net.isWrongPwd = true
                            val manager = getIpCamManager(this@HomebaseWifiConnectActivity)
                            manager!!.disConnect(net.net)
                            manager.removeApi(net.net)
                            net.online = 3
                            SureDialog(this@HomebaseWifiConnectActivity, 0, R.string.password, 0, -1, null, null, View.OnClickListener {
                                NetStateHelper.handleWrongPassword(this@HomebaseWifiConnectActivity, net)
                            })
                        }
                    }
                }
                super.handleMessage(message)
            }
        }
    }

    /**
     * Packs the device id and command payload into a handler message; what is the first entry of
     * ioCtrlType, which the handler matches against 16.
     */
    override fun onCmdIn(response: P2p_Action_Response) {
        val resp = response.ret_CmdIn.data
        val cmd = response.ret_CmdIn.ioCtrlType[0]
        val did = response.did
        val bundle = Bundle()
        bundle.putString("did", did)
        bundle.putByteArray("resp", resp)
        val message = handler.obtainMessage()
        message.what = cmd
        message.data = bundle
        handler.sendMessage(message)
    }

    override fun onCmdOut(response: P2p_Action_Response) {

    }

    /**
     * Posts a connection result with no payload: ret_Connect becomes what, matched by branches 0
     * to 3 of the handler, and resp is null.
     */
    override fun onConnect(response: P2p_Action_Response) {
        val did = response.did
        val bundle = Bundle()
        bundle.putString("did", did)
        bundle.putByteArray("resp", null)
        val message = handler.obtainMessage()
        message.what = response.ret_Connect
        message.data = bundle
        handler.sendMessage(message)
    }

    override fun onVideo(response: P2p_Action_Response) {

    }

    override fun onLanSearch(mlsLanSearchDatas: ArrayList<LanSearchData>?) {

    }
    /**
     * Static accessors to the private fields, used from the click listeners and the handler.
     */
    companion object {
        fun setPasswordVisible(activity: HomebaseWifiConnectActivity, boolean: Boolean) {
            activity.passwordVisible = boolean
        }

        fun isPasswordVisible(activity: HomebaseWifiConnectActivity): Boolean {
            return activity.passwordVisible
        }

        fun getIpCamManager(activity: HomebaseWifiConnectActivity): IpCamManager? {
            return activity.ipCamManager
        }

        fun getNetMate(activity: HomebaseWifiConnectActivity): NetMate? {
            return activity.netMate
        }

        fun invokeNext(activity: HomebaseWifiConnectActivity) {
            activity.onNext()
        }
    }

    /**
     * Re-checks the device before leaving, needs a non-empty SSID and password, sends the trimmed
     * password, and forwards position and fromType unchanged to NetWifiAC.
     */
    private fun onNext() {
        if (OWN.own().onNetOnline(this, netMate)) {
            if (acNetWifiConnectAccount.text.isEmpty()) {
                IoCtrl.showToast(this, getString(R.string.wifi_connect_ssid_pwd))
            } else {
                val key = acNetWifiConnectKey.text.toString().trim()
                if (acNetWifiConnectKey.text.isEmpty()) {
                    IoCtrl.showToast(this, getString(R.string.wifi_connect_pwd))
                } else {
                    val intent = Intent(this, NetWifiAC::class.java)
                    val bundle = Bundle()
                    // Null when no device id arrived in the extras or findNetByID found none.
                    bundle.putString("net", netMate?.net)
                    bundle.putInt("position", position)
                    bundle.putInt("fromtype", fromType)
                    bundle.putString("key", key)
                    // A typed network name goes on by name, not by list position.
                    if (!autoFill) bundle.putString("wifi_name", acNetWifiConnectAccount.text.toString())
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
        }
    }
}
