/*
 * Acts as the IpCamManager callback for an activity and turns connection and command events into
 * status and feature changes on the matching NetMate. Manager callbacks are checked for nulls,
 * moved onto the UI thread and matched to a NetMate through OWN.own().findNetByID, and unknown IDs
 * are dropped. onConnect routes ret_Connect to the open connection hooks. For P2P type 1,
 * onConnected sends a login command of type 0x0010, whose reply comes back through onCmdIn and
 * ends in onCMDNetLoginYes or onCMDNetLoginNo; other command types go to onCMDOther. Subclasses
 * override these hooks, which all need manager to have been set in onCreate.
 */
package com.belsato.keepeyes.ui.other

import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.dialog.SureDialog
import com.belsato.own.app.OWN
import com.belsato.own.box.ByteUtils
import com.belsato.own.box.IoCtrl
import com.belsato.own.box.NetStateHelper
import com.belsato.own.md.mate.CameraMate
import com.belsato.own.md.mate.NetMate
import com.ixrelor.ipcam.lib.control.CMD_Head
import com.ixrelor.ipcam.lib.control.IpCamInterFace
import com.ixrelor.ipcam.lib.control.IpCamManager
import com.ixrelor.ipcam.lib.control.LanSearchData
import com.ixrelor.ipcam.lib.control.P2p_Action_Response
import java.util.ArrayList
import kotlin.text.Charsets

/**
 * 此为cmd结合下的ac基类
 */
open class BaseCMDAC : BaseAC(), IpCamInterFace {
    /**
     * Filled in onCreate; the hooks use it with !!, so none of them may run before a non-null
     * instance is stored.
     */
    var manager: IpCamManager? = null
    /**
     * Read only by onConnected, so the connected toast appears for this device and not for every
     * device that connects.
     */
    var nowNet: NetMate? = null
    var nowCamera:CameraMate?=null

    /**
     * When there is no manager instance, a reboot toast is shown and the activity closes with a
     * fade, without registering as listener.
     */
    override fun onCreate() {
        manager = IpCamManager.getInstance()
        if (manager == null) {
            IoCtrl.showToast(this, getString(R.string.reboot))
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            finish()
            return
        }
        manager!!.setIpCamInterFace(this)
    }

    open fun onConnecting(temp: NetMate) {
        temp.online = 1
    }

    /**
     * Sets online to 3, drops the connection and API entry, lets subclasses react, then shows a
     * dialog whose confirm action hands the device to NetStateHelper.handleWrongPassword.
     */
    open fun onPwdWrong(temp: NetMate) {
        temp.online = 3
        manager!!.disConnect(temp.net)
        manager!!.removeApi(temp.net)
        onPwdWrongRunning(temp)
        SureDialog(
                this,
                0,
                R.string.temp_wrong,
                0,
                -1,
                null,
                null
        ) { NetStateHelper.handleWrongPassword(this@BaseCMDAC, temp) }
    }

    /**
     * A type 1 link still needs the command login, so online stays 1 until onCmdIn reads the
     * reply; any other type counts as connected at once.
     */
    open fun onConnected(temp: NetMate) {
        when (manager!!.getP2PTypeByID(temp.net)) {
            1 -> {
                temp.online = 1
                onConnectedCMD(temp)
            }
            else -> {
                temp.online = 2
                if (nowNet != null) {
                    if (temp.net == nowNet!!.net) {
                        IoCtrl.showToast(this, getString(R.string.connstus_connected))
                    }
                }
            }
        }
    }

    open fun onCMDNetLoginNo(temp: NetMate) {}

    open fun onCMDNetLoginYes(temp: NetMate) {}

    open fun onCMDOther(type: Int, data: ByteArray?, context: NetMate) {}

    /**
     * 登陆cmd连接
     */
    open fun onConnectedCMD(temp: NetMate) {
        onConnectedForNormal(temp)
    }

    /**
     * The login request goes out as command type 0x0010 with the UTF-8 password and the user ID,
     * and its reply is decoded by the 0x0010 branch of onCmdIn.
     */
    open fun onConnectedForNormal(temp: NetMate) {
        manager!!.sendCmd(
            CMD_Head(
                temp.net,
                0,
                0x0010,
                IoCtrl.LoginReq.build(temp.pwd.toByteArray(Charsets.UTF_8),OWN.own().getUserID())
            )
        )
    }

