/*
 * Main screen that hosts four root tab fragments plus a side drawer fragment, and reacts to events
 * posted on the activity's event bus. onCreate registers for events and sets the static alive
 * flag. onData(state) attaches the tabs or recovers them, and onData() starts keyboard, network
 * and push setup, then asks for missing runtime permissions. Bar selections arrive as MainSign
 * events: reselecting a tab pops it back to its root or posts a tab-specific event, while
 * switching tabs shows and hides fragments and locks the drawer outside tab 0. Back, close,
 * background and network events are handled by further subscribers, and onDestroy undoes
 * registration and listening.
 */
package com.belsato.keepeyes.ac

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.request.CheckTokenRequest
import app.request.SyncMappingRequest
import com.android.volley.Response
import com.belsato.keepeyes.R
import com.belsato.keepeyes.fm.camera.CameraFM
import com.belsato.keepeyes.fm.camera.SideFM
import com.belsato.keepeyes.fm.me.MeFM
import com.belsato.keepeyes.fm.news.NewsFM
import com.belsato.keepeyes.fm.save.SaveFM
import com.belsato.keepeyes.ui.dialog.SureDialog
import com.belsato.keepeyes.ui.function.main.BarView
import com.belsato.keepeyes.ui.other.BaseAC
import com.belsato.keepeyes.ui.other.BaseFM
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.OWN
import com.belsato.own.app.Opera
import com.belsato.own.box.IoCtrl
import com.belsato.own.box.KeyboardWatcher
import com.belsato.own.box.NetBox
import com.belsato.own.box.NetStateHelper.PageRouter
import com.belsato.own.box.PrefsUtils
import com.belsato.own.box.PushTokenManager
import com.belsato.own.box.StringUtils
import com.belsato.own.md.net.Token
import com.ixrelor.ipcam.lib.control.IpCamManager
import kotlinx.android.synthetic.main.ac_main.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundColor

class MainAC : BaseAC(), KeyboardWatcher.KeyBoardListener {

    private val sideFM by lazy { SideFM.create() }
    /**
     * Indexed by tab number 0 to 3 (camera, news, save, me); entries are nullable because after
     * recreation they are replaced by whatever findFragment returns.
     */
    private val fms by lazy {
        arrayOf<BaseFM?>(
            CameraFM.newInstance(),
            NewsFM.newInstance(),
            SaveFM.newInstance(),
            MeFM.newInstance()
        )
    }
    /**
     * Time of the last back press that showed the exit toast, used for the 1500 ms double-press
     * exit; 0 means no press is pending.
     */
    private var time = 0L
    /**
     * Reset to true on each resume and cleared by a MainChangeBg event; while false, MainBg events
     * leave the window background alone.
     */
    private var changBg = true


    companion object {
        @JvmStatic
        var alive = false
    }

    /**
     * Keyboard visibility from KeyboardWatcher is rebroadcast as a MainKeyBoard event so
     * subscribers need not watch the keyboard themselves.
     */
    override fun keyBoard(isShow: Boolean) {
        EventBusHolder.getBus(this).post(Opera.MainKeyBoard(isShow))
    }

    override fun onCreate() {
        setContentView(R.layout.ac_main)
        EventBusHolder.getBus(this).register(this)
        alive = true
    }

    override fun onData(state: Bundle?) {
        val cameraFM = findFragment(CameraFM::class.java)
        // Finding a CameraFM means the fragments were restored with the activity, so no new ones
        // are loaded and the array is pointed at the restored instances; otherwise all four are
        // loaded with tab 0 shown.
        if (cameraFM == null) loadMultipleRootFragment(
            R.id.acMainContainer, 0,
            fms[0], fms[1], fms[2], fms[3]
        )
        else {
            fms[0] = cameraFM
            fms[1] = findFragment(NewsFM::class.java)
            fms[2] = findFragment(SaveFM::class.java)
            fms[3] = findFragment(MeFM::class.java)
        }
        loadRootFragment(R.id.acMainSide, sideFM)
    }

