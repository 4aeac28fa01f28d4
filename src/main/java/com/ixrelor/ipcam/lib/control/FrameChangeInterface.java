/*
 * Callback contract that receives frame changes and raw frame buffers from a Base_P2P_Api, plus
 * device-id and decode-type updates.
 */
package com.ixrelor.ipcam.lib.control;

public interface FrameChangeInterface {
    public  boolean onFrameChange(final Base_P2P_Api p2pApi, final int type,final int photoflag);

   public   void sendRawBuf(final Base_P2P_Api p2pApi, final Frame frame);

    public void refreshDid(String did);

    public void  setDecodeType(int type);
}
