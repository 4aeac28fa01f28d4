/*
 * Shows the cameras reachable through the user's gateways and keeps three copies of that list in
 * step: the server's, the gateway objects in OWN.own(), and the local LitePal tables. A
 * pull-to-refresh, or a successful token check, sends QueryDevicesRequest. Its
 * CameraArrayResponseListener merges the server list into OWN.own().nets, opens and connects a P2P
 * API for each new gateway, and drops gateways the server no longer lists. IpCamManager connection
 * and command callbacks are re-posted as Messages to cameraHandler, which drives login, capability
 * flags and camera-list replies. Pushed device events go through onP2PNotifyData. EventBus events
 * feed the overloaded onCameraFM handlers, which repaint the adapter. Replies reach this fragment
 * only while it is registered with the manager as its IpCamInterFace.
 */
package com.belsato.keepeyes.fm.camera

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.request.CheckTokenRequest
import app.request.EditDevicePasswordRequest
import app.request.QueryDevicesRequest
import app.request.SyncMappingRequest
import app.request.UnmappingRequest
import app.net.request.AesCrypto
import app.net.request.EmptyErrorListener

import com.android.volley.Response
import com.android.volley.VolleyError
import com.chanven.lib.cptr.PtrClassicFrameLayout
import com.chanven.lib.cptr.PtrFrameLayout
import com.chanven.lib.cptr.PtrDefaultHandler
import com.belsato.keepeyes.R
import com.belsato.keepeyes.adapter.CameraAdapter
import com.belsato.keepeyes.ac.AddOneAC
import com.belsato.keepeyes.ac.PlaybackAC
import com.belsato.keepeyes.ac.RealAC
import com.belsato.keepeyes.ac.WebcameraSettingActivity
import com.belsato.keepeyes.ui.dialog.GuideShareDialog
import com.belsato.keepeyes.ui.dialog.ProtectDialog
import com.belsato.keepeyes.ui.dialog.SureDialog
import com.belsato.keepeyes.ui.dialog.UpdateResultDialog
import com.belsato.keepeyes.ui.dialog.widget.PromptDialog
import com.belsato.keepeyes.ui.other.BaseFM
import androidx.recyclerview.widget.DividerItemDecoration
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.OWN
import com.belsato.own.app.Opera
import com.belsato.own.box.ByteUtils
import com.belsato.own.box.IoCtrl
import com.belsato.own.box.LoadingDialog
import com.belsato.own.box.NetBox
import com.belsato.own.box.NetStateHelper
import com.belsato.own.box.PrefsUtils
import com.belsato.own.box.PushTokenManager
import com.belsato.own.box.StringUtils
import com.belsato.own.box.view.centerTitle
import com.belsato.own.box.LogUtils
import com.belsato.own.box.view.hide
import com.belsato.own.box.view.show
import com.belsato.own.md.db.Camera
import com.belsato.own.md.db.Mapping
import com.belsato.own.md.db.Net
import com.belsato.own.md.db.Task
import com.belsato.own.md.mate.CameraMate
import com.belsato.own.md.mate.NetMate
import com.belsato.own.md.net.CameraArray
import com.belsato.own.md.net.Token
import com.ixrelor.ipcam.lib.control.CMD_Head
import com.ixrelor.ipcam.lib.control.IpCamInterFace
import com.ixrelor.ipcam.lib.control.IpCamManager
import com.ixrelor.ipcam.lib.control.LanSearchData
import com.ixrelor.ipcam.lib.control.NetOKInterFace
import com.ixrelor.ipcam.lib.control.P2p_Action_Response
import com.ixrelor.ipcam.lib.intface.P2PNotifyInterface
import com.tutk.IOTC.AVIOCTRLDEFs

import java.util.Date

import kotlin.experimental.and

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.litepal.LitePal

/**
 * Implements three callback interfaces. IpCamInterFace supplies onConnect and onCmdIn.
 * NetOKInterFace supplies onNetOK, registered in onCreate. P2PNotifyInterface supplies
 * onP2PNotifyData, registered separately for each gateway ID through setP2PNotifyInterface.
 */
class CameraFM : BaseFM(),IpCamInterFace, NetOKInterFace, P2PNotifyInterface {
    /**
     * Read once at construction. onCreate and onResume only show an init-fail toast when it is
     * null, but most other paths dereference it with !!, so they assume it was obtained.
     */
    private var manager : IpCamManager? = null
    /**
     * Reset to false in onCreate and set true when a device-list response or a query error
     * arrives. onResume toggles the empty placeholder on this flag first, before its unconditional
     * toggle.
     */
    private var isGetServerListOk = false //是否获取设备列表成功
    /**
     * Set by TokenResponseListener when the token check returns status 11010. onResume consumes
     * it: it clears the flag and shows the token-expired dialog once.
     */
    private var isLoginError = false
    /**
     * Holds the gateway from the last CameraAdd event. onSupportVisible shows the share guide for
     * it, unless the "p_is_open_share" preference is set, and then clears it so the guide appears
     * at most once per add.
     */
    private var newNetMate : NetMate? = null
    /**
     * Copied into the gateway's pwd, and saved, when a command 819 reply reports result 0.
     */
    private var editPwd : String? = null //修改的密码
    /**
     * Stops onNetOK from starting a second CheckTokenRequest while one is pending. It is cleared
     * in TokenResponseListener, only while the fragment is added, and in onQueryNetsError.
     */
    private var isRefreshToken = false //是否正在刷新 token 中
    /**
     * True from the moment a pull-to-refresh starts until a device-list response or error arrives.
     * Both paths call refreshComplete only when it is true, then clear it, so an unrelated query
     * doesn't end a refresh gesture.
     */
    private var isRefreshing = false
    /**
     * Guards the bulk unmapping in the 200 branch of CameraArrayResponseListener, so
     * Mapping.onDeleteList(true) is sent at most once per fragment instance.
     */
    private var mappingsDeleteTask = false //mapping删除任务，每次硬启动只需要执行一次
    /**
     * When it is 1, onResume shows the add-success toast and resets it to 0, so the toast appears
     * once.
     */
    private var listChange = 0  //本地设备列表是否有更新 0 没有，1 有
    /**
     * Wraps the shared OWN.own().cameras list itself. Row positions passed to notifyItemChanged
     * are therefore indices into that list, and any change to it must be followed by a notify call
     * to reach the screen.
     */
    private val cameraAdapter by lazy {CameraAdapter(get_mActivity(), OWN.own().cameras)}


    companion object {
        /**
         * The default empty Bundle keeps arguments non-null for callers that pass nothing.
         */
        fun newInstance(bundle: Bundle = Bundle()) = CameraFM().apply {
            arguments = bundle
        }
    }

    /**
     * Runs at construction, before onCreate, so the null check in onCreate sees the manager's
     * state as it was when the fragment was built.
     */
    init {
        manager = IpCamManager.getInstance()
    }
    /**
     * Order matters here. The fragment registers on the bus and as the network-OK callback,
     * reconnects saved gateways through onHistory, decides on the notification prompt, and then
     * registers as the IpCamInterFace. onProtect runs even when the manager is missing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroyView. The onCameraFM subscribers stop receiving
        // events once the view is gone.
        EventBusHolder.getBus(get_mActivity()).register(this)
        if (manager == null) {
            IoCtrl.showToast(get_mActivity(),getString(R.string.init_fail))
        }else{
            manager!!.setM_NetOKInterFace(this)
            // Runs before the notification prompt, so saved gateways start connecting without
            // waiting for the user to answer the dialog.
            this.onHistory()
            // Three paths by API level. At N (24) and above, NotificationManagerCompat is asked.
            // From KitKat (19) up to below N, the reflective isNotificationEnable check is used.
            // Below KitKat, push is registered with no prompt and no add guide.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if(!isNotificationEnable(get_mActivity())){
                        val dialog = PromptDialog()
                        // The first listener dismisses the dialog, shows the add guide and
                        // registers push regardless. The second listener opens the notification
                        // settings through onPushSet, which comes back through onActivityResult
                        // with request code 100 to check again.
                        dialog.showConfirm(get_mActivity(), getText(R.string.dialog_hint).toString(),getText(R.string.notification_check).toString(),getText(R.string.cancel).toString(),getText(R.string.ok).toString(),View.OnClickListener {
                            dialog.dismiss()
                            onGuideAdd()
                            PushTokenManager.registerPush(get_mActivity())
                        }, View.OnClickListener {
                            dialog.dismiss()
                            onPushSet()
                        })
                    }else{
                        PushTokenManager.registerPush(get_mActivity())
                        onGuideAdd()
                    }
                }else{
                    PushTokenManager.registerPush(get_mActivity())
                }
            }else {
                // From N onward, areNotificationsEnabled answers directly, with no reflection.
                val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(get_mActivity())
                if (!notificationManager.areNotificationsEnabled()) {
                    val dialog = PromptDialog()
                    dialog.showConfirm(get_mActivity(), getText(R.string.dialog_hint).toString(),
                            getText(R.string.notification_check).toString(),
                            getText(R.string.cancel).toString(),
                            getText(R.string.ok).toString(),
                            View.OnClickListener {
                                dialog.dismiss()
                                onGuideAdd()
                                PushTokenManager.registerPush(get_mActivity())
                            }, View.OnClickListener {
                        dialog.dismiss()
                        onPushSet()
                    })
                } else {
                    PushTokenManager.registerPush(get_mActivity())
                    onGuideAdd()
                }
            }

            // Registering here, after onHistory, routes every connection and command reply from
            // the gateways into onConnect and onCmdIn.
            manager!!.setIpCamInterFace(this)
            // Forces onResume to skip its first placeholder toggle until a fresh device list has
            // arrived for this instance.
            isGetServerListOk = false
        }
        // Shown based only on the "p_protect" preference, independent of the manager and the
        // notification state.
        onProtect()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fm_camera, container, false)
    }

    override fun onDestroyView() {
        // Unregistering before the view is torn down keeps subscribers that touch view or
        // cameraAdapter from running against a missing view.
        EventBusHolder.getBus(get_mActivity()).unregister(this)
        super.onDestroyView()
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
    }


    /**
     * Called by the manager once the network is usable. It starts a token check only when
     * PageRouter reports no request in flight and no check is already pending. MainSave is posted
     * on every call, whether or not a check started.
     */
    override fun onNetOK() {
        if(!NetStateHelper.PageRouter.isRequesting()){
            if (!isRefreshToken) {
                isRefreshToken = true
                // An empty stored token sends no request, so no TokenResponseListener callback
                // follows.
                val token = PrefsUtils.getString3("token", "")
                if (!StringUtils.isEmpty(token)) {
                    // The response lands in TokenResponseListener. On status 200 that listener
                    // loads the device list through onData.
                    CheckTokenRequest(token, TokenResponseListener(this))
                }
            }
        }
        EventBusHolder.getBus(get_mActivity()).post(Opera.MainSave())
    }

