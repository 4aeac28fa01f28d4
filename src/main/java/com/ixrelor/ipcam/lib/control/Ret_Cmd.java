/*
 * Holds a reply's type and payload; the data array is stored as given, not copied.
 */
package com.ixrelor.ipcam.lib.control;

/**
 * 设备返回的命令数据
 */
public class Ret_Cmd {
    /**
     * [0] is the ioctrl type of the reply.
     */
    public int[] ioCtrlType = new int[1];
    public byte[] data;

    public Ret_Cmd(int type, byte[] data) {
        this.ioCtrlType[0] = type;
        this.data = data;
    }
}
