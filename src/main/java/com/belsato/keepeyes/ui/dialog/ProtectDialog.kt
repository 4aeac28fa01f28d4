/*
 * Builds a full-screen, non-cancelable AlertDialog whose content is ProtectView and shows it as
 * soon as the object is created. The dialog's key listener consumes back, the text links in
 * ProtectView open the three agreement pages, and its confirm button stores the flag and calls
 * dismissDialog. An exception while showing or dismissing is caught and leaves the dialog
 * cancelable.
 */
package com.belsato.keepeyes.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ac.PushPrivacyAC
import com.belsato.keepeyes.fm.login.PrivacyPolicySpan
import com.belsato.keepeyes.fm.login.UserAgreementSpan
import com.belsato.keepeyes.ui.other.BaseAC
import com.belsato.own.box.PrefsUtils
import com.google.android.material.R.style.ThemeOverlay_MaterialComponents_Dialog

/**
 * 隐私保护提示框
 * Shows itself on construction; only the agree button closes it, and it writes p_protect.
 */
class ProtectDialog(private val activity: BaseAC) : DialogInterface.OnKeyListener {
    /**
     * Declared before the init block, so the dialog already exists when init shows it.
     */
    private val dialog: AlertDialog = AlertDialog.Builder(
        activity, ThemeOverlay_MaterialComponents_Dialog
    ).apply {
        setOnKeyListener(this@ProtectDialog)
        // Neither back nor touches outside cancel the dialog; only dismissDialog closes it.
        setCancelable(false)
        setView(ProtectView(activity))
    }.create().apply {
        // A transparent, unpadded decor view and MATCH_PARENT attributes let the layout fill the
        // screen instead of the dialog frame.
        window?.let { window ->
            window.decorView.run {
                setBackgroundColor(Color.TRANSPARENT)
                setPadding(0, 0, 0, 0)
            }
            window.attributes = window.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
    }

    // Swallows the back key
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only the back key's down event returns true; other keys and the up event pass on.
        return event!!.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK
    }

    init {
        try {
            dialog.show()
        } catch (e: Exception) {
            dialog.setCancelable(true)
        }
    }

    fun dismissDialog() {
        try {
            dialog.dismiss()
        } catch (e: Exception) {
            dialog.setCancelable(true)
        }
    }

    inner class ProtectView(context: Context) : RelativeLayout(context) {

        init {
            LayoutInflater.from(context).inflate(R.layout.dl_protect, this)
            // -1 for both sides fills the dialog window.
            layoutParams = LayoutParams(-1, -1)

            // The three document names in the text open their pages
            val user = context.getString(R.string.dl_protect_user)
            val secret = context.getString(R.string.dl_protect_secret)
            val push = context.getString(R.string.dl_protect_push)
            // The format string takes the three names as arguments; indexOf then finds where each
            // one landed, and each name must appear in the result.
            val text = SpannableString(context.getString(R.string.dl_protect_all, user, secret, push))
            link(text, text.indexOf(user), user, UserAgreementSpan(activity))
            link(text, text.indexOf(secret), secret, PrivacyPolicySpan(activity))
            // The last occurrence of the push name is the one linked.
            link(text, text.lastIndexOf(push), push, object : ClickableSpan() {
                override fun onClick(widget: View) {
                    activity.startActivity(Intent(activity, PushPrivacyAC::class.java))
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Removes the underline the span would draw; the color comes from link.
                    ds.isUnderlineText = false
                }
            })
            findViewById<TextView>(R.id.dlProtectText).apply {
                this.text = text
                // Without LinkMovementMethod the ClickableSpans would not react to taps.
                movementMethod = LinkMovementMethod.getInstance()
            }

            findViewById<TextView>(R.id.dlProtectSure).setOnClickListener {
                // The flag is stored before the dialog is dismissed.
                PrefsUtils.putBoolean("p_protect", true)
                dismissDialog()
            }
        }

        private fun link(text: SpannableString, start: Int, name: String, span: ClickableSpan) {
            // Both spans cover the name's range, e.g. start 10 and length 4 give 10 to 14;
            // EXCLUSIVE_EXCLUSIVE stops text typed at either edge from joining the span.
            text.setSpan(span, start, start + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary)),
                start, start + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
