package com.belsato.own.box

import android.view.View

/**
 * Same as com.belsato.own.box.view.ViewUtils show/hide.
 */
object ViewHelper {

    @JvmStatic
    fun show(view: View) = com.belsato.own.box.view.ViewUtils.show(view)

    @JvmStatic
    fun hide(view: View) = com.belsato.own.box.view.ViewUtils.hide(view)
}
