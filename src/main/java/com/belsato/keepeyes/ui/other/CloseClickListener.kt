/*
 * Closes the held activity by calling finish on it for each click on its view.
 */
package com.belsato.keepeyes.ui.other

import android.app.Activity
import android.view.View

internal class CloseClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.finish()
    }
}
