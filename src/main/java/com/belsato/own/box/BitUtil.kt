/*
 * Turns a per-day flag array into a 0/1 string of the same length.
 */
package com.belsato.own.box

/**
 * 月标识：每个字节一天，非 0 为 '1'，如 {0, 1, 2} 为 "011"
 */
object BitUtil {

    @JvmStatic
    fun toBitString(flags: ByteArray): String {
        val text = StringBuilder(flags.size)
        for (b in flags) text.append(if (b.toInt() != 0) '1' else '0')
        return text.toString()
    }
}
