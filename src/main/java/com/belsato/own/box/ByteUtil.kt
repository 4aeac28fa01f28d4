package com.belsato.own.box

/**
 * Same as ByteUtils / BitUtil, under the names the cloud pages use.
 */
object ByteUtil {

    @JvmStatic
    fun bytesToInt(bytes: ByteArray, index: Int): Int = ByteUtils.readIntAt(bytes, index)

    @JvmStatic
    fun bytesToString(flags: ByteArray): String = BitUtil.toBitString(flags)
}
