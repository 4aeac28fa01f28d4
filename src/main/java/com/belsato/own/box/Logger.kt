package com.belsato.own.box

/**
 * Same as LogUtils: messages are dropped.
 */
object Logger {

    @JvmStatic
    fun debug(msg: String?) = LogUtils.log(msg)

    @JvmStatic
    fun log(msg: String?) = LogUtils.log(msg)

    @JvmStatic
    fun info(msg: String?) = LogUtils.log(msg)
}
