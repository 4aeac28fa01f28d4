/*
 * Paging by touch can be switched off here: after setLocked(true) the pager neither intercepts nor
 * consumes touch events, so swipes go to the child views and pages change only from code.
 */
package com.belsato.keepeyes.ui.other

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class BasePager: ViewPager {
    private var locked = false
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setLocked(isLocked:Boolean){
        locked = isLocked
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (locked) false else super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (locked) false else super.onTouchEvent(ev)
    }
}
