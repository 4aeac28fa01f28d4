/*
 * One pooled frame: a header, a data array of the given length, the inUse flag FramePool manages,
 * and an empty 0 by 0 YUVData.
 */
package com.ixrelor.ipcam.lib.control;

import java.nio.ByteBuffer;

public class Frame {
    public FrameHead head = null;
    public byte[] data = null;
    public int dataLength = 0;
    public boolean inUse = false;
    public int sequence;

    public YUVData yuv = null;

    public Frame(int index, int length) {
        this.head = new FrameHead();
        this.data = new byte[length];
        yuv = new YUVData(0,0,ByteBuffer.allocateDirect(0));
    }
}
