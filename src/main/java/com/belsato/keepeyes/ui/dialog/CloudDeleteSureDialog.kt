/*
 * Asks the user to confirm a cloud delete for the given date and reports the answer on the
 * activity's event bus. Yes posts RealCloudDeleteDialogNew, and No posts
 * RealCloudDeleteDialog(null). Both buttons then close the dialog. The back key is consumed and
 * the dialog is non-cancelable, so the buttons are the only way to close it. The dialog is built
 * and shown from the constructor.
 */
package com.belsato.keepeyes.ui.dialog

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.Opera
import com.belsato.own.box.DateUtils
import com.google.android.material.R as MaterialR
import org.jetbrains.anko.backgroundColor


class CloudDeleteSureDialog(ac: Activity, did: String, channel: String, queryDate: String) : DialogInterface.OnKeyListener {

    private val activity: Activity = ac
    private val date: String = queryDate
    private val dialog: AlertDialog

    /**
     * If dismiss throws, it falls back to hide, then to making the dialog cancelable.
     */
    fun close() {
        try {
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

    fun getDate(): String = date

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

    /**
     * Returns true for a back key-down, consuming it. Together with setCancelable(false), this
     * means back never closes the dialog.
     */
    override fun onKey(dialogInterface: DialogInterface, i: Int, keyEvent: KeyEvent): Boolean =
        keyEvent.action == KeyEvent.ACTION_DOWN && keyEvent.keyCode == KeyEvent.KEYCODE_BACK

    /**
     * Inflates the confirmation layout with wrap-content size and a transparent background, fills
     * the hint with the date, and wires the two buttons.
     */
    inner class SureView(context: Activity) : FrameLayout(context) {

        init {
            LayoutInflater.from(context).inflate(R.layout.md_camera, this)
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            backgroundColor = 0
            // The date property is initialised before the outer init creates this view, so it is
            // already set when the hint text is formatted.
            findViewById<TextView>(R.id.dlSureText).text =
                String.format(context.getString(R.string.dl_cloud_delete_hint), date)
            findViewById<TextView>(R.id.dlSureYes).setOnClickListener { confirmDelete() }
            findViewById<TextView>(R.id.dlSureNo).setOnClickListener {
                // The null argument goes with the No choice; the Yes path posts a different event
                // type.
                EventBusHolder.getBus(context).post(Opera.RealCloudDeleteDialog(null))
                close()
            }
        }

        private fun confirmDelete() {
            EventBusHolder.getBus(getActivity()).post(Opera.RealCloudDeleteDialogNew())
            close()
        }
    }

    init {
        DateUtils.getYear(queryDate)
        DateUtils.getMonth(queryDate)
        DateUtils.getDayOfMonth(queryDate)

        // Non-cancelable with this class as the key listener, so only the buttons close the
        // dialog.
        dialog = AlertDialog.Builder(ac, MaterialR.style.ThemeOverlay_MaterialComponents_Dialog).apply {
            setOnKeyListener(this@CloudDeleteSureDialog)
            setCancelable(false)
            setView(SureView(ac))
        }.create().apply {
            // Requested before show, because window features must be set before the dialog
            // installs its content.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = this.window
            if (window != null) {
                val decorView = window.decorView
                if (decorView != null) {
                    decorView.setBackgroundColor(Color.TRANSPARENT)
                }
            }
        }
        // The dialog is shown as soon as it is constructed.
        showDialog()
    }
}
