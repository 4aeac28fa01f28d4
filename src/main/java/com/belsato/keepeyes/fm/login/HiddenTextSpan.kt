/*
 * A clickable span whose click only passes a note to ViewUtils.ignore, and which draws its text
 * without an underline.
 */
package com.belsato.keepeyes.fm.login

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.belsato.own.box.view.ViewUtils

class HiddenTextSpan : ClickableSpan() {

    override fun onClick(v: View) {
        ViewUtils.ignore("为了屏蔽过长的点击范围设置的隐藏文字")
    }

    override fun updateDrawState(paint: TextPaint) {
        paint.isUnderlineText = false
    }
}
