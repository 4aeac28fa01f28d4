/*
 * Callbacks Base_P2P_Api uses to pass on a device id, an output size and raw frames.
 */
package com.ixrelor.ipcam.lib.control;

public interface FrameChangeListener {
    public void refreshDid(String did);
    public boolean onFrameChange(Base_P2P_Api base_P2P_Api, int width, int height);
    public void sendRawBuf(Base_P2P_Api base_P2P_Api, Frame frame);
}
