/*
 * Builds a title bar by inflating the md_title layout into this ConstraintLayout and lets the
 * hosting screen set its title text and wire up its back, close and extra icon or text buttons.
 * Each child view is looked up again through findViewById on every access, so all setters act on
 * the views of that one inflated layout. Back and close can be bound to finish an activity through
 * BackClickListener and CloseClickListener, or back can take any listener. Setting a title by
 * resource or by string also hides the close button, while setTitleAndButtons chooses back and
 * close visibility itself.
 */
package com.belsato.keepeyes.ui.other

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.belsato.keepeyes.R
import com.belsato.own.box.view.hide
import com.belsato.own.box.view.show

class TitleView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    // Child views of the inflated title layout
    private val mdTitleOtherText: TextView
        get() = findViewById(R.id.mdTitleOtherText)
    private val mdTitleBack: ImageView
        get() = findViewById(R.id.mdTitleBack)
    private val mdTitleText: TextView
        get() = findViewById(R.id.mdTitleText)
    private val mdTitleLine: TextView
        get() = findViewById(R.id.mdTitleLine)
    private val mdTitleClose: ImageView
        get() = findViewById(R.id.mdTitleClose)
    private val mdTitleOther: ImageView
        get() = findViewById(R.id.mdTitleOther)

    /**
     * Inflation has to happen first because every getter above looks up its child in the layout
     * added here; width matches the parent and height wraps the content.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.md_title, this)
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
    }

    fun setOtherText(@StringRes text: Int, listener: View.OnClickListener) {
        mdTitleOtherText.show()
        mdTitleOtherText.setText(text)
        mdTitleOtherText.setOnClickListener(listener)
    }

    /**
     * Switches the back icon to ic_title_back, turns the title text white and hides the divider
     * line.
     */
    fun applyDefaultStyle() {
        mdTitleBack.setImageResource(R.mipmap.ic_title_back)
        mdTitleText.setTextColor(ContextCompat.getColor(context, R.color.white))
        mdTitleLine.hide()
    }

    fun bindBackToFinish(activity: Activity) {
        mdTitleBack.setOnClickListener(BackClickListener(activity))
    }

    fun setBackListener(listener: View.OnClickListener) {
        mdTitleBack.setOnClickListener(listener)
    }

    fun bindCloseToFinish(activity: Activity) {
        mdTitleClose.setOnClickListener(CloseClickListener(activity))
    }

    /**
     * A resource id of 0 means no title: the text view is hidden instead of set. The close button
     * is hidden in both cases.
     */
    fun setTitleRes(res: Int) {
        if (res == 0) {
            mdTitleText.hide()
        } else {
            mdTitleText.setText(res)
        }
        mdTitleClose.hide()
    }

    /**
     * Unlike setTitleRes, each flag decides between show and hide, so a second call can bring back
     * a button that an earlier call hid.
     */
    fun setTitleAndButtons(res: Int, leftBackShow: Boolean, rightCloseBtnShow: Boolean) {
        if (res == 0) {
            mdTitleText.hide()
        } else {
            mdTitleText.setText(res)
        }

        if (leftBackShow) {
            mdTitleBack.show()
        } else {
            mdTitleBack.hide()
        }

        if (rightCloseBtnShow) {
            mdTitleClose.show()
        } else {
            mdTitleClose.hide()
        }
    }

    fun setTitle(title: String) {
        mdTitleText.text = title
        mdTitleClose.hide()
    }

    fun setOtherIcon(@DrawableRes res: Int, listener: View.OnClickListener) {
        mdTitleOther.show()
        mdTitleOther.setImageResource(res)
        mdTitleOther.setOnClickListener(listener)
    }

    fun setOtherVisible(show: Boolean) {
        if (show) mdTitleOther.show() else mdTitleOther.hide()
    }

    /**
     * Controls the text button set up by setOtherText, not the icon handled by setOtherVisible.
     */
    fun showRightButton(show: Boolean) {
        if (show) mdTitleOtherText.show() else mdTitleOtherText.hide()
    }
}
