/*
 * Clears the account EditText inside the held root view when clicked, ignoring the clicked view.
 */
package com.belsato.keepeyes.fm.login

import android.view.View
import android.widget.EditText
import com.belsato.keepeyes.R

internal class ClearAccountClickListener(private val view: View) : View.OnClickListener {

    override fun onClick(v: View) = view.findViewById<EditText>(R.id.fmRegisterAccount).setText("")
}
