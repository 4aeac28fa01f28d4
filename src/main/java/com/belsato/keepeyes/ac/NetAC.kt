/*
 * Runs the add-camera screen. The user picks a device from the LAN search list, or types or scans
 * its ID, and the activity then connects to it over P2P, logs in, replaces its password with a
 * random one and registers it with the server. IpCamManager callbacks (onConnect, onCmdIn) pass
 * results to the main thread, where cmdhandler works through the login reply and then the
 * set-password reply. AddDeviceCallback then saves the device locally and starts the mapping
 * request handled by MappingCallback. The fields net, pwd, netMate and mode are shared by all
 * these stages. onAdd must run before any callback can act, because replies are dropped when their
 * device ID differs from net or when netMate is null.
 */
package com.belsato.keepeyes.ac

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import app.request.AddDeviceRequest
import app.request.MappingRequest
import app.request.UnmappingRequest
import app.net.request.EmptyErrorListener

import com.android.volley.VolleyError
import com.belsato.keepeyes.R
import com.belsato.keepeyes.adapter2.SearchAdapter
import com.belsato.keepeyes.ui.dialog.SureDialog
import com.belsato.keepeyes.ui.dialog.widget.PromptDialog
import com.belsato.keepeyes.ui.dialog.widget.SingleDialog
import com.belsato.keepeyes.ui.other.BaseAC
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.OWN
import com.belsato.own.app.Opera
import com.belsato.own.box.ByteUtils
import com.belsato.own.box.IoCtrl
import com.belsato.own.box.KeyboardHelper
import com.belsato.own.box.LoadingDialog
import com.belsato.own.box.LocalUserInfoFetcher
import com.belsato.own.box.NetBox
import com.belsato.own.box.NetStateHelper.PageRouter
import com.belsato.own.box.StringUtils
import com.belsato.own.box.view.hide
import com.belsato.own.box.view.makeInvisible
import com.belsato.own.box.view.show
import com.belsato.own.md.db.Mapping
import com.belsato.own.md.db.Net
import com.belsato.own.md.mate.NetMate
import com.belsato.own.md.net.AddDevice
import com.belsato.own.md.net.ToMap
import com.belsato.own.md.old.HiWifiSearchResult
import com.ixrelor.ipcam.lib.control.CMD_Head
import com.ixrelor.ipcam.lib.control.IpCamInterFace
import com.ixrelor.ipcam.lib.control.IpCamManager
import com.ixrelor.ipcam.lib.control.LanSearchData
import com.ixrelor.ipcam.lib.control.P2p_Action_Response
import com.mob.pushsdk.MobPush
import com.tutk.IOTC.AVIOCTRLDEFs

import java.security.SecureRandom

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.ac_net_.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * Implements IpCamInterFace so IpCamManager can deliver connection and command events to this
 * screen. onCreate registers this instance with the manager, and onAdd registers it again before
 * each connection attempt.
 */
class NetAC : BaseAC(), IpCamInterFace {

    companion object {
        /**
         * onTurn maps each mode to one layout: MODE_AUTO shows the search list, MODE_UNAUTO the
         * manual-ID input, MODE_YES the success layout and MODE_NO the failure layout.
         */
        const val MODE_AUTO = 0
        const val MODE_UNAUTO = 1
        const val MODE_YES = 2
        const val MODE_NO = 3

        /**
         * The list lives in the companion, so it outlives any one instance of the screen.
         * SearchAdapter is built over this same list object, so clearing it and calling
         * notifyDataSetChanged redraws the list, and onNet reads entries by adapter position.
         * JvmField exposes it to Java as a plain static field.
         */
        @JvmField
        var results: ArrayList<HiWifiSearchResult> = ArrayList()
    }

    /**
     * The layout currently shown. Several callbacks read it to decide whether the manual-input
     * warning text applies.
     */
    private var mode: Int = MODE_AUTO
    /**
     * Holds the mode that was active before the last onTurn, so the retry button on the failure
     * layout can return to that layout.
     */
    private var modeRecord: Int = MODE_AUTO

