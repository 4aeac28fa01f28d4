/*
 * Fills a new DisplayMetrics from the activity's default display on each call, so callers get a
 * fresh object.
 */
package com.belsato.own.box

import android.app.Activity
import android.util.DisplayMetrics

/**
 * 屏幕尺寸
 */
object ScreenUtil {

    object MetricsHelper {

        @JvmStatic
        fun getDisplayMetrics(activity: Activity): DisplayMetrics {
            val metrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(metrics)
            return metrics
        }
    }
}
