/*
 * Converts between int/short values and little-endian byte arrays, where index 0 holds the least
 * significant byte. The write methods use the same order as the read methods, so an intToBytes
 * result read back by bytesToInt or readIntAt gives the original value.
 */
package com.belsato.own.box;

/**
 * 字节数组与int、short转换的工具类
 */
@SuppressWarnings("all")
public class ByteUtils {

    public final static int bytesToInt(byte[] bytes) {
        int num = 0;
        // Only lengths 1, 2 and 4 are decoded, and any other length, including an empty array,
        // gives 0. Masking each byte with 0xff stops sign extension, so {0x34, 0x12} gives 0x1234
        // = 4660.
        if (bytes.length == 1)
            num = bytes[0] & 0xff;
        else if (bytes.length == 2)
            num = (bytes[0] & 0xff) | ((bytes[1] & 0xff) << 8);
        else if (bytes.length == 4)
            num = (bytes[0] & 0xff) | ((bytes[1] & 0xff) << 8) | ((bytes[2] & 0xff) << 16) | ((bytes[3] & 0xff) << 24);

        return num;
    }

    public final static int readIntAt(byte[] bytes, int index) {
        // The four bytes index..index+3 must lie inside the array, otherwise
        // ArrayIndexOutOfBoundsException is thrown.
        int num = (bytes[index] & 0xff) | ((bytes[index + 1] & 0xff) << 8) | ((bytes[index + 2] & 0xff) << 16) | ((bytes[index + 3] & 0xff) << 24);
        return num;
    }

    public final static int readShortAt(byte[] bytes, int index) {
        // The result is unsigned in 0..65535, so {0xFF, 0xFF} gives 65535 rather than -1.
        int num = (bytes[index] & 0xff) | ((bytes[index + 1] & 0xff) << 8);
        return num;
    }

    // 转换int到byte数组
    public final static byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        // The unsigned shift followed by the byte cast keeps exactly bits 24-31 here, and the
        // lower slots below it.
        bytes[3] = (byte) (value >>> 24);
        bytes[2] = (byte) (value >>> 16);
        bytes[1] = (byte) (value >>> 8);
        bytes[0] = (byte) value;

        return bytes;
    }

    // 转换short到byte数组
    public final static byte[] shortToBytes(short value) {
        byte[] bytes = new byte[2];
        bytes[1] = (byte) (value >>> 8);
        bytes[0] = (byte) value;

        return bytes;
    }
}
