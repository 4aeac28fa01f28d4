package com.belsato.own.box

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 查询日期 "yyyy-MM-dd" 的处理
 */
object QueryDateStore {

    /** 当前月份 yyyy-MM */
    @JvmStatic
    fun currentMonth(): String = SimpleDateFormat("yyyy-MM", Locale.US).format(Date())

    /** 当前时间 yyyy-MM-dd HH:mm:ss */
    @JvmStatic
    fun currentTime(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())

    /** 解析 yyyy-MM-dd，格式不对时为当前时间（同 DateUtils.parseDate） */
    @JvmStatic
    fun parseDate(date: String): Date = DateUtils.parseDate(date)

    private fun field(date: String, field: Int): Int {
        val c = Calendar.getInstance()
        c.time = parseDate(date)
        return c.get(field)
    }

    @JvmStatic
    fun getYear(date: String): Int = field(date, Calendar.YEAR)

    /** 月份从 1 开始 */
    @JvmStatic
    fun getMonth(date: String): Int = field(date, Calendar.MONTH) + 1

    @JvmStatic
    fun getDay(date: String): Int = field(date, Calendar.DAY_OF_MONTH)

    @JvmStatic
    fun yearOf(date: String): Int = getYear(date)

    @JvmStatic
    fun monthOf(date: String): Int = getMonth(date)

    @JvmStatic
    fun dayOf(date: String): Int = getDay(date)

    /** 按 "-" 分开后的第 index 段，如 ("2023-11-05", 1) 为 "11" */
    @JvmStatic
    fun getPart(date: String, index: Int): String = date.split("-")[index]
}
