/*
 * Clicking empties the old-key EditText found under the held root view; the clicked view is
 * unused.
 */
package com.belsato.keepeyes.fm.login

import android.view.View
import android.widget.EditText
import com.belsato.keepeyes.R

internal class ClearOldListener(private val view: View) : View.OnClickListener {

    override fun onClick(v: View) = view.findViewById<EditText>(R.id.fmKeyOld).setText("")
}
