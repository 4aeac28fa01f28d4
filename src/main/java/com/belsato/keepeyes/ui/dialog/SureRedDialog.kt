/*
 * Builds and at once shows a confirmation dialog that cannot be cancelled, with a title, a body
 * and two buttons set from integer string-resource ids given to the constructor. The init block
 * wraps an inner SureView in an AlertDialog and calls show(). The yes button posts yesEvent on the
 * activity's event bus, calls clickListener and dismisses. The no button posts noEvent and
 * dismisses. Back presses are consumed by onKey, so the buttons are the only way to close it.
 */
package com.belsato.keepeyes.ui.dialog

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.box.view.ViewUtils
import org.jetbrains.anko.textResource
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource

/**
 * 红色正确弹框
 * */
class SureRedDialog(private val ac: Activity, val title: Int, val text: Int, val yes: Int, val no: Int, val yesEvent: Any?, val noEvent: Any?, val clickListener: View.OnClickListener?) :
    DialogInterface.OnKeyListener {
    private val dialog: AlertDialog

    init {
        // Cancelable is false and this object is the key listener, so neither outside touches nor
        // the back key close the dialog.
        val builder = AlertDialog.Builder(ac, com.google.android.material.R.style.ThemeOverlay_MaterialComponents_Dialog)
        builder.setOnKeyListener(this)
        builder.setCancelable(false)
        builder.setView(SureView(ac))
        dialog = builder.create()
        // Drops the title bar and makes the decor background transparent, so only the inflated
        // layout's own drawing shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        show()
    }


    /**
     * Falls back in steps: if dismissing throws, the dialog is hidden instead. If hiding also
     * throws, the dialog is made cancelable.
     */
    fun dismiss() {
        try {
            dialog.dismiss()
        } catch (e: Exception) {
            try {
                dialog.hide()
            } catch (e: Exception) {
                dialog.setCancelable(true)
            }
        }
    }

    /**
     * Uses the same fallback chain as dismiss(): a failed show leads to hide, then to making the
     * dialog cancelable.
     */
    fun show() {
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
        // Only ACTION_DOWN of the back key returns true. Every other key, and the back key's other
        // actions, go to the default handling.
        return keyEvent.action == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK
    }

    /**
     * Inner so it can read the outer constructor's ids, events and listener, and call the outer
     * dismiss().
     */
    inner class SureView(activity: Activity) : FrameLayout(activity) {

        init {
            LayoutInflater.from(activity).inflate(R.layout.dl_sure, this)
            layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            // 0 is a fully transparent colour, so the dialog's transparent decor shows through.
            backgroundColor = 0
            // -1 hides the view, 0 keeps the layout's own text, anything else is a string resource
            when (title) {
                -1 -> ViewUtils.hide(findViewById(R.id.dlSureTitle))
                0 -> {
                }
                else -> findViewById<TextView>(R.id.dlSureTitle).textResource = title
            }

            when (text) {
                -1 -> ViewUtils.hide(findViewById(R.id.dlSureText))
                0 -> {
                }
                else -> findViewById<TextView>(R.id.dlSureText).textResource = text
            }

            // For the yes button, 0 keeps the layout's label. Unlike title and text, the button
            // still gets the red background and the click handler. A real id also replaces the
            // label.
            when (yes) {
                -1 -> ViewUtils.hide(findViewById(R.id.dlSureYes))
                0 -> {
                    findViewById<View>(R.id.dlSureYes).backgroundColorResource = R.color.redEA4D00
                    findViewById<TextView>(R.id.dlSureYes).setOnClickListener {
                        if (yesEvent != null) {
                            EventBusHolder.getBus(activity).post(yesEvent)
                        }
                        // Inside the lambda, this refers to the SureView, so the listener receives
                        // the whole dialog view rather than the button.
                        clickListener?.onClick(this)
                        dismiss()
                    }
                }
                else -> {
                    findViewById<View>(R.id.dlSureYes).backgroundColorResource = R.color.redEA4D00
                    findViewById<TextView>(R.id.dlSureYes).textResource = yes
                    findViewById<TextView>(R.id.dlSureYes).setOnClickListener {
                        if (yesEvent != null) {
                            EventBusHolder.getBus(activity).post(yesEvent)
                        }
                        clickListener?.onClick(this)
                        dismiss()
                    }
                }
            }

            // The no button keeps the layout's background, posts only noEvent and never calls
            // clickListener.
            when (no) {
                -1 -> ViewUtils.hide(findViewById(R.id.dlSureNo))
                0 -> {
                    findViewById<TextView>(R.id.dlSureNo).setOnClickListener {
                        if (noEvent != null) {
                            EventBusHolder.getBus(activity).post(noEvent)
                        }
                        dismiss()
                    }
                }
                else -> {
                    findViewById<TextView>(R.id.dlSureNo).textResource = no
                    findViewById<TextView>(R.id.dlSureNo).setOnClickListener {
                        if (noEvent != null) {
                            EventBusHolder.getBus(activity).post(noEvent)
                        }
                        dismiss()
                    }
                }
            }

        }
    }
}
