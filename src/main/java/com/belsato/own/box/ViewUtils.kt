package com.belsato.own.box

import android.view.View

/**
 * Same as com.belsato.own.box.view.ViewUtils, for the callers in this package's name; gone = hide.
 */
object ViewUtils {

    @JvmStatic
    fun show(view: View) = com.belsato.own.box.view.ViewUtils.show(view)

    @JvmStatic
    fun hide(view: View) = com.belsato.own.box.view.ViewUtils.hide(view)

    @JvmStatic
    fun gone(view: View) = com.belsato.own.box.view.ViewUtils.hide(view)

    @JvmStatic
    fun makeInvisible(view: View) = com.belsato.own.box.view.ViewUtils.makeInvisible(view)

    @JvmStatic
    fun ignore(obj: Any?) = com.belsato.own.box.view.ViewUtils.ignore(obj)
}
