package com.belsato.keepeyes.ac

import android.content.Intent
import android.provider.Settings
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.other.BaseAC
import com.belsato.own.box.IoCtrl
import kotlinx.android.synthetic.main.ac_push_tip.*

/**
 * Shown once, the first time push is turned on for a base station on Android 8 or newer: asks the
 * user to allow the app's notifications and opens that settings page.
 */
class PushTipAC : BaseAC() {
    override fun onCreate() {
        setContentView(R.layout.ac_push_tip)
        acPushTipTitle.setTitleRes(R.string.ac_push_tip_title)
        acPushTipTitle.bindBackToFinish(this)
        acPushTipNext.setOnClickListener {
            try {
                startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, packageName))
            } catch (e: Exception) {
                IoCtrl.showToast(this, getString(R.string.ac_push_tip_error))
            }
            finish()
        }
    }
}
