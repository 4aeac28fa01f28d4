package com.belsato.own.box

/**
 * Same store as PrefsUtils ("comm").
 */
object SpUtil {

    @JvmStatic
    fun getString(key: String, defaultValue: String?): String? = PrefsUtils.getString3(key, defaultValue)

    @JvmStatic
    fun putString(key: String, value: String?): Boolean = PrefsUtils.putString(key, value)

    @JvmStatic
    fun put(key: String, value: Any): Boolean = when (value) {
        is Boolean -> PrefsUtils.putBoolean(key, value)
        is Int -> PrefsUtils.putInt(key, value)
        else -> PrefsUtils.putString(key, value.toString())
    }
}
