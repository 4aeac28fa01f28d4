/*
 * Shows a full-screen, non-cancelable guide overlay built from dialog_guide_login_lay, which the
 * user can leave only through its close icon. Creating the object builds the AlertDialog with the
 * inner GuideLoginView as its content and then shows it at once from init. The close icon stores
 * true under "p_is_open_login" in PrefsUtils and then calls the outer dismissDialog, which acts on
 * the dialog the outer class built.
 */
package com.belsato.keepeyes.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.other.BaseAC
import com.belsato.own.box.PrefsUtils
import com.google.android.material.R.style.ThemeOverlay_MaterialComponents_Dialog

class GuideLoginDialog(private val activity: BaseAC) : DialogInterface.OnKeyListener {
    /**
     * Kotlin runs property initializers and init blocks in textual order, so this dialog already
     * exists when the init below calls showDialog.
     */
    private val dialog: AlertDialog = AlertDialog.Builder(
        activity, ThemeOverlay_MaterialComponents_Dialog
    ).apply {
        setOnKeyListener(this@GuideLoginDialog)
        setCancelable(false)
        setView(GuideLoginView(activity))
    }.create().apply {
        window?.let { window ->
            window.decorView.run {
                setBackgroundColor(Color.TRANSPARENT)
                setPadding(0, 0, 0, 0)
            }
            // Assigning the attributes back through setAttributes is what applies the MATCH_PARENT
            // size; the transparent, unpadded decor view lets the layout's own background fill the
            // screen.
            window.attributes = window.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true for the back key's down event consumes it, so the dialog's own key
        // handling never sees it; together with setCancelable(false), back leaves the guide open.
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
            // All errors are swallowed here: if dismiss throws, it tries hide, and if that throws
            // too, it only marks the dialog cancelable.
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
    inner class GuideLoginView(context: Context) : RelativeLayout(context) {

        private var viewCache: HashMap<Int, View?>? = null

        init {
            LayoutInflater.from(context).inflate(R.layout.dialog_guide_login_lay, this)
            layoutParams = LayoutParams(-1, -1)

            (getCachedView(R.id.dlGuideLoginClose) as ImageView).setOnClickListener {
                PrefsUtils.putBoolean("p_is_open_login", true)
                dismissDialog()
            }
        }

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
