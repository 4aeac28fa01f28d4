/*
 * Clears the code EditText inside the held root view when clicked, ignoring the view that was
 * clicked.
 */
package com.belsato.keepeyes.fm.login

import android.view.View
import android.widget.EditText
import com.belsato.keepeyes.R

internal class ClearCodeListener(private val view: View) : View.OnClickListener {

    override fun onClick(v: View) = view.findViewById<EditText>(R.id.fmRegisterCode).setText("")
}
