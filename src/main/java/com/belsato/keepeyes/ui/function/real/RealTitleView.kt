/*
 * Custom ConstraintLayout for the live page's title bar that inflates md_real_title into itself
 * and updates its wifi icon, speed, count and title text through setters. Taps on the title also
 * feed a hidden counter that posts Opera.RealDebug events on the bus that EventBusHolder returns
 * for the activity.
 */
package com.belsato.keepeyes.ui.function.real

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belsato.keepeyes.R
import com.belsato.keepeyes.ui.outside.fragmentation.event.EventBusHolder
import com.belsato.own.app.Opera
import com.belsato.own.box.view.ViewUtils
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textResource

/**
 * 类名: 实况页-标题视图
 */

class RealTitleView : ConstraintLayout {
    /**
     * Counts the title taps left before the debug event. It starts at 10, drops by one per tap,
     * and goes back to 10 once the debug page is requested.
     */
    private var debugCountdown = 10

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.md_real_title, this)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setWifiIcon(resId: Int) {
        findViewById<ImageView>(R.id.mdRealTitleWifi).imageResource = resId
    }

    fun setBackClickListener(listener: OnClickListener) {
        findViewById<ImageView>(R.id.mdRealTitleBack).setOnClickListener(listener)
    }

    /**
     * 连续点击标题，显示/隐藏实况调试页
     */
    fun bindDebugToggle(act: Activity) {
        findViewById<TextView>(R.id.mdRealTitleText).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Trace from 10: the first tap posts RealDebug(false) and leaves 9, taps at 9 down
                // to 1 only count down, and the eleventh tap sees 0, posts RealDebug(true) and
                // resets to 10. There is no time limit between taps.
                when (debugCountdown) {
                    0 -> {
                        // 显示：实况调试页
                        debugCountdown = 10
                        EventBusHolder.getBus(act).post(Opera.RealDebug(true))
                    }
                    10 -> {
                        // 显示：实况播放页
                        debugCountdown--
                        EventBusHolder.getBus(act).post(Opera.RealDebug(false))
                    }
                    else -> {
                        debugCountdown--
                    }
                }
            }
        })
    }

    /**
     * Hides the wifi icon and speed text and puts the playback string in the count field; a later
     * setNumber overwrites that text.
     */
    fun showNumberMode() {
        ViewUtils.hide(findViewById<ImageView>(R.id.mdRealTitleWifi))
        ViewUtils.hide(findViewById<TextView>(R.id.mdRealTitleSpeed))
        findViewById<TextView>(R.id.mdRealTitleNum).textResource = R.string.md_real_title_playback
    }

    // 显示的数值限制在 0~5 之间
    fun setNumber(num: Int) {
        // Values are clamped before formatting into md_real_title_num, so -2 shows as 0, 8 as 5,
        // and 3 as 3.
        findViewById<TextView>(R.id.mdRealTitleNum).text = when {
            num < 0 -> String.format(context.getString(R.string.md_real_title_num), 0)
            num > 5 -> String.format(context.getString(R.string.md_real_title_num), 5)
            else -> String.format(context.getString(R.string.md_real_title_num), num)
        }
    }

    fun setSpeed(speed: String) {
        findViewById<TextView>(R.id.mdRealTitleSpeed).text = speed
    }

    fun setTitle(text: String) {
        findViewById<TextView>(R.id.mdRealTitleText).text = text
    }
}
