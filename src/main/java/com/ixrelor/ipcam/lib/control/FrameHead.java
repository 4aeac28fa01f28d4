/*
 * Codec id, flags, online count, size and timestamp of one frame, filled from raw bytes or from an
 * AVFrameHead.
 */
package com.ixrelor.ipcam.lib.control;

import com.p2p.pppp_api.AVFrameHead;
import com.tutk.IOTC.Packet;

public class FrameHead {
    public int codecId = 0;
    public byte onlineNum = 0;
    public byte flag = 0;
    public long dataSize = 0L;
    public long timeStamp = 0L;

    /**
     * Reads offsets 0, 2, 4 and 12 of the raw header with Packet's little-endian helpers; dataSize
     * comes from the argument.
     */
    public void parseHeader(byte[] data, long datasize) {
        codecId = Packet.byteArrayToShort_Little(data, 0);
        flag = data[2];
        onlineNum = data[4];
        timeStamp = Packet.byteArrayToInt_Little(data, 12);
        dataSize = datasize;
    }

    public void fillFromHead(AVFrameHead f) {
        codecId = f.getCodecID();
        onlineNum = toByte(f.getOnlineNum());
        flag = toByte(f.getFlag());
        dataSize = f.getDataSize();
        timeStamp = f.getTimeStamp();
    }

    /**
     * Keeps the low 8 bits, so 300 becomes 44.
     */
    private byte toByte(int value) {
        return (byte)(0x0FF & value);
    }
}
