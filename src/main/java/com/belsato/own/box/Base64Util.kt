/*
 * Converts text to Base64 and back through UTF-8 bytes; null input is treated as empty text.
 */
package com.belsato.own.box

import android.util.Base64

/**
 * 文字与 Base64（UTF-8，不换行）的互转
 */
object Base64Util {

    @JvmStatic
    fun encode(text: String?): String = Base64.encodeToString((text ?: "").toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    @JvmStatic
    fun decode(text: String?): String = String(Base64.decode(text ?: "", Base64.DEFAULT), Charsets.UTF_8)
}