    override fun onCmdOut(response: P2p_Action_Response) {

    }

    override fun onVideo(response: P2p_Action_Response) {

    }

    /**
     * Hands each command reply to cameraHandler. The first element of ioCtrlType becomes msg.what,
     * and the gateway ID and payload travel in the Bundle under "did" and "resp". A null response
     * is dropped.
     */
    override fun onCmdIn(response: P2p_Action_Response?) {
        if (response != null) {
            val ioCtrlType = response.ret_CmdIn.ioCtrlType
            val resp = response.ret_CmdIn.data
            val did = response.did
            val bundle = Bundle()
            bundle.putString("did", did)
            bundle.putByteArray("resp", resp)
            val msg = cameraHandler.obtainMessage()
            msg.what = ioCtrlType[0]
            msg.data = bundle
            cameraHandler.sendMessage(msg)
        }
    }

    /**
     * Connection status shares the msg.what space with command types. ret_Connect values 0 to 3
     * select the connection cases in handleMessage, and "resp" is put as null because there is no
     * payload.
     */
    override fun onConnect(response: P2p_Action_Response?) {
        if (response != null) {
            val did = response.did
            val bundle = Bundle()
            bundle.putString("did", did)
            bundle.putByteArray("resp", null)
            val msg = cameraHandler.obtainMessage()
            msg.what = response.ret_Connect
            msg.data = bundle
            cameraHandler.sendMessage(msg)
        }
    }

    override fun onLanSearch(arrayList: ArrayList<LanSearchData>) {

    }

