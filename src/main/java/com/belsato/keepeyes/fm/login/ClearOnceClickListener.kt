/*
 * Empties the once-key EditText under the held root view on each click; the clicked view is
 * ignored.
 */
package com.belsato.keepeyes.fm.login

import android.view.View
import android.widget.EditText
import com.belsato.keepeyes.R

internal class ClearOnceClickListener(private val view: View) : View.OnClickListener {

    override fun onClick(v: View) = view.findViewById<EditText>(R.id.fmKeyOnce).setText("")
}
