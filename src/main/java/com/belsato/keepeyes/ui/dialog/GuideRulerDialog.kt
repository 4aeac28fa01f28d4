/*
 * Shows the ruler guide from dialog_guide_ruler_lay as a full-screen overlay that the back key
 * cannot close, and a caller-supplied margin can push its picture down. The constructor keeps
 * margin, builds the AlertDialog with GuideRulerView as its content and shows it from init. While
 * inflating, the view reads the margin through getMargin and applies it as the picture's top
 * margin. The close icon then stores true under "p_is_open_ruler" and dismisses through the outer
 * class.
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

class GuideRulerDialog(private val activity: AppCompatActivity, private val margin: Int) : DialogInterface.OnKeyListener {
    private val dialog: AlertDialog = AlertDialog.Builder(
        activity, ThemeOverlay_MaterialComponents_Dialog
    ).apply {
        setOnKeyListener(this@GuideRulerDialog)
        setCancelable(false)
        setView(GuideRulerView(activity))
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

    fun getMargin(): Int {
        return margin
    }

    init {
        showDialog()
    }

    /**
     * 消除弹框
     */
    fun dismissDialog() {
        // Dismiss failures fall back to hide and then to setCancelable(true); every exception is
        // caught within this method.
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
    inner class GuideRulerView(context: Context) : RelativeLayout(context) {

        private var viewCache: HashMap<Int, View?>? = null

        init {
            LayoutInflater.from(context).inflate(R.layout.dialog_guide_ruler_lay, this)
            layoutParams = LayoutParams(-1, -1)

            // A margin of 0 keeps whatever top margin the layout gives dlGuideRulerPic; any other
            // value, say 120, replaces it with 120 pixels. Because margin is a constructor
            // property set before the dialog property runs, the value read here is already final.
            // The params are changed in place before the view is first laid out.
            if (getMargin() != 0) {
                (getCachedView(R.id.dlGuideRulerPic) as ImageView)
                    .run {
                        (layoutParams as MarginLayoutParams).topMargin = getMargin()
                    }
            }

            (getCachedView(R.id.dlGuideRulerClose) as ImageView).setOnClickListener {
                PrefsUtils.putBoolean("p_is_open_ruler", true)
                dismissDialog()
            }
        }

        /**
         * A missing id gives null here, and the cast at each call site then throws; it also throws
         * if the view is not an ImageView.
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
