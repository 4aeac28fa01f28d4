/*
 * Pushes a chosen Wi-Fi network and key to a camera device, then waits for the device to report
 * whether it joined. onCreate reads the network, key and device from the intent extras and calls
 * onNext, which sends command 834. Device callbacks arrive through IpCamInterFace and are reposted
 * as Messages to handler, which updates netMate's online state and switches the layouts. A zero
 * 835 reply starts ConnectTimeoutTimer, which polls with command 836 until a matching 837 reply
 * reports success or failure, or until 70 seconds pass.
 */
package com.belsato.keepeyes.ac

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.dialog.SureDialog
import com.belsato.keepeyes.ui.other.TitleView
import com.belsato.own.app.OWN
import com.belsato.own.box.ByteUtils
import com.belsato.own.box.IoCtrl
import com.belsato.own.box.NetStateHelper
import com.belsato.own.box.view.ViewUtils
import com.belsato.own.md.db.Net
import com.belsato.own.md.mate.NetMate
import com.ixrelor.ipcam.lib.control.CMD_Head
import com.ixrelor.ipcam.lib.control.IpCamInterFace
import com.ixrelor.ipcam.lib.control.IpCamManager
import com.ixrelor.ipcam.lib.control.LanSearchData
import com.ixrelor.ipcam.lib.control.P2p_Action_Response
import com.ixrelor.ipcam.lib.control.Ret_Cmd
import com.tutk.IOTC.AVIOCTRLDEFs
import java.io.UnsupportedEncodingException

/**
 * onCreate registers this instance with IpCamManager, so the library's device callbacks below land
 * here.
 */
class NetWifiAC : AppCompatActivity(), IpCamInterFace {

