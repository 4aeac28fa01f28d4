/*
 * Builds a full-screen dialog around the question layout and shows it as soon as it is
 * constructed. The init block sizes the window to fill the screen and removes its background and
 * padding. The only way out provided here is the close view inside QuestionView, which calls
 * dismiss.
 */
package com.belsato.keepeyes.ui.dialog

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.other.BaseAC
import kotlinx.android.synthetic.main.dialog_question.view.*

class QuestionDialog(ac: BaseAC) : DialogInterface.OnKeyListener {

    private val activity: BaseAC = ac
    private val dialog: AlertDialog

    // If dismiss throws, it falls back to hide, and if that throws too, the dialog is only marked
    // cancelable; no exception reaches the caller.
    fun dismiss() {
        try {
            dialog.dismiss()
        } catch (err: Exception) {
            try {
                dialog.hide()
            } catch (error: Exception) {
                dialog.setCancelable(true)
            }
        }
    }

    fun show() {
        try {
            dialog.show()
        } catch (err: Exception) {
            try {
                dialog.hide()
            } catch (error: Exception) {
                dialog.setCancelable(true)
            }
        }
    }

    // Swallows the back key so the dialog can only be closed from its close button
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return event.action == KeyEvent.ACTION_DOWN
                && event.keyCode == KeyEvent.KEYCODE_BACK
    }

    inner class QuestionView(ac: BaseAC) : RelativeLayout(ac) {

        init {
            LayoutInflater.from(ac).inflate(R.layout.dialog_question, this)
            // -1 is MATCH_PARENT for both width and height, so the inflated layout fills the
            // dialog window.
            layoutParams = LayoutParams(-1, -1)

            dlQuestionClose.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                }
            })
        }

    }

    // Runs after activity is set, because QuestionView is built from it; dialog is assigned here
    // before show reads it.
    init {
        val builder = AlertDialog.Builder(ac, com.google.android.material.R.style.ThemeOverlay_MaterialComponents_Dialog)
        builder.setOnKeyListener(this)
        builder.setCancelable(false)
        builder.setView(QuestionView(activity))
        dialog = builder.create()
        dialog.window?.apply {
            decorView.setBackgroundColor(0)
            decorView.setPadding(0, 0, 0, 0)
            // Assigning the attributes back to the window is what applies the -1 (MATCH_PARENT)
            // width and height.
            attributes = attributes.apply {
                width = -1
                height = -1
            }
        }
        show()
    }
}
