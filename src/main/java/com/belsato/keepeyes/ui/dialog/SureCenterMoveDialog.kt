/*
 * Shows a centered confirm dialog, built from string resource ids and optional event objects, as
 * soon as it is constructed. For title, text and hint, -1 hides the view, 0 keeps the layout's own
 * text and any other value is used as a string resource. The yes and no buttons follow the same -1
 * and 0 rules, and they stay clickable unless hidden. Yes posts yesEvent to the activity's event
 * bus and calls clickListener, no posts only noEvent, and both then dismiss. Back is swallowed and
 * the dialog is non-cancelable, so the buttons are the only built-in way to close it.
 */
package com.belsato.keepeyes.ui.dialog

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.view.Gravity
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
import com.google.android.material.R as MaterialR
import org.jetbrains.anko.textResource
import org.jetbrains.anko.backgroundColor

/**
 * A null yesEvent or noEvent skips posting, a null clickListener is skipped on yes, and the no
 * button never calls clickListener.
 */
class SureCenterMoveDialog(
    private val activity: Activity,
    val title: Int,
    val text: Int,
    val hint: Int,
    val yesText: Int,
    val noText: Int,
    val yesEvent: Any?,
    val noEvent: Any?,
    val clickListener: View.OnClickListener?
) : DialogInterface.OnKeyListener {

    // 成员变量
    private val dialog: AlertDialog

    // 初始化
    init {
        // 弹窗
        val builder = AlertDialog.Builder(activity, MaterialR.style.ThemeOverlay_MaterialComponents_Dialog)
        builder.setOnKeyListener(this)
        builder.setCancelable(false)
        builder.setView(SureView(activity))
        dialog = builder.create()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 去背景
        dialog.window?.let { window ->
            window.decorView?.let { view ->
                view.setBackgroundColor(Color.TRANSPARENT)
            }
        }
        // Only the decor background is cleared above, so window padding and size stay as the theme
        // sets them around the wrap-content SureView.
        show()
    }

    /**
     * Tries dismiss, then hide, then setCancelable(true), each step only when the one before it
     * throws, so no exception leaves this method.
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
     * Uses the same fallback chain as dismiss, so a failing show leaves the dialog hidden or
     * cancelable instead of throwing.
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

    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Back key down returns true and closes nothing, while other keys and key-up events return
        // false.
        if (event.action == KeyEvent.ACTION_DOWN) when (event.keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                return true
            }
            else -> {
            }
        }
        return false
    }

    // 子视图
    inner class SureView(ac: Activity) : FrameLayout(ac) {

        // 初始化
        init {
            // 布局
            LayoutInflater.from(ac).inflate(R.layout.layout_image_prompt_dialog, this).apply {
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // A color of 0 is fully transparent, matching the cleared window background.
                backgroundColor = 0
                findViewById<TextView>(R.id.dlSureText).gravity = Gravity.CENTER
                findViewById<TextView>(R.id.dlSureTextHint).gravity = Gravity.CENTER
                // 标题
                when (title) {
                    -1 -> ViewUtils.hide(findViewById<TextView>(R.id.dlSureTitle))
                    // A value of 0 leaves the title as the layout defines it; for example, title =
                    // -1 hides it and a string id replaces its text.
                    0 -> {
                    }
                    else -> findViewById<TextView>(R.id.dlSureTitle).textResource = title
                }
                // 内容
                when (text) {
                    -1 -> ViewUtils.hide(findViewById<TextView>(R.id.dlSureText))
                    0 -> {
                    }
                    else -> findViewById<TextView>(R.id.dlSureText).textResource = text
                }
                // 内容
                when (hint) {
                    -1 -> ViewUtils.hide(findViewById<TextView>(R.id.dlSureTextHint))
                    0 -> {
                    }
                    else -> findViewById<TextView>(R.id.dlSureTextHint).textResource = hint
                }
                // 确定
                when (yesText) {
                    -1 -> {
                        ViewUtils.hide(findViewById<TextView>(R.id.dlSureYes))
                    }
                    // With 0 the button keeps its layout label but still gets a click handler, and
                    // only -1 removes the button.
                    0 -> {
                        findViewById<TextView>(R.id.dlSureYes).setOnClickListener {
                            onYesClick(ac)
                        }
                    }
                    else -> {
                        findViewById<TextView>(R.id.dlSureYes).textResource = yesText
                        findViewById<TextView>(R.id.dlSureYes).setOnClickListener {
                            onYesClickAlt(ac)
                        }
                    }
                }
                // 取消
                when (noText) {
                    -1 -> {
                        // If yesText and noText are both -1, no button remains, and because back
                        // is swallowed the dialog stays until dismiss is called from outside.
                        ViewUtils.hide(findViewById<TextView>(R.id.dlSureNo))
                    }
                    0 -> {
                        findViewById<TextView>(R.id.dlSureNo).setOnClickListener {
                            onNoClick(ac)
                        }
                    }
                    else -> {
                        findViewById<TextView>(R.id.dlSureNo).textResource = noText
                        findViewById<TextView>(R.id.dlSureNo).setOnClickListener {
                            onNoClickAlt(ac)
                        }
                    }
                }
            }
        }

        // 确定点击
        private fun onYesClick(ac: Activity) {
            if (yesEvent != null) {
                EventBusHolder.getBus(ac).post(yesEvent)
            }
            // The listener receives the SureView, not the pressed button, and runs after the event
            // is posted and before the dialog closes.
            clickListener?.onClick(this@SureView)
            // 关闭
            this@SureCenterMoveDialog.dismiss()
        }

        // 确定点击
        private fun onYesClickAlt(ac: Activity) {
            if (yesEvent != null) {
                EventBusHolder.getBus(ac).post(yesEvent)
            }
            clickListener?.onClick(this@SureView)
            // 关闭
            this@SureCenterMoveDialog.dismiss()
        }

        // 取消点击
        private fun onNoClick(ac: Activity) {
            // The no path posts noEvent only and then closes.
            if (noEvent != null) {
                EventBusHolder.getBus(ac).post(noEvent)
            }
            // 关闭
            this@SureCenterMoveDialog.dismiss()
        }

        // 取消点击
        private fun onNoClickAlt(ac: Activity) {
            if (noEvent != null) {
                EventBusHolder.getBus(ac).post(noEvent)
            }
            // 关闭
            this@SureCenterMoveDialog.dismiss()
        }
    }

}
