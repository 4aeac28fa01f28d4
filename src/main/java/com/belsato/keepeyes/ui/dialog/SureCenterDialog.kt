/*
 * Shows a confirm dialog as soon as it is constructed, configured by four resource ids, two
 * optional event objects and an optional click listener. Every argument must be passed. The init
 * block first copies the arguments into fields, because SureView reads them through the getters
 * while it inflates. It then builds a non-cancelable AlertDialog with no title and a transparent
 * decor, and shows it. Clicking yes posts yesEvent to the activity's event bus, then calls
 * clickListener, then dismisses; clicking no posts noEvent and dismisses. The body text is
 * centered.
 */
package com.belsato.keepeyes.ui.dialog

import android.app.Activity
import android.content.DialogInterface
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.box.view.ViewUtils
import kotlinx.android.synthetic.main.dl_sure.view.*
import org.jetbrains.anko.textResource
import org.jetbrains.anko.backgroundColor

class SureCenterDialog(
    ac: Activity,
    title: Int,
    text: Int,
    yes: Int,
    no: Int,
    yesEvent: Any?,
    noEvent: Any?,
    clickListener: View.OnClickListener?
) : DialogInterface.OnKeyListener {

    /**
     * Assigned in init only after SureView is built; the button handlers read it when clicked, by
     * which time it is set.
     */
    private val dialog: AlertDialog
    private val activity: Activity
    private val yesEvent: Any?
    private val noEvent: Any?
    private val titleRes: Int
    private val textRes: Int
    private val yesRes: Int
    private val noRes: Int
    private val clickListener: View.OnClickListener?

    fun getClickListener(): View.OnClickListener? {

        return clickListener
    }

    fun getNoRes(): Int {

        return noRes
    }

    fun getNoEvent(): Any? {

        return noEvent
    }

    fun getTextRes(): Int {

        return textRes
    }

    fun getTitleRes(): Int {

        return titleRes
    }

    fun getYesRes(): Int {

        return yesRes
    }

    fun getYesEvent(): Any? {

        return yesEvent
    }

    /**
     * Tries dismiss, then hide, then only marks the dialog cancelable; every exception is
     * swallowed, so callers never see one.
     */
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

    /**
     * Called once from init, so creating an instance displays it; a failing show falls back the
     * same way as dismiss.
     */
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

    // Swallows the back key so the dialog can only be closed from its buttons
    override fun onKey(dialogInterface: DialogInterface, i: Int, event: KeyEvent): Boolean {
        return event.action == KeyEvent.ACTION_DOWN
                && event.keyCode == KeyEvent.KEYCODE_BACK
    }

    // -1 hides the view, 0 keeps the layout's text, anything else is a string resource
    inner class SureView(activity: Activity) : FrameLayout(activity) {

        init {
            LayoutInflater.from(activity).inflate(R.layout.dl_sure, this)
            // -2 is WRAP_CONTENT on both axes, and backgroundColor 0 makes the frame itself
            // transparent.
            layoutParams = LayoutParams(-2, -2)
            backgroundColor = 0
            // Centering the body text is the one layout difference from SureDialog.
            dlSureText.gravity = Gravity.CENTER
            when (titleRes) {
                -1 -> {
                    ViewUtils.hide(dlSureTitle)
                }
                0 -> Unit
                else -> {
                    dlSureTitle.textResource = titleRes
                }
            }
            when (textRes) {
                -1 -> {
                    ViewUtils.hide(dlSureText)
                }
                0 -> Unit
                else -> {
                    dlSureText.textResource = textRes
                }
            }
            // For the yes button, 0 keeps the layout's label but still attaches the click handler;
            // only -1 leaves it hidden with no handler. For example, yes = 0 and no = -1 give a
            // one-button dialog that uses the layout's own yes text.
            when (yesRes) {
                -1 -> {
                    ViewUtils.hide(dlSureYes)
                }
                0 -> {
                    dlSureYes.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The order is event, then listener, then dismiss, so both the bus
                            // subscribers and the listener run while the dialog is still showing.
                            if (getYesEvent() != null) {
                                EventBusHolder.getBus(activity)
                                    .post(getYesEvent())
                            }
                            if (getClickListener() != null) {
                                // The listener receives the whole SureView, not the clicked button
                                // v.
                                getClickListener()
                                    ?.onClick(this@SureView)
                            }
                            dismiss()
                        }
                    })
                }
                else -> {
                    dlSureYes.textResource = yesRes
                    dlSureYes.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (getYesEvent() != null) {
                                EventBusHolder.getBus(activity)
                                    .post(getYesEvent())
                            }
                            if (getClickListener() != null) {
                                getClickListener()
                                    ?.onClick(this@SureView)
                            }
                            dismiss()
                        }
                    })
                }
            }
            // The no button posts noEvent if it is set and then dismisses; clickListener is never
            // called from this button.
            when (noRes) {
                -1 -> {
                    ViewUtils.hide(dlSureNo)
                }
                0 -> {
                    dlSureNo.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (getNoEvent() != null) {
                                EventBusHolder.getBus(activity)
                                    .post(getNoEvent())
                            }
                            dismiss()
                        }
                    })
                }
                else -> {
                    dlSureNo.textResource = noRes
                    dlSureNo.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (getNoEvent() != null) {
                                EventBusHolder.getBus(activity)
                                    .post(getNoEvent())
                            }
                            dismiss()
                        }
                    })
                }
            }
        }
    }

    init {
        // These fields must be set before SureView is created at setView, because its init reads
        // them through the getters. If the view were built earlier, it would see 0 and null.
        activity = ac
        this.titleRes = title
        this.textRes = text
        this.yesRes = yes
        this.noRes = no
        this.yesEvent = yesEvent
        this.noEvent = noEvent
        this.clickListener = clickListener
        val builder = AlertDialog.Builder(ac, com.google.android.material.R.style.ThemeOverlay_MaterialComponents_Dialog)
        // Back-key downs go to onKey and cancel is turned off, so the dialog closes through the
        // button handlers' dismiss calls.
        builder.setOnKeyListener(this)
        builder.setCancelable(false)
        builder.setView(SureView(activity))
        dialog = builder.create()
        // Drops the title area and makes the decor transparent, so nothing is drawn around
        // SureView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.decorView?.setBackgroundColor(0)
        show()
    }
}