    /**
     * Same login request with an extra byte 63 passed to LoginReq.build; this class never calls
     * it, so a subclass can route onConnectedCMD here.
     */
    open fun onConnectedForWrite(temp: NetMate) {
        manager!!.sendCmd(
            CMD_Head(
                temp.net,
                0,
                0x0010,
                IoCtrl.LoginReq.build(temp.pwd.toByteArray(Charsets.UTF_8),OWN.own().getUserID(),63.toByte())
            )
        )
    }

    open fun onPwdWrongRunning(temp: NetMate) {}

    open fun onDisconnect(temp: NetMate) {
        temp.online = 0
    }

    override fun onResume() {
        super.onResume()
        // Registers again on each resume, so the manager reports to this activity after it returns
        // to the front.
        manager?.setIpCamInterFace(this)
    }

    override fun onCmdOut(result: P2p_Action_Response) {
    }

    override fun onLanSearch(list: ArrayList<LanSearchData>) {
    }

    /**
     * Null checks run on the callback thread; the lookup and every state change run on the UI
     * thread.
     */
    override fun onCmdIn(result: P2p_Action_Response) {
        if (result.did == null || result.ret_CmdIn == null) {
            return
        }
        this@BaseCMDAC.runOnUiThread {
            val temp = OWN.own().findNetByID(result.did) ?: return@runOnUiThread
            when (result.ret_CmdIn.ioCtrlType[0]) {
                0x0010 -> {
                    // An empty login reply leaves the device status unchanged.
                    if (result.ret_CmdIn.data == null || result.ret_CmdIn.data.isEmpty()) {
                        return@runOnUiThread
                    }
                    // The first int of the reply is the login result: 0 sets online to 2 and reads
                    // the feature bits, 3 sets online to 5, and any other value is handled as a
                    // wrong password.
                    when (ByteUtils.readIntAt(result.ret_CmdIn.data, 0)) {
                        0 -> {//登陆成功
                            temp.online = 2
                            // Flags whose bytes are missing from a short reply stay unset. These
                            // flags are only ever set here, never cleared.
                            if (result.ret_CmdIn.data.getOrNull(11)?.toInt() == 1) {
                                temp.isSupportMonthFlag = true
                            }
                            // Byte 8 is a bit set: 0x05, for example, sets the plan flag (bit 1)
                            // and the ruler flag (bit 4) but not reset or cloud record.
                            if ((result.ret_CmdIn.data.getOrNull(8)?.toInt() ?: 0) and 1 == 1) {
                                temp.isSupportPlanFlag = true
                            }
                            if ((result.ret_CmdIn.data.getOrNull(8)?.toInt() ?: 0) and 2 == 2) {
                                temp.isResetFlag = true
                            }
                            if ((result.ret_CmdIn.data.getOrNull(8)?.toInt() ?: 0) and 4 == 4) {
                                temp.isRulerViewFlag = true
                            }
                            if ((result.ret_CmdIn.data.getOrNull(8)?.toInt() ?: 0) and 8 == 8) {
                                temp.isCloudRecordFlag = true
                            }
                            onCMDNetLoginYes(temp)
                        }
                        3 -> {//未登陆
                            temp.online = 5
                            onCMDNetLoginNo(temp)
                        }
                        else -> {//密码错误
                            // Unlike onPwdWrong, this path also sets isWrongPwd and calls
                            // onCMDNetLoginNo in place of onPwdWrongRunning.
                            temp.isWrongPwd = true
                            temp.online = 3
                            manager!!.disConnect(temp.net)
                            manager!!.removeApi(temp.net)
                            onCMDNetLoginNo(temp)
                            SureDialog(
                                this,
                                0,
                                R.string.temp_wrong,
                                0,
                                -1,
                                null,
                                null
                            ) { NetStateHelper.handleWrongPassword(this@BaseCMDAC, temp) }
                        }
                    }
                }
                else -> {//cmd里面的其他协议
                    // Every ioCtrlType other than 0x0010 reaches subclasses with its raw data,
                    // which may be null.
                    onCMDOther(result.ret_CmdIn.ioCtrlType[0], result.ret_CmdIn.data, temp)
                }
            }
        }


    }

    /**
     * ret_Connect values outside 0 to 3 match no branch and change nothing.
     */
    override fun onConnect(result: P2p_Action_Response) {
        if (result.did == null) {
            return
        }
        this@BaseCMDAC.runOnUiThread {
            val temp = OWN.own().findNetByID(result.did) ?: return@runOnUiThread
            when (result.ret_Connect) {
                0 -> onDisconnect(temp)
                1 -> onConnecting(temp)
                2 -> onConnected(temp)
                3 -> onPwdWrong(temp)
            }
        }
    }

    override fun onVideo(result: P2p_Action_Response) {
    }

}
