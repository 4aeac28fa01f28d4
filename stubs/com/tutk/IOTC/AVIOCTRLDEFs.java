// Stand-in for the camera vendor's P2P SDK class com.tutk.IOTC.AVIOCTRLDEFs: the ioctrl request
// builders and record structs the app uses, with the fields the app adds to SAvEvent. All ints are
// little-endian, strings NUL-padded. The stand-in hub (devicehub.Hub) reads and writes the same layouts.
package com.tutk.IOTC;

import java.util.Calendar;
import java.util.TimeZone;

public class AVIOCTRLDEFs {

    static byte[] pack(int... values) {
        byte[] out = new byte[values.length * 4];
        for (int i = 0; i < values.length; i++) {
            System.arraycopy(Packet.intToByteArray_Little(values[i]), 0, out, i * 4, 4);
        }
        return out;
    }

    static void putBytes(byte[] dst, int at, byte[] src, int max) {
        if (src != null) {
            System.arraycopy(src, 0, dst, at, Math.min(src.length, max));
        }
    }

    /**
     * Wall-clock time of the device, 8 bytes: year u16, month, day, wday, hour, minute, second.
     * getTimeInMillis reads the fields as GMT.
     */
    public static class STimeDay {
        public int year;
        public int month;
        public int day;
        public int wday;
        public int hour;
        public int minute;
        public int second;

        public STimeDay(byte[] data) {
            year = (data[0] & 0xff) | ((data[1] & 0xff) << 8);
            month = data[2];
            day = data[3];
            wday = data[4];
            hour = data[5];
            minute = data[6];
            second = data[7];
        }

        public long getTimeInMillis() {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
            c.clear();
            c.set(year, month - 1, day, hour, minute, second);
            return c.getTimeInMillis();
        }

        public byte[] toByteArray() {
            return parseContent(year, month, day, wday, hour, minute, second);
        }

        public static byte[] parseContent(int year, int month, int day, int wday, int hour, int minute, int second) {
            return new byte[]{(byte) year, (byte) (year >>> 8), (byte) month, (byte) day, (byte) wday, (byte) hour, (byte) minute, (byte) second};
        }

        /**
         * The wall clock of a moment in the phone's zone.
         */
        public static byte[] parseContent(long millis) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(millis);
            return parseContent(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                    c.get(Calendar.DAY_OF_WEEK) - 1, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
        }
    }

    /**
     * One record of an event list, 12 bytes: utctime[8], event, status, reserved[2] = duration in
     * seconds (u16). The other fields are the app's own.
     */
    public static class SAvEvent {
        public byte[] utctime = new byte[8];
        public byte event;
        public byte status;
        public byte[] reserved = new byte[2];
        public int duration;

        public int channel;
        public int moveindex;
        public int secindex; // seconds from midnight
        public int size;
        public int totalSize;
        public int currentSize;
        public int dstatus;
        public int localfileindex;
        public boolean issel;
        public String thumbpath;
        public STimeDay timeDay;

        public SAvEvent(byte[] data) {
            System.arraycopy(data, 0, utctime, 0, 8);
            event = data[8];
            status = data[9];
            System.arraycopy(data, 10, reserved, 0, 2);
            duration = (reserved[0] & 0xff) | ((reserved[1] & 0xff) << 8);
        }

        public static int getTotalSize() {
            return 12;
        }

        public static byte[] parseContent(byte[] utctime, int event, int status, int duration) {
            byte[] out = new byte[12];
            System.arraycopy(utctime, 0, out, 0, 8);
            out[8] = (byte) event;
            out[9] = (byte) status;
            out[10] = (byte) duration;
            out[11] = (byte) (duration >>> 8);
            return out;
        }
    }

    /**
     * One access point, 36 bytes: ssid[32], mode, enctype, signal (0..100), status (1 connected).
     */
    public static class SWifiAp {
        public byte[] ssid = new byte[32];
        public byte mode;
        public byte enctype;

        /**
         * Only ssid, mode and enctype are kept; the signal and status bytes at 34 and 35 are not
         * read, unlike the vendor SDK's SWifiAp, which also has signal and status fields.
         */
        public SWifiAp(byte[] data) {
            System.arraycopy(data, 0, ssid, 0, 32);
            mode = data[32];
            enctype = data[33];
        }

        public static int getTotalSize() {
            return 36;
        }

