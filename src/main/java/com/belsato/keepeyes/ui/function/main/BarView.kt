/*
 * Shows a four-tab bottom bar for camera (0), news (1), save (2) and me (3). Each tab click runs
 * its select method. That method posts Opera.MainSign(previous index, new index) on the bus
 * returned for the hosting BaseAC, restyles all four SignViews so only the chosen one uses the
 * selected text color and dark icon, and then records the new index in num.
 */
package com.belsato.keepeyes.ui.function.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.other.BaseAC
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.Opera
import com.belsato.own.box.LocaleHelper
import org.jetbrains.anko.dimen

class BarView : LinearLayout {

    /**
     * Property initializers, including these lazy delegates, run before this constructor body, so
     * small can already be read here.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.md_bar_view, this)

        orientation = LinearLayout.HORIZONTAL

        val str8: String = context.getString(R.string.device)
        findViewById<SignView>(R.id.mdBarCamera).setText(str8)
        val str9: String = context.getString(R.string.host_recode)
        findViewById<SignView>(R.id.mdBarNews).setText(str9)
        val str10: String = context.getString(R.string.host_photos)
        findViewById<SignView>(R.id.mdBarSave).setText(str10)
        val str13: String = context.getString(R.string.my)
        findViewById<SignView>(R.id.mdBarMe).setText(str13)
        // When LocaleHelper reports a special language, all four labels switch to the smaller
        // size.
        if (LocaleHelper.isSpecialLanguage) {
            findViewById<SignView>(R.id.mdBarCamera).setTextSize2(small)
            findViewById<SignView>(R.id.mdBarNews).setTextSize2(small)
            findViewById<SignView>(R.id.mdBarSave).setTextSize2(small)
            findViewById<SignView>(R.id.mdBarMe).setTextSize2(small)
        }

        findViewById<SignView>(R.id.mdBarCamera).setOnClickListener {
            selectCamera()
        }
        findViewById<SignView>(R.id.mdBarNews).setOnClickListener {
            selectNews()
        }
        findViewById<SignView>(R.id.mdBarSave).setOnClickListener {
            selectSave()
        }
        findViewById<SignView>(R.id.mdBarMe).setOnClickListener {
            selectMe()
        }
    }

    private val small by lazy {
        context.dimen(R.dimen.big_12).toFloat()
    }
    private val textYes by lazy {
        ContextCompat.getColor(context, R.color.white)
    }
    private val textNo by lazy {
        ContextCompat.getColor(context, R.color.cl_9)
    }
    /**
     * bgYes and bgNo resolve to the same color, so selected and unselected tabs differ only in
     * text color and icon.
     */
    private val bgYes by lazy {
        ContextCompat.getColor(context, R.color.cl_18)
    }
    private val bgNo by lazy {
        ContextCompat.getColor(context, R.color.cl_18)
    }
    /**
     * Casting context to BaseAC means the bar must be created with a BaseAC context; the cast runs
     * on the first post, that is, the first tab selection.
     */
    private val event by lazy {
        EventBusHolder.getBus(context as BaseAC)
    }
    /**
     * Holds the index of the tab currently treated as selected; it starts at 0, the camera tab.
     */
    var num: Int = 0


    /**
     * Applies the camera-selected styling: a dark camera icon with selected colors, and light
     * icons with unselected colors on the other three tabs.
     */
    fun refreshSigns() {
        findViewById<SignView>(R.id.mdBarCamera).setStyle(
            textYes,
            bgYes,
            R.drawable.sign_camera_dark
        )
        findViewById<SignView>(R.id.mdBarNews).setStyle(
            textNo,
            bgNo,
            R.drawable.sign_notice_light
        )
        findViewById<SignView>(R.id.mdBarSave).setStyle(
            textNo,
            bgNo,
            R.drawable.sign_save_light
        )
        findViewById<SignView>(R.id.mdBarMe).setStyle(
            textNo,
            bgNo,
            R.drawable.sign_my_light
        )
    }

    fun selectCamera() {
        // The event is posted before num changes, so it carries the old and new tabs. For example,
        // going from news to camera posts MainSign(1, 0). Tapping the current tab again posts the
        // same index twice.
        event.post(Opera.MainSign(num, 0))
        refreshSigns()
        num = 0
    }

    fun selectNews() {
        event.post(Opera.MainSign(num, 1))
        findViewById<SignView>(R.id.mdBarCamera).setStyle(
            textNo,
            bgNo,
            R.drawable.sign_camera_light
        )
        findViewById<SignView>(R.id.mdBarNews).setStyle(
            textYes,
            bgYes,
            R.drawable.sign_notice_dark
        )
        findViewById<SignView>(R.id.mdBarSave).setStyle(
            textNo,
            bgNo,
            R.drawable.sign_save_light
        )
        findViewById<SignView>(R.id.mdBarMe).setStyle(
            textNo,
            bgNo,
            R.drawable.sign_my_light
        )
        num = 1
    }


    fun selectSave() {
        event.post(Opera.MainSign(num, 2))
        findViewById<SignView>(R.id.mdBarCamera).setStyle(
            textNo,
            bgNo,
            R.drawable.sign_camera_light
        )
        findViewById<SignView>(R.id.mdBarNews).setStyle(
            textNo,
            bgNo,
            R.drawable.sign_notice_light
        )
        findViewById<SignView>(R.id.mdBarSave).setStyle(
            textYes,
            bgYes,
            R.drawable.sign_save_dark
        )
        findViewById<SignView>(R.id.mdBarMe).setStyle(
            textNo,
            bgNo,
            R.drawable.sign_my_light
        )
        num = 2
    }


    fun selectMe() {
        event.post(Opera.MainSign(num, 3))
        findViewById<SignView>(R.id.mdBarCamera).setStyle(
            textNo,
            bgNo,
            R.drawable.sign_camera_light
        )
        findViewById<SignView>(R.id.mdBarNews).setStyle(
            textNo,
            bgNo,
            R.drawable.sign_notice_light
        )
        findViewById<SignView>(R.id.mdBarSave).setStyle(
            textNo,
            bgNo,
            R.drawable.sign_save_light
        )
        findViewById<SignView>(R.id.mdBarMe).setStyle(
            textYes,
            bgYes,
            R.drawable.sign_my_dark
        )
        num = 3
    }
}
