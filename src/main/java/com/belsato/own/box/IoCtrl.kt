/*
 * Builds the byte payloads of hub and camera commands, and offers small text and toast helpers
 * used around them. Almost every request object delegates to ints, which lays its arguments out
 * four bytes each in call order, so a payload's size is four times its argument count. LoginReq,
 * renameCmd and DeleteFileReq add a fixed or caller-supplied byte block. The objects hold no
 * state.
 */
package com.belsato.own.box

import android.content.Context
import android.widget.Toast

import com.belsato.own.app.OWN

/**
 * 设备命令数据打包与提示工具
 *
 * Every request payload is little-endian. The login payload (ioctrl 16) is 40 bytes: password[32]
 * at 0 (the given bytes, at most 31, zero-padded), user id int at 32, flag byte at 36 (0x3F when a
 * hub is added, else 0), 3 zero bytes. Every other request is its int arguments in order, 4 bytes
 * each (a byte-array argument is copied whole in its place).
 */
object IoCtrl {

    // ---- 提示 ----

    /** Shows a short toast. */
    @JvmStatic
    fun showToast(context: Context?, msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    // ---- 字符串 ----

    /** UTF-8 text up to the first zero byte (the whole array if there is none). */
    @JvmStatic
    fun bytesToString(bytes: ByteArray?): String {
        // Null gives empty text rather than throwing.
        if (bytes == null) {
            return ""
        }
        // The first zero byte ends the text, so trailing padding from a fixed-size field is
        // dropped; with no zero byte the whole array is used.
        var end = bytes.indexOf(0.toByte())
        if (end < 0) {
            end = bytes.size
        }
        return String(bytes, 0, end, Charsets.UTF_8)
    }

    /** True when a camera of the list already has this name. */
    @JvmStatic
    fun isNameUsed(name: String): Boolean = OWN.own().cameras.any { it.name == name }

    /**
     * Matches the ASCII and full-width punctuation in the bracket set; hyphen, underscore, space,
     * letters and digits are not matched, so they pass.
     */
    @JvmStatic
    fun hasSpecialChar(text: String): Boolean =
        Regex("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"]").containsMatchIn(text)

    // ---- 命令数据 ----

    /** Login payload of ioctrl 16, see the class comment. */
    object LoginReq {
        @JvmStatic @JvmOverloads
        fun build(pwd: ByteArray, userId: Int, flag: Byte = 0): ByteArray {
            // Fixed 40-byte buffer; bytes not written below stay zero, which supplies the padding
            // and the reserved tail.
            val out = ByteArray(40)
            // At most 31 password bytes are copied, so byte 31 always stays zero and the field
            // ends with a terminator; a longer password is cut to 31.
            System.arraycopy(pwd, 0, out, 0, Math.min(pwd.size, 31))
            System.arraycopy(ByteUtils.intToBytes(userId), 0, out, 32, 4)
            out[36] = flag
            return out
        }
    }

    /** The int arguments in order. */
    @JvmStatic
    fun ints(vararg values: Int): ByteArray {
        // Four bytes per argument: ints(1, 2) gives 8 bytes with 1 at offsets 0 to 3 and 2 at 4 to
        // 7, and no arguments give an empty array.
        val out = ByteArray(values.size * 4)
        for (i in values.indices) {
            System.arraycopy(ByteUtils.intToBytes(values[i]), 0, out, i * 4, 4)
        }
        return out
    }

    /** 38955 camera list. */
    object cameraListReq {
        /**
         * A single zero int, so the payload is four zero bytes.
         */
        @JvmStatic fun build() = ints(0)
    }

    /** 38937 hub work mode. */
    object workModeReq {
        @JvmStatic fun build(channel: Int) = ints(channel)
    }

    /** 38939 set hub work mode (0 Recorder, 1 HomeBase, 2 Normal). */
    object workModeCommands {
        @JvmStatic fun build(mode: Int, reserved: Int) = ints(mode, reserved)
    }

    /** 38953 hub status. */
    object updateQuery {
        @JvmStatic fun build(channel: Int) = ints(channel)
    }

    /** 38951 firmware upgrade: 1 << channel for a camera, 1 << 4 for the hub. */
    object updateStart {
        /**
         * Example: channel 2 gives mask 4; the hub's 1 << 4 is 16.
         */
        @JvmStatic fun build(mask: Int) = ints(mask)
    }

    /** 38929 camera versions and battery. */
    object DeviceVersionReq {
        @JvmStatic fun build(channel: Int, reserved: Int) = ints(channel, reserved)
    }

    /** 38931 camera name: channel, reserved, name[32]. */
    object renameCmd {
        /**
         * The name is appended as given, without padding or cutting, so its length sets the
         * payload size: a 32-byte name gives 40 bytes.
         */
        @JvmStatic fun create(channel: Int, reserved: Int, name: ByteArray) = ints(channel, reserved) + name
    }

    /** 38917 motion detection. */
    object MotionDetectQuery {
        @JvmStatic fun build(channel: Int, reserved: Int) = ints(channel, reserved)
    }

    /** 38919 set motion detection. */
    object MotionDetectSetting {
        /**
         * Four ints in the order channel, enable, sensitivity, alarmType, 16 bytes in all.
         */
        @JvmStatic fun build(channel: Int, enable: Int, sensitivity: Int, alarmType: Int) = ints(channel, enable, sensitivity, alarmType)
    }

    /** 38921 (mode 0, get) and 38923 (set) camera work mode. */
    object WorkModeReq {
        @JvmStatic fun pack(channel: Int, mode: Int) = ints(channel, mode)
    }

    /** 38925 record length and gap. */
    object GetRecordReq {
        @JvmStatic fun build(channel: Int, reserved: Int) = ints(channel, reserved)
    }

    /** 38927 set record length, gap and finish flag. */
    object SetRecordReq {
        @JvmStatic fun build(channel: Int, length: Int, gap: Int, flag: Int) = ints(channel, length, gap, flag)
    }

    /** 38941 security flags of a work mode (0 safe, 1 sleep). */
    object SecurityFlagQuery {
        @JvmStatic fun build(workMode: Int, reserved: Int) = ints(workMode, reserved)
    }

    /** 38943 set security flags. */
    object SecurityFlagSetting {
        @JvmStatic fun build(workMode: Int, flags: Int) = ints(workMode, flags)
    }

    /** 38947 hub LEDs. */
    object LedStatusReq {
        @JvmStatic fun build(channel: Int) = ints(channel)
    }

    /** 38949 one hub LED (0..2) on or off. */
    object SetLedReq {
        @JvmStatic fun build(index: Int, on: Int) = ints(index, on)
    }

    /** 38961 camera on or off. */
    object CameraEnableReq {
        @JvmStatic fun build(channel: Int, enable: Int) = ints(channel, enable)
    }

    /** 38963 night vision. */
    object NightModeReq {
        @JvmStatic fun build(channel: Int, enable: Int) = ints(channel, enable)
    }

    /** 38965 camera LED. */
    object LedEnableReq {
        @JvmStatic fun build(channel: Int, enable: Int) = ints(channel, enable)
    }

    /** 38979 remove a camera from the hub. */
    object RebootReq {
        @JvmStatic fun build(channel: Int, reserved: Int) = ints(channel, reserved)
    }

    /** 38981 delete records: utctime[8] × 20, channel, count. */
    object DeleteFileReq {
        /**
         * The time block comes first and the ints follow it, so with 20 eight-byte times the
         * channel sits at offset 160 and the count at 164, 168 bytes in all.
         */
        @JvmStatic fun build(utcTimes: ByteArray, channel: Int, count: Int) = utcTimes + ints(channel, count)
    }

    /** 39203 cloud recording on (1) or off (0). */
    object CloudSwitchReq {
        @JvmStatic fun createBuff(on: Int) = ints(on)
    }

    /** 33044 restart (0) or factory reset (1). */
    object RestoreReq {
        @JvmStatic fun createBuff(flag: Int) = ints(flag)
    }

    /** 836 current Wi-Fi. */
    object WifiSettingReq {
        @JvmStatic fun create(channel: Int) = ints(channel)
    }

    /** 1287 days of a month with records: type, year, month (1..12), channel. */
    object RecordListReq {
        @JvmStatic fun pack(type: Int, year: Int, month: Int, channel: Int) = ints(type, year, month, channel)
    }
}
