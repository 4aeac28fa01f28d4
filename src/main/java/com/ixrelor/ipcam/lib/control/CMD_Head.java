/*
 * Carries one command for a device: its did, a type code, an int parameter and a byte payload, all
 * stored as given. The PPCS_ type constants are in the 3000s and the TUTK_ ones in the 1000s, but
 * nothing here checks cmdtype against them. Base_P2P_Api.sendCmd queues these objects, 20 at most.
 */
package com.ixrelor.ipcam.lib.control;

/**
 * 封装控制命令数据结构
 */
public class CMD_Head {
    public static final int CMDTYPE_NOME = 0;
    public static final int CMDTYPE_PPCS_WifiSet = 3000;
    public static final int CMDTYPE_PPCS_VEDIOSTART = 3001;
    public static final int CMDTYPE_PPCS_VEDIOSTOP = 3002;
    public static final int CMDTYPE_PPCS_AUDIOLISTEN = 3003;
    public static final int CMDTYPE_PPCS_EventList = 3006;
    public static final int CMDTYPE_PPCS_Direct = 3005;


    public static final int CMDTYPE_TUTK_WifiSet = 1000;
    public static final int CMDTYPE_TUTK_VEDIOSTART = 1001;
    public static final int CMDTYPE_TUTK_VEDIO1080 = 1002;
    public static final int CMDTYPE_TUTK_AUDIOLISTEN = 1003;
    public static final int CMDTYPE_TUTK_AUDIOSPEAK = 1004;
    public static final int CMDTYPE_TUTK_Direct = 1005;
    public static final int CMDTYPE_TUTK_EventList = 1006;


    public String did = "";
    public int cmdtype = 0;
    public int cmdparam = 0;
    public byte[] cmdbuf;

    public CMD_Head(String did, int cmdtype, int cmdparam, byte[] cmdbuf) {
        this.did = did;
        this.cmdtype = cmdtype;
        this.cmdparam = cmdparam;
        this.cmdbuf = cmdbuf;
    }
}
