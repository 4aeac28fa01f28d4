/*
 * Static date helpers that parse "yyyy-MM-dd" text, format dates in several patterns and read the
 * current clock. Each call builds its own SimpleDateFormat, so no formatter instance is shared
 * between calls or threads. The methods that take a date string all go through parseDate, which
 * returns the current date instead of failing, so malformed input silently yields values for
 * today.
 */
package com.belsato.own.box;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间相关的工具
 *
 */
@SuppressWarnings("all")
public class DateUtils {

    /** 解析时间：yyyy-MM-dd */
    public static Calendar parseCalendar(String dateString) {
        // Null comes back only when an exception other than ParseException escapes parseDate. A
        // malformed string instead gives a Calendar set to the current moment.
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(parseDate(dateString));
            return c;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 解析时间：yyyy-MM-dd */
    public static Date parseDate(String dateStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Falls back to the current moment, so callers cannot tell a bad string apart from today's
        // date.
        return new Date();
    }

    /** 时间格式化 */
    public static String formatSlashDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(date);
    }

    /** 格式化时间 yyyy-MM-dd HH:mm:ss */
    public static String formatDateTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /** 获取当前日期字符串, 格式如: 2016-12-23 */
    public static String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());
    }

    public static String formatWithLeadingSpace(Date date) {
        // The leading space in the pattern is copied into the output, so every result starts with
        // a space.
        SimpleDateFormat sdf = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /** 当前时刻的小时数 */
    public static int getCurrentSecond() {
        String date = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss").format(new Date());
        // In this pattern index 0 is the leading space, so characters 12-13 are HH and the value
        // is the hour of day (0-23); for 14:30:09 it returns 14.
        int second = Integer.parseInt(date.substring(12, 14));
        return second;
    }

    public static String getCurrentYearMonth() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(new Date());
    }

    /** 获取当天的时间 */
    public static int getCurrentSecondsOfDay() {
        String date = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss").format(new Date());
        // substring(12, 20) is the "HH:mm:ss" part. For 13:05:09 the result is 13*3600 + 5*60 + 9
        // = 47109 seconds since local midnight.
        String time = date.substring(12, 20);
        return (Integer.parseInt(time.substring(0, 2)) * 3600)
                + (Integer.parseInt(time.substring(3, 5)) * 60)
                + Integer.parseInt(time.substring(6, 8));
    }

    /** 获取某一天是当月的第几天 */
    public static int getDayOfMonth(String dateStr) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(parseDate(dateStr));
            // Calendar.DATE is 1-based, so the result is 1-31. The -1 fallback is reached only
            // through an exception that parseDate does not catch.
            return c.get(Calendar.DATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /** 以 GMT 时区格式化为 HH:mm:ss，isCurrentFirst 为真时先减一个月 */
    public static String formatTimeGmt(long time, boolean isCurrentFirst) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        calendar.setTimeInMillis(time);
        // Formatting in GMT keeps the local offset out, so a millisecond count prints as a
        // duration: 3723000 gives "01:02:03". Values of 24 hours or more wrap around.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(java.util.TimeZone.getTimeZone("gmt"));
        if (isCurrentFirst) {
            calendar.add(Calendar.MONTH, -1);
        }
        return sdf.format(calendar.getTime());
    }

    /** 获取某一天所在的月份 */
    public static int getMonth(String dateStr) {
        Calendar c = Calendar.getInstance();
        c.setTime(parseDate(dateStr));
        // Calendar.MONTH is 0-based, so the +1 gives 1-12.
        return c.get(Calendar.MONTH) + 1;
    }

    /** 获取某个月的最大有效天数 */
    public static int getMaxDayOfMonth(String dateStr) {
        Calendar c = Calendar.getInstance();
        c.setTime(parseDate(dateStr));
        c.set(Calendar.DATE, 1);
        // Gives the length of the parsed date's month, for example 29 for a February date in a
        // leap year.
        return c.getActualMaximum(Calendar.DATE);
    }

    /** 获取某一天是第几年 */
    public static int getYear(String dateStr) {
        Calendar c = Calendar.getInstance();
        c.setTime(parseDate(dateStr));
        return c.get(Calendar.YEAR);
    }

    /** 获取指定时间的时区 GMT时间，时间格式 yyyy-MM-dd HH:mm:ss */
    public static Date toGmtDate(long time) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        calendar.setTimeInMillis(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
        Date date = null;
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The instant is first printed as GMT wall-clock text and then parsed back in the
            // default zone. The returned Date is therefore shifted by the local offset: in UTC+8,
            // 08:00 local becomes a Date that prints as 00:00 locally.
            date = sdf1.parse(sdf.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date != null ? date : new Date();
    }

    /** 当前时间 yyyy-MM-dd HH:mm:ss */
    public static String getCurrentTime() {
        return formatDateTime(new Date());
    }

    /** 按 "-" 分开后的第 index 段，如 ("2023-11-05", 1) 为 "11" */
    public static String getPart(String dateStr, int index) {
        // Splits on every "-". An index at or beyond the number of parts throws
        // ArrayIndexOutOfBoundsException.
        return dateStr.split("-")[index];
    }
}