    private lateinit var key: String									//记录要连接的WIFI KEY
    private lateinit var wifi: AVIOCTRLDEFs.SWifiAp										//记录要连接的WIFI 扫描数据
    private lateinit var netMate: NetMate									//记录要连接的WIFI设备
    private var fromType: Int = 0									//0 完成后进入设备设置页，1 完成后进入主页
    private var ipCamManager: IpCamManager? = null
    /**
     * Non-null only while a Wi-Fi attempt is pending. Each branch that ends the attempt cancels it
     * and sets it back to null, so a leftover tick cannot poll or report a timeout.
     */
    private var countDownTimer: ConnectTimeoutTimer? = null

    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val dataBundle: Bundle = msg.data
            val resp: ByteArray? = dataBundle.getByteArray("resp")
            val did: String? = dataBundle.getString("did")
            // Replies from any other device id are dropped, so only the device being configured
            // can change state here.
            if (!(netMate!!.net == did)) {
                super.handleMessage(msg)
                return
            }
            // what is either a connect result from onConnect or an ioctl type from onCmdIn; for
            // connect results resp is null.
            when (msg.what) {
                (0) -> {
                    netMate!!.online = (0)
                }

                (1) -> {
                    netMate!!.online = (1)
                }

                (2) -> {
                    //发送账号到设备
                    if (!(ipCamManager!!.getP2PTypeByID(netMate!!.net) == 1)) {
                        netMate!!.online = (2)
                    } else {
                        netMate!!.online = (1)
                        val net_pwd: ByteArray = netMate!!.pwd.toByteArray()
                        val request: ByteArray = IoCtrl.LoginReq.build(net_pwd, OWN.own().userID)
                        val cmd_Head: CMD_Head = CMD_Head(did, 0, 16, request)
                        ipCamManager!!.sendCmd(cmd_Head)
                    }
                }

                (3) -> {
                    netMate!!.online = (3)
                    IoCtrl.showToast(this@NetWifiAC, this@NetWifiAC.getString(R.string.connstus_wrong_password))
                }

                (835) -> {
                    //设置WIFI的结果
                    if (ByteUtils.readIntAt(resp, 0) == 0) {
                        this@NetWifiAC.countDownTimer = ConnectTimeoutTimer(this@NetWifiAC)
                        this@NetWifiAC.countDownTimer?.start()
                    } else {
                        this@NetWifiAC.showNoLayout()
                        this@NetWifiAC.countDownTimer?.cancel()
                        this@NetWifiAC.countDownTimer = null
                    }
                }

                (837) -> {
                    // The reply carries the network name and a status byte at offset 0x43. A reply
                    // naming a different network than the one shown is ignored.
                    val wifiName: String = IoCtrl.bytesToString(resp)
                    val status: Byte = resp!![0x43]
                    if (((findViewById<View>(R.id.acNetWifiName) as TextView).text == wifiName)) {
                        // Statuses other than 1, 2 or 3 leave the timer running, so the next poll
                        // asks again.
                        when (status) {
                            (1).toByte(), (3).toByte() -> {
                                //success
                                this@NetWifiAC.showYesLayout()
                                this@NetWifiAC.countDownTimer?.cancel()
                                this@NetWifiAC.countDownTimer = null
                            }

                            (2).toByte() -> {
                                //failed
                                this@NetWifiAC.showNoLayout()
                                this@NetWifiAC.countDownTimer?.cancel()
                                this@NetWifiAC.countDownTimer = null
                            }
                        }
                    }
                }

                (16) -> {
                    // Login result: 0 logs in and reads capabilities, 3 sets state 5, and any
                    // other value treats the password as wrong.
                    val result: Int = ByteUtils.readIntAt(resp, 0)
                    when (result) {
                        (0) -> {
                            netMate!!.online = (2)
                            //存储能力级
                            if (resp!!.size > 0x0B && resp[0x0B] == 1.toByte()) {
                                // 支持按月存储
                                netMate!!.isSupportMonthFlag = true
                            }

                            //bit位的值：0或1。0表示不支持，1表示支持。
                            val bt: Byte = resp!!.getOrElse(0x08) { 0 }
                            // Byte 0x08 holds capability bits and is read with getOrElse, so a
                            // short reply sets no flags. For example, 0x05 sets the plan flag (bit
                            // 0) and the ruler-view flag (bit 2). Flags are only ever set here,
                            // never cleared.
                            if (bt.toInt() and 0x01 == 1) {
                                netMate!!.isSupportPlanFlag = true
                            }

                            val bt1: Byte = resp!!.getOrElse(0x08) { 0 }
                            if (bt1.toInt() and 0x02 == 2) {
                                netMate!!.isResetFlag = true
                            }

                            val bt2: Byte = resp!!.getOrElse(0x08) { 0 }
                            if (bt2.toInt() and 0x04 == 4) {
                                netMate!!.isRulerViewFlag = true
                            }

                            val bt3: Byte = resp!!.getOrElse(0x08) { 0 }
                            if (bt3.toInt() and 0x08 == 8) {
                                netMate!!.isCloudRecordFlag = true
                            }
                            // In both branches a stored wrong-password flag is cleared and saved
                            // through Net.onSave; only the first also shows the login toast.
                            if (did == netMate!!.net) {
                                if (netMate!!.isWrongPwd) {
                                    netMate!!.isWrongPwd = (false)
                                    Net.onSave(netMate)
                                }
                                IoCtrl.showToast(this@NetWifiAC, this@NetWifiAC.getString(R.string.net_login))
                            } else {
                                if (netMate!!.isWrongPwd) {
                                    netMate!!.isWrongPwd = (false)
                                    Net.onSave(netMate)
                                }
                            }
                        }

                        (3) -> {
                            netMate!!.online = (5)
                        }

                        else -> {
                            // A rejected login drops the connection and the library's entry for
                            // this id. It then shows SureDialog, whose button hands the device to
                            // NetStateHelper.handleWrongPassword.
                            netMate!!.isWrongPwd = (true)

                            this@NetWifiAC.ipCamManager!!.disConnect(netMate!!.net)
                            this@NetWifiAC.ipCamManager!!.removeApi(netMate!!.net)
                            netMate!!.online = (3)
                            SureDialog(this@NetWifiAC, 0, R.string.sure_dialog_wrong_pwd, 0, -1, null, null,
                                object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        NetStateHelper.handleWrongPassword(this@NetWifiAC, netMate!!)
                                    }
                                })
                        }
                    }
                }
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Counts down 70 seconds in one-second ticks. It polls only when the remaining seconds are 51
     * or fewer and divisible by 3, such as 51, 48 and 45, so the first query comes about 19
     * seconds after the device accepted the settings.
     */
    private class ConnectTimeoutTimer(private val ac: NetWifiAC) :
        CountDownTimer(70 * 1000L, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            val second: Int = (millisUntilFinished / 1000).toInt()
            if ((second > 51) || (second % 3 != 0)) {
                return
            }
            this.ac.queryWifiStatus()
        }

        override fun onFinish() {
            // The timer can outlive the activity; after destroy no layout or toast is shown.
            if (ac.isDestroyed) {
                return
            }
            ac.showNoLayout()
            ac.countDownTimer = null
            IoCtrl.showToast(ac, ac.getString(R.string.net_failed_request))
        }
    }

    /**
     * @brief 查询设备WIFI连接状态
     */
    private fun queryWifiStatus() {
        // Polls only once the device is in online state 2; the reply comes back as type 837.
        if (!(netMate!!.online == 2)) return
        val request: ByteArray = IoCtrl.WifiSettingReq.create(0)
        val cmd_Head: CMD_Head =
            CMD_Head(netMate!!.net, 0, 836, request)
        ipCamManager!!.sendCmd(cmd_Head)
    }

    private fun showConnectingLayout() {
        ViewUtils.show(findViewById(R.id.acNetWifiConnectingLayout) as LinearLayout)
        ViewUtils.hide(findViewById(R.id.acNetWifiYesLayout) as ConstraintLayout)
        ViewUtils.hide(findViewById(R.id.acNetWifiNoLayout) as ConstraintLayout)
    }

    private fun showNoLayout() {
        ViewUtils.hide(findViewById(R.id.acNetWifiConnectingLayout) as LinearLayout)
        ViewUtils.hide(findViewById(R.id.acNetWifiYesLayout) as ConstraintLayout)
        ViewUtils.show(findViewById(R.id.acNetWifiNoLayout) as ConstraintLayout)
    }

    /**
     * Resends the settings; a new timer starts only when the next 835 reply is zero.
     */
    private fun restartConnecting() {
        this.showConnectingLayout()
        this.onNext()
    }

    private fun showYesLayout() {
        ViewUtils.hide(findViewById(R.id.acNetWifiConnectingLayout) as LinearLayout)
        ViewUtils.show(findViewById(R.id.acNetWifiYesLayout) as ConstraintLayout)
        ViewUtils.hide(findViewById(R.id.acNetWifiNoLayout) as ConstraintLayout)
    }

    /**
     * @brief 点击“完成”
     */
    private fun navigateOnDone() {
        //wifiApList使用完后清空
        WifiSettingActivity.wifiApList.clear()

        // The shared scan list is cleared in every case. fromType 0 opens the device settings
        // screen for this id, 1 opens the main screen, and any other value leaves this screen
        // open.
        if (this.fromType == 0) {
            val intent: Intent = Intent(this, HomebaseSettingActivity::class.java)
            val mBundle: Bundle = Bundle()
            mBundle.putString("_did", netMate!!.net)
            mBundle.putString("hostName", netMate!!.name)
            mBundle.putString("dev_type", netMate!!.type)
            intent.putExtras(mBundle)

            startActivity(intent)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            this.finish()
        } else if (this.fromType == 1) {
            val intent: Intent = Intent(this, MainAC::class.java)

            startActivity(intent)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            this.finish()
        }
    }

    /**
     * @brief 发送WIFI设置
     */
    private fun onNext() {
        val ownInstance: OWN = OWN.own()
        // Returns without sending when onNetOnline reports the device is not online; no timer is
        // started in that case.
        if (!ownInstance.onNetOnline(this, netMate)) {
            return
        }
        try {
            // The key is sent as UTF-8 bytes together with the SSID, mode and encryption type; the
            // reply arrives as type 835.
            val content: ByteArray =
                AVIOCTRLDEFs.SMsgAVIoctrlSetWifiReq.parseContent(
                    wifi.ssid,
                    key.toByteArray(charset("utf-8")),
                    wifi.mode,
                    wifi.enctype
                )
            val cmd_Head: CMD_Head =
                CMD_Head(netMate!!.net, 0, 834, content)
            ipCamManager!!.sendCmd(cmd_Head)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            this.showNoLayout()
            this.countDownTimer?.cancel()
            this.countDownTimer = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_net_wifi)
        // Keeps the screen on during the wait, which can last up to 70 seconds.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val intent: Intent = getIntent()
        val mBundle: Bundle? = intent.extras
        if (mBundle != null) {
            key = mBundle.getString("key")!!
            fromType = mBundle.getInt("fromtype")
            // Reads the scan entry at the given position from the shared list that navigateOnDone
            // clears. A typed name (no scan entry) is sent as a WPA2 network.
            wifi = mBundle.getString("wifi_name")?.let { AVIOCTRLDEFs.SWifiAp(AVIOCTRLDEFs.SWifiAp.parseContent(it.toByteArray(), 1, 6, 0, 0)) }
                ?: WifiSettingActivity.wifiApList[mBundle.getInt("position")]!! as AVIOCTRLDEFs.SWifiAp
            netMate = OWN.own().findNetByID(mBundle.getString("net")!!)!!
        }
        this.ipCamManager = IpCamManager.getInstance()
        if (!OWN.own().onNetOnline(this, netMate) || this.ipCamManager == null) {
            this.finish()
        }
        // Points the shared manager's callback at this activity, so its device events reach
        // handler.
        this.ipCamManager?.setIpCamInterFace(this)

        (findViewById(R.id.acNetWifiTitle) as TitleView).setTitleRes(R.string.a_title_net_wifi)
        (findViewById(R.id.acNetWifiTitle) as TitleView).setBackListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        (findViewById(R.id.acNetWifiTitle) as TitleView).setOtherText(R.string.sure_done, object : View.OnClickListener {
            override fun onClick(v: View?) {
                navigateOnDone()
            }
        })
        (findViewById(R.id.acNetWifiName) as TextView).text = IoCtrl.bytesToString(wifi.ssid)
        (findViewById(R.id.acNetWifiYesSure) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                navigateOnDone()
            }
        })
        (findViewById(R.id.acNetWifiNoSure) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                restartConnecting()
            }
        })

        // The first attempt starts as soon as the screen is built.
        this.onNext()
    }

    override fun onBackPressed() {
        // Back cancels a pending attempt before closing. With none of the three layouts visible it
        // does nothing, and super.onBackPressed is not called in any branch.
        if ((findViewById(R.id.acNetWifiConnectingLayout) as LinearLayout).visibility == View.VISIBLE) {
            this.countDownTimer?.cancel()
            this.countDownTimer = null
            this.finish()
        } else if ((findViewById(R.id.acNetWifiYesLayout) as ViewGroup).visibility == View.VISIBLE
            || (findViewById(R.id.acNetWifiNoLayout) as ViewGroup).visibility == View.VISIBLE
        ) {
            this.finish()
        }
    }

    //=====以下实现IPCAM IP访问相关接口=======================================
    override fun onLanSearch(lanSearchResultList: ArrayList<LanSearchData>) {

    }

    /**
     * Connect results go through the same handler, with what set to the connect code and no
     * response bytes.
     */
    override fun onConnect(response: P2p_Action_Response) {
        val did: String = response.did
        val resultBundle: Bundle = Bundle()
        resultBundle.putString("did", did)
        resultBundle.putByteArray("resp", null)

        val msg: Message = handler.obtainMessage()
        msg.what = (response.ret_Connect)
        msg.data = (resultBundle)
        handler.sendMessage(msg)
    }

    /**
     * Only the first ioctl type becomes what; the data bytes travel in the bundle under resp.
     */
    override fun onCmdIn(response: P2p_Action_Response) {
        val ret_cmdIn: Ret_Cmd = response.ret_CmdIn

        val resp: ByteArray = ret_cmdIn.data //命令返回数据
        val ioCtrlType: IntArray = ret_cmdIn.ioCtrlType

        val did: String? = response.did

        val resultBundle: Bundle = Bundle()
        resultBundle.putString("did", did)
        resultBundle.putByteArray("resp", resp)

        val msg: Message = handler.obtainMessage()
        msg.what = (ioCtrlType[0])
        msg.data = (resultBundle)
        handler.sendMessage(msg)
    }

    /**
     * Outgoing-command, LAN search and video callbacks have empty bodies, so those events are not
     * acted on here.
     */
    override fun onCmdOut(response: P2p_Action_Response) {
    }

    override fun onVideo(response: P2p_Action_Response) {

    }
}
