/*
 * Wraps Android view visibility changes and toolbar title centering in static helpers callable
 * from Java. Each helper is re-exposed below as a Kotlin extension that delegates to the object,
 * so both call styles share one implementation.
 */
package com.belsato.own.box.view

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

object ViewUtils {

    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        // GONE frees the view's layout space, while makeInvisible below keeps the space and only
        // stops drawing the view.
        view.visibility = View.GONE
    }

    @JvmStatic
    fun makeInvisible(view: View) {
        view.visibility = View.INVISIBLE
    }

    @JvmStatic
    fun <T> ignore(obj: T) {}

    /** Centers the toolbar's title view, which is the first TextView child. */
    @JvmStatic
    fun centerTitle(toolbar: Toolbar) {
        toolbar.let {
            val count = it.childCount
            for (i in 0 until count) {
                val child = it.getChildAt(i)
                // Only the first TextView child is examined, because the loop breaks after it
                // whether or not it matched. It is centered only when its text equals the toolbar
                // title.
                if (child is TextView) {
                    if (it.title == child.text) {
                        child.gravity = Gravity.CENTER
                        val layoutParams =
                            Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        layoutParams.gravity = Gravity.CENTER
                        child.layoutParams = layoutParams
                    }
                    break
                }
            }
        }
    }
}

// The same helpers as extensions, for `import com.belsato.own.box.view.show` and the like.

fun View.show() = ViewUtils.show(this)

fun View.hide() = ViewUtils.hide(this)

fun View.makeInvisible() = ViewUtils.makeInvisible(this)

fun Toolbar.centerTitle() = ViewUtils.centerTitle(this)

fun ignore(obj: Any?) = ViewUtils.ignore(obj)
