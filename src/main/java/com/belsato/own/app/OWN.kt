/*
 * Holds app-wide state in one lazily created singleton. This state includes the user ID read from
 * preferences, version, wifi and work-mode values, and vectors of nets, cameras and pending tasks.
 * Cameras live both in the flat cameras vector and in the cameras list of each NetMate with the
 * same net, and deleteCameraByIDAndChannel and refreshCamera update both places together. Lookups
 * build a throwaway CameraMate or NetMate and find the stored entry with indexOf, so matching
 * depends on how those types define equality. onAddTask feeds the task list, and onTaskCount later
 * turns each task into timers, dialogs and bus events.
 */
package com.belsato.own.app

import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.dialog.SureDialog
import com.belsato.keepeyes.ui.dialog.UpdateResultDialog
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.box.IoCtrl
import com.belsato.own.box.NetStateHelper
import com.belsato.own.box.PrefsUtils
import com.belsato.own.md.db.Camera
import com.belsato.own.md.db.Task
import com.belsato.own.md.db.Wifi
import com.belsato.own.md.mate.CameraMate
import com.belsato.own.md.mate.NetMate
import com.ixrelor.ipcam.lib.control.IpCamManager
import java.util.Vector

/**
 * 软件模块
 */
class OWN private constructor() {

    var camera: CameraMate? = null

    //用户模块

    @JvmField
    var userID = PrefsUtils.getString3("user_id", "0").toInt()

    fun getUserID(): Int = userID

    fun setUserID(id: Int) {
        userID = id
    }

    @JvmField
    var logo = false

    @JvmField
    var version: String? = null

    //wifi模式

    @JvmField
    var wifi: Wifi? = null

    //工作模式

    @JvmField
    var workmode = 0

    //逻辑模块

    val nets by lazy { Vector<NetMate>() }
    /**
     * Flat list of every camera across all nets; refreshCamera adds to it only when it also adds
     * the camera to a matching net.
     */
    val cameras by lazy { Vector<CameraMate>() }

    //拉取任务

    val tasks by lazy { Vector<Task>() }

    /**
     * True when indexOf finds a stored camera equal to one built from this net and channel.
     */
    fun checkCameraByIDAndChannel(net: String, channel: Int): Boolean {
        return cameras.indexOf(CameraMate(net, channel)) >= 0
    }

    fun checkNetByCamera(camera: CameraMate): Boolean {
        return checkNetByID(camera.net)
    }

    fun checkNetByID(net: String): Boolean {
        return nets.indexOf(NetMate(net)) >= 0
    }

    /**
     * Removes the camera from the flat list and from every net whose id matches, so the two lists
     * stay in step.
     */
    fun deleteCameraByIDAndChannel(net: String, channel: Int) {
        val temp = CameraMate(net, channel)
        cameras.remove(temp)
        for (mate in nets) if (mate.net == net) mate.cameras.remove(temp)
    }

    fun findCameraByIDAndChannel(net: String, channel: Int): CameraMate? {
        val index = cameras.indexOf(CameraMate(net, channel))
        return if (index < 0) null else cameras[index]
    }

    fun findNetByCamera(camera: CameraMate): NetMate? {
        return findNetByID(camera.net)
    }

    fun findNetByID(net: String): NetMate? {
        val index = nets.indexOf(NetMate(net))
        return if (index < 0) null else nets[index]
    }

    /**
     * Keeps at most one task per key. Type 0 tasks are keyed by net alone and type 1 by net plus
     * channel, so a new task replaces the older one. Tasks of any other type are never replaced
     * and simply accumulate.
     */
    fun onAddTask(task: Task) {
        // Matches are collected first and removed afterwards, because removing from the Vector
        // inside forEach would throw a concurrent modification error.
        val tmp = ArrayList<Task>(tasks.size)
        tasks.forEach { if (it.type == task.type && it.net == task.net) when (it.type) {
            0 -> tmp.add(it)
            1 -> if (it.channel == task.channel) tmp.add(it)
            else -> {}
        } }
        tasks.removeAll(tmp)
        tasks.add(task)
    }

    fun onCheckTask(netMate: NetMate): Task? = tasks.find { it.type == 0 && it.net == netMate.net }

    fun onCheckTask(camera: CameraMate): Task? = tasks.find { it.type == 1 && it.net==camera.net && it.channel==camera.channel }

    fun onCleanTasks() {
        // Timers are cancelled before the list is cleared, so no further UpdateCount events fire
        // for the dropped tasks.
        tasks.forEach { it.count?.cancel() }
        tasks.clear()
    }

    /**
     * Returns nets.size when no net is shared. For example, with 3 unshared and 2 shared nets,
     * each shared net's order goes up by 1 and 3 is returned. The increment happens again on every
     * call.
     */
    fun onCountNetOrder(): Int {
        var size = nets.size
        if (size > 0) {
            var count = 0
            val sys = ArrayList<NetMate>()
            for (it in nets) {
                if (it.isShare) sys.add(it)
                else count++
            }
            // 有共享设备时将其顺序后移，并返回非共享设备数
            if (sys.isNotEmpty()) {
                for (it in sys) it.order++
                size = count
            }
        }
        return size
    }

    fun onNetOnline(ac: Activity, net: NetMate?): Boolean {
        // A null net returns false at once. Online values 0 and 1 show a toast and return false,
        // and only 2 returns true. Any value above 3 returns false without feedback.
        when (net?.online ?: return false) {
            0 -> {
                IoCtrl.showToast(ac, ac.getString(R.string.ctr_put_white))
                return false
            }
            1 -> {
                IoCtrl.showToast(ac, ac.getString(R.string.ctr_put_black))
                return false
            }
            2 -> return true
            3 -> {
                // For value 3 the connection and api for this net are dropped first, then a dialog
                // is shown whose click passes the net to handleWrongPassword.
                val api = IpCamManager.getInstance()
                api?.disConnect(net.net)
                api?.removeApi(net.net)
                SureDialog(ac, 0, R.string.ctr_bad, 0, -1, null, null, View.OnClickListener {
                    NetStateHelper.handleWrongPassword(ac, net)
                })
                return false
            }
            else -> return false
        }
    }

