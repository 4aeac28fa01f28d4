/*
 * Clicking shows or hides the once-key field's text. The field's input type is switched between
 * the two values named below, the eye icon is swapped to match, and then the cursor is moved to
 * the end.
 */
package com.belsato.keepeyes.fm.login

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.belsato.keepeyes.R
import com.belsato.own.box.StringUtils
import org.jetbrains.anko.imageResource

internal class ToggleOnceEyeClickListener(private val view: View) : View.OnClickListener {

    // 144: visible password text, 129: hidden password text
    override fun onClick(v: View) {
        // Any type other than 144 takes the show branch, not only 129. For example, 129 becomes
        // 144 with the open eye.
        if (view.findViewById<EditText>(R.id.fmKeyOnce).inputType != 144) {
            view.findViewById<ImageView>(R.id.fmKeyOnceEye).imageResource = R.mipmap.fm_key_eye_open
            view.findViewById<EditText>(R.id.fmKeyOnce).inputType = 144
        } else {
            view.findViewById<ImageView>(R.id.fmKeyOnceEye).imageResource = R.mipmap.fm_key_eye_close
            view.findViewById<EditText>(R.id.fmKeyOnce).inputType = 129
        }
        StringUtils.moveCursorToEnd(view.findViewById<EditText>(R.id.fmKeyOnce))
    }
}
