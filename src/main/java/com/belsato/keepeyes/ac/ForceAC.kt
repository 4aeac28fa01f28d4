/*
 * Shows a blocking page in one of two looks, picked by an int intent extra that defaults to 1.
 * Type 2 shows the fix look with no button, plus a stored message if there is one. Any other type
 * shows the update look, whose button calls PageRouter.openPage. On every resume, if the network
 * is up, a version check runs. Its callback stores the returned level in prefs, then either
 * redraws the page in place or leaves for LogoAC.
 */
package com.belsato.keepeyes.ac

import android.content.Intent
import android.os.Bundle
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import app.request.CheckVersionRequest
import app.net.request.EmptyErrorListener
import com.belsato.keepeyes.R
import com.belsato.own.box.AccountUtils
import com.belsato.own.box.NetStateHelper.PageRouter
import com.belsato.own.box.PrefsUtils
import com.belsato.own.box.StringUtils
import com.belsato.own.box.view.hide
import com.belsato.own.box.view.show
import com.belsato.own.md.net.Force
import kotlinx.android.synthetic.main.activity_force.*
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textResource

/**
 * 更新页
 */
class ForceAC : AppCompatActivity() {

    /**
     * 2 selects the fix look and every other value the update look; it is set in onCreate and
     * again by ForceResponseCallback.
     */
    private var forceType = 1

    private fun updateForceView() {
        when (forceType) {
            2 -> {
                acForcePic.imageResource = R.drawable.icon_force_crash
                acForceTitle.textResource = R.string.ac_force_title_fix
                acForceHint.textResource = R.string.ac_force_hint_fix

                acForceSure.hide()

                // ForceResponseCallback stores this message on a ver 3 answer; null, "massage" or
                // "message" hide the tip box.
                val force = PrefsUtils.getString4("p_force_msg")
                when {
                    force==null||force=="massage"||force=="message" -> {
                        acForceTipLayout.hide()
                    }
                    else -> {
                        acForceTipLayout.show()
                        acForceTip.text = force
                    }
                }
            }
            else -> {
                acForcePic.imageResource = R.drawable.icon_force_update
                acForceTitle.textResource = R.string.ac_force_title_update
                acForceHint.textResource = R.string.ac_force_hint_update

                acForceTipLayout.hide()

                acForceSure.show()

                // Each call sets a new listener, so redrawing the page never stacks clicks.
                acForceSure.setOnClickListener {
                    PageRouter.openPage(this,false)
                }
            }
        }
    }

    private fun launchLogo(){
        // The extras of a push that opened the app go on with it.
        startActivity(Intent(this, LogoAC::class.java).putExtras(intent))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_force)
        // updateForceView is called after setContentView because it writes to the layout's views.
        forceType = intent.getIntExtra("bundle_default_force_type",1)
        updateForceView()
    }

    override fun onResume() {
        super.onResume()
        // Running this on each resume rechecks the version after the user comes back from the
        // update page; when offline the page stays as it is.
        if (AccountUtils.isNetworkAvailable(this)) CheckVersionRequest(this,ForceResponseCallback(this))
    }

    /**
     * As a nested class it can set the activity's private forceType and call its private methods.
     */
    class ForceResponseCallback(private val activity: ForceAC):EmptyErrorListener<Force>() {
        override fun onResponse(model: Force) {
            // Any status other than "200" leaves both prefs and page unchanged.
            if ("200" == model.status) {
                // A ver of 3 stores 3 and switches to type 2, and 2 stores 2 and shows type 1. A
                // ver of 1 stores 1 and any other value stores 0, and both of these open LogoAC.
                when (model.ver) {
                    3 -> {
                        PrefsUtils.putInt("p_force", 3)
                        // Only a non-empty message is written, so an empty one keeps the earlier
                        // stored text.
                        if (!StringUtils.isEmpty(model.massage)) PrefsUtils.putString("p_force_msg",model.massage)
                        // The response may arrive after the activity is destroyed, so its views
                        // are touched only while it is alive.
                        if (!activity.isDestroyed) { activity.forceType = 2;activity.updateForceView() }
                    }
                    2 -> {
                        PrefsUtils.putInt("p_force", 2)
                        if (!activity.isDestroyed) { activity.forceType = 1;activity.updateForceView() }
                    }
                    1 -> {
                        PrefsUtils.putInt("p_force", 1)
                        if (!activity.isDestroyed) activity.launchLogo()
                    }

                    else -> {
                        PrefsUtils.putInt("p_force", 0)
                        if (!activity.isDestroyed) activity.launchLogo()
                    }
                }
            }
        }
    }

}