    override fun onResume() {
        super.onResume()
        changBg = true
    }

    override fun onData() {
        KeyboardWatcher.watch(this, this)
        PushTokenManager.configureFirebase()
        NetBox.startListening(this)
        val mBar = acMainBar as BarView
        mBar.refreshSigns()
        onPermission()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        for (i in permissions.indices) {
            if (permissions[i] == Manifest.permission.READ_PHONE_STATE) {
                if (grantResults.isNotEmpty() && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // Granting phone state access schedules the one-time mapping sync 10 seconds
                    // later, on the looper of the thread delivering this result.
                    Handler().postDelayed({ onPushFirstSync() }, 10000)
                } else {
                    Log.i("BelsaTo", "拒绝访问手机状态信息")
                }
            }
            // This check runs once per entry in permissions, and only the first grant result
            // decides; on a grant every attached fragment gets the same result passed on.
            if (requestCode == 40) {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    val fragmentList = supportFragmentManager.fragments
                    for (fragment in fragmentList) {
                        fragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
                    }
                } else {
                    IoCtrl.showToast(this@MainAC, "您拒绝了应用请求摄像头的权限")
                }
            }
        }
    }

    /**
     * Responses arriving after the activity is destroyed are ignored; status "11010" tells the
     * cameras to disconnect and shows a SureDialog whose action calls PageRouter.logout.
     */
    class TokenListener(val activity: MainAC) : Response.Listener<Token> {
        override fun onResponse(fee: Token?) {
            if (activity.isDestroyed) return
            when {
                fee!!.status == "11010" -> {
                    EventBusHolder.getBus(activity).post(Opera.CameraDisConnect())
                    SureDialog(activity, -1, R.string.feeSureTitle2, 0,
                        -1, null, null) {
                        PageRouter.logout(activity)
                    }
                }
            }
        }
    }

    /**
     * Adds the permission to the list and returns true only when it is not yet granted.
     */
    private fun addPermission(permissionsList: MutableList<String>, permission: String): Boolean {
        if (ContextCompat.checkSelfPermission(this@MainAC, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission)
            return true
        }
        return false
    }

    /**
     * Every still-missing permission is requested in a single call with request code 200; nothing
     * is requested when all are granted, and SYSTEM_ALERT_WINDOW is checked only on API 23 and up.
     */
    private fun onPermission() {
        val permissionsNeeded: MutableList<String> = ArrayList()
        val permissionsList: MutableList<String> = ArrayList()
        if (addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionsNeeded.add("write External Storage")
        }
        if (addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionsNeeded.add("Fine Location")
        }
        if (addPermission(permissionsList, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            permissionsNeeded.add("Coarse Location")
        }
        if (addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE)) {
            permissionsNeeded.add("Read Phone State")
        }
        if (addPermission(permissionsList, Manifest.permission.RECORD_AUDIO)) {
            permissionsNeeded.add("Record Audio")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (addPermission(permissionsList, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                permissionsNeeded.add("System Alert Window")
            }
        }
        if (permissionsList.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                this,
                permissionsList.toTypedArray(),
                200
            )
        }
    }

    private fun onPushFirstSync() {
        // 只同步一次：先记下标记再发请求
        if (OWN.own().nets.isNotEmpty() && !PrefsUtils.getBoolean4("p_mapping_ok")) {
            PrefsUtils.putBoolean("p_mapping_ok", true)
            SyncMappingRequest(this@MainAC)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMain(p: Opera.MainSign) {
        // num equals pre when the selected tab is tapped again. Example: reselecting tab 1 with
        // count 3 pops to NewsFM, while with count 1 a MainNews event is posted instead.
        if (p.num == p.pre) {
            val mFM = fms[p.num]
            if (mFM != null) {
                val count = mFM.childFragmentManager.count()
                when (p.num) {
                    0 -> {
                        if (count > 1) mFM.popToChild(CameraFM::class.java, false)
                        if (count == 1) EventBusHolder.getBus(this).post(Opera.MainCamera())
                    }
                    1 -> {
                        if (count > 1) mFM.popToChild(NewsFM::class.java, false)
                        if (count == 1) EventBusHolder.getBus(this).post(Opera.MainNews())
                    }
                    2 -> {
                        if (count > 1) mFM.popToChild(SaveFM::class.java, false)
                        if (count == 1) EventBusHolder.getBus(this).post(Opera.MainSave())
                    }
                    3 -> {
                        if (count > 1) mFM.popToChild(MeFM::class.java, false)
                        if (count == 1) EventBusHolder.getBus(this).post(Opera.MainMe())
                    }
                }
            }
        } else {
            // Switching tabs shows the new fragment and hides the old one; the drawer is usable
            // only on tab 0, and entering tab 0 also starts a token check when a token is stored.
            showHideFragment(fms[p.num], fms[p.pre])
            if (p.num != 0) acMainDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            if (p.num == 0) {
                val token = PrefsUtils.getString3("token", "")
                if (!StringUtils.isEmpty(token)) {
                    CheckTokenRequest(token, TokenListener(this))
                }
                acMainDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMain(p: Opera.MainBottom) {
        // GONE rather than INVISIBLE, so the hidden bar gives up its layout space.
        acMainBar.visibility = if (p.show) View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMain(p: Opera.MainSideShow) {
        // The side fragment's visibility callbacks are called by hand alongside opening or closing
        // the drawer.
        if (p.show) {
            sideFM.onSupportVisible()
            acMainDrawer.openDrawer(Gravity.START)
        } else {
            sideFM.onSupportInvisible()
            acMainDrawer.closeDrawers()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainMe(p: Opera.MainBg) {
        if (changBg)
            window.decorView.backgroundColor = ContextCompat.getColor(this, if (p.special)
                R.color.blueDeep else R.color.greenDeep)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMain(p: Opera.MainChangeBg) {
        changBg = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMain(p: Opera.MainClose) {
        // Cameras are told to disconnect before the SDK is uninitialised and the net list cleared;
        // finishAffinity then finishes this activity and those below it in the task that share its
        // affinity.
        EventBusHolder.getBus(this).post(Opera.CameraDisConnect())
        IpCamManager.getInstance().unInitsdk()
        OWN.own().nets.clear()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        ActivityCompat.finishAffinity(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMain(p: Opera.MainBack) {
        // Outside tab 0, back returns to the camera tab. On tab 0 the double-press test runs
        // before the drawer test: presses at 1000 and 2200 ms close the app, but presses at 1000
        // and 2600 ms just show the toast again.
        if (acMainBar.num != 0) {
            acMainBar.selectCamera()
        } else {
            if (System.currentTimeMillis() - time < 1500) {
                time = 0L
                onMain(Opera.MainClose())
            } else if (acMainDrawer.isDrawerOpen(Gravity.START)) {
                // Closing the drawer resets the timer, so the next press starts a new exit
                // sequence.
                time = 0L
                sideFM.onSupportInvisible()
                acMainDrawer.closeDrawers()
            } else {
                time = System.currentTimeMillis()
                val toast = Toast.makeText(this@MainAC, R.string.exitSure, Toast.LENGTH_LONG)
                toast.show()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMain(event: Opera.NetBox) {
        // Only event types 1 and 2 refresh the network state; every other type is ignored.
        when (event.type) {
            1, 2 -> PageRouter.refreshNet(this)
        }
    }

    override fun onDestroy() {
        // The flag is cleared and both listeners are removed before super.onDestroy, matching what
        // onCreate and onData() set up.
        alive = false
        NetBox.stopListening(this)
        EventBusHolder.getBus(this).unregister(this)
        super.onDestroy()
    }
}
