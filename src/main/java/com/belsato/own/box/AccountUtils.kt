/*
 * Checks account and password input against fixed patterns, masks an account for display and
 * URL-encodes text; every check returns false for null input.
 */
package com.belsato.own.box

import android.content.Context
import android.net.ConnectivityManager
import android.util.Patterns
import java.net.URLEncoder

/**
 * 账号、密码格式与网络可用的判断
 */
object AccountUtils {

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        // True only when an active network exists and reports connected; having no active network
        // gives false.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** 手机号：6 到 15 位数字 */
    @JvmStatic
    fun isPhone(account: String?): Boolean = account != null && account.matches(Regex("\\d{6,15}"))

    @JvmStatic
    fun isEmail(account: String?): Boolean = account != null && Patterns.EMAIL_ADDRESS.matcher(account).matches()

    /** 密码：6 到 16 位，字母、数字或符号，不含空格 */
    @JvmStatic
    fun isValidPassword(key: String?): Boolean = key != null && key.matches(Regex("[\\x21-\\x7E]{6,16}"))

    /**
     * 显示用：邮箱用 CommUtil.emailShot，手机号遮住中间四位
     */
    @JvmStatic
    fun maskAccount(account: String): String = when {
        isEmail(account) -> CommUtil.emailShot(account)
        // A non-email longer than seven characters keeps its first three and last four, so
        // 12345678901 becomes 123****8901; seven or fewer characters are returned unchanged.
        account.length > 7 -> account.substring(0, 3) + "****" + account.substring(account.length - 4)
        else -> account
    }

    @JvmStatic
    fun encode(text: String?): String = URLEncoder.encode(text ?: "", "UTF-8")
}
