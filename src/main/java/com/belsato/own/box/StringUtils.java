/*
 * String checks and small helpers: a 17-character serial format test, emptiness and
 * Chinese-character tests, zero padding, a 10-digit seconds timestamp and cursor placement in an
 * EditText. isEmpty is the shared emptiness rule used by the serial check, the padding and the
 * cursor code, and it treats the literal text "null" as empty.
 */
package com.belsato.own.box;

import android.widget.EditText;

import java.util.regex.Pattern;

@SuppressWarnings("all")
public final class StringUtils {

    /** 检查字串是否符合序列号格式，第5个和第12个字符为“-”，其余字符为A-Z或0-9 */
    public static boolean isValidSerial(String serial) {
        if (StringUtils.isEmpty(serial)) return false;

        // 序列号的长度为17
        if (serial.trim().length() != 17) return false;

        // 第5和第12个位置字符为"-"
        char[] cs = serial.toCharArray();
        // The valid layout is 4 letters, '-', 6 digits, '-', 5 letters, for example
        // "ABCD-123456-ABCDE". Only uppercase A-Z passes the letter loops.
        if ((cs[4] != '-') || (cs[11] != '-')) return false;

        // 0-3
        for (int i = 0; i < 4; i++) {
            if (cs[i] < 'A' || cs[i] > 'Z') return false;
        }
        // 5-10
        for (int i = 5; i < 11; i++) {
            if (cs[i] < '0' || cs[i] > '9') return false;
        }
        // 12-16
        for (int i = 12; i < 17; i++) {
            if (cs[i] < 'A' || cs[i] > 'Z') return false;
        }

        return true;
    }

    /** 当前的秒数，10位 */
    public static String currentTimeSeconds() {
        String currentSecond = String.valueOf(System.currentTimeMillis() / 1000);
        // A value longer than 10 digits keeps only its first 10, and a shorter one is returned
        // whole.
        if (currentSecond.length() < 10) return currentSecond;
        return currentSecond.substring(0, 10);
    }

    /** 检查字串是否为空 */
    public static boolean isEmpty(String input) {
        // Null, whitespace-only text and the four-letter word "null" all count as empty.
        return (input == null || "".equals(input) || "null".equals(input) || input.trim().length() == 0);
    }

    /** 检查字串是否属于中文 */
    public static boolean isChineseText(String str) {
        if (str == null) return false;
        // The pattern covers U+4E00 to U+9FA5 and must match the whole string. The "+" means an
        // empty string returns false, and one non-Chinese character anywhere returns false.
        String regEx = "^[\\u4e00-\\u9fa5]+$";
        return Pattern.compile(regEx).matcher(str).matches();
    }

    /** 检查字串是否包含中文 */
    public static boolean containsChinese(String str) {
        if (str == null) return false;

        char[] chars = str.toCharArray();
        for (char c : chars) {
            // Each char is tested on its own, so a supplementary character split into two
            // surrogates never matches.
            boolean b = isChineseText(String.valueOf(c));
            if (b) return true;
        }

        return false;
    }

    /** 填 0 至 8 位 */
    public static String padToEightDigits(String input) {
        // An empty input gives eight zeros, and input of 8 or more characters is returned
        // unchanged. "123" becomes "00000123".
        if (isEmpty(input)) return "00000000";
        int length = input.length();
        switch (length) {
            case 1:
                return "0000000" + input;
            case 2:
                return "000000" + input;
            case 3:
                return "00000" + input;
            case 4:
                return "0000" + input;
            case 5:
                return "000" + input;
            case 6:
                return "00" + input;
            case 7:
                return "0" + input;
            case 8:
            default:
                return input;
        }
    }

    /**
     * 把光标移到文字末尾
     *
     * @param editText
     */
    public static void moveCursorToEnd(EditText editText) {
        String text = editText.getText().toString();
        if (!StringUtils.isEmpty(text)) {
            // A text that isEmpty treats as empty, including the literal "null", puts the cursor
            // at 0 instead of at its end.
            editText.setSelection(text.length());
        } else {
            editText.setSelection(0);
        }
    }
}
