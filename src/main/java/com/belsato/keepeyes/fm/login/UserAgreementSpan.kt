/*
 * A clickable span that opens UserAC from the held activity through Anko's startActivity, and
 * draws its text without the default underline.
 */
package com.belsato.keepeyes.fm.login

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.belsato.keepeyes.ac.UserAC
import com.belsato.keepeyes.ui.other.BaseAC
import org.jetbrains.anko.startActivity

class UserAgreementSpan(private val activity: BaseAC) : ClickableSpan() {

    override fun onClick(v: View) {
        activity.startActivity<UserAC>()
    }

    override fun updateDrawState(paint: TextPaint) {
        paint.isUnderlineText = false
    }
}
