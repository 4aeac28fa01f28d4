/*
 * Shows a full-screen, non-cancelable dialog with a spinning image while a cloud delete runs, and
 * swallows the back key until a timeout fires. Building the inner view starts the rotation and
 * posts the timeout runnable. The outer init then creates and shows the dialog. When the timeout
 * runs, it replaces the title text, shows a toast and sets backExitEnabled. After that, onKey lets
 * the back key close the dialog through dismissDialog, which stops the animation and the pending
 * runnable first.
 */
package com.belsato.keepeyes.ui.dialog

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.belsato.keepeyes.R
import com.belsato.own.box.IoCtrl
import com.google.android.material.R as MaterialR
import org.jetbrains.anko.textResource


class CloudDeleteRunningNewDialog(ac: Activity) : DialogInterface.OnKeyListener {

    private val activity: Activity = ac

    private val dialog: AlertDialog

    private val runningView: CloudDeleteRunningView

    /**
     * Stays false until the timeout runnable runs; onKey reads it to decide whether a back press
     * dismisses the dialog.
     */
    private var backExitEnabled = false


    fun dismissDialog() {
        // Cancels the animation and removes the pending timeout before dismissing, so the runnable
        // cannot later change the view or show a toast. If dismiss throws, it falls back to hide,
        // then to making the dialog cancelable.
        try {
            runningView.animator.cancel()
            runningView.removeCallbacks(runningView.runnable)
            dialog.dismiss()
        } catch (_: Exception) {
            try {
                dialog.hide()
            } catch (_: Exception) {
                dialog.setCancelable(true)
            }
        }
    }

    fun getActivity(): Activity = activity

    fun showDialog() {
        try {
            dialog.show()
        } catch (_: Exception) {
            try {
                dialog.hide()
            } catch (_: Exception) {
                dialog.setCancelable(true)
            }
        }
    }

    override fun onKey(dialogInterface: DialogInterface, i: Int, keyEvent: KeyEvent): Boolean {
        // Only back key-down events are handled; any other key or action returns false and keeps
        // its default handling.
        if (keyEvent.action != KeyEvent.ACTION_DOWN || keyEvent.keyCode != KeyEvent.KEYCODE_BACK) return false
        if (backExitEnabled) dismissDialog()
        // Returns true even while back exit is disabled, so the press is consumed and the
        // non-cancelable dialog stays open.
        return true
    }

    inner class CloudDeleteRunningView(context: Context) : RelativeLayout(context) {

        var animator: ObjectAnimator
        val runnable: Runnable

        init {
            LayoutInflater.from(context).inflate(R.layout.fm_save_photo, this)

            // Rotates 0 to 360 degrees every 500 ms at constant speed. A repeatCount of 5000 means
            // 5001 plays, about 2500 s, which is well past the 305 s timeout.
            animator = ObjectAnimator.ofFloat(
                findViewById<ImageView?>(R.id.dlCloudDeleteRunning),
                "rotation",
                0f,
                360f
            ).apply {
                this.duration = 500L
                this.interpolator = LinearInterpolator()
                this.repeatMode = ObjectAnimator.RESTART
                this.repeatCount = 5000
            }
            animator.start()

            // On timeout, show the failure text and let the back key close the dialog
            runnable = Runnable {
                val text = findViewById<TextView>(R.id.dlCloudDeleteRunningTitle)
                text.textResource = R.string.fm_key_change_title
                IoCtrl.showToast(this@CloudDeleteRunningNewDialog.getActivity(),
                    this@CloudDeleteRunningNewDialog.getActivity().getString(R.string.fm_key_change_title))
                backExitEnabled = true
            }

            // 305000 ms is 305 seconds before the timeout text and back-key exit take effect.
            postDelayed(runnable, 305000L)
        }
    }

    init {
        // Non-cancelable, so the default back and outside-touch handling never close it; back
        // presses go to onKey instead.
        val builder = AlertDialog.Builder(ac, MaterialR.style.ThemeOverlay_MaterialComponents_Dialog).apply {
            setOnKeyListener(this@CloudDeleteRunningNewDialog)
            setCancelable(false)
        }
        runningView = CloudDeleteRunningView(ac)
        builder.setView(runningView)
        // A transparent decor with no padding and a MATCH_PARENT window lets the inflated layout
        // cover the whole screen.
        dialog = builder.create().apply {
            window?.let { window ->
                window.decorView.setBackgroundColor(Color.TRANSPARENT)
                window.decorView.setPadding(0, 0, 0, 0)
                val attributes = window.attributes
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT
                window.attributes = attributes
            }
        }
        // The dialog is shown as soon as it is constructed, so callers do not need to call
        // showDialog.
        showDialog()
    }
}
