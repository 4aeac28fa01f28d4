/*
 * Keeps at most one loading dialog alive: every show first dismisses the current one, and dismiss
 * clears the field.
 */
package com.belsato.own.box

import android.app.Activity
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.dialog.widget.CountdownDialog

/**
 * 全局唯一的加载框：再次 show 时先关掉上一个；倒计时结束后自己关闭
 */
object LoadingDialog {

    private var dialog: CountdownDialog? = null

    @JvmStatic
    fun show(activity: Activity) = show(activity, activity.getString(R.string.dialog_loading))

    /**
     * 切换工作模式时
     */
    @JvmStatic
    fun showWorkMode(activity: Activity) = show(activity, activity.getString(R.string.setting_please_wait))

    private fun show(activity: Activity, message: String) {
        dismiss()
        dialog = CountdownDialog(activity, message, false).apply { show() }
    }

    @JvmStatic
    fun dismiss() {
        dialog?.let { if (it.isShowing) it.dismiss() }
        // Cleared even when the dialog already closed itself, so the next show starts fresh.
        dialog = null
    }

    /**
     * False when no dialog is held or the held one has closed itself.
     */
    @JvmStatic
    fun isShowing(): Boolean = dialog?.isShowing == true
}
