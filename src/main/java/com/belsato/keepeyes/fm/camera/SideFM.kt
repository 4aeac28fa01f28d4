/*
 * Drives the side panel that lists the hosts in OWN.own().nets. Events on the activity's EventBus
 * refresh the list: one host's rows, all rows, or all rows after a work-mode change. SideListener
 * events name a tapped view or a mode. Depending on it, the panel opens camera, host or safe-mode
 * settings after checking that the host is online and has no upload task, or it sends a work-mode
 * command and waits on a loading dialog. The fragment is subscribed from onCreate to onDestroyView
 * and re-registers in onViewCreated. It closes the panel by posting MainSideShow(false).
 */
package com.belsato.keepeyes.fm.camera

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ac.HomebaseSettingActivity
import com.belsato.keepeyes.ac.QuestionAC
import com.belsato.keepeyes.ac.SafeModeActivity
import com.belsato.keepeyes.ac.WebcameraSettingActivity
import com.belsato.keepeyes.adapter.NetAdapter
import com.belsato.keepeyes.ui.other.BaseFM
import androidx.recyclerview.widget.DividerItemDecoration
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.OWN
import com.belsato.own.app.Opera
import com.belsato.own.box.IoCtrl
import com.belsato.own.box.LoadingDialog
import com.belsato.own.box.view.ViewUtils
import com.ixrelor.ipcam.lib.control.CMD_Head
import com.ixrelor.ipcam.lib.control.IpCamManager
import kotlinx.android.synthetic.main.fm_side.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 推出侧边栏
 */
