/*
 * Width, height and buffer of one YUV image; the buffer is stored as given, not copied.
 */
package com.ixrelor.ipcam.lib.control;

import java.nio.ByteBuffer;

public class YUVData {

    public int width;
    public int height;
    public ByteBuffer yuvbuffer = null;

    public YUVData(int w, int h, ByteBuffer buffer) {
        this.width = w;
        this.height = h;
        this.yuvbuffer = buffer;
    }
}
