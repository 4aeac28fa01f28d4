/*
 * Reads and writes SharedPreferences in private mode. For each value type, a chain of overloads
 * fills in defaults and forwards to one Context-taking method: the file name defaults to "comm"
 * and the Context to App.now(). The shorter forms therefore need App.now() to return a usable
 * Context. Writes use commit(), which saves synchronously and returns whether it succeeded.
 */
package com.belsato.own.box;

import android.content.Context;
import android.content.SharedPreferences;

import com.belsato.own.app.App;

import java.util.ArrayList;

/**
 * 配置文件操作工具
 */
@SuppressWarnings("all")
public final class PrefsUtils {
    /**
     * Preferences file name used whenever a call does not pass one.
     */
    private static final String defaultName = "comm";
    /**
     * Default that getString4 passes on, so a missing string key reads as null.
     */
    public static final String defaultValue = null;

    /** 删除指定的配置字段 */
    public static void remove(Context context, String key) {

        SharedPreferences sharedPreference = context.getSharedPreferences(defaultName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.remove(key);
        // commit() writes to storage on the calling thread, and its success flag is dropped here.
        editor.commit();
    }

    /** 删除指定的配置字段以及“token”和“user_id” */
    public static void removeAll(Context context, ArrayList<String> keys) {

        SharedPreferences sharedPreference = context.getSharedPreferences(defaultName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreference.edit();
        // Null entries are skipped. A null list itself throws NullPointerException when iterated.
        for(String key : keys){
            if(key != null){
                editor.remove(key);
            }
        }
        // "token" and "user_id" are removed on every call, even for an empty list. All removals
        // are saved in a single commit.
        editor.remove("token");
        editor.remove("user_id");
        editor.commit();
    }

    /**
     * 取指定的字段，否则为默认值
     * @param context
     * @param name
     * @param key
     * @param defaultValue
     * @return
     */
    public static boolean getBoolean5(Context context, String name, String key, boolean defaultValue) {
        SharedPreferences setPreferences = context
                .getSharedPreferences(name, Context.MODE_PRIVATE);
        // The name can be any preferences file; only the shorter overloads fix it to "comm".
        return setPreferences.getBoolean(key, defaultValue);
    }

    /**
     * 取指定的字段名，否则为默认值 false
     * @param key
     * @return
     */
    public static boolean getBoolean4(String key) {
        // Forwards getBoolean4 → getBoolean2 → getBoolean3 → getBoolean5, so a missing key in
        // "comm" reads as false.
        return getBoolean2(key, false);
    }

    /**
     * 取指定的字段，否则为默认值
     * @param name
     * @param key
     * @param defaultValue
     * @return
     */
    public static boolean getBoolean3(String name, String key, boolean defaultValue) {
        return getBoolean5(App.now(), name, key, defaultValue);
    }

    /**
     * 取指定的字段，否则为默认值
     * @param key
     * @param defaultValue
     * @return
     */
    public static boolean getBoolean2(String key, boolean defaultValue) {
        return getBoolean3(defaultName, key, defaultValue);
    }

    /**
     * 取指定的字段，否则为默认值
     * @param context
     * @param name
     * @param key
     * @param defaultValue
     * @return
     */
    public static int getInt5(Context context, String name, String key, int defaultValue) {
        SharedPreferences setPreferences = context
                .getSharedPreferences(name, Context.MODE_PRIVATE);
        // SharedPreferences.getInt throws ClassCastException when the key holds a value of another
        // type.
        return setPreferences.getInt(key, defaultValue);
    }

    /**
     * 取指定的字段，否则为默认值 -1
     * @param key
     * @return
     */
    public static int getInt4(String key) {
        // A missing key reads as -1, which cannot be told apart from a stored -1.
        return getInt3(key, -1);
    }

    /**
     * 取指定的字段，否则为默认值
     * @param key
     * @param defaultValue
     * @return
     */
    public static int getInt3(String key, int defaultValue) {
        return getInt2(defaultName, key, defaultValue);
    }

    /**
     * 取指定的字段，否则为默认值
     * @param name
     * @param key
     * @param defaultValue
     * @return
     */
    public static int getInt2(String name, String key, int defaultValue) {
        // Unlike getBoolean2, getInt2 takes (name, key, default), so the numeric suffixes do not
        // mark the same parameter lists across value types.
        return getInt5(App.now(), name, key, defaultValue);
    }

    /**
     * 取指定的字段，否则为默认值
     * @param context
     * @param name
     * @param key
     * @param defaultValue
     * @return
     */
    public static String getString5(Context context, String name, String key, String defaultValue) {
        SharedPreferences setPreferences = context
                .getSharedPreferences(name, Context.MODE_PRIVATE);
        return setPreferences.getString(key, defaultValue);
    }

    /**
     * 取指定的字段，否则为默认值
     */
    public static String getString4(String key) {
        // Forwards getString4 → getString3 → getString2 → getString5 with the null default,
        // reading from "comm".
        return getString3(key, defaultValue);
    }

    /**
     * 取指定的字段，否则为默认值
     */
    public static String getString3(String key, String defaultValue) {
        return getString2(defaultName, key, defaultValue);
    }

    /**
     * 取指定的字段，否则为默认值
     */
    public static String getString2(String name, String key, String defaultValue) {
        return getString5(App.now(), name, key, defaultValue);
    }

    /** 修改指定数据 */
    public static boolean putBoolean(Context context, String name, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        // Returns commit's result, which is true when the new value was written to storage.
        return editor.commit();
    }

    /** 修改指定数据 */
    public static boolean putBoolean(String name, String key, boolean value) {
        return putBoolean(App.now(), name, key, value);
    }

    /** 修改指定数据 */
    public static boolean putBoolean(String key, boolean value) {
        // Forwards to the three-argument form with "comm", which then uses App.now() as the
        // Context.
        return putBoolean(defaultName, key, value);
    }

    /** 修改指定数据 */
    public static boolean putInt(Context context, String name, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /** 修改指定数据 */
    public static boolean putInt(String key, int value) {
        // The two putInt overloads that take Strings are picked by argument count: (key, value)
        // goes to "comm", while (name, key, value) names the file.
        return putInt(defaultName, key, value);
    }

    /** 修改指定数据 */
    public static boolean putInt(String name, String key, int value) {
        return putInt(App.now(), name, key, value);
    }

    /** 修改指定数据 */
    public static boolean putString(Context context, String name, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /** 修改指定数据 */
    public static boolean putString(String key, String value) {
        // As with putInt, putString(key, value) writes to "comm", and the three-string form treats
        // its first argument as the file name.
        return putString(defaultName, key, value);
    }

    /** 修改指定数据 */
    public static boolean putString(String name, String key, String value) {
        return putString(App.now(), name, key, value);
    }
}
