// Stand-in for the camera vendor's PPCS frame header (com.p2p.pppp_api.AVFrameHead), 16 bytes in
// front of each video or audio frame: codec id u16 @0, flag @2 (1 = key frame), viewers @3, data
// size @4, timestamp (ms) @8, all little-endian.
package com.p2p.pppp_api;

import com.tutk.IOTC.Packet;

public class AVFrameHead {
    public static final int SIZE = 16;

    private final int codecID;
    private final int flag;
    private final int onlineNum;
    private final long dataSize;
    private final long timeStamp;

    public AVFrameHead(byte[] head) {
        codecID = Packet.byteArrayToShort_Little(head, 0) & 0xffff;
        flag = head[2] & 0xff;
        onlineNum = head[3] & 0xff;
        dataSize = Packet.byteArrayToInt_Little(head, 4) & 0xffffffffL;
        timeStamp = Packet.byteArrayToInt_Little(head, 8) & 0xffffffffL;
    }

    public static byte[] toBytes(int codecID, int flag, int onlineNum, int dataSize, int timeStamp) {
        byte[] head = new byte[SIZE];
        head[0] = (byte) codecID;
        head[1] = (byte) (codecID >>> 8);
        head[2] = (byte) flag;
        head[3] = (byte) onlineNum;
        System.arraycopy(Packet.intToByteArray_Little(dataSize), 0, head, 4, 4);
        System.arraycopy(Packet.intToByteArray_Little(timeStamp), 0, head, 8, 4);
        return head;
    }

    public int getCodecID() {
        return codecID;
    }

    public int getFlag() {
        return flag;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public long getDataSize() {
        return dataSize;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
