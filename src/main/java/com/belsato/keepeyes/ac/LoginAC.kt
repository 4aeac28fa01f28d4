/*
 * Hosts the login flow: it loads LoginFM into the container, shows the guide pager until the guide
 * preference is set, and reacts to events on the bus. Once data is loaded it starts keyboard and
 * network watching, deletes the push alias, creates unmapping requests for pending mappings and
 * asks for missing runtime permissions. A LoginSure event restarts push and moves to MainAC. The
 * bus registration made in onCreate and the NetBox listening started in onData are both undone in
 * onDestroy.
 */
package com.belsato.keepeyes.ac

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import app.request.UnmappingRequest

import com.belsato.keepeyes.R
import com.belsato.keepeyes.fm.login.LoginFM
import com.belsato.keepeyes.ui.dialog.GuideLoginDialog
import com.belsato.keepeyes.ui.function.login.GuidePagerView
import com.belsato.keepeyes.ui.other.BaseAC
import com.belsato.keepeyes.ui.outside.fragmentation.anim.DefaultNoAnimator
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.Opera
import com.belsato.own.box.AccountUtils
import com.belsato.own.box.KeyboardWatcher
import com.belsato.own.box.NetBox
import com.belsato.own.box.NetStateHelper.PageRouter
import com.belsato.own.box.PrefsUtils
import com.belsato.own.md.db.Mapping
import com.mob.pushsdk.MobPush

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class LoginAC : BaseAC(), KeyboardWatcher.KeyBoardListener {

    /**
     * Set from LoginPlaying events; while true, a second back press does not close the screen.
     */
    private var isViewPage = false
    /**
     * Time in ms of the last back press that showed the exit toast.
     */
    private var time: Long = 0

    override fun onCreate() {
        setContentView(R.layout.activity_login)
        EventBusHolder.getBus(this).register(this)
        setFragmentAnimator(DefaultNoAnimator())
    }

    override fun onData() {
        // While this preference is false, the guide pager is set up and the system bar hidden;
        // otherwise bars are shown normally.
        val paperOpen = PrefsUtils.getBoolean4("p_is_open_paper")
        loadRootFragment(R.id.acLoginFl, LoginFM.newInstance())
        if (!paperOpen) {
            findViewById<GuidePagerView>(R.id.acLoginPager).setup(this)
            onSystemBar(false)
        } else {
            onSystemBar(true)
        }
        KeyboardWatcher.watch(this, this)
        NetBox.startListening(this)

        MobPush.deleteAlias()
        onPushTask()
        onPermission()
    }

    override fun onBackPressedSupport() {
        // Exit needs two presses within 1500 ms. A first press at t stores the time and shows a
        // toast, and a second at t+1000 finishes. When isViewPage is true the second press does
        // nothing and time is not refreshed, so a press after t+1500 shows the toast again.
        if (System.currentTimeMillis() - time < 1500) {
            if (!isViewPage) {
                finish()
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        } else {
            time = System.currentTimeMillis()
            val toast = Toast.makeText(this, R.string.main_exit, Toast.LENGTH_LONG)
            toast.show()
        }
    }

    override fun keyBoard(isShow: Boolean) {
        EventBusHolder.getBus(this).post(Opera.LoginKeyBoard(isShow))
    }

    /**
     * true restores the normal system UI; false hides the status bar and lays content out under
     * it, with sticky immersive behaviour.
     */
    private fun onSystemBar(boolean: Boolean) {
        if (boolean) {
            window.decorView.systemUiVisibility = 0
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(loginPlaying: Opera.LoginPlaying) {
        isViewPage = loginPlaying.playing
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginFM(loginGuide: Opera.LoginGuide) {
        onSystemBar(true)
        // The login guide dialog opens only while its preference flag is false.
        if (!PrefsUtils.getBoolean4("p_is_open_login"))
            GuideLoginDialog(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(loginSure: Opera.LoginSure) {
        MobPush.restartPush()
        startActivity<MainAC>()
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(loginNet: Opera.NetBox) {
        when (loginNet.type) {
            // Network types 1 and 2 refresh device state; other types are ignored.
            1, 2 -> PageRouter.refreshNet(this)
        }
    }

    override fun onDestroy() {
        EventBusHolder.getBus(this).unregister(this)
        NetBox.stopListening(this)
        super.onDestroy()
    }

    /**
     * Adds the permission to the list only when it is not granted, and reports whether it was
     * added.
     */
    private fun addPermission(permissionsList: MutableList<String>, permission: String): Boolean {
        return if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission)
            true
        } else {
            false
        }
    }

    /**
     * Only permissions still missing are requested, in one call with request code 200; when none
     * are missing, no request is made.
     */
    private fun onPermission() {
        val permissionsNeeded = mutableListOf<String>()
        val permissionsList = mutableListOf<String>()
        if (addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("write External Storage")
        if (addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION))
            permissionsNeeded.add("Fine Location")
        if (addPermission(permissionsList, Manifest.permission.ACCESS_COARSE_LOCATION))
            permissionsNeeded.add("Coarse Location")
        if (addPermission(permissionsList, Manifest.permission.READ_PHONE_STATE))
            permissionsNeeded.add("Read Phone State")
        if (addPermission(permissionsList, Manifest.permission.RECORD_AUDIO))
            permissionsNeeded.add("Record Audio")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (addPermission(permissionsList, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                permissionsNeeded.add("System Alert Window")
            }
        }
        if (permissionsList.isNotEmpty())
            ActivityCompat.requestPermissions(this, permissionsList.toTypedArray(), 200)
    }

    private fun onPushTask() {
        if (AccountUtils.isNetworkAvailable(this)) {
            // Runs only when the network is available; each mapping returned by onDeleteList(true)
            // gets its own UnmappingRequest.
            for (mapping in Mapping.onDeleteList(true)) {
                UnmappingRequest(mapping)
            }
        }
    }
}
