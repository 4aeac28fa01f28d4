/*
 * Shows a full-screen, non-cancelable result panel as soon as the object is constructed. The
 * constructor wraps an inner CloudDeleteView in an AlertDialog, clears the window background and
 * padding, stretches the window to match the screen, then calls show. The mode value picks the
 * image, the texts and the close-button action inside CloudDeleteView. It also decides whether the
 * back key posts Opera.SaveResult(1) on the activity's event bus. Every close path goes through
 * dismiss, which falls back to hide and then to setCancelable(true) when the step before it
 * throws.
 */
package com.belsato.keepeyes.ui.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.Opera
import com.belsato.own.box.view.ViewUtils
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.dimen
import com.google.android.material.R as MaterialR

/**
 * The activity is both the dialog's context and the key passed to EventBusHolder.getBus, so result
 * events go to that activity's bus.
 */
class CloudResultDialog(val activity: Activity, val mode: Int) : DialogInterface.OnKeyListener {

    // 成员变量
    private val dialog: AlertDialog

    // 初始化
    init {
        // 弹窗
        val builder = AlertDialog.Builder(activity, MaterialR.style.ThemeOverlay_MaterialComponents_Dialog)
        builder.setOnKeyListener(this)
        // Being non-cancelable means neither back nor an outside touch closes the dialog by
        // default, so closing happens only through onKey or the close icon, both of which call
        // dismiss.
        builder.setCancelable(false)
        // CloudDeleteView is built before dialog is assigned, and its click handlers reach dialog
        // only later, when dismiss runs after create has finished.
        builder.setView(CloudDeleteView(activity))
        dialog = builder.create()
        // 去背景
        dialog.window?.let { window ->
            window.decorView.let { view ->
                view.setBackgroundColor(Color.TRANSPARENT)
                view.setPadding(0, 0, 0, 0)
            }
            // Set after create and before the show call at the end of init, so the first layout
            // already uses the full-screen size.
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
        // If dismiss throws, hide is tried, and if that throws too, the dialog is only made
        // cancelable; the exceptions are dropped and none leave this method.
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
        // Only the ACTION_DOWN of back is consumed, while its ACTION_UP and every other key return
        // false and get default handling.
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    // Only mode 0 reports a save result on back; mode 1, for example, just closes
                    // without posting anything.
                    if (mode == 0) {
                        EventBusHolder.getBus(activity).post(Opera.SaveResult(1))
                    }
                    dismiss()
                    return true
                }
                else -> {
                }
            }
        }
        return false
    }

    // 子视图
    inner class CloudDeleteView(context: Context) : RelativeLayout(context) {

        // 初始化
        init {
            // 布局
            LayoutInflater.from(context).inflate(R.layout.fm_cloud_empty, this).apply {
                // Modes 1, 2 and 3 override parts of the inflated layout and wire the close icon
                // to a plain dismiss. Any other value, including 0, keeps the layout's defaults
                // and makes the close icon post a save result first.
                when (mode) {
                    1 -> {
                        // 关闭
                        findViewById<ImageView>(R.id.dlCloudResultClose).imageResource = 2131558485
                        // 封面
                        findViewById<ImageView>(R.id.dlCloudResultPic).imageResource = R.mipmap.md_camera_update_done
                        // 标题
                        findViewById<TextView>(R.id.dlCloudResultTitle).textResource = R.string.fm_key_register_once_hint
                        // 内容
                        findViewById<TextView>(R.id.dlCloudResultText).textResource = R.string.fm_key_new_twice_hint
                        // 点击
                        findViewById<ImageView>(R.id.dlCloudResultClose).setOnClickListener {
                            dismissOnClickOther()
                        }
                    }
                    // Mode 2 keeps the layout's close icon and hides the body text, leaving a
                    // Material dimension as the gap under the title instead.
                    2 -> {
                        // 封面
                        findViewById<ImageView>(R.id.dlCloudResultPic).imageResource = 2131558488
                        // 标题
                        findViewById<TextView>(R.id.dlCloudResultTitle).textResource = R.string.fm_key_change_tips
                        (findViewById<TextView>(R.id.dlCloudResultTitle).layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                            context.dimen(R.dimen.mtrl_calendar_dialog_background_inset)
                        // 内容
                        ViewUtils.hide(findViewById<TextView>(R.id.dlCloudResultText))
                        // 点击
                        findViewById<ImageView>(R.id.dlCloudResultClose).setOnClickListener {
                            dismissOnClickAlt()
                        }
                    }
                    3 -> {
                        // 关闭
                        findViewById<ImageView>(R.id.dlCloudResultClose).imageResource = 2131558485
                        // 封面
                        findViewById<ImageView>(R.id.dlCloudResultPic).imageResource = 2131558487
                        // 标题
                        findViewById<TextView>(R.id.dlCloudResultTitle).textResource = R.string.fm_key_change_sure
                        // 内容
                        findViewById<TextView>(R.id.dlCloudResultText).textResource = R.string.fm_key_change_once_title
                        // 点击
                        findViewById<ImageView>(R.id.dlCloudResultClose).setOnClickListener {
                            dismissOnClick()
                        }
                    }
                    else -> {
                        // 关闭
                        findViewById<ImageView>(R.id.dlCloudResultClose).setOnClickListener {
                            saveAndDismiss()
                        }
                    }
                }
            }
        }

        // 点击
        private fun dismissOnClick() {
            this@CloudResultDialog.dismiss()
        }

        // 点击
        private fun dismissOnClickOther() {
            this@CloudResultDialog.dismiss()
        }

        // 点击
        private fun dismissOnClickAlt() {
            this@CloudResultDialog.dismiss()
        }

        // 保存且返回
        private fun saveAndDismiss() {
            // The save result goes out before the dialog closes, the same order as the back key
            // uses in mode 0.
            EventBusHolder.getBus(activity).post(Opera.SaveResult(1))
            this@CloudResultDialog.dismiss()
        }

    }

}
