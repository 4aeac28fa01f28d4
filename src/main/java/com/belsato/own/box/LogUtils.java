/*
 * Logging sink whose log method discards every message passed to it.
 */
package com.belsato.own.box;

/**
 * 日志输出，当前不输出任何内容
 */
public final class LogUtils {

    public static void log(String msg) {
    }
}