    fun onOrderCameras() = cameras.sortWith(CameraMate.CamerasComparator())

    fun onOrderNets() = nets.sortWith(NetMate.NetsComparator())

    /**
     * Status 0 drives a progress timer. Statuses 1 and 2 apply the task's result, differing only
     * in the flag passed to UpdateResultDialog and in the camera update value (2 versus -1).
     */
    fun onTaskCount(ac: Activity, isVisible: Boolean) {
        // 遍历副本，循环中会移除已完成的任务
        for (it in ArrayList(tasks)) {
            when (it.status) {
                // The timer is created only once per task, so repeated calls do not restart it.
                // time must be non-null for status 0 tasks.
                0 -> if (it.count == null) {
                    val remaining = it.time!!.time - System.currentTimeMillis()
                    // If the task's time has already passed, the finish text is posted immediately
                    // and no timer is made.
                    if (remaining > 0) {
                        // Uses a fixed 150000 ms window ticking each second, treating the task as
                        // if it spans 150 s and ends at its time.
                        it.count = object : CountDownTimer(150000, 1000) {
                            override fun onFinish() {
                                EventBusHolder.getBus(ac).post(Opera.UpdateCount(it, ac.getString(R.string.md_camera_percent_finish)))
                            }

                            override fun onTick(millisUntilFinished: Long) {
                                // Example: with remaining 60000, a tick at 149000 gives offset
                                // 149000 − 90000 = 59000 and percent (150000 − 59000) / 150000 ×
                                // 100 = 60. Offset reaches 0 after 60 s, which takes the finish
                                // branch.
                                val offset = millisUntilFinished - (150000f - remaining)
                                if (offset > 0) {
                                    val percent = ((150000f - offset) / 150000f * 100).toInt()
                                    // Above 99 the timer is cancelled early and the finish text is
                                    // sent instead of 100%.
                                    if (percent > 99) {
                                        it.count?.cancel()
                                        EventBusHolder.getBus(ac).post(Opera.UpdateCount(it, ac.getString(R.string.md_camera_percent_finish)))
                                    }
                                    else EventBusHolder.getBus(ac).post(Opera.UpdateCount(it, "${percent}%"))
                                } else {
                                    it.count?.cancel()
                                    EventBusHolder.getBus(ac).post(Opera.UpdateCount(it, ac.getString(R.string.md_camera_percent_finish)))
                                }
                            }
                        }
                        it.count?.start()
                    } else EventBusHolder.getBus(ac).post(Opera.UpdateCount(it, ac.getString(R.string.md_camera_percent_finish)))
                }
                1 -> when (it.type) {
                    // Net tasks are applied only while isVisible. The task is then removed and
                    // deleted, the net's update is reset and change is set. If the net is not
                    // found, the task stays for a later call.
                    0 -> if (isVisible) own().findNetByID(it.net!!)?.let { net ->
                        UpdateResultDialog(ac, net.name, true, false)
                        tasks.remove(it)
                        it.delete()
                        net.update = 0
                        net.change = true
                        EventBusHolder.getBus(ac).post(Opera.SideRefreshByNet(net))
                    }
                    // Camera tasks are not removed here, so every call sets the same update value
                    // and posts the refresh again.
                    1 -> own().findCameraByIDAndChannel(it.net!!, it.channel)?.let { camera ->
                        camera.update = 2
                        EventBusHolder.getBus(ac).post(Opera.CameraRefreshByCamera(camera))
                    }

                }
                2 -> when (it.type) {
                    0 -> if (isVisible) own().findNetByID(it.net!!)?.let { net ->
                        UpdateResultDialog(ac, net.name, false, false)
                        tasks.remove(it)
                        it.delete()
                        net.update = 0
                        net.change = true
                        EventBusHolder.getBus(ac).post(Opera.SideRefreshByNet(net))
                    }
                    1 -> own().findCameraByIDAndChannel(it.net!!, it.channel)?.let { camera ->
                        camera.update = -1
                        EventBusHolder.getBus(ac).post(Opera.CameraRefreshByCamera(camera))
                    }
                }
            }
        }
    }

    /**
     * 刷新摄像头
     */

    fun refreshCamera(cameraMate: CameraMate): Boolean {
        // Removes any stored copy first so re-adding does not create duplicates.
        deleteCameraByIDAndChannel(cameraMate.net, cameraMate.channel)
        var ok = false
        // Every net with a matching id receives the camera's order, but only modes 0, 1 and 2 are
        // inserted into lists. Other modes end up removed and not re-added.
        for (it in nets) if (it.net == cameraMate.net) {
            ok = true
            cameraMate.order = it.order
            when (cameraMate.mode) {
                0, 1, 2 -> it.cameras.add(cameraMate)
            }
        }
        // When no net matches, Camera.onDelete is called and false is returned.
        if (ok) when (cameraMate.mode) {
            0, 1, 2 -> cameras.add(cameraMate)
        } else Camera.onDelete(cameraMate)
        return ok
    }

    companion object {

        //软件模块

        @Volatile private var own: OWN? = null

        @JvmStatic
        fun own(): OWN {
            // Double-checked locking on the @Volatile field ensures only one instance is created
            // even if several threads call at once.
            if (own == null) synchronized(OWN::class.java) {
                if (own == null) own = OWN()
            }
            return own!!
        }
    }
}
