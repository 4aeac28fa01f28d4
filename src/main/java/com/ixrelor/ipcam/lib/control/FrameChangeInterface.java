package com.ixrelor.ipcam.lib.control;

import a.a.a.a.a.c_2;

/**
 * The frame callbacks receive the api instance, so implementations need not keep one.
 */
public interface FrameChangeInterface {
    public  boolean onFrameChange(final Base_P2P_Api p2pApi, final int type,final int photoflag);

   public   void sendRawBuf(final Base_P2P_Api p2pApi, final c_2 frame);

    public void refreshDid(String did);

    public void  setDecodeType(int type);
}
