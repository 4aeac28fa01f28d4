/*
 * A banner made of an icon and a text label, inflated from md_view_sign, with setters for its
 * text, text size and colours.
 */
package com.belsato.keepeyes.ui.function.main

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.belsato.keepeyes.R
import kotlinx.android.synthetic.main.md_view_sign.view.*
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource

/**
 * Only the two-argument constructor exists, which is the one layout inflation calls, so the view
 * is built from XML.
 */
class SignView(context: Context, attributeSet: AttributeSet) :
        ConstraintLayout(context, attributeSet) {
    init {
        LayoutInflater.from(context).inflate(R.layout.md_view_sign, this)
        layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    }
    fun setTextRes(@StringRes res: Int) {
        mdSignText.textResource = res
    }
    /**
     * colorRes and bgRes go to setters that take colour ints, so they are used as colour values,
     * not looked up as resources; resId is a drawable resource.
     */
    fun setStyle(colorRes: Int, bgRes: Int, resId: Int) {
        mdSignPic.imageResource = resId
        mdSignText.textColor = colorRes
        backgroundColor = bgRes
    }
    fun setText(text: String) {
        mdSignText.text = text
    }

    fun setTextSize2(fl: Float) {
        // The size is taken in raw pixels, with no density or font scaling applied.
        mdSignText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fl)
    }
}
