/*
 * Reports the soft keyboard opening or closing by tracking the visible height of an activity's
 * window. init registers a global layout listener on the decor view, which compares each new
 * visible height with the last recorded one and notifies the assigned listener. watch builds a
 * watcher and assigns its listener in one call.
 */
package com.belsato.own.box

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * 软键盘打开/关闭状态监听工具类
 */
class KeyboardWatcher(activity: Activity) {

    private val decorView: View = activity.window.decorView
    private var keyboardHeight = 0
    private var listener: KeyBoardListener? = null

    private fun assignListener(listener: KeyBoardListener) {
        this.listener = listener
    }


    interface KeyBoardListener {
        fun keyBoard(isOpen: Boolean)
    }

    /**
     * 初始化 GlobalLayoutListener
     */
    init {
        decorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                //可视区域的高度
                val rect = Rect()
                decorView.getWindowVisibleDisplayFrame(rect)
                val displayHeight = rect.height()

                //第一次初始化赋值
                if (keyboardHeight == 0) {
                    // The first layout only records a baseline height and reports nothing.
                    keyboardHeight = displayHeight
                    return
                }

                if (keyboardHeight == displayHeight) {
                    return
                }

                // Only changes of more than 200 px count: a drop from 1920 to 1100 reports open
                // and stores 1100, while a shift of 150 reports nothing and keeps the old
                // baseline.
                if (keyboardHeight - displayHeight > 200) {
                    listener?.keyBoard(true)
                    //赋值当前高度
                    keyboardHeight = displayHeight
                    return
                }

                if (displayHeight - keyboardHeight > 200) {
                    listener?.keyBoard(false)
                    //赋值当前高度
                    keyboardHeight = displayHeight
                }
            }
        })
    }

    companion object KeyboardWatcherCompanion {
        fun watch(activity: Activity, listener: KeyBoardListener) {
            KeyboardWatcher(activity).assignListener(listener)
        }
    }
}
