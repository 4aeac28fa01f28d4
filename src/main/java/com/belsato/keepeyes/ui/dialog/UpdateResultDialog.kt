/*
 * Shows a full-screen dialog that cannot be cancelled, styled in one of two ways chosen by isOK.
 * The dialog is built and shown during construction. UpdateResultView inflates the result layout
 * and adjusts it from three inputs: isCamera swaps in camera artwork, name overrides the displayed
 * name, and a false isOK switches to red styling. The close image is the only way out, since back
 * presses are consumed.
 */
package com.belsato.keepeyes.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.belsato.keepeyes.R
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textColorResource

class UpdateResultDialog(private val ac: Activity, val name: String?, val isOK: Boolean, val isCamera: Boolean) : DialogInterface.OnKeyListener {

    private val dialog: AlertDialog

    init {
        val builder = AlertDialog.Builder(ac, com.google.android.material.R.style.ThemeOverlay_MaterialComponents_Dialog)
        builder.setOnKeyListener(this)
        builder.setCancelable(false)
        builder.setView(UpdateResultView(ac))
        dialog = builder.create()

        // Fills the screen and removes the decor background and padding, so only the result layout
        // is visible.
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
        try {
            // Skips dismissing when the dialog is not showing. Failures fall back to hide, then to
            // making the dialog cancelable.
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

    inner class UpdateResultView(context: Context?) : RelativeLayout(context) {

        init {
            LayoutInflater.from(context).inflate(R.layout.dl_update_result, this)

            if (isCamera){
                findViewById<ImageView>(R.id.dlUpdateReslutPic).imageResource = R.drawable.camera_logo
            }

            // A non-null name always wins. With no name, isCamera shows the camera string;
            // otherwise the layout's default text stays.
            if (name == null) {
                if (isCamera){
                    findViewById<TextView>(R.id.dlUpdateReslutName).textResource = R.string.camera
                }
            } else {
                findViewById<TextView>(R.id.dlUpdateReslutName).text = name
            }

            // When isOK is false, the background, close icon and hint are restyled in red, and the
            // central image depends on isCamera.
            if (!isOK) {
                findViewById<ImageView>(R.id.dlUpdateReslutBg).imageResource = R.drawable.bg_unbind_red
                findViewById<ImageView>(R.id.dlUpdateReslutClose).imageResource = R.drawable.icon_close
                findViewById<TextView>(R.id.dlUpdateReslutHint).textResource = R.string.enter_code_unbing_code
                findViewById<TextView>(R.id.dlUpdateReslutHint).textColorResource = R.color.redEA4D00

                if (isCamera){
                    findViewById<ImageView>(R.id.dlUpdateReslutCamera).imageResource = R.drawable.bg_unbind_camera
                }else{
                    findViewById<ImageView>(R.id.dlUpdateReslutCamera).imageResource = R.drawable.bg_unbind_other
                }
            } else {
                // When isOK is true, only isCamera changes the central image; otherwise the
                // layout's default stays.
                if (isCamera) {
                    findViewById<ImageView>(R.id.dlUpdateReslutCamera).imageResource = R.drawable.tips_qrcodescan_icon
                }
            }

            // Closing only dismisses; unlike UpdateDialog, it starts no activity.
            findViewById<ImageView>(R.id.dlUpdateReslutClose).setOnClickListener {
                dismiss()
            }
        }

    }

}
