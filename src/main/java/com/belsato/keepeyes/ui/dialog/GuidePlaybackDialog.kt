/*
 * Presents the playback guide as a full-screen overlay of dialog_guide_playback_lay that ignores
 * the back key and closes only from its close icon. Creating an instance builds the AlertDialog,
 * sets the inner GuidePlaybackView as its content and shows it straight away. Tapping the close
 * icon writes true for "p_is_open_playback" through PrefsUtils before calling dismissDialog on the
 * enclosing instance.
 */
package com.belsato.keepeyes.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.belsato.keepeyes.R
import com.belsato.own.box.PrefsUtils
import com.google.android.material.R.style.ThemeOverlay_MaterialComponents_Dialog

class GuidePlaybackDialog(private val activity: AppCompatActivity) : DialogInterface.OnKeyListener {
    private val dialog: AlertDialog = AlertDialog.Builder(
        activity, ThemeOverlay_MaterialComponents_Dialog
    ).apply {
        setOnKeyListener(this@GuidePlaybackDialog)
        setCancelable(false)
        // The inner view is built while this property is still being initialized; its click
        // handler touches dialog only later, after construction has finished.
        setView(GuidePlaybackView(activity))
    }.create().apply {
        window?.let { window ->
            window.decorView.run {
                setBackgroundColor(Color.TRANSPARENT)
                setPadding(0, 0, 0, 0)
            }
            window.attributes = window.attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return event!!.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK
    }

    init {
        showDialog()
    }

    /**
     * 消除弹框
     */
    fun dismissDialog() {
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
     * 显示弹框
     */
    fun showDialog() {
        try {
            // If show throws, the dialog is hidden instead; a second failure leaves only
            // setCancelable(true), and no error reaches the caller.
            dialog.show()
        } catch (e: Exception){
            try {
                dialog.hide()
            } catch (e: Exception){
                dialog.setCancelable(true)
            }
        }
    }

    /**
     * 引导弹框主页面
     */
    inner class GuidePlaybackView(context: Context) : RelativeLayout(context) {

        private var viewCache: HashMap<Int, View?>? = null

        init {
            LayoutInflater.from(context).inflate(R.layout.dialog_guide_playback_lay, this)
            // -1 is MATCH_PARENT for both width and height, so the inflated guide fills the dialog
            // window.
            layoutParams = LayoutParams(-1, -1)

            (getCachedView(R.id.dlGuidePlaybackClose) as ImageView).setOnClickListener {
                PrefsUtils.putBoolean("p_is_open_playback", true)
                dismissDialog()
            }
        }

        /**
         * Lazily creates the map and caches each lookup by id; a null result is stored, but
         * because the null check repeats, it is looked up again on the next call.
         */
        fun getCachedView(resId: Int): View? {
            if (viewCache == null) viewCache = HashMap()
            var view = viewCache!![resId]
            if (view == null) {
                view = findViewById(resId)
                viewCache!![resId] = view
            }
            return view
        }
    }
}
