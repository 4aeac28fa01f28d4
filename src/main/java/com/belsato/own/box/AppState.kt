/*
 * Shared mutable state read by several screens, plus a return to the main screen.
 */
package com.belsato.own.box

import android.app.Activity
import android.content.Intent
import com.belsato.keepeyes.ac.MainAC

/**
 * 跨页面的运行状态
 */
object AppState {

    /** 语音助手的绑定状态，"LINKED" 为已绑定 */
    @JvmField
    var linkState: String? = null

    /** 当前云存储/支付页面的网点 */
    @JvmField
    var deviceId: String = ""

    /**
     * 回到主页，主页之上的页面都关闭
     */
    @JvmStatic
    fun goHome(activity: Activity) {
        // CLEAR_TOP with SINGLE_TOP reuses an existing main screen instead of stacking a new one.
        activity.startActivity(Intent(activity, MainAC::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        activity.finish()
    }
}
