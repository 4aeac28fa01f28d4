/*
 * Shows a full-screen guide overlay the moment the object is created and keeps it up until the
 * user taps the guide area. The dialog is non-cancelable and onKey swallows back, so the only way
 * out is the rl_guide_add click. That click stores p_is_open_add as true in PrefsUtils and then
 * calls dismiss. Window background, padding and size are set up the same way as in
 * CloudResultDialog.
 */
package com.belsato.keepeyes.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.other.BaseAC
import com.belsato.own.box.PrefsUtils
import com.google.android.material.R as MaterialR

class GuideAddDialog(private val activity: BaseAC) : DialogInterface.OnKeyListener {

    // 成员变量
    private val dialog: AlertDialog

    // 初始化
    init {
        // 弹窗
        val builder = AlertDialog.Builder(activity, MaterialR.style.ThemeOverlay_MaterialComponents_Dialog)
        builder.setOnKeyListener(this)
        builder.setCancelable(false)
        builder.setView(GuideLoginView(activity))
        dialog = builder.create()
        // 去背景
        dialog.window?.let { window ->
            window.decorView.let { view ->
                view.setBackgroundColor(Color.TRANSPARENT)
                view.setPadding(0, 0, 0, 0)
            }
            window.attributes = window.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
        // 显示
        show()
    }

    // 消失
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

    // 显示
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

    // 监听
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                // Back is consumed on key down and nothing else happens, so the guide cannot be
                // left with the back key.
                KeyEvent.KEYCODE_BACK -> return true
                else -> {
                }
            }
        }
        return false
    }

    // 子视图
    inner class GuideLoginView(context: Context) : RelativeLayout(context) {

        // 初始化
        init {
            // 布局
            LayoutInflater.from(context).inflate(R.layout.item_ablum_photo_gv, this).apply {
                // inflate with this as root attaches the layout and returns this view, so the
                // apply block sets GuideLoginView's own layout params and looks up rl_guide_add
                // inside it.
                layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                findViewById<RelativeLayout>(R.id.rl_guide_add).setOnClickListener {
                    saveOpenedAndDismiss()
                }
            }
        }

        // 点击
        private fun saveOpenedAndDismiss() {
            // The flag is written before dismiss, so it is stored even when dismissing falls back
            // to hide.
            PrefsUtils.putBoolean("p_is_open_add", true)
            this@GuideAddDialog.dismiss()
        }

    }

}