    /**
     * Non-null while the connect-failure prompt is open. onConnect builds a new prompt only when
     * this is null, so repeated failures do not stack dialogs, and both prompt buttons reset it to
     * null.
     */
    private var dmesg: PromptDialog? = null
    /**
     * The request code passed to CaptureAC, which onActivityResult compares against to recognise a
     * scan result.
     */
    private var req_code_qrcode = 0
    private val REQUEST_CODE_ASK_CAMERA_PERMISSIONS = 4
    /**
     * The device ID currently being added, set by onNet or onAddSelf. Every P2P callback compares
     * its incoming did against this value.
     */
    private var net: String = ""
    /**
     * Holds the newly generated password until the device confirms the change. It is copied into
     * netMate only when the set-password reply reports success.
     */
    private var pwd: String = ""

    private var manager: IpCamManager? = null
    private lateinit var adapter: SearchAdapter

    /**
     * The in-progress record for the device being added. onAdd creates it and onRemove clears it.
     * While it is set with online == 2, onBack routes to the device list instead of only
     * finishing.
     */
    private var netMate: NetMate? = null

    /**
     * Created with no Looper argument while the activity is built, so it handles messages on the
     * main thread's Looper. This lets onCmdIn, called by the manager, hand replies over for
     * UI-safe handling.
     */
    @SuppressLint("HandlerLeak")
    private val cmdhandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            val bundle = msg.data
            val resp: ByteArray? = bundle.getByteArray("resp")
            val did: String? = bundle.getString("did")