        public static byte[] parseContent(byte[] ssid, int mode, int enctype, int signal, int status) {
            byte[] out = new byte[36];
            putBytes(out, 0, ssid, 31);
            out[32] = (byte) mode;
            out[33] = (byte) enctype;
            out[34] = (byte) signal;
            out[35] = (byte) status;
            return out;
        }
    }

    /**
     * 792: channel, start and end as device wall clock, event and status filters (0 = all).
     */
    public static class SMsgAVIoctrlListEventReq {
        public static byte[] parseConent(int channel, long startMillis, long endMillis, byte event, byte status) {
            byte[] out = new byte[24];
            putBytes(out, 0, Packet.intToByteArray_Little(channel), 4);
            putBytes(out, 4, STimeDay.parseContent(startMillis), 8);
            putBytes(out, 12, STimeDay.parseContent(endMillis), 8);
            out[20] = event;
            out[21] = status;
            return out;
        }
    }

    /** 810: channel. */
    public static class SMsgAVIoctrlGetAudioOutFormatReq {
        public static byte[] parseContent() {
            return pack(0, 0);
        }
    }

    /** 818: old password[32], new password[32]. */
    public static class SMsgAVIoctrlSetPasswdReq {
        public static byte[] parseContent(String oldPwd, String newPwd) {
            byte[] out = new byte[64];
            putBytes(out, 0, oldPwd.getBytes(), 31);
            putBytes(out, 32, newPwd.getBytes(), 31);
            return out;
        }
    }

    /** 832. */
    public static class SMsgAVIoctrlListWifiApReq {
        public static byte[] parseContent() {
            return pack(0);
        }
    }

    /** 834: ssid[32], password[32], mode, enctype, 2 reserved. */
    public static class SMsgAVIoctrlSetWifiReq {
        public static byte[] parseContent(byte[] ssid, byte[] password, byte mode, byte enctype) {
            byte[] out = new byte[68];
            putBytes(out, 0, ssid, 31);
            putBytes(out, 32, password, 31);
            out[64] = mode;
            out[65] = enctype;
            return out;
        }
    }

    /** 896: storage index. */
    public static class SMsgAVIoctrlFormatExtStorageReq {
        public static byte[] parseContent(int storage) {
            return pack(storage, 0);
        }
    }

    /** 1105. */
    public static class SMsgAVIoctrlGetCameraNameReq {
        public static byte[] parseContent() {
            return pack(0);
        }
    }

    /** 1107: the name as given (24 bytes, NUL-padded). */
    public static class SNeoCamRenameReq {
        public static byte[] parseContent(byte[] name) {
            byte[] out = new byte[24];
            putBytes(out, 0, name, 24);
            return out;
        }
    }

    /** 1137. */
    public static class SMsgAVIoctrlTimeZone {
        public static byte[] parseContent() {
            return pack(0);
        }
    }

    /**
     * 1139: cbSize@0, isSupport@4, gmtDiff (hours)@8, time text[256]@12, utc seconds@268,
     * minutes@272.
     */
    public static class SMsgAVIoctrlTimeZoneExt {
        public static byte[] parseContent(int cbSize, int isSupport, int gmtDiff, byte[] timeText, long utcSeconds, int minutes) {
            byte[] out = new byte[276];
            putBytes(out, 0, pack(cbSize, isSupport, gmtDiff), 12);
            putBytes(out, 12, timeText, 255);
            putBytes(out, 268, pack((int) utcSeconds, minutes), 8);
            return out;
        }
    }

    /** 33048. */
    public static class SMsgAVIoctrlGetVolumeReq {
        public static byte[] parseContent() {
            return pack(0);
        }
    }

    /** 33050: mode, volume 0..100. */
    public static class SMsgAVIoctrlSetVolumeReq {
        public static byte[] parseContent(int mode, int volume) {
            return pack(mode, volume);
        }
    }

    /** 33128. */
    public static class SMsgIoctrlGetNetworkInfoReq {
        public static byte[] createBuff(int channel) {
            return pack(channel);
        }
    }

    /** 33144. */
    public static class SMsgIoctrlGetCloudStatusReq {
        public static byte[] createBuff(int channel, int type) {
            return pack(channel, type);
        }
    }

    /** 33070: channel. */
    public static class SIoctrlStopDownloadFileReq {
        public static byte[] createBuff(int channel) {
            return pack(channel);
        }
    }
}
