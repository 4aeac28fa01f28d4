/*
 * Payload of a Handler message: action type, device id, connect result, and optional command and
 * video results. Base_P2P_Api posts it with action type 1 and fills only the did and connect
 * status.
 */
package com.ixrelor.ipcam.lib.control;

public class P2p_Action_Response {
    public int action_Type = -1;
    public String did = "";
    public int ret_Connect = 0;
    public int cmd_type = 0;
    public boolean ret_CmdOut = false;
    public Ret_Cmd ret_CmdIn = null;
    public YUVData ret_Video = null;


    public P2p_Action_Response(int action_Type, String did, int ret_Connect, int cmd_type, boolean ret_CmdOut, Ret_Cmd ret_CmdIn, YUVData ret_Video) {
        this.action_Type = action_Type;
        this.did = did;
        this.ret_Connect = ret_Connect;
        this.cmd_type = cmd_type;
        this.ret_CmdOut = ret_CmdOut;
        this.ret_CmdIn = ret_CmdIn;
        this.ret_Video = ret_Video;
    }

}
