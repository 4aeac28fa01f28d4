/*
 * Shortens an email for display; text with no '@', or starting with '@', is returned unchanged.
 */
package com.belsato.own.box

/**
 * 常用的显示处理
 */
object CommUtil {

    /**
     * 邮箱缩写：名字只留前两位，如 abcdef@x.com 为 ab***@x.com
     */
    @JvmStatic
    fun emailShot(email: String): String {
        val at = email.indexOf('@')
        if (at <= 0) return email
        return email.substring(0, minOf(2, at)) + "***" + email.substring(at)
    }
}
