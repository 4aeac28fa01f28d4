/*
 * Hides the soft keyboard, either directly or whenever a press lands on a given layout.
 */
package com.belsato.own.box

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 软键盘：收起，以及点击页面空白处时收起
 */
object KeyboardHelper {

    /**
     * view 为空时用当前焦点或整个窗口
     */
    @JvmStatic
    fun hideKeyboard(activity: Activity, view: View?) {
        // The window token comes from the given view, else the focused view, else the decor view,
        // so a view is always found.
        val target = view ?: activity.currentFocus ?: activity.window.decorView
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(target.windowToken, 0)
    }

    /**
     * 按下 layout 本身（输入框以外的地方）时收起键盘
     */
    @SuppressLint("ClickableViewAccessibility")
    @JvmStatic
    fun bindLayout(activity: Activity, layout: View) {
        layout.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) hideKeyboard(activity, v)
            // Returning false leaves the touch unconsumed, so the layout's own handling still
            // runs.
            false
        }
    }
}