    /**
     * Handles pushed events only for gateways known to OWN.own() and only when event equals 1. The
     * event type is the int at offset 0 of data, the channel the int at offset 16, and most
     * value-carrying events use the int at offset 20. Each branch changes the cameras whose net
     * equals devid and whose channel matches. After any branch, the unknown-type else included,
     * the gateway's rows are refreshed on the UI thread and SideRefreshByNet is posted.
     */
    override fun onP2PNotifyData(devid: String?, event: Int, channel: Int, data: ByteArray?) {
        var u32EventType: Int
        var u32Channel: Int //逻辑通道
        if (devid != null) {
            val hostDevBean = OWN.own().findNetByID(devid)
            if (hostDevBean != null && event == 1) {
                u32EventType = ByteUtils.readIntAt(data, 0)
                when (u32EventType) {
                    32775 -> {
                        LogUtils.log("推送_PIR_ALARM")
                        u32Channel = ByteUtils.readIntAt(data, 16)
                        // The per-gateway switch preference is keyed as the gateway ID followed by
                        // "_switch" and defaults to 0.
                        val mDevIsAlarm = PrefsUtils.getInt3(hostDevBean.net + "_switch", 0)
                        if (mDevIsAlarm == 0) {
                            for (device in OWN.own().cameras) {
                                if (device.net == devid && device.channel == u32Channel) {
                                    break
                                }
                            }
                        }
                    }
                    // The level is stored into batLevel. The POWER_REMOVE branch later compares it
                    // against 20.
                    32776 -> {
                        LogUtils.log("推送_BAT_LEVEL")
                        u32Channel = ByteUtils.readIntAt(data, 16)
                        val level = ByteUtils.readIntAt(data, 20)
                        for (item in OWN.own().cameras) {
                            if (item.net == devid && item.channel == u32Channel) {
                                item.batLevel = level
                            }
                        }
                    }
                    // The BATTERY_LOW, POWER_REMOVE, POWER_INSERT and BATTERY_FULL branches share
                    // batStatus. Here it is set to 1, as POWER_REMOVE does for low levels.
                    32769 -> {
                        LogUtils.log("推送_BATTERY_LOW")
                        u32Channel = ByteUtils.readIntAt(data, 16)
                        for (item in OWN.own().cameras) {
                            if (item.net == devid && item.channel == u32Channel) {
                                item.batStatus = 1
                            }
                        }
                    }
                    // Besides the row refresh at the end, each matching camera also gets its own
                    // CameraChangeOnline event so listeners can react to the state change.
                    32773 -> {
                        LogUtils.log("推送_CAMERA_ONLINE")
                        u32Channel = ByteUtils.readIntAt(data, 16)
                        for (item in OWN.own().cameras) {
                            if (item.net == devid && item.channel == u32Channel) {
                                item.onlineFlag = 1 //在线
                                EventBusHolder.getBus(get_mActivity()).post(Opera.CameraChangeOnline(item))
                            }
                        }
                    }
                    32774 -> {
                        LogUtils.log("推送_CAMERA_OFFLINE")
                        u32Channel = ByteUtils.readIntAt(data, 16)
                        for (item in OWN.own().cameras) {
                            if (item.net == devid && item.channel == u32Channel) {
                                item.onlineFlag = 0 //离线
                                EventBusHolder.getBus(get_mActivity()).post(Opera.CameraChangeOnline(item))
                            }
                        }
                    }
                    // Upgrade progress for one camera. The int at offset 20 is the reported state.
                    // With no task yet, the state is stored in item.update and a task is created
                    // for -1, 1 and 2; any other state only updates item.update. A state of 1 also
                    // marks the camera offline. Each task creation is followed by a task recount
                    // through CameraTask on the UI thread.
                    32779 -> {
                        LogUtils.log("推送_CAMERA_UPDATE")
                        u32Channel = ByteUtils.readIntAt(data, 16)
                        val state = ByteUtils.readIntAt(data, 20)
                        for (item in OWN.own().cameras) {
                            if (item.net == devid && item.channel == u32Channel) {
                                val task = OWN.own().onCheckTask(item)
                                if (task == null) {
                                    item.update = state
                                    if (state == -1) {
                                        // States map to task statuses here as follows: -1 saves
                                        // status 2 and 2 saves status 1. The existing-task branch
                                        // below uses the same mapping.
                                        val newTask = Task.onAddCamera(item.net, item.channel)
                                        newTask.onSaveStatus(2)
                                        OWN.own().onAddTask(newTask)
                                        get_mActivity().runOnUiThread{onCameraFM(Opera.CameraTask())}
                                    } else if (state == 1) {
                                        OWN.own().onAddTask(Task.onAddCamera(item.net, item.channel))
                                        item.onlineFlag = 0
                                        get_mActivity().runOnUiThread{onCameraFM(Opera.CameraTask())}
                                    } else if (state == 2) {
                                        val newTask = Task.onAddCamera(item.net, item.channel)
                                        newTask.onSaveStatus(1)
                                        OWN.own().onAddTask(newTask)
                                        get_mActivity().runOnUiThread{onCameraFM(Opera.CameraTask())}
                                    }
                                } else {
                                    // With a task, the outcome depends on its status. Status 0 is
                                    // the one given a deadline when state 1 arrives. For example,
                                    // at now = 1,000,000 ms the deadline becomes 1,150,000 ms,
                                    // which is 150 s later.
                                    when (task.status) {
                                        // For status 0, the state is acted on only while
                                        // item.update is 0 or 1. A final state of -1 or 2 cancels
                                        // and drops the countdown timer, saves the mapped status,
                                        // posts CameraUpdate and, when the gateway is logged in
                                        // (online 2), asks it to resend its camera list.
                                        0 -> if (item.update == 0 || item.update == 1) {
                                            if (state == -1 || state == 2) {
                                                item.update = state
                                                val timer = task.count
                                                if (timer != null) {
                                                    timer.cancel()
                                                }
                                                task.count = null
                                                if (state == 2) {
                                                    task.onSaveStatus(1)
                                                } else {
                                                    task.onSaveStatus(2)
                                                }
                                                EventBusHolder.getBus(get_mActivity()).post(Opera.CameraUpdate(item))

                                                if (hostDevBean.online == 2 && manager != null) {
                                                    manager!!.sendCmd(CMD_Head(hostDevBean.net, 0, 38955, IoCtrl.cameraListReq.build()))
                                                }
                                            } else if (state == 1) {
                                                item.update = 1
                                                item.onlineFlag = 0
                                            }
                                        }
                                        // For status 1, state -1 moves the task to status 2 and
                                        // re-requests the list. States 0 and 2 only set
                                        // item.update to 2. State 1 restarts the wait: the camera
                                        // goes offline, the deadline is set 150 s ahead and the
                                        // status returns to 0.
                                        1 -> if (state == -1) {
                                            item.update = -1
                                            task.onSaveStatus(2)
                                            EventBusHolder.getBus(get_mActivity()).post(Opera.CameraUpdate(item))

                                            if (hostDevBean.online == 2 && manager != null) {
                                                manager!!.sendCmd(CMD_Head(hostDevBean.net, 0, 38955, IoCtrl.cameraListReq.build()))
                                            }
                                        } else if (state == 0) {
                                            item.update = 2
                                        } else if (state == 1) {
                                            item.update = 1
                                            item.onlineFlag = 0
                                            val now = System.currentTimeMillis()
                                            val time1 = now + 150000
                                            task.time = Date(time1)
                                            task.onSaveStatus(0)
                                            get_mActivity().runOnUiThread{onCameraFM(Opera.CameraTask())}
                                        } else if (state == 2) {
                                            item.update = 2
                                        }
                                        // For status 2, state 1 restarts the wait exactly as
                                        // above. State 2 moves the task to status 1 and
                                        // re-requests the list. States -1 and 0 set item.update to
                                        // -1, and other states change nothing.
                                        2 -> when (state) {
                                            1 -> {
                                                item.update = 1
                                                item.onlineFlag = 0
                                                val now = System.currentTimeMillis()
                                                val time = now + 150000
                                                task.time = Date(time)
                                                task.onSaveStatus(0)
                                                get_mActivity().runOnUiThread{onCameraFM(Opera.CameraTask())}
                                            }
                                            2 -> {
                                                item.update = 2
                                                task.onSaveStatus(1)
                                                EventBusHolder.getBus(get_mActivity()).post(Opera.CameraUpdate(item))

                                                if (hostDevBean.online == 2 && manager != null) {
                                                    manager!!.sendCmd(CMD_Head(hostDevBean.net, 0, 38955, IoCtrl.cameraListReq.build()))
                                                }
                                            }
                                            -1, 0 -> item.update = -1
                                            else -> {}
                                        }
                                        else -> {}
                                    }
                                }
                            }
                        }
                    }
                    // A camera-list change pushed by the gateway. Here the int at offset 16 is
                    // used as a count, and it takes effect only when the int at offset 20 is 0.
                    // Parsing and pruning run on the UI thread because they change the list the
                    // adapter shows.
                    32778 -> {
                        LogUtils.log("推送_CAMERA_LIST_UPDATE")
                        u32Channel = ByteUtils.readIntAt(data, 16)
                        val a = ByteUtils.readIntAt(data, 20)
                        if (a == 0) get_mActivity().runOnUiThread {
                            val reportedCameras = ArrayList<CameraMate>()
                            if (u32Channel > 0) {
                                var i = 0
                                // Reads at most four fixed-size records, starting after a 24-byte
                                // header, and stops early when data runs short. For example, with
                                // a record size of 100, record 2 starts at 224 and needs data.size
                                // of at least 324.
                                while (i < 4 && data != null && data.size >= (i + 1) * CameraMate.getTotalSize() + 24) {
                                    val bytes = ByteArray(CameraMate.getTotalSize())
                                    System.arraycopy(data, i * CameraMate.getTotalSize() + 24, bytes, 0, CameraMate.getTotalSize())
                                    val camera = CameraMate(get_mActivity(), bytes, hostDevBean)
                                    // A zero match value means the slot is empty, so that camera
                                    // is removed from the database and from OWN.own(). A non-zero
                                    // value saves and merges it.
                                    if (camera.match != 0) {
                                        reportedCameras.add(camera)
                                        Camera.onSave(camera)
                                        OWN.own().refreshCamera(camera)
                                    } else {
                                        Camera.onDelete(camera)
                                        OWN.own().deleteCameraByIDAndChannel(camera.net, camera.channel)
                                    }
                                    i++
                                }
                                OWN.own().onOrderCameras()
                                EventBusHolder.getBus(get_mActivity()).post(Opera.CameraRefreshAll())
                                NetStateHelper.PageRouter.onCamerasChanged(hostDevBean)
                            }

                            //计算出多余的摄像头
                            val cameras = ArrayList<CameraMate>()
                            // Collects every local camera of this gateway. Afterwards they are
                            // compared against what the gateway just reported.
                            for (camera in OWN.own().cameras) {
                                if (camera.net == devid) {
                                    cameras.add(camera)
                                }
                            }
                            val dels = ArrayList<CameraMate>()
                            // A count of 0 removes all of the gateway's cameras. Otherwise a local
                            // camera is kept only when its channel appears among the reported
                            // matched cameras: isDelete turns true on a match, which means keep.
                            // For example, if channels 0 and 2 were reported, local channels 1 and
                            // 3 are dropped.
                            if (u32Channel == 0) {
                                if (cameras.size > 0) {
                                    dels.addAll(cameras)
                                }
                            } else {
                                for (del in cameras) {
                                    var isDelete = false
                                    for (local in reportedCameras) {
                                        if (local.channel == del.channel) {
                                            isDelete = true
                                            break
                                        }
                                    }
                                    if (!isDelete) {
                                        dels.add(del)
                                    }
                                }
                            }

                            //多余摄像头处理
                            for (del in dels) {
                                // Each stale camera is removed from three places: the Camera
                                // table, the shared list the adapter shows, and the gateway's own
                                // camera list.
                                Camera.onDelete(del)
                                OWN.own().cameras.remove(del)
                                hostDevBean.cameras.remove(del)
                            }
                        }
                    }
                    // After power is removed, the status depends on the last stored level. A
                    // batLevel of 21 sets batStatus to 0, while 20 or less sets 1.
                    32772 -> {
                        LogUtils.log("推送_POWER_REMOVE")
                        u32Channel = ByteUtils.readIntAt(data, 16)
                        for (item in OWN.own().cameras) {
                            if (item.net == devid && item.channel == u32Channel) {
                                if (item.batLevel > 20) {
                                    item.batStatus = 0
                                } else {
                                    item.batStatus = 1
                                }
                            }
                        }
                    }
                    // Unlike the battery branches, a signal change posts its own CameraChangeWifi
                    // event for each matching camera.
                    32777 -> {
                        LogUtils.log("推送_WIFI_SIGNAL")
                        u32Channel = ByteUtils.readIntAt(data, 16)
                        val signal = ByteUtils.readIntAt(data, 20)
                        for (item in OWN.own().cameras) {
                            if (item.net == devid && item.channel == u32Channel) {
                                item.signal = signal
                                EventBusHolder.getBus(get_mActivity()).post(Opera.CameraChangeWifi(item))
                            }
                        }
                    }
                    // Full battery sets batStatus to 3, POWER_INSERT sets 2, BATTERY_LOW sets 1,
                    // and POWER_REMOVE picks 0 or 1 by level.
                    32771 -> {
                        LogUtils.log("推送_BATTERY_FULL")
                        u32Channel = ByteUtils.readIntAt(data, 16)
                        for (item in OWN.own().cameras) {
                            if (item.net == devid && item.channel == u32Channel) {
                                item.batStatus = 3
                            }
                        }
                    }
                    32770 -> {
                        LogUtils.log("推送_POWER_INSERT")
                        u32Channel = ByteUtils.readIntAt(data, 16)
                        for (item in OWN.own().cameras) {
                            if (item.net == devid && item.channel == u32Channel)
                                item.batStatus = 2
                        }
                    }
                    else -> {}
                }
                // Runs for every event type on a known gateway, including types that changed
                // nothing, and refreshes that gateway's rows and its side-menu entry.
                get_mActivity().runOnUiThread{onCameraFM(Opera.CameraRefreshByNet(hostDevBean))
                    EventBusHolder.getBus(get_mActivity()).post(Opera.SideRefreshByNet(hostDevBean))}
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Resets flg_show_menu to 0 on every gateway whenever the fragment pauses.
        for(item in OWN.own().nets){
            item.flg_show_menu = 0
        }

    }

    /**
     * Re-registers as the manager's IpCamInterFace on every resume, so replies come back here
     * after another screen has taken the callback. It also hands the manager the application
     * context, then refreshes the placeholder and the whole list.
     */
    override fun onResume() {
        super.onResume()
        if (manager == null) {
            IoCtrl.showToast(get_mActivity(),getString(R.string.init_fail))
        }else{
            manager!!.setIpCamInterFace(this)
            manager!!.setContext(get_mActivity().getApplicationContext())
            if(listChange == 1){
                IoCtrl.showToast(get_mActivity(), getString(R.string.add_success))

                listChange = 0
            }
            // The placeholder is hidden when cameras exist and shown when none do, but only after
            // a server list has arrived.
            if (isGetServerListOk) {
                if (OWN.own().cameras.size > 0) {
                    view?.findViewById<LinearLayout>(R.id.fmCameraBgLayout)?.hide()
                } else {
                    view?.findViewById<LinearLayout>(R.id.fmCameraBgLayout)?.show()
                }
            }
            if (isLoginError) {
                isLoginError = false
                // The third listener, run from the dialog, logs the user out through PageRouter.
                SureDialog(get_mActivity(),
                    -1,
                    R.string.the_token_overdue_invalid,
                        0,
                    -1,
                    null,
                    null,
                    View.OnClickListener {
                        NetStateHelper.PageRouter.logout(get_mActivity())
                    })
            }
            // Applies the same placeholder rule regardless of isGetServerListOk, so the final
            // state always follows the current camera list.
            if (!OWN.own().cameras.isEmpty()) {
                view?.findViewById<LinearLayout>(R.id.fmCameraBgLayout)?.hide()
            } else {
                view?.findViewById<LinearLayout>(R.id.fmCameraBgLayout)?.show()
            }
            cameraAdapter.notifyDataSetChanged()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Recounts upgrade tasks with true each time the fragment becomes visible, while the
        // CameraTask handler passes false.
        OWN.own().onTaskCount(get_mActivity(),true)
        // The guide appears only for a newly added gateway and only while the "p_is_open_share"
        // preference is false.
        if(newNetMate != null && !PrefsUtils.getBoolean4("p_is_open_share")){
            GuideShareDialog(get_mActivity(),newNetMate!!)
            newNetMate = null
        }
    }
    override fun onBackPressedSupport(): Boolean {
        // Returning true in both branches means this fragment always consumes back presses. Child
        // fragments are popped first, and only then is MainBack posted for the host to handle.
        if (childFragmentManager!!.backStackEntryCount > 0) {
            popChild()
        } else {
            EventBusHolder.getBus(get_mActivity()).post(Opera.MainBack())
        }

        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The navigation icon opens the side menu. The action icon and the empty-list placeholder
        // both start AddOneAC through the CameraEmpty handler.
        view.findViewById<Toolbar>(R.id.fmCameraBar).centerTitle()
        view.findViewById<Toolbar>(R.id.fmCameraBar).setNavigationOnClickListener(View.OnClickListener {
            EventBusHolder.getBus(get_mActivity()).post(Opera.MainSideShow(true))
        })
        view.findViewById<ImageView>(R.id.fmCameraAction).setOnClickListener(View.OnClickListener {
            onCameraFM(Opera.CameraEmpty())
        })
        view.findViewById<LinearLayout>(R.id.fmCameraBgLayout).setOnClickListener(View.OnClickListener {
            onCameraFM(Opera.CameraEmpty())
        })
        // ErrorCloseListener receives the root view so it can act on views inside it.
        view.findViewById<TextView>(R.id.fmCameraErrorClose).setOnClickListener(ErrorCloseListener(view))
        view.findViewById<RecyclerView>(R.id.fmCameraRecycler).layoutManager = LinearLayoutManager(get_mActivity()).apply { orientation = RecyclerView.VERTICAL }
        // Setting itemAnimator to null disables item animations, so the frequent notifyItemChanged
        // calls from pushes and replies redraw rows in place.
        view.findViewById<RecyclerView>(R.id.fmCameraRecycler).itemAnimator = null
        view.findViewById<RecyclerView>(R.id.fmCameraRecycler).adapter = cameraAdapter
        view.findViewById<RecyclerView>(R.id.fmCameraRecycler).addItemDecoration(DividerItemDecoration(get_mActivity(), LinearLayoutManager.VERTICAL))
        view.findViewById<RecyclerView>(R.id.fmCameraRecycler).addOnScrollListener(ScrollListener(view))

        // Called here rather than in onCreate because onPullView looks widgets up through view,
        // which is set only once onCreateView has returned.
        onPullView()
    }


    /**
     * Recounts upgrade tasks with false after pushes create or restart a task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraFM(event: Opera.CameraTask){
        OWN.own().onTaskCount(get_mActivity(),false)
    }
    /**
     * Upgrade progress from a task. Type 0 is a gateway-level task, which sets the percent on the
     * gateway and refreshes the side menu. Type 1 is a camera task, which also marks the camera
     * offline and redraws its row. task.net must be non-null for either type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraFM(event: Opera.UpdateCount){
        when(event.task.type){
            0 -> {
                val mate = OWN.own().findNetByID(event.task.net!!)
                if(mate != null){
                    mate.percent = event.percent
                    mate.update = 1
                    EventBusHolder.getBus(get_mActivity()).post(Opera.SideRefreshAll())
                }
            }
            1 -> {
                val mate = OWN.own().findCameraByIDAndChannel(event.task.net!!,event.task.channel)
                if(mate != null){
                    mate.percent = event.percent
                    mate.update = 1
                    mate.onlineFlag = 0
                    onCameraFM(Opera.CameraRefreshByCamera(mate))
                }
            }
        }
    }
    /**
     * Row clicks. Nothing opens unless onNetOnline accepts the camera's gateway. The Bundle keys
     * "_did", "_nchn" and "hostName" are what the started activities read. After each launch,
     * onUpdateFinish clears a finished upgrade marker on that camera.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraFM(event: Opera.CameraListener){
        if (event.mate == null) return
        val hostDevBean = OWN.own().findNetByID(event.mate.net)//查找当前设备
        if (OWN.own().onNetOnline(get_mActivity(),hostDevBean)) {//在线
            val bundle = Bundle()
            bundle.putString("_did", event.mate.net)
            bundle.putInt("_nchn", event.mate.channel)
            bundle.putString("hostName", event.mate.name)
            if (hostDevBean != null) {
                when (event.view) {
                    R.id.mdCameraConfig -> {
                        val intent = Intent(this.activity,WebcameraSettingActivity::class.java)
                        intent.putExtras(bundle)
                        startActivity(intent)
                        onUpdateFinish(event.mate)
                    }
                    R.id.mdCameraPlayback -> {
                        val intent = Intent(this.activity,PlaybackAC::class.java)
                        // Playback is started with "fast" set to true in the same Bundle.
                        bundle.putBoolean("fast",true)
                        intent.putExtras(bundle)
                        startActivity(intent)
                        onUpdateFinish(event.mate)
                    }
                    else -> {
                        // Tapping an offline camera shows a toast. Live view starts only when
                        // cameraEnable is 1 and RealAC.liveOpen is not 1, which keeps a second
                        // live screen from being stacked.
                        if (event.mate.onlineFlag == 0) {//摄像头离线
                            IoCtrl.showToast(get_mActivity(),get_mActivity().getString(R.string.connstus_disconnect))
                        } else if (event.mate.cameraEnable == 1) {
                            val intent = Intent(this.activity,RealAC::class.java)
                            if (RealAC.liveOpen != 1) {
                                intent.putExtras(bundle)
                                startActivity(intent)//开始直播
                                onUpdateFinish(event.mate)
                            }
                        }
                    }

                }
            }
        }
    }
    /**
     * Detaches this fragment as the callback before unInitAll2, so no further connection replies
     * are routed here once everything is torn down.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraFM(event: Opera.CameraDisConnect){
        if (manager != null) {
            manager!!.setIpCamInterFace(null)
            manager!!.unInitAll2()
        }
    }
    /**
     * Notifies every row whose camera belongs to the given gateway, so one gateway event can
     * redraw up to all of its cameras.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraFM(event: Opera.CameraRefreshByNet){
        for(i in OWN.own().cameras.indices){
            if(OWN.own().cameras[i].net == event.net.net){
                cameraAdapter.notifyItemChanged(i)//刷新单个摄像头
            }
        }
    }
    /**
     * Finds the row by equality with the event's camera, so the camera must still be in the shared
     * list for anything to redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraFM(event: Opera.CameraRefreshByCamera){
        for(i in OWN.own().cameras.indices){
            if(OWN.own().cameras[i] == event.camera){
                cameraAdapter.notifyItemChanged(i)//刷新单个摄像头
            }
        }
    }
    /**
     * Updates the empty placeholder before redrawing the whole list, so both stay consistent after
     * bulk changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraFM(event: Opera.CameraRefreshAll){
        if (!OWN.own().cameras.isEmpty()) {
            view?.findViewById<LinearLayout>(R.id.fmCameraBgLayout)?.hide()
        } else {
            view?.findViewById<LinearLayout>(R.id.fmCameraBgLayout)?.show()
        }
        cameraAdapter.notifyDataSetChanged()
    }
    /**
     * A gateway was just added and must already be in OWN.own().nets, because netMate is
     * dereferenced with !!. A logged-in gateway (online 2) is asked for its camera list and work
     * mode straight away. Any other gateway is connected first, and the login reply then sends the
     * same two requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraFM(event: Opera.CameraAdd){
        val netMate = OWN.own().findNetByID(event.net)
        newNetMate = netMate
        manager!!.setIpCamInterFace(this)
        if (netMate!!.online == 2) {
            manager!!.sendCmd(CMD_Head(event.net, 0, 38955, IoCtrl.cameraListReq.build()))
            manager!!.sendCmd(CMD_Head(event.net, 0, 38937, IoCtrl.workModeReq.build(0)))
        } else {
            val netType = NetBox.getNetworkType()
            when (netType) {
                // Network type 1 selects model 71 and type 2 selects 70. Any other type leaves the
                // connect model unchanged.
                1 -> manager!!.setconnectmodel(netMate.net, 71)
                2 -> manager!!.setconnectmodel(netMate.net, 70)
                else -> {
                }
            }
            manager!!.connect(netMate.net, netMate.pwd)
        }
        // Registered in both branches, so pushes from the new gateway reach onP2PNotifyData even
        // before it logs in.
        manager!!.setP2PNotifyInterface(event.net, this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraFM(event: Opera.CameraEmpty){
        // Every add entry point (toolbar action, placeholder, event) lands here and starts
        // AddOneAC.
        get_mActivity().startActivity<AddOneAC>()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraFM(event: Opera.MainCamera){
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCameraFM(event: Opera.NetBox){
        // Type 0 shows the error banner and any other type hides it.
        if(event.type == 0){
            view?.findViewById<RelativeLayout>(R.id.fmCameraErrorLayout)?.show()
        }else{
            view?.findViewById<RelativeLayout>(R.id.fmCameraErrorLayout)?.hide()
        }
    }
    /**
     * Created without a Looper argument, so it is bound to the thread that builds the fragment.
     * msg.what values 0 to 3 come from onConnect; every other value is a command type from
     * onCmdIn. Messages for unknown gateway IDs are dropped.
     */
    @SuppressLint("HandlerLeak")

    private val cameraHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val datas = msg.data
            val resp = datas.getByteArray("resp")
            val did = datas.getString("did")
            if(did != null){
                val hostDevBean = OWN.own().findNetByID(did)
                if (hostDevBean != null) {
                    when (msg.what) {
                        // Status 0 marks the gateway offline, dismisses any loading dialog and
                        // redraws its rows and side-menu entry.
                        0 -> {
                            LoadingDialog.dismiss()
                            hostDevBean.online = 0
                            onCameraFM(Opera.CameraRefreshByNet(hostDevBean))
                            EventBusHolder.getBus(get_mActivity()).post(Opera.SideRefreshByNet(hostDevBean))
                        }
                        1 -> hostDevBean.online = 1
                        // Once connected, the gateway is sent a login (command 16) with its
                        // password bytes. The user ID is included for owned gateways, and 0 is
                        // sent for shared ones. The reply arrives as msg.what 16.
                        2 -> {
                            hostDevBean.online = 1
                            // 连接后发送密码登录设备，分享的设备不带用户 ID
                            if (!hostDevBean.isShare) {
                                var b = hostDevBean.pwd.toByteArray()
                                var bs = IoCtrl.LoginReq.build(b, OWN.own().userID)
                                var cmd_Head = CMD_Head(did, 0, 16, bs)
                                manager!!.sendCmd(cmd_Head)
                            } else {
                                var b = hostDevBean.pwd.toByteArray()
                                var bs = IoCtrl.LoginReq.build(b, 0)
                                var cmd_Head = CMD_Head(did, 0, 16, bs)
                                manager!!.sendCmd(cmd_Head)
                            }
                        }
                        // Status 3 marks the gateway with status 3 and drops its connection and
                        // API, so it stays offline until handleWrongPassword, run from the dialog,
                        // deals with it.
                        3 -> {
                            hostDevBean.online = 3
                            onCameraFM(Opera.CameraRefreshByNet(hostDevBean))
                            manager!!.disConnect(hostDevBean.net)
                            manager!!.removeApi(hostDevBean.net)
                            SureDialog(get_mActivity(),
                                    0,
                                    R.string.error_pwd,
                                    0,
                                    -1,
                                    null,
                                    null,
                                    View.OnClickListener {
                                        NetStateHelper.handleWrongPassword(get_mActivity(),hostDevBean)
                                    })
                        }
                        // Login reply. It needs at least 8 bytes, and the int at offset 0 is the
                        // result. On 0 the gateway becomes logged in (online 2). If it had been
                        // flagged as having a wrong password, the flag is cleared, saved and sent
                        // to the server through EditDevicePasswordRequest.
                        16 -> {
                            LoadingDialog.dismiss()

                            if (resp!!.size >= 8) {
                                val nResult = ByteUtils.readIntAt(resp, 0)
                                if (nResult == 0) {//成功
                                    hostDevBean.online = 2
                                    if (hostDevBean.isWrongPwd) {
                                        hostDevBean.isWrongPwd = false
                                        Net.onSave(hostDevBean)

                                        EditDevicePasswordRequest(hostDevBean)
                                    }
                                    // 设备能力标志位
                                    if (resp.size >= 12 && resp[11].toInt() == 1) {
                                        // Capability bits are only ever set true here, never
                                        // cleared, so a gateway keeps a flag for as long as this
                                        // object lives.
                                        hostDevBean.isSupportMonthFlag = true
                                    }
                                    // The infix `and` binds tighter than `==`, so each test masks
                                    // byte 8 before comparing. For example, resp[8] = 0x05 sets
                                    // the plan and ruler-view flags but leaves reset and
                                    // cloud-record unset.
                                    if (resp.size > 8 && resp[8] and 0x01 == 1.toByte()) {
                                        hostDevBean.isSupportPlanFlag = true
                                    }
                                    if (resp.size > 8 && resp[8] and 0x02 == 2.toByte()) {
                                        hostDevBean.isResetFlag = true
                                    }
                                    if (resp.size > 8 && resp[8] and 0x04 == 4.toByte()) {
                                        hostDevBean.isRulerViewFlag = true
                                    }
                                    if (resp.size > 8 && resp[8] and 0x08 == 8.toByte()) {
                                        hostDevBean.isCloudRecordFlag = true
                                    }
                                    // After login, the gateway is asked for its audio format,
                                    // camera list and work mode, in that order.
                                    getAudioCodec(hostDevBean)

                                    val searchSafeGuardRequest2 = CMD_Head(hostDevBean.net, 0, 38955, IoCtrl.cameraListReq.build())
                                    manager!!.sendCmd(searchSafeGuardRequest2)

                                    val searchSafeGuardRequest3 = CMD_Head(hostDevBean.net, 0, 38937, IoCtrl.workModeReq.build(0))
                                    manager!!.sendCmd(searchSafeGuardRequest3)

                                    val own = OWN.own()

                                    // When the gateway has a pending upgrade task, an update query
                                    // is sent, and its reply (38954) refreshes the screen.
                                    // Otherwise the screen refreshes now.
                                    if(own.onCheckTask(hostDevBean) != null) {
                                        val searchSafeGuardRequest4 = CMD_Head(hostDevBean.net, 0, 38953, IoCtrl.updateQuery.build(0))
                                        manager!!.sendCmd(searchSafeGuardRequest4)
                                    }else{
                                        onCameraFM(Opera.CameraRefreshByNet(hostDevBean))
                                        EventBusHolder.getBus(get_mActivity()).post(Opera.SideRefreshByNet(hostDevBean))
                                    }
                                } else {
                                    // Result 3 sets the gateway's online state to 5 with the
                                    // connection left open. Any other failure sets isWrongPwd,
                                    // drops the connection and API, and shows the error dialog, as
                                    // connection status 3 does.
                                    if (nResult == 3) {//exp
                                        hostDevBean.online = 5
                                    } else {//pwd
                                        hostDevBean.isWrongPwd = true
                                        hostDevBean.online = 3
                                        manager!!.disConnect(hostDevBean.net)
                                        manager!!.removeApi(hostDevBean.net)
                                        SureDialog(get_mActivity(),
                                            0,
                                            R.string.error_pwd,
                                                0,
                                            -1,
                                            null,
                                            null,
                                            View.OnClickListener{
                                                NetStateHelper.handleWrongPassword(get_mActivity(),hostDevBean)
                                            })
                                    }
                                    // Runs for both failure kinds so the row reflects the new
                                    // online value.
                                    onCameraFM(Opera.CameraRefreshByNet(hostDevBean))
                                }
                            }
                        }
                        // Work-mode reply: the int at offset 0 is the result and the int at offset
                        // 4 is the mode. The mode is stored only on result 0, but the side menu is
                        // refreshed either way.
                        38938 -> {
                            val nResult01 = ByteUtils.readIntAt(resp, 0)
                            val workModel = ByteUtils.readIntAt(resp, 4)
                            Log.e("aaaaaa", "nResult01=" + nResult01 + "-----》》网关工作模式" + workModel)
                            if (nResult01 == 0) {
                                hostDevBean.workMode = workModel
                                Log.e("aaaaaa", "nResult01=" + nResult01 + "-->>did=" + hostDevBean.net + "-----》》网关工作模式" + workModel)
                            } else {
                                Log.e("aaaaa", "访问工作模式失败")
                            }

                            EventBusHolder.getBus(get_mActivity()).post(Opera.SideRefreshByNet(hostDevBean))

                        }
                        // Reply to a work-mode change. On success the gateway takes the value held
                        // in OWN.own().workmode. SideWorkMode is posted whether the change
                        // succeeded or failed.
                        38940 -> {
                            if (ByteUtils.readIntAt(resp, 0) == 0) {
                                hostDevBean.workMode = OWN.own().workmode
                                IoCtrl.showToast(get_mActivity(),getString(R.string.host_setting_success))
                            } else {
                                IoCtrl.showToast(get_mActivity(),getString(R.string.host_setting_fail))
                            }
                            EventBusHolder.getBus(get_mActivity()).post(Opera.SideWorkMode())
                        }
                        // Password-change reply. Both outcomes dismiss the loading dialog. Only
                        // success stores editPwd, saves the gateway and syncs it to the server.
                        819 -> {
                            val nResult02 = ByteUtils.readIntAt(resp, 0)
                            if (nResult02 == 0) {
                                hostDevBean.pwd = editPwd
                                LoadingDialog.dismiss()
                                IoCtrl.showToast(get_mActivity(),getString(R.string.host_setting_success))
                                Net.onSave(hostDevBean)

                                EditDevicePasswordRequest(hostDevBean)
                            } else {
                                LoadingDialog.dismiss()
                                IoCtrl.showToast(get_mActivity(),getString(R.string.host_setting_fail))
                            }
                        }
                        // A result of 0 maps to guard 0, and any other value maps to guard 1.
                        1026 -> {
                            LoadingDialog.dismiss()
                            val mondarminfoint = ByteUtils.readIntAt(resp, 0)
                            if (mondarminfoint == 0) {
                                hostDevBean.guard = 0
                            } else {
                                hostDevBean.guard = 1
                            }
                        }
                        // The reply doesn't carry the new state, so on success guard is flipped
                        // locally between 0 and 1.
                        1028 -> {
                            LoadingDialog.dismiss()
                            val secure = ByteUtils.readIntAt(resp, 0)
                            if (secure == 0) {
                                if (hostDevBean.guard == 1) {
                                    hostDevBean.guard = 0
                                } else {
                                    hostDevBean.guard = 1
                                }
                                IoCtrl.showToast(get_mActivity(),getString(R.string.host_setting_success))
                            } else {
                                IoCtrl.showToast(get_mActivity(),getString(R.string.host_setting_fail))
                            }
                        }
                        33029 -> {
                            val mStoreTime = ByteUtils.readIntAt(resp, 0)
                            hostDevBean.devStoreTime = mStoreTime
                        }
                        // Seven ints are read at offsets 0 to 24 in steps of 4, so resp must hold
                        // at least 28 bytes. The value at offset 16 is also passed to setfps for
                        // this gateway.
                        33033 -> {
                            hostDevBean.h = ByteUtils.readIntAt(resp, 0)
                            hostDevBean.s = ByteUtils.readIntAt(resp, 4)
                            hostDevBean.b = ByteUtils.readIntAt(resp, 8)
                            hostDevBean.contrast = ByteUtils.readIntAt(resp, 12)
                            hostDevBean.fps  = ByteUtils.readIntAt(resp, 16)//帧率
                            hostDevBean.bps = ByteUtils.readIntAt(resp, 20)
                            hostDevBean.envMode = ByteUtils.readIntAt(resp, 24)

                            manager!!.setfps(hostDevBean.net,hostDevBean.fps)
                        }
                        33041 -> {
                            hostDevBean.power = ByteUtils.readIntAt(resp, 0)
                            hostDevBean.led_temp = ByteUtils.readIntAt(resp, 4)
                        }
                        // Rename reply. The result is the int at offset 0. The name is taken from
                        // 24 bytes starting at index 1, which needs at least 25 bytes, and is
                        // applied only when the result is 0.
                        1030 -> {
                            val nResult = ByteUtils.readIntAt(resp, 0)
                            if (resp != null && resp.size >= 25) {
                                val cData3 = ByteArray(24)
                                System.arraycopy(resp, 1, cData3, 0, 24)
                                val nRenameChannel = IoCtrl.bytesToString(cData3)

                                if (nResult == 0) {
                                    hostDevBean.name = nRenameChannel
                                }
                            }
                        }
                        1311 -> {
                            LogUtils.log("这里的要测试才知道有没有用")
                        }
                        1317 -> {
                            LogUtils.log("这里的要测试才知道有没有用")
                        }
                        38954 -> {
                            // 查询摄像头升级是否完成
                            if (resp != null && resp.size >= 32 + 64) {
                                // Upgrade-check reply of at least 96 bytes. The 64-byte string at
                                // offset 32 is compared with the task's version, and a difference
                                // means the upgrade changed the version. Only tasks with status 0
                                // are acted on, after their countdown is cancelled.
                                val cData4 = ByteArray(64)

                                System.arraycopy(resp, 32, cData4, 0, cData4.size)
                                val test = IoCtrl.bytesToString(cData4)

                                val own = OWN.own()
                                val task = own.onCheckTask(hostDevBean)
                                if (task != null) {

                                    if (task.status == 0) {

                                        if (task.count != null) {
                                            task.count!!.cancel()
                                            task.count = null
                                        }
                                        // When visible, the result dialog is shown and the task is
                                        // deleted at once. When hidden, the task is saved as
                                        // status 1 (version changed) or 2 (unchanged) so the
                                        // outcome can be handled later.
                                        if (isSupportVisible()) {
                                            UpdateResultDialog(
                                                get_mActivity(),
                                                hostDevBean.name,
                                                test != task.version,
                                                false
                                            )
                                            if (task.count != null) {
                                                task.count!!.cancel()
                                                task.count = null
                                            }
                                            own.tasks.remove(task)
                                            task.delete()
                                        } else {
                                            task.onSaveStatus(if (test != task.version) 1 else 2)
                                        }
                                        // Whatever the outcome, the gateway's update marker is
                                        // reset and change is set before the side menu redraws.
                                        hostDevBean.update = 0
                                        hostDevBean.change = true
                                        EventBusHolder.getBus(get_mActivity()).post(Opera.SideRefreshByNet(hostDevBean))
                                    }
                                }
                            }
                        }
                        38956 -> {
                            // 网关下的摄像头列表
                            val cameraCount = ByteUtils.readIntAt(resp, 0)
                            // Gateway camera-list reply: the int at offset 0 is the count and the
                            // int at offset 4 is the result, which must be 0. Records start after
                            // an 8-byte header, unlike the pushed list, which starts at 24. The
                            // rest matches the pushed case: up to four records, with match 0
                            // meaning an empty slot.
                            if (ByteUtils.readIntAt(resp, 4) == 0) {
                                val reportedCameras = ArrayList<CameraMate>()
                                if (cameraCount > 0) {
                                    var i = 0
                                    while (i < 4 && resp != null && resp.size >= (i + 1) * CameraMate.getTotalSize() + 8) {
                                        val bytes = ByteArray(CameraMate.getTotalSize())
                                        System.arraycopy(resp, i * CameraMate.getTotalSize() + 8, bytes, 0, CameraMate.getTotalSize())
                                        val camera = CameraMate(get_mActivity(), bytes, hostDevBean)
                                        if (camera.match != 0) {
                                            reportedCameras.add(camera)
                                            Camera.onSave(camera)
                                            OWN.own().refreshCamera(camera)
                                        } else {
                                            Camera.onDelete(camera)
                                            OWN.own().deleteCameraByIDAndChannel(camera.net, camera.channel)
                                        }
                                        i++
                                    }
                                    // The list is reordered, and the placeholder updated, before
                                    // pruning. The full notify at the end then covers both
                                    // changes.
                                    OWN.own().onOrderCameras()
                                    if (!OWN.own().cameras.isEmpty()) {
                                        view?.findViewById<LinearLayout>(R.id.fmCameraBgLayout)?.hide()
                                    } else {
                                        view?.findViewById<LinearLayout>(R.id.fmCameraBgLayout)?.show()
                                    }
                                    NetStateHelper.PageRouter.onCamerasChanged(hostDevBean)
                                }

                                //计算出多余的摄像头
                                val cameras = ArrayList<CameraMate>()
                                // Pruning follows the same rule as the pushed list. A count of 0
                                // drops every local camera of this gateway; otherwise cameras
                                // whose channel wasn't reported as matched are dropped.
                                for (camera in OWN.own().cameras) {
                                    if (camera.net == did) {
                                        cameras.add(camera)
                                    }
                                }
                                val dels = ArrayList<CameraMate>()
                                if (cameraCount == 0) {
                                    if (cameras.size > 0) {
                                        dels.addAll(cameras)
                                    }
                                } else {
                                    for (del in cameras) {
                                        var isDelete = false
                                        for (local in reportedCameras) {
                                            if (local.channel == del.channel) {
                                                isDelete = true
                                                break
                                            }
                                        }
                                        if (!isDelete) {
                                            dels.add(del)
                                        }
                                    }
                                }

                                //多余摄像头处理
                                for (del in dels) {
                                    // Stale cameras leave the Camera table, the shared adapter
                                    // list and the gateway's list.
                                    Camera.onDelete(del)
                                    OWN.own().cameras.remove(del)
                                    hostDevBean.cameras.remove(del)
                                }
                                cameraAdapter.notifyDataSetChanged()
                                EventBusHolder.getBus(get_mActivity()).post(Opera.SideRefreshByNet(hostDevBean))
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Asks for the audio output format only when onNetOnline accepts the gateway, using command
     * 810 and the payload built by SMsgAVIoctrlGetAudioOutFormatReq.
     */
    private fun getAudioCodec(hostDevBean: NetMate) {  //获取音频编码
        if (OWN.own().onNetOnline(get_mActivity(),hostDevBean)) {
            val cmd = CMD_Head(hostDevBean.net, 0, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent())
            manager!!.sendCmd(cmd)
        }
    }



    /**
     * A nested class holding the fragment explicitly, so responses that arrive after the fragment
     * is detached are ignored through isAdded. Status 11010 tears down connections and defers the
     * expiry dialog to onResume. Status 200 stores the user fields and loads the device list.
     */
    class TokenResponseListener(private val fm: CameraFM) : Response.Listener<Token> {

        override fun onResponse(token: Token) {
            if (fm.isAdded) {
                when (token.status) {
                    "11010" -> {
                        EventBusHolder.getBus(fm.get_mActivity()).post(Opera.CameraDisConnect())
                        fm.isLoginError = true
                    }
                    "200" -> {
                        // toIntOrNull leaves both OWN.own().userID and the stored "user_id"
                        // unchanged when the ID isn't numeric, for example "abc".
                        val userId = token.data.id.toIntOrNull()
                        if (userId != null) {
                            OWN.own().userID = userId
                            PrefsUtils.putString("user_id", token.data.id)
                        }
                        // Phone, email and password are written only when non-empty, so an empty
                        // field in the response keeps the earlier stored value.
                        if (!StringUtils.isEmpty(token.data.phone)) {
                            PrefsUtils.putString("user_phone", token.data.phone)
                        }
                        if (!StringUtils.isEmpty(token.data.email)) {
                            PrefsUtils.putString("user_email", token.data.email)
                        }
                        if (!StringUtils.isEmpty(token.data.pwd)) {
                            PrefsUtils.putString("user_pwd", token.data.pwd)
                        }
                        fm.view?.findViewById<RelativeLayout>(R.id.fmCameraErrorLayout)?.hide()
                        fm.onData()
                    }
                }
                // Cleared for every status, including unknown ones, so a later onNetOK can check
                // again.
                fm.isRefreshToken = false
            }
        }
    }

    /**
     * EmptyErrorListener is the base that lets this class also override onErrorResponse. Success
     * and error paths both end in onQueryNetsComplete while the fragment is added.
     */
    class CameraArrayResponseListener(val fm: CameraFM) : EmptyErrorListener<CameraArray>() {

        override fun onResponse(cameraArray: CameraArray) {
            if (fm.isAdded) {
                // Any response counts as a loaded list. The error banner is hidden and an active
                // pull-to-refresh is finished before the status is examined.
                fm.isGetServerListOk = true
                fm.view?.findViewById<RelativeLayout>(R.id.fmCameraErrorLayout)?.hide()
                if (fm.view?.findViewById<PtrClassicFrameLayout>(R.id.fmCameraOld) != null) {
                    if (fm.isRefreshing) {
                        fm.isRefreshing = false
                        fm.requireView().findViewById<PtrClassicFrameLayout>(R.id.fmCameraOld).refreshComplete()
                    }
                }
                val status = cameraArray.status
                if (status != null) {
                    when (status) {
                        "200" -> {
                            val cameraMates = cameraArray.onMates()
                            if (cameraMates.size > 0) {
                                for (i in cameraMates.indices) {
                                    val camera = cameraMates[i]
                                    // The list index i is passed to NetMate and, for known
                                    // gateways, also written to order, so server order becomes
                                    // display order. The platform is "ppcs" when the manager
                                    // reports P2P type 1 for the ID, and "other" otherwise.
                                    val netMate = NetMate(camera,i)
                                    //设定平台
                                    if (fm.manager!!.getP2PTypeByID(netMate.net) == 1) {
                                        netMate.platform = "ppcs"
                                    } else {
                                        netMate.platform = "other"
                                    }

                                    val own = OWN.own().findNetByID(netMate.net)
                                    // A new gateway is added to nets and adopts any cached cameras
                                    // with the same ID. It then gets a P2P API and, if the API
                                    // exists, connects using the current network type's model.
                                    if (own == null) {
                                        OWN.own().nets.add(netMate)
                                        //检验本地保持的摄像头
                                        for (item in OWN.own().cameras) {
                                            if (item.net == netMate.net) {
                                                netMate.cameras.add(item)
                                            }
                                        }
                                        fm.manager!!.initP2PApi(netMate.net)
                                        val obj = fm.manager!!.getP2pApi(netMate.net)
                                        if (obj != null)run {
                                            val netType = NetBox.getNetworkType()
                                            when (netType) {
                                                1 -> fm.manager!!.setconnectmodel(netMate.net, 71)
                                                2 -> fm.manager!!.setconnectmodel(netMate.net, 70)
                                                else -> {
                                                }
                                            }
                                            fm.manager!!.connect(netMate.net, netMate.pwd)
                                        }

                                        Net.onSave(netMate)

                                    } else {
                                        // A known gateway takes the server's fields. A name
                                        // containing "#," is stored in compose and leaves name
                                        // untouched.
                                        own.order = i
                                        if (netMate.name != null) {
                                            if (netMate.name.contains("#,")) {
                                                own.compose = netMate.name
                                            } else {
                                                own.name = netMate.name
                                            }
                                        }
                                        own.pwd = netMate.pwd
                                        own.type = netMate.type
                                        own.isShare = netMate.isShare
                                        own.shareRecord = netMate.shareRecord
                                        own.cloudStatus = netMate.cloudStatus
                                        own.remoteId = netMate.remoteId
                                        own.shareDeviceId = netMate.shareDeviceId
                                        own.shareMasterId = netMate.shareMasterId
                                        own.cloudSwitch = netMate.cloudSwitch

                                        Net.onSave(own)
                                    }
                                    // Registered for every listed gateway, new or known, so pushes
                                    // from all of them reach onP2PNotifyData.
                                    fm.manager!!.setP2PNotifyInterface(netMate.net, fm)
                                }

                            } else {
                                IoCtrl.showToast(fm.get_mActivity(),fm.getString(R.string.host_no_dev))//没有设备
                            }

                            //删除多余did
                            val delnets = ArrayList<NetMate>()
                            // A gateway is kept only if checkdidDelFromRemote finds its ID among
                            // the server entries. Any other gateway loses its mappings (with an
                            // unmapping request), cameras, preferences, connection, API and
                            // snapshot keys.
                            for (own in OWN.own().nets) {
                                if (!fm.checkdidDelFromRemote(cameraMates, own.net)) {
                                    val mappings = Mapping.onDeviceList(own.net)
                                    if(mappings.isNotEmpty()){
                                        for (item in mappings) {
                                            item.delete()
                                        }
                                        val mappingRel = Mapping.onSave(own.net)
                                        UnmappingRequest(mappingRel)
                                    }
                                    // own.cameras is cleared with removeAllElements after this
                                    // loop rather than inside it, so the loop isn't iterating a
                                    // list it is shrinking.
                                    for (del in own.cameras) {
                                        OWN.own().cameras.remove(del)
                                        Camera.onDelete(del)
                                    }
                                    own.cameras.removeAllElements()
                                    delnets.add(own)
                                    Net.onDelete(own)
                                    PrefsUtils.remove(fm.get_mActivity(), own.net + "_switch")
                                    fm.manager!!.disConnect(own.net)
                                    fm.manager!!.removeApi(own.net)
                                    // The range 0..3 is inclusive, so four keys are blanked. For a
                                    // gateway "X" they are "X0snapshot" through "X3snapshot".
                                    for (j in 0..3) {
                                        PrefsUtils.putString(own.net + j + "snapshot", "")
                                    }
                                }
                            }
                            // Removed after the loop because removing from nets while iterating it
                            // would change the list being walked.
                            if (delnets.size > 0) {
                                OWN.own().nets.removeAll(delnets)
                            }
                            OWN.own().onOrderNets()
                            //删除did对应的mapping
                            if (!fm.mappingsDeleteTask) {
                                // Set before sending, so even if this response is processed again
                                // the bulk unmapping is not repeated.
                                fm.mappingsDeleteTask = true
                                val delmappings = Mapping.onDeleteList(true)
                                for (item in delmappings) {
                                    UnmappingRequest(item)
                                }
                            }

                            // The shared camera list is rebuilt from each gateway's own list in
                            // gateway order, with each camera's share mode recomputed and saved.
                            // Every logged-in gateway is then asked to resend its list so it can
                            // be reconciled.
                            OWN.own().cameras.clear()
                            if (OWN.own().nets.isNotEmpty()) {
                                for (mate in OWN.own().nets) {
                                    if (mate.cameras.isNotEmpty()) {
                                        for (camera in mate.cameras) {
                                            camera.mode = camera.checkShareMode(mate)
                                            Camera.onSave(camera)
                                        }
                                        OWN.own().cameras.addAll(mate.cameras)
                                    }
                                    NetStateHelper.PageRouter.onCamerasChanged(mate)
                                    if (mate.online == 2) {
                                        if (fm.manager != null) {
                                            fm.manager!!.sendCmd(
                                                    CMD_Head(
                                                            mate.net,
                                                            0,
                                                            38955,
                                                            IoCtrl.cameraListReq.build()
                                                    )
                                            )
                                        }
                                    }
                                }
                                if(OWN.own().cameras.isNotEmpty()){
                                    // The loop iterates a copy, which keeps it independent of any
                                    // change refreshCamera makes to the shared list.
                                    val size = OWN.own().cameras.size
                                    val arrcamera = ArrayList<CameraMate>(size)
                                    arrcamera.addAll(OWN.own().cameras)
                                    for(item in arrcamera){
                                        OWN.own().refreshCamera(item)
                                    }
                                    OWN.own().onOrderCameras()
                                }

                                OWN.own().onTaskCount(fm.get_mActivity(),false)
                                // The first time "p_mapping_ok" is not true, it is set and
                                // SyncMappingRequest is sent, so the sync runs once per install
                                // until the preference is cleared.
                                val boolean = PrefsUtils.getBoolean4("p_mapping_ok")
                                if (boolean != true) {
                                    PrefsUtils.putBoolean("p_mapping_ok", true)
                                    SyncMappingRequest(fm.get_mActivity())
                                }

                            }
                        }
                        "10003" -> {
                            // Status 10003 only shows a toast. Lists and tables are left as they
                            // were.
                            IoCtrl.showToast(fm.get_mActivity(),fm.getString(R.string.platform_error))
                        }
                        "10013" -> if (!OWN.own().nets.isEmpty()) {
                            // With status 10013 every known gateway is disconnected and its
                            // preferences, snapshots and mappings are cleared, then both tables
                            // and both lists are emptied. With no gateways nothing happens.
                            for (hostDem in OWN.own().nets) {
                                PrefsUtils.remove(fm.get_mActivity(), hostDem.net + "_switch")
                                fm.manager!!.disConnect(hostDem.net)
                                fm.manager!!.removeApi(hostDem.net)
                                for (j in 0..3) {
                                    PrefsUtils.putString(hostDem.net + j + "snapshot", "")
                                }
                                var mappings = Mapping.onDeviceList(hostDem.net)
                                if(mappings.isNotEmpty()){
                                    for (item in mappings) {
                                        item.delete()
                                    }
                                    val mappingRel = Mapping.onSave(hostDem.net)
                                    UnmappingRequest(mappingRel)
                                }
                            }
                            LitePal.deleteAll(Net::class.java)
                            LitePal.deleteAll(Camera::class.java)
                            OWN.own().nets.clear()
                            OWN.own().cameras.clear()
                        }
                        "11010" -> {
                            // Unlike TokenResponseListener, this shows the expiry dialog
                            // immediately, and its listener logs out.
                            EventBusHolder.getBus(fm.get_mActivity()).post(Opera.CameraDisConnect())
                            SureDialog(fm.get_mActivity(),
                                    -1,
                                    R.string.the_token_overdue_invalid,
                                    0,
                                    -1,
                                    null,
                                    null,
                                    View.OnClickListener {
                                        NetStateHelper.PageRouter.logout(fm.get_mActivity())
                                    })
                        }
                        else -> fm.onQueryNetsError()
                    }
                } else {
                    // A null status is handled as a query error.
                    fm.onQueryNetsError()
                }
                // Runs after every handled response so the placeholder, list, side menu and
                // loading dialog catch up with whatever changed.
                fm.onQueryNetsComplete()
            }
        }

        override fun onErrorResponse(error: VolleyError) {
            // A network or server failure follows the same error-then-complete order as an unknown
            // status.
            if (fm.isAdded) {
                fm.onQueryNetsError()
                fm.onQueryNetsComplete()
            }
        }
    }

    private fun onQueryNetsComplete() {
        // Shared tail of every device-list query: placeholder, full list redraw, side-menu refresh
        // and loading-dialog dismissal.
        if (!OWN.own().cameras.isEmpty()) {
            view?.findViewById<LinearLayout>(R.id.fmCameraBgLayout)?.hide()
        } else {
            view?.findViewById<LinearLayout>(R.id.fmCameraBgLayout)?.show()
        }
        cameraAdapter.notifyDataSetChanged()
        EventBusHolder.getBus(get_mActivity()).post(Opera.SideRefreshAll())
        LoadingDialog.dismiss()
    }

    private fun onQueryNetsError() {
        // Marks the list as loaded even on failure, so onResume's placeholder toggle still runs,
        // and lets onNetOK try the token check again.
        isGetServerListOk = true
        isRefreshToken = false
        // The error banner appears only when no gateway is logged in. Failures while some gateway
        // still works stay silent.
        if (!onCheckNetState()) {
            view?.findViewById<RelativeLayout>(R.id.fmCameraErrorLayout)?.show()
        }
        if(view?.findViewById<PtrClassicFrameLayout>(R.id.fmCameraOld) != null) {
            if (isRefreshing) {
                isRefreshing = false
                requireView().findViewById<PtrClassicFrameLayout>(R.id.fmCameraOld).refreshComplete()
            }
        }
    }
    private fun onCheckNetState(): Boolean {
        // Returns true as soon as one gateway has online 2, and false for an empty list or when
        // none is logged in.
        if(OWN.own().nets.size > 0){
            for(item in OWN.own().nets){
                if(item.online == 2){
                    return true
                }
            }
            return false
        }
        return false
    }
    private fun onPullView(){
        // Pulling calls onData, and the device-list listener ends the gesture through
        // isRefreshing. The 50 ms delayed autoRefresh triggers the first load through this same
        // handler.
        view?.findViewById<PtrClassicFrameLayout>(R.id.fmCameraOld)?.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(ptrFrameLayout: PtrFrameLayout) {
                isRefreshing = true
                onData()
            }
        })
        view?.findViewById<PtrClassicFrameLayout>(R.id.fmCameraOld)?.setPullToRefresh(true)
        view?.findViewById<PtrClassicFrameLayout>(R.id.fmCameraOld)?.addPtrUIHandler(CameraFM.StatusListener())
        view?.findViewById<PtrClassicFrameLayout>(R.id.fmCameraOld)?.refreshComplete()
        Handler().postDelayed({
            view?.findViewById<PtrClassicFrameLayout>(R.id.fmCameraOld)?.autoRefresh()
        }, 50)
    }
    private fun onData(){
        // Each call builds a new listener bound to this fragment, so replies are routed back
        // through isAdded checks.
        QueryDevicesRequest(CameraFM.CameraArrayResponseListener(this))
    }
    private fun onHistory(){
        // Saved upgrade tasks are appended to OWN.own().tasks, so calling this twice on one list
        // would duplicate them.
        OWN.own().tasks.addAll(Task.onUpdateList())
        NetStateHelper.update()
        // When called from onCreate the view doesn't exist yet, so these lookups return null and
        // nothing changes. onResume sets the placeholder later.
        if (!OWN.own().cameras.isEmpty()) {
            view?.findViewById<LinearLayout>(R.id.fmCameraBgLayout)?.hide()
        } else {
            view?.findViewById<LinearLayout>(R.id.fmCameraBgLayout)?.show()
        }

        // Only gateways without an existing P2P API are set up, so gateways already connected
        // elsewhere are left alone. Each new API gets the notify callback and, if creation
        // succeeded, a connect using the network-type model.
        for (mate in OWN.own().nets) {
            //查询P2PApi是否存在
            val api = manager!!.getP2pApi(mate.net)
            if(api == null ){
                manager!!.initP2PApi(mate.net)//创建api
                manager!!.setP2PNotifyInterface(mate.net,this)
                val p2Papi = manager!!.getP2pApi(mate.net)//检查下api对否正常
                if(p2Papi != null){
                    val netType = NetBox.getNetworkType()
                    when (netType) {
                        1 -> manager!!.setconnectmodel(mate.net, 71)
                        2 -> manager!!.setconnectmodel(mate.net, 70)
                        else -> {
                        }
                    }
                    manager!!.connect(mate.net, mate.pwd)//连接
                }
            }
        }
    }
    private fun onGuideAdd(){
        // The add guide is shown while "p_is_open_add" is false. Its only listener dismisses it.
        val open = PrefsUtils.getBoolean4("p_is_open_add")
        if(!open){//开启提示
            val dialog = PromptDialog()
            dialog.showImageTip(get_mActivity(), null, 0, View.OnClickListener {
                dialog.dismiss()
            })
        }
    }
    private fun onProtect(){
        // Shown while "p_protect" is false.
        val open = PrefsUtils.getBoolean4("p_protect")
        if(!open){//开启提示
            ProtectDialog(get_mActivity())
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 is the return from onPushSet's settings screen. The notification check
        // is repeated with the same API branches as onCreate, but with two differences. Below
        // KitKat only the add guide is shown. In the KitKat-to-N branch, when notifications are
        // on, push is registered without the guide.
        if (requestCode == 100) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if(!isNotificationEnable(get_mActivity())){
                        val dialog = PromptDialog()
                        dialog.showConfirm(get_mActivity(), getText(R.string.dialog_hint).toString(),getText(R.string.notification_check).toString(),getText(R.string.cancel).toString(),getText(R.string.ok).toString(),View.OnClickListener {
                            dialog.dismiss()
                            onGuideAdd()
                            PushTokenManager.registerPush(get_mActivity())
                        }, View.OnClickListener {
                            dialog.dismiss()
                            onPushSet()
                        })
                    }else{
                        PushTokenManager.registerPush(get_mActivity())
                    }

                }else{
                    onGuideAdd()
                }
            }else {
                val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(get_mActivity())
                if (!notificationManager.areNotificationsEnabled()) {
                    val dialog = PromptDialog()
                    dialog.showConfirm(get_mActivity(), getText(R.string.dialog_hint).toString(), getText(R.string.notification_check).toString(), getText(R.string.cancel).toString(), getText(R.string.ok).toString(), View.OnClickListener {
                        dialog.dismiss()
                        onGuideAdd()
                        PushTokenManager.registerPush(get_mActivity())
                    }, View.OnClickListener {
                        dialog.dismiss()
                        onPushSet()
                    })
                } else {
                    onGuideAdd()
                    PushTokenManager.registerPush(get_mActivity())
                }
            }
        }
    }
    private fun onPushSet(){
        // Above API 29 no settings screen is opened and a toast is shown instead. Otherwise the
        // intent is chosen by version. For example, on API 23 only the 21–25 block applies, and
        // the package and uid go in as "app_package" and "app_uid".
        if(Build.VERSION.SDK_INT > 29){
            IoCtrl.showToast(get_mActivity(), getString(R.string.ac_push_tip_error))
        }else{
            try {
                val intent = Intent()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("android.provider.extra.APP_PACKAGE", get_mActivity().getPackageName())
                }
                if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 25) {
                    //5.0-7.1
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("app_package", get_mActivity().getPackageName())
                    intent.putExtra("app_uid", get_mActivity().getApplicationInfo().uid)
                }
                if(Build.VERSION.SDK_INT < 21){
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data = Uri.fromParts("package", get_mActivity().getPackageName(), null)
                }
                startActivityForResult(intent, 100);
            }catch (e : Exception){
                try {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data = Uri.fromParts("package", get_mActivity().getPackageName(), null)
                    startActivityForResult(intent, 100);
                }catch (e : Exception){
                    IoCtrl.showToast(get_mActivity(), getString(R.string.ac_push_tip_error))
                }
            }
        }
    }
    private fun onUpdateFinish(cameramate: CameraMate){
        // An update value of -1 or 2 marks a finished upgrade, as the push handler sets it.
        // Opening the camera removes the task, resets update to 0 and sets change. Other values
        // are left untouched.
        if(cameramate.update == -1 || cameramate.update == 2){
            val task = OWN.own().onCheckTask(cameramate)
            if(task != null) {
                OWN.own().tasks.remove(task)
                task.delete()
            }
            cameramate.update = 0
            cameramate.change = true
        }
    }
    class StatusListener: PtrDefaultHandler() {
        /**
         * Registered as a UI handler in onPullView, and its refresh callback does nothing.
         */
        override fun onRefreshBegin(ptrFrameLayout: PtrFrameLayout) {

        }

    }
    /**
     * Returns true when any server entry's uid, decrypted with AesCrypto, equals did. True means
     * keep the gateway, and an empty list returns false for every ID.
     */
    private fun checkdidDelFromRemote(reportedCameras: ArrayList<CameraArray.Camera>, did: String): Boolean {
        //解密did
        for (item in reportedCameras) {
            val devdid = item.uid
            val tmp = AesCrypto.decrypt(devdid)
            if (did == tmp) {
                return true
            }
        }
        return false
    }

    // 检测推送权限
    private fun isNotificationEnable(context: Context): Boolean {
        // Asks AppOpsManager.checkOpNoThrow, through reflection, whether the app may post
        // notifications. The static field is read with get, which ignores its argument for static
        // fields. Only MODE_ALLOWED counts as enabled.
        val mAppOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val appInfo = context.getApplicationInfo()
        val pkg = context.getApplicationContext().getPackageName()
        val uid = appInfo.uid
        var appOpsClass: Class<*>? = null
        try {
            appOpsClass = Class.forName(AppOpsManager::class.java.name)
            val checkOpNoThrowMethod = appOpsClass!!.getMethod(
                "checkOpNoThrow", *arrayOf<Class<*>>(
                    Integer.TYPE,
                    Integer.TYPE,
                    String::class.java
                )
            )

            val opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
            val value = opPostNotificationValue!!.get(Integer.TYPE) as Int
            return checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) as Int == AppOpsManager.MODE_ALLOWED

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // If any reflective step throws, notifications are treated as enabled, so no prompt is
        // shown.
        return true
    }
}
