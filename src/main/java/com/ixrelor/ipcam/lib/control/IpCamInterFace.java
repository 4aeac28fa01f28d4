/*
 * Implemented by a screen; IpCamManager's main-thread handler picks the method by message what and
 * passes the P2p_Action_Response.
 */
package com.ixrelor.ipcam.lib.control;

import java.util.ArrayList;

/**
 * Callbacks of IpCamManager for the screen in front. Only one listener is held, so the last
 * setIpCamInterFace call wins. All calls arrive on the main thread.
 */
public interface IpCamInterFace {
    /**
     * A device reply: ret_CmdIn.ioCtrlType[0] is the reply type, ret_CmdIn.data the payload.
     */
    void onCmdIn(P2p_Action_Response resp);

    /**
     * A connect status change in ret_Connect: 0 offline, 1 connecting, 2 connected, 3 wrong
     * password.
     */
    void onConnect(P2p_Action_Response resp);

    /**
     * A command left the send queue; ret_CmdOut tells whether it was written.
     */
    void onCmdOut(P2p_Action_Response resp);

    /**
     * Called for messages whose what is ACTION_VIDEO.
     */
    void onVideo(P2p_Action_Response resp);

    void onLanSearch(ArrayList<LanSearchData> list);
}
