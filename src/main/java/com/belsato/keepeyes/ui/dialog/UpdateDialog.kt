/*
 * Shows a full-screen dialog that cannot be cancelled, with a progress display driven purely by
 * elapsed time. show() starts ProgressTimer and opens the dialog. Each tick computes a percentage
 * and passes it to UpdateView.setProgress, which updates the bar, the percentage label and the
 * horizontal offset of a moving image. dismiss() cancels the timer before closing. The close image
 * dismisses the dialog, starts MainAC with a fade and finishes the host activity.
 */
package com.belsato.keepeyes.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ac.MainAC
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.dimen
import org.jetbrains.anko.startActivity

class UpdateDialog(val ac: Activity, val isCamera:Boolean) : DialogInterface.OnKeyListener {
    /**
     * Must exist before init calls show(), which starts it; Kotlin initialises properties in
     * declaration order.
     */
    private val timer = ProgressTimer()
    private val view: UpdateView
    private val dialog: AlertDialog


    init {
        val builder = AlertDialog.Builder(ac, com.google.android.material.R.style.ThemeOverlay_MaterialComponents_Dialog)
        builder.setOnKeyListener(this)
        builder.setCancelable(false)
        view = UpdateView(ac)
        builder.setView(view)
        dialog = builder.create()
        // Stretches the window to fill the screen with no decor padding or background, so the
        // layout controls the whole area.
        dialog.window?.let {
            val window = it
            window.decorView.setBackgroundColor(Color.TRANSPARENT)
            window.decorView.setPadding(0, 0, 0, 0)
            val attributes = window.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = attributes
        }
        show()
    }

    fun dismiss() {
        timer.cancel()
        try {
            // The isShowing check skips dismissing a dialog that is already closed.
            if (dialog.isShowing()) {
                dialog.dismiss()
            }
        } catch (e: Exception) {
            try {
                dialog.hide()
            } catch (e: Exception) {
                dialog.setCancelable(true)
            }
        }
    }

    fun show() {
        // Starting the timer on each show() restarts the progress from 0.
        timer.start()
        try {
            dialog.show()
        } catch (e: Exception) {
            try {
                dialog.hide()
            } catch (e: Exception) {
                dialog.setCancelable(true)
            }
        }
    }

    // Swallows presses of the back key
    override fun onKey(dialogInterface: DialogInterface, keyCode: Int, keyEvent: KeyEvent): Boolean {
        return keyEvent.action == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK
    }

    // Fakes the update progress over 150 s, never going past 99%
    inner class ProgressTimer : CountDownTimer(150000, 1000) {

        override fun onFinish() {
            view.setProgress(99)
        }

        override fun onTick(millisUntilFinished: Long) {
            // The elapsed fraction times 100, truncated. With 75000 ms left, (150000 - 75000) /
            // 150000 * 100 = 50.
            val progress = ((150000f - millisUntilFinished) / 150000f * 100).toInt()

            if (progress > 99) {
                view.setProgress(99)
            } else {
                view.setProgress(progress)
            }
        }

    }

    inner class UpdateView(context: Context?) : RelativeLayout(context) {
        /**
         * Pixel distance the fly image moves between 0% and 100%.
         */
        private val flyRange = ac.dimen(R.dimen.progress_update_range)
        private val flyParams: MarginLayoutParams
        init {
            LayoutInflater.from(context).inflate(R.layout.dl_update, this)
            // The same params object is edited and reassigned on each update, so the image is laid
            // out again with the new margin.
            flyParams = findViewById<ImageView>(R.id.dlUpdateFly).layoutParams as MarginLayoutParams
            if (isCamera){
                findViewById<ImageView>(R.id.dlUpdatePic).imageResource = R.drawable.camera_logo
            }
            findViewById<ImageView>(R.id.dlUpdateClose).setOnClickListener {


                dismiss()
                ac.startActivity<MainAC>()
                ac.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out)
                ac.finish()
            }
        }
        fun setProgress(percent: Int){
            findViewById<ProgressBar>(R.id.dlUpdateProgress).progress=percent
            findViewById<TextView>(R.id.dlUpdateNum).text= "$percent%".toString()
            // The margin scales linearly with the percentage. With a 300 px range at 50%,
            // leftMargin is 300 * 50 / 100 = 150. Multiplying first keeps the integer division
            // from rounding down to 0.
            findViewById<ImageView>(R.id.dlUpdateFly).layoutParams = flyParams.apply { leftMargin = flyRange * percent / 100 }
            postInvalidateOnAnimation()
        }
    }
}