class SideFM : BaseFM() {
    /**
     *cmd控制器
     */
    private val manager: IpCamManager by lazy { IpCamManager.getInstance() }
    /**
     * 主页面侧边栏适配器
     */
    private val sideAdapter: NetAdapter by lazy {
        // The per-host refresh below notifies by index into OWN.own().nets, the same list given to
        // this adapter.
        NetAdapter(get_mActivity(), OWN.own().nets)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 200 is the HomebaseSettingActivity launch from the name row. RESULT_OK from it
        // closes the side panel.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            EventBusHolder.getBus(get_mActivity()).post(Opera.MainSideShow(false))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens here and removal happens in onDestroyView, so a rebuilt view needs
        // onViewCreated to register again.
        EventBusHolder.getBus(get_mActivity()).register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fm_side, container, false)
    }

    override fun onDestroyView() {
        EventBusHolder.getBus(get_mActivity()).unregister(this)
        super.onDestroyView()
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSideFM(onlineRefresh: Opera.SideRefreshByNet) {
        for (net in OWN.own().nets) {
            for (camera in net.cameras) {
                val mkc_key = camera.onlineFlag
            }
        }

        // Only rows whose host id matches the event's host are rebound. With three hosts and a
        // match at index 1, only item 1 is notified. An empty list gives c_number -1, so the loop
        // is skipped.
        val nets = OWN.own().nets
        val c_number = nets.size - 1
        if (c_number >= 0) {
            for (index in 0..c_number) {
                if (nets[index].net == onlineRefresh.net.net) {
                    sideAdapter.notifyItemChanged(index)
                }
                if (index == c_number) {
                    break
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Every time the panel turns visible, all rows rebind, and the empty layout is shown only
        // when there are no hosts.
        sideAdapter.notifyDataSetChanged()
        if (OWN.own().nets.isEmpty()) {
            getView()?.fmSideEmptyLayout?.let { ViewUtils.show(it) }
        } else {
            getView()?.fmSideEmptyLayout?.let { ViewUtils.hide(it) }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.fmSideRecycler.adapter = sideAdapter
        // Orientation 0 is DividerItemDecoration.HORIZONTAL.
        view.fmSideRecycler.addItemDecoration(DividerItemDecoration(get_mActivity(), 0))
        view.fmSideRecycler.layoutManager = LinearLayoutManager(get_mActivity())
        // On the first view this is skipped because onCreate already registered. After
        // onDestroyView has unregistered, it registers again, and the guard prevents registering
        // twice.
        if (!EventBusHolder.getBus(get_mActivity()).isRegistered(this)) EventBusHolder.getBus(get_mActivity()).register(this)
        // Tapping the empty state first closes the side panel and then posts CameraEmpty.
        view.fmSideEmptyLayout.setOnClickListener {
            EventBusHolder.getBus(get_mActivity()).post(Opera.MainSideShow(false))
            EventBusHolder.getBus(get_mActivity()).post(Opera.CameraEmpty())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSideFM(refresh: Opera.SideRefreshAll) {
        // Performs the same full rebind and empty-state toggle as onSupportVisible, but when the
        // event arrives.
        sideAdapter.notifyDataSetChanged()
        if (OWN.own().nets.isEmpty()) {
            getView()?.fmSideEmptyLayout?.let { ViewUtils.show(it) }
        } else {
            getView()?.fmSideEmptyLayout?.let { ViewUtils.hide(it) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSideFM(workmode: Opera.SideWorkMode) {
        // Closes the loading dialog that the work-mode rows open, then rebinds every row to show
        // the new mode.
        LoadingDialog.dismiss()
        sideAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSideFM(listener: Opera.SideListener) {
        // Events without a host are dropped. Mode 1 is the camera path and needs a non-null
        // camera; any other mode dispatches on the tapped view id.
        if (listener.net == null) return
        if (listener.mode == 1) {
            // Shared hosts get a no-permission toast. Other hosts must pass onNetOnline before the
            // camera settings open.
            if (listener.net.isShare) {
                IoCtrl.showToast(get_mActivity(), getString(R.string.share_user_no_permission))
            } else {
                if (OWN.own().onNetOnline(get_mActivity(), listener.net)) {
                    val task = OWN.own().onCheckTask(listener.camera!!)

                    // A task with status 0 blocks settings with an upload toast; a null task or
                    // any other status lets the screen open.
                    if (task?.status == 0) {
                        IoCtrl.showToast(get_mActivity(), getString(R.string.camera_video_upload))
                        return
                    }

                    val intent = Intent(get_mActivity(), WebcameraSettingActivity::class.java)
                    intent.putExtras(Bundle().apply {
                        putString("_did", listener.net.net)
                        putInt("_nchn", listener.camera!!.channel)
                        putString("hostName", listener.camera!!.name)
                        // Only this camera path sets quick to true.
                        putBoolean("quick", true)
                    })
                    startActivity(intent)
                }
            }
        } else {
            when (listener.view) {
                // The mode-one edit icon passes workmode 1 and the mode-zero one passes 0. Both need
                // the net online.
                R.id.mdNetModeOneEdit -> {
                    if (OWN.own().onNetOnline(get_mActivity(), listener.net)) {
                        val intent = Intent(get_mActivity(), SafeModeActivity::class.java)
                        intent.putExtras(Bundle().apply {
                            putString("_did", listener.net.net)
                            putString("hostName", listener.net.name)
                            putString("dev_type", listener.net.type)
                            putInt("workmode", 1)
                        })
                        startActivity(intent)
                    }
                }
                R.id.mdNetModeZeroEdit -> {
                    if (OWN.own().onNetOnline(get_mActivity(), listener.net)) {
                        val intent = Intent(get_mActivity(), SafeModeActivity::class.java)
                        intent.putExtras(Bundle().apply {
                            putString("_did", listener.net.net)
                            putString("hostName", listener.net.name)
                            putString("dev_type", listener.net.type)
                            putInt("workmode", 0)
                        })
                        startActivity(intent)
                    }
                }
                R.id.mdNetNameLayout -> {
                    // Applies the same status-0 task check as the camera path, but to the host.
                    // Otherwise the host settings open with request code 200, which
                    // onActivityResult matches.
                    val task = OWN.own().onCheckTask(listener.net)
                    if (task?.status == 0) {
                        IoCtrl.showToast(get_mActivity(), getString(R.string.host_video_upload))
                    } else {
                        val intent = Intent(get_mActivity(), HomebaseSettingActivity::class.java)
                        intent.putExtras(Bundle().apply {
                            putString("_did", listener.net.net)
                            putString("hostName", listener.net.name)
                            putString("dev_type", listener.net.type)
                        })
                        startActivityForResult(intent, 200)
                    }
                }
                R.id.mdNetHint -> {
                    // The help row opens QuestionAC without any online check.
                    get_mActivity().startActivity<QuestionAC>()
                }
                R.id.mdNetAlarmLayout -> {
                    // The chosen mode is stored in OWN.own().workmode before command 0x981b
                    // carries workModeCommands.build(2, 0). Unlike the edit rows, these mode rows
                    // do not call onNetOnline.
                    OWN.own().workmode = 2
                    manager.sendCmd(
                        CMD_Head(
                            listener.net.net, 0,
                            0x981b, IoCtrl.workModeCommands.build(2, 0)
                        )
                    )
                    LoadingDialog.showWorkMode(get_mActivity())
                }
                R.id.mdNetModeOneLayout -> {
                    // Same as the alarm row, with mode 1 stored and sent.
                    OWN.own().workmode = 1
                    manager.sendCmd(
                        CMD_Head(
                            listener.net.net, 0,
                            0x981b, IoCtrl.workModeCommands.build(1, 0)
                        )
                    )
                    LoadingDialog.showWorkMode(get_mActivity())
                }
                R.id.mdNetModeZeroLayout -> {
                    // Same again, with mode 0 stored and sent.
                    OWN.own().workmode = 0
                    manager.sendCmd(
                        CMD_Head(
                            listener.net.net, 0,
                            0x981b, IoCtrl.workModeCommands.build(0, 0)
                        )
                    )
                    LoadingDialog.showWorkMode(get_mActivity())
                }
            }
        }
    }

    companion object {
        /**
         * Sets the bundle as the fragment's arguments, using an empty one by default, so the
         * framework keeps it when it recreates the fragment.
         */
        fun create(bundle: Bundle = Bundle()): SideFM {
            val fm = SideFM()
            fm.arguments = bundle
            return fm
        }
    }
}