            // Replies are dropped when they are for another device, arrive after onRemove has
            // cleared netMate, or carry no payload.
            if (did == net && netMate != null && resp != null) {
                when (msg.what) {
                    /**
                     * 设备信息回应: 读取功能标志并设置新密码
                     */
                    16 -> {
                        // The int at offset 0 of the payload is the status. Only 0 continues to
                        // the capability flags and the password change.
                        val result = ByteUtils.readIntAt(resp, 0)
                        if (result == 0) {
                            if (mode == MODE_UNAUTO) {
                                val tvhint = findViewById<View>(R.id.acNetInputWarn) as TextView
                                tvhint.makeInvisible()
                            }
                            netMate!!.online = 2
                            // Each bounds check keeps a short payload from throwing; the flag it
                            // guards simply stays unset. Byte 8 is a bit field: bit 0 is plan, bit
                            // 1 reset, bit 2 ruler view and bit 3 cloud record. For example, a
                            // value of 5 (binary 101) sets only isSupportPlanFlag and
                            // isRulerViewFlag. These flags are only ever set to true here, never
                            // cleared.
                            if (resp.size > 11 && resp[11] == 1.toByte()) {
                                netMate!!.isSupportMonthFlag = true
                            }
                            if (resp.size > 8 && (resp[8].toInt() and 1) == 1) {
                                netMate!!.isSupportPlanFlag = true
                            }
                            if (resp.size > 8 && (resp[8].toInt() and 2) == 2) {
                                netMate!!.isResetFlag = true
                            }
                            if (resp.size > 8 && (resp[8].toInt() and 4) == 4) {
                                netMate!!.isRulerViewFlag = true
                            }
                            if (resp.size > 8 && (resp[8].toInt() and 8) == 8) {
                                netMate!!.isCloudRecordFlag = true
                            }
                            // nextInt(900000000) returns 0 to 899999999, and adding 100000000
                            // gives 100000000 to 999999999, so the result is always nine digits.
                            // It is stored only in pwd for now, because netMate.pwd must still
                            // hold the current password, which the request below sends first.
                            pwd = (SecureRandom().nextInt(900000000) + 100000000).toString()
                            // Sends command 818 carrying the old and new passwords. The device's
                            // answer comes back through onCmdIn as the 819 branch below.
                            manager!!.sendCmd(CMD_Head(net, 0, 818, AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent(netMate!!.pwd, pwd)))
                        } else {
                            // On a nonzero status, status 3 records online as 5 and any other
                            // value records 3. The device is then disconnected and removed, and
                            // the failure layout is shown.
                            LoadingDialog.dismiss()
                            if (result == 3) {
                                netMate!!.online = 5
                            } else {
                                netMate!!.online = 3
                            }
                            manager!!.disConnect(net)
                            onRemove()
                            onTurn(MODE_NO)
                        }
                    }
                    /**
                     * 设置密码回应
                     */
                    819 -> {
                        // netMate carries the new password by the time it is handed to
                        // AddDeviceRequest. The outcome arrives in AddDeviceCallback.
                        if (ByteUtils.readIntAt(resp, 0) == 0) {
                            if (mode == MODE_UNAUTO) {
                                val tvhint = findViewById<View>(R.id.acNetInputWarn) as TextView
                                tvhint.makeInvisible()
                            }
                            //准备添加设备
                            netMate!!.pwd = pwd
                            AddDeviceRequest(netMate, AddDeviceCallback(this@NetAC))
                        } else {
                            // Unlike a failed login reply, this path does not call onTurn, so the
                            // user stays on the current layout with a busy toast.
                            LoadingDialog.dismiss()
                            IoCtrl.showToast(this@NetAC, getString(R.string.serviceIsBusy))
                            manager!!.disConnect(net)
                            onRemove()
                        }
                    }
                }
            }
        }
    }


    /**
     * 停止IPC摄像头, 移除设备
     */
    private fun onRemove() {
        // Requires manager and netMate to be non-null. The P2P API is removed only if one exists.
        // The device is then dropped from the global list and local storage, and netMate is
        // cleared so that any later callbacks for it are ignored.
        if (manager!!.getP2pApi(net) != null) {
            manager!!.removeApi(net)
        }
        OWN.own().nets.remove(netMate)
        Net.onDelete(netMate!!)
        netMate = null
    }

    /**
     * 向服务器添加设备的回调
     */
    class AddDeviceCallback(private val ac: NetAC) : EmptyErrorListener<AddDevice>() {
        /**
         * Cleans up after a failed registration: it shows the input warning on the manual layout,
         * disconnects if an API still exists, and removes the device. The mode is left unchanged,
         * so the user can try again from the same layout.
         */
        private fun onRetry() {
            if (ac.mode == MODE_UNAUTO) {
                val tvhint = ac.findViewById<View>(R.id.acNetInputWarn) as TextView
                tvhint.show()
            }
            if (ac.manager!!.getP2pApi(ac.net) != null) {
                ac.manager!!.disConnect(ac.net)
            }
            ac.onRemove()
        }

        /**
         * Does nothing once the activity is destroyed, and the loading dialog is dismissed for
         * every status. The status string decides between save, logout prompt, invalid-ID prompt
         * and a generic failure toast.
         */
        override fun onResponse(res: AddDevice) {
            if (!ac.isDestroyed) {
                LoadingDialog.dismiss()
                when (res.status) {
                /**
                 * 成功
                 */
                    "200" -> {
                        if (ac.mode == MODE_UNAUTO) {
                            val tvhint = ac.findViewById<View>(R.id.acNetInputWarn) as TextView
                            tvhint.makeInvisible()
                        }
                        // The try block keeps a bad or missing field in res.data from stopping the
                        // save below. Any field not reached keeps the value it had before this
                        // point.
                        try {
                            if (res.data != null) {
                                ac.netMate!!.remoteId = res.data.deviceId.toInt().toString()
                                ac.netMate!!.shareDeviceId = res.data.shareId
                                ac.netMate!!.cloudStatus = res.data.suitState
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // The device joins the global list, the list is reordered and the device
                        // is persisted before the mapping request is sent and the success layout
                        // is shown.
                        OWN.own().nets.add(ac.netMate)
                        OWN.own().onOrderNets()
                        Net.onSave(ac.netMate!!)
                        // netMate is passed in directly, so MappingCallback keeps its own
                        // reference even if the activity later clears netMate.
                        MappingRequest(ac, ac.netMate, MappingCallback(ac, ac.netMate!!))
                        ac.onTurn(MODE_YES)
                    }

                /**
                 * Token是否合法(token错误)
                 */
                    "11010" -> {
                        // After cleanup, a CameraDisConnect event is posted and a dialog is shown
                        // whose confirm button logs the user out through PageRouter.
                        onRetry()
                        EventBusHolder.getBus(ac).post(Opera.CameraDisConnect())
                        SureDialog(ac, -1, R.string.device_add_err_11010, 0, -1, null, null, View.OnClickListener { PageRouter.logout(ac) })
                    }
                /**
                 * 设备（摄像机）ID 无效
                 */
                    "13001" -> {
                        // The same cleanup as the other failures, followed by a single-button
                        // dialog that only dismisses itself.
                        onRetry()
                        val dialog = SingleDialog.getInstance()
                        dialog.showMessage(ac, ac.getString(R.string.onPromptCase), ac.getString(R.string.device_add_err_13001), ac.getString(R.string.determine), View.OnClickListener { dialog.dismiss() })
                    }
                /**
                 * 服务器错误 其他情况视为设备添加失败
                 */
                    else -> {
                        onRetry()
                        IoCtrl.showToast(ac, ac.getString(R.string.acNetFailed))
                    }
                }
            }
        }

        /**
         * A transport failure: it shows an HTTP error toast, dismisses the loader and runs the
         * same cleanup as a rejected registration.
         */
        override fun onErrorResponse(error: VolleyError) {
            if (!ac.isDestroyed) {
                if (ac.mode == MODE_UNAUTO) {
                    val tvhint = ac.findViewById<View>(R.id.acNetInputWarn) as TextView
                    tvhint.show()
                }
                IoCtrl.showToast(ac, ac.getString(R.string.http_err))
                LoadingDialog.dismiss()
                onRetry()
            }
        }
    }

    /**
     * Only the toast paths touch ac, and they check isDestroyed first. The success path changes
     * only stored mappings and the push alias, so it runs even after the screen is gone.
     */
    class MappingCallback(private val ac: Activity, private val netMate: NetMate) : EmptyErrorListener<ToMap>() {
        override fun onResponse(res: ToMap) {
            if ("200" == res.status) {
                // With a non-empty mid, every stored mapping for this device that differs from mid
                // is flagged deleted, saved and unmapped before the new mid is saved. For example,
                // stored mappings "a" and "b" with mid "b" unmap only "a".
                if (!StringUtils.isEmpty(res.mid)) {
                    val devices = Mapping.onDeviceList(netMate.net)
                    for (dev in devices) {
                        if (res.mid != dev.mapping) {
                            dev.delete = true
                            dev.save()
                            UnmappingRequest(dev)
                        }
                    }
                    Mapping.onSave(netMate.net, res.mid)
                }
                // A non-empty alias from the server becomes the MobPush alias for this install.
                if (!StringUtils.isEmpty(res.alias)) {
                    MobPush.setAlias(res.alias)
                }
            } else {
                if (!ac.isDestroyed) {
                    IoCtrl.showToast(ac, res.message)
                }
            }
        }

        override fun onErrorResponse(error: VolleyError) {
            if (!ac.isDestroyed) {
                IoCtrl.showToast(ac, ac.getString(R.string.serviceIsBusy))
            }
        }
    }

    /**
     * Builds the search-page hint in which the ac_net_click phrase is highlighted, coloured blue
     * and clickable to switch to manual input. For example, with hint "Can't find? Click here" and
     * phrase "Click here", indexOf gives a start of 12 and an end of 22. If the phrase is not
     * found, indexOf returns -1, the check fails, and the else branch styles the text from its
     * start instead.
     */
    private fun onAutoLinkSetting(ac: Activity): SpannableString {
        val pin_feed_back01 = ac.getString(R.string.ac_net_hint)
        val pin_feed_back_colorstr01 = ac.getString(R.string.ac_net_click)
        val feed_backstrkstart01 = pin_feed_back01.indexOf(pin_feed_back_colorstr01)
        val feed_backstrkend01 = feed_backstrkstart01 + pin_feed_back_colorstr01.length
        val spannableString = SpannableString(pin_feed_back01)
        if (feed_backstrkstart01 >= 0 && pin_feed_back01.length >= feed_backstrkstart01 && pin_feed_back01.length >= feed_backstrkend01 && feed_backstrkend01 >= 0) {
            spannableString.setSpan(BackgroundColorSpan(ContextCompat.getColor(ac, R.color.highLight)), feed_backstrkstart01, feed_backstrkend01, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(ac, R.color.blue)), feed_backstrkstart01, feed_backstrkend01, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onTurn(MODE_UNAUTO)
                }
            }, feed_backstrkstart01, feed_backstrkend01, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        } else {
            spannableString.setSpan(BackgroundColorSpan(ContextCompat.getColor(ac, R.color.highLight)), 0, pin_feed_back01.length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(ac, R.color.blue)), 0, pin_feed_back01.length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onTurn(MODE_UNAUTO)
                }
            }, 0, pin_feed_back01.length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return spannableString
    }

    /**
     * The screen is kept on during pairing, and the activity registers for EventBus events such as
     * onNet. If IpCamManager has no instance, a toast is shown and no interface is set here; onAdd
     * fetches the manager again anyway.
     */
    override fun onCreate() {
        setContentView(R.layout.ac_net_)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        EventBusHolder.getBus(this).register(this)
        manager = IpCamManager.getInstance()
        if (manager == null) {
            IoCtrl.showToast(this, getString(R.string.acconnectNum5Max))
            return
        }
        manager!!.setIpCamInterFace(this)
    }

    /**
     * Unregisters before super.onDestroy so no EventBus event reaches a destroyed activity.
     */
    override fun onDestroy() {
        EventBusHolder.getBus(this).unregister(this)
        super.onDestroy()
    }

    /**
     * 广播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNet(event: Opera.NetListener) {
        // The position check protects against a list that a newer search has already cleared or
        // shortened. The UID is trimmed before it becomes net.
        if (results.size > event.position) {
            val item = results[event.position]
            net = item.UID.trim()
            onAdd()
        }
    }

    /**
     * Wires every view. Title back and the system back button follow the same mode rules, and the
     * finish text sets result 99, the same code this screen passes up when a child screen returns
     * it.
     */
    override fun onData() {
        acNetTitle.setTitleRes(R.string.acNetTitle)
        acNetTitle.setBackListener(View.OnClickListener { v ->
            KeyboardHelper.hideKeyboard(this, acNetTitle)
            // In manual mode, back returns to the search list instead of leaving. Any unknown mode
            // value ignores the click.
            when (mode) {
                MODE_AUTO -> {
                }
                MODE_UNAUTO -> {
                    onTurn(MODE_AUTO)
                    return@OnClickListener
                }
                MODE_YES -> {
                }
                MODE_NO -> {
                }
                else -> {
                    return@OnClickListener
                }
            }
            onBack()
        })
        acNetTitle.setOtherText(R.string.finish) { v ->
            setResult(99)
            KeyboardHelper.hideKeyboard(this, acNetTitle)
            onBack()
        }

        acNetHint.text = onAutoLinkSetting(this)
        // LinkMovementMethod is what lets the ClickableSpan in the hint receive taps.
        acNetHint.movementMethod = LinkMovementMethod.getInstance()

        acNetRefresh.setOnClickListener {
            onSearch()
        }

        /**
         * 局域网搜索
         */
        adapter = SearchAdapter(this, results)
        // The adapter was given the shared results list, so searches only need to change that list
        // and notify.
        acNetRecycle.setAdapter(adapter)
        acNetRecycle.setLayoutManager(LinearLayoutManager(this))

        acNetWhy.setOnClickListener {
            startActivity<NetWhyAC>()
        }

        acNetScan.setOnClickListener { onScan() }
        acNetSure.setOnClickListener { onAddSelf() }
        acNetYesSure.setOnClickListener { goDevList() }
        acNetYesWifi.setOnClickListener { onSetWifi() }
        acNetNoText.text = onNoLinkSetting(this)
        acNetNoText.movementMethod = LinkMovementMethod.getInstance()
        // onTurn(MODE_NO) stored the prior layout in modeRecord, so retry returns to the search
        // list or the manual input, whichever failed.
        acNetNoSure.setOnClickListener { onTurn(modeRecord) }

        // Binds the keyboard helper to the root layout.
        KeyboardHelper.bindLayout(this, acNetLayout)
    }

    /**
     * 搜索局域网摄像机设备
     *
     */
    private fun onSearch(hint: Boolean = true) {
        // Searching runs only when NetBox reports network type 1. Otherwise, if hint is true, a
        // dialog is shown whose button switches to manual input.
        if (NetBox.getNetworkType() == 1) {
            var i = 0
            acNetRefresh.imageResource = R.mipmap.ic_net_progress
            acNetResult!!.setText(R.string.acNetResult)
            // Cleared before the fetch and redrawn empty; the list is redrawn again after the
            // background work returns.
            results.clear()
            adapter.notifyDataSetChanged()
            // The fetch runs off the main thread. The follow-up on the UI thread restores the
            // search icon, shows a toast if nothing was found, redraws the list and shows the
            // count. For example, with 3 results the label reads the acNetResult2 text followed by
            // "3)".
            doAsync {
                LocalUserInfoFetcher.fetchLocalUserInfo()

                i++
                runOnUiThread {
                    if (i == 1) {
                        acNetRefresh.imageResource = R.mipmap.ic_net_search
                        if (results.size == 0) {
                            IoCtrl.showToast(this@NetAC, getString(R.string.onSearchDevNothing))
                        }

                        adapter.notifyDataSetChanged()
                        acNetResult!!.setText(getString(R.string.acNetResult2) + results.size + ")")
                    }
                }
            }
        } else {
            if (hint) {
                // onTurn(MODE_AUTO) passes hint = false, so going back to the list without a
                // network does not raise this dialog.
                SureDialog(this, 0, R.string.warnNoConnect, 0, 0, null, null, View.OnClickListener { onTurn(MODE_UNAUTO) })
            }
        }
    }

    /**
     * Built the same way as onAutoLinkSetting, but for the failure layout text; its clickable
     * phrase opens ResetAC.
     */
    private fun onNoLinkSetting(ac: Activity): SpannableString {
        val pin_feed_back01 = ac.getString(R.string.ac_net_no_text)
        val pin_feed_back_colorstr01 = ac.getString(R.string.ac_net_no_click)
        val feed_backstrkstart01 = pin_feed_back01.indexOf(pin_feed_back_colorstr01)
        val feed_backstrkend01 = feed_backstrkstart01 + pin_feed_back_colorstr01.length
        val spannableString = SpannableString(pin_feed_back01)
        if (feed_backstrkstart01 >= 0 && pin_feed_back01.length >= feed_backstrkstart01 && pin_feed_back01.length >= feed_backstrkend01 && feed_backstrkend01 >= 0) {
            spannableString.setSpan(BackgroundColorSpan(ContextCompat.getColor(ac, R.color.highLight)), feed_backstrkstart01, feed_backstrkend01, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(ac, R.color.blue)), feed_backstrkstart01, feed_backstrkend01, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity<ResetAC>()
                }
            }, feed_backstrkstart01, feed_backstrkend01, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        } else {
            spannableString.setSpan(BackgroundColorSpan(ContextCompat.getColor(ac, R.color.highLight)), 0, pin_feed_back01.length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(ac, R.color.blue)), 0, pin_feed_back01.length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity<ResetAC>()
                }
            }, 0, pin_feed_back01.length - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return spannableString
    }

    /**
     * super is never called here, so every exit goes through onBack or a mode switch, matching the
     * title back button.
     */
    override fun onBackPressed() {
        KeyboardHelper.hideKeyboard(this, acNetTitle)
        when (mode) {
            MODE_AUTO -> {
            }
            MODE_UNAUTO -> {
                onTurn(MODE_AUTO)
                return
            }
            MODE_YES -> {
            }
            MODE_NO -> {
            }
            else -> {
                return
            }
        }
        onBack()
    }

    /**
     * If the device got as far as online == 2, which is set when the login reply succeeds, leaving
     * goes to the device list. Failed attempts clear netMate through onRemove and simply finish.
     */
    private fun onBack() {
        if (netMate != null) {
            if (netMate!!.online == 2) {
                goDevList()
                return
            }
        }
        finish()
    }


    /**
     * The previous mode is recorded first, so MODE_NO can offer a way back. Each known mode shows
     * exactly one of the four layouts. An unknown value still changes mode but leaves the layouts
     * as they are. Switching to MODE_AUTO starts a silent search.
     */
    @SuppressLint("CheckResult")
    private fun onTurn(next: Int) {
        modeRecord = mode
        mode = next
        when (next) {
            MODE_AUTO -> {
                acNetListLayout.show()
                acNetInputLayout.hide()
                acNetYesLayout.hide()
                acNetNoLayout.hide()

                onSearch(false)
            }
            MODE_UNAUTO -> {
                acNetListLayout.hide()
                acNetInputLayout.show()
                acNetYesLayout.hide()
                acNetNoLayout.hide()
            }
            MODE_YES -> {
                acNetListLayout.hide()
                acNetInputLayout.hide()
                acNetYesLayout.show()
                acNetNoLayout.hide()
            }
            MODE_NO -> {
                acNetListLayout.hide()
                acNetInputLayout.hide()
                acNetYesLayout.hide()
                acNetNoLayout.show()
            }
        }
    }

    /**
     * For a scan result, RESULT_OK with extras fills the ID input from "_did", moves the cursor to
     * the end and hides the keyboard. Result 99, from the scanner or from WifiSettingActivity
     * (request 100), is passed up and closes this screen. Other result codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == req_code_qrcode) {
            if (resultCode != Activity.RESULT_OK) {
                if (resultCode == 99) {
                    setResult(resultCode)
                    finish()
                }
            } else if (data != null && data.extras != null && acNetInput != null) {
                acNetInput.setText(data.extras!!.getString("_did"))
                StringUtils.moveCursorToEnd(acNetInput)
                KeyboardHelper.hideKeyboard(this, acNetTitle)
            }
        } else if (requestCode == 100 && resultCode == 99) {
            setResult(resultCode)
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Request code 4 is the camera request. When it is granted, onScan(false) opens the scanner
     * without checking the permission again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE_ASK_CAMERA_PERMISSIONS) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onScan(false)
            } else {
                IoCtrl.showToast(this, getString(R.string.noCameraPermission))
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Each return to the foreground clears the list and searches again. Because adapter is
     * lateinit, onData must already have set it before the first onResume.
     */
    override fun onResume() {
        super.onResume()
        results.clear()
        adapter.notifyDataSetChanged()
        onSearch()
    }


    /**
     * CameraAdd is posted only when the device reached online == 2. The Wi-Fi screen is always
     * opened with "_did" and fromtype 1 under request 100, whose result 99 closes this screen.
     */
    private fun onSetWifi() {
        netMate?.let {
            if (it.online == 2) {
                EventBusHolder.getBus(this).post(Opera.CameraAdd(it.net, it.name, it.pwd, it.type))
            }
        }
        val intent = Intent(this, WifiSettingActivity::class.java)
        val bundle = Bundle()
        bundle.putString("_did", net)
        bundle.putInt("fromtype", 1)
        intent.putExtras(bundle)
        startActivityForResult(intent, 100)
    }

    /**
     * Requires a non-null netMate. It announces the device through CameraAdd, opens MainAC with a
     * fade and finishes.
     */
    private fun goDevList() {
        EventBusHolder.getBus(this).post(Opera.CameraAdd(netMate!!.net, netMate!!.name, netMate!!.pwd, netMate!!.type))
        startActivity(Intent(this, MainAC::class.java))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    /**
     * The comparison ignores case, so "abc123" matches a stored "ABC123". When a match is found, a
     * dialog is shown and true is returned, and onAdd then stops.
     */
    private fun onCheckExit(): Boolean {
        //检测设备是否已经存在
        var isExist = false
        for (dev in OWN.own().nets) {
            if (net.equals(dev.net, true)) {
                isExist = true
                break
            }
        }
        if (isExist) {
            val dialog = SingleDialog.getInstance()
            dialog.showMessage(this, getString(R.string.nets_exist_title), getString(R.string.nets_death), getString(R.string.nets_exist_sure), View.OnClickListener { dialog.dismiss() })
        }
        return isExist
    }

    /**
     * An empty ID shows a toast and the warning. An ID rejected by isValidSerial clears the input,
     * swaps the hint text and shows the warning. Only a valid ID hides the warning, becomes net
     * and goes on to onAdd.
     */
    private fun onAddSelf() {
        var deviceId = acNetInput.text.toString().trim()
        if (deviceId.isEmpty()) {
            IoCtrl.showToast(this, getString(R.string.device_add_input_warn))
            val tvHint = findViewById<View>(R.id.acNetInputWarn) as TextView
            tvHint.show()
            return
        }
        if (!StringUtils.isValidSerial(deviceId)) {
            IoCtrl.showToast(this, getString(R.string.deviceLengthNull))
            findViewById<EditText>(R.id.acNetInput).setHint(R.string.edHint7)
            acNetInput.setText(null)
            val tvHint = findViewById<View>(R.id.acNetInputWarn) as TextView
            tvHint.show()
            return
        }
        val tvHint = findViewById<View>(R.id.acNetInputWarn) as TextView
        tvHint.makeInvisible()
        net = deviceId
        KeyboardHelper.hideKeyboard(this, acNetTitle)

        onAdd()
    }

    /**
     * 扫描二维码
     */
    private fun onScan(check: Boolean = true) {
        // When check is true and the camera permission is missing, this requests it and returns;
        // the scanner is opened later from onRequestPermissionsResult.
        if (check) {
            val hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {// 没有摄像头权限
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), REQUEST_CODE_ASK_CAMERA_PERMISSIONS)
                return
            }
        }
        startActivityForResult<CaptureAC>(req_code_qrcode)
    }

    /**
     * The loading dialog shown here is dismissed by the later connect, reply or server callbacks.
     * The manager is fetched again and this activity registered again, so callbacks reach the
     * current screen.
     */
    private fun onAdd() {
        if (onCheckExit()) {
            return
        }

        manager = IpCamManager.getInstance()
        manager!!.setIpCamInterFace(this)
        LoadingDialog.show(this)

        try {
            // Apart from the ID and the next order number, the constructor arguments are fixed.
            // Whatever password the constructor sets in netMate.pwd is the one sent when
            // connecting and at login.
            netMate = NetMate(
                    net,
                    OWN.own().onCountNetOrder(),
                    "04",
                    "HomeBase",
                    "123", false, null,
                    "-1", 0, 0, 0
            )
            // Initialisation and connect happen only when no API exists for this ID. If one
            // already exists, nothing is sent here. Any exception is printed and the flow stops.
            if (manager!!.getP2pApi(net) == null) {
                manager!!.initP2PApi(netMate!!.net)
                manager!!.connect(netMate!!.net, netMate!!.pwd)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onVideo(paramP2P_Action_Response: P2p_Action_Response?) {}

    /**
     * Packs the device ID and payload into a Bundle and posts them to cmdhandler so the reply is
     * handled on the main thread. The first element of ioCtrlType becomes msg.what, which selects
     * the branch in cmdhandler.
     */
    override fun onCmdIn(paramP2P_Action_Response: P2p_Action_Response) {
        val cmd_Get = paramP2P_Action_Response.ret_CmdIn
        val data = cmd_Get.data
        val ioCtrlType = cmd_Get.ioCtrlType
        val did = paramP2P_Action_Response.did
        val b = Bundle()
        b.putString("did", did)
        b.putByteArray("resp", data)
        val msg: Message = cmdhandler.obtainMessage()
        msg.what = ioCtrlType[0].toInt()
        msg.data = b
        cmdhandler.sendMessage(msg)
    }

    override fun onCmdOut(paramP2P_Action_Response: P2p_Action_Response?) {}

    override fun onLanSearch(paramArrayList: ArrayList<LanSearchData>?) {}

    /**
     * Events for IDs other than net are ignored. The rest are handled on the UI thread, and only
     * while netMate exists. ret_Connect 2 sends the login as command 16, whose reply is handled in
     * cmdhandler. Values 1 and 3 only record online. Value 0 records 0, disconnects and opens the
     * retry prompt.
     */
    override fun onConnect(paramP2P_Action_Response: P2p_Action_Response) {
        val did = paramP2P_Action_Response.did
        val b = Bundle()
        b.putString("did", did)
        b.putByteArray("resp", null)
        if (did == net) {
            runOnUiThread {
                if (netMate == null) return@runOnUiThread
                when (paramP2P_Action_Response.ret_Connect) {
                    0 -> {
                        netMate!!.online = 0
                        if (did == net) {
                            LoadingDialog.dismiss()
                            manager!!.disConnect(net)
                            if (mode == MODE_UNAUTO) {
                                val tvhint = findViewById<View>(R.id.acNetInputWarn)
                                tvhint.show()
                            }
                            if (dmesg == null) {
                                dmesg = PromptDialog()

                                dmesg!!.showConfirm(this, getText(R.string.onPromptCase).toString(),
                                        getText(R.string.caNetErr1).toString(),
                                        getText(R.string.close).toString(),
                                        getText(R.string.accontinued).toString(),
                                        View.OnClickListener {
                                            // The close button removes the device only if it has
                                            // not already been removed.
                                            if (netMate != null) {
                                                onRemove()
                                            }
                                            dmesg!!.dismiss()
                                            dmesg = null
                                        },
                                        View.OnClickListener {
                                            if (mode == MODE_UNAUTO) {
                                                val tvhint = findViewById<View>(R.id.acNetInputWarn) as TextView
                                                tvhint.makeInvisible()
                                            }
                                            dmesg!!.dismiss()
                                            dmesg = null
                                            // The continue button reconnects with the same
                                            // password, but only while an API for the device still
                                            // exists.
                                            if (manager != null && manager!!.getP2pApi(netMate!!.net) != null) {
                                                manager!!.connect(netMate!!.net, netMate!!.pwd)
                                                LoadingDialog.show(this)
                                            }
                                        })
                            }
                        }
                    }
                    2 -> {
                        val pwd = netMate!!.pwd
                        // The login request is built from the bytes of netMate's current password
                        // and the user ID, and sent as command 16.
                        val ultimatePwd = pwd.toByteArray()
                        val data = IoCtrl.LoginReq.build(ultimatePwd, OWN.own().userID, 0x3F.toByte())
                        manager!!.sendCmd(CMD_Head(did, 0, 16, data))
                    }
                    1 -> {
                        netMate!!.online = 1
                    }
                    3 -> {
                        netMate!!.online = 3
                    }
                }
            }
        }
    }
}
