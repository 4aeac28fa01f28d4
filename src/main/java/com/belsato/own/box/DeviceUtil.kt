package com.belsato.own.box

import com.belsato.own.app.App

/**
 * 设备屏幕
 */
object DeviceUtil {

    /** 屏幕最短边小于 360dp */
    @JvmStatic
    fun isSmallScreen(): Boolean = App.now().resources.configuration.smallestScreenWidthDp < 360
}
