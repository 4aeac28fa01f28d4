/*
 * The banner is looked up again from the held view on every click instead of being kept, so only
 * that view is stored.
 */
package com.belsato.keepeyes.fm.camera

import android.view.View
import android.widget.RelativeLayout
import com.belsato.keepeyes.R
import com.belsato.own.box.view.hide

/**
 * Closes the network error banner under the root view. The clicked view is ignored.
 */
internal class ErrorCloseListener(private val view: View) : View.OnClickListener {

    override fun onClick(v: View) {
        view.findViewById<RelativeLayout>(R.id.fmCameraErrorLayout).hide()
    }
}
