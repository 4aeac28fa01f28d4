/*
 * IpCamManager.test posts onNetOK on the main thread when the type changes from 3.
 */
package com.ixrelor.ipcam.lib.control;

/**
 * Told when the phone's network comes back after it was lost.
 */
public interface NetOKInterFace {
    void onNetOK();
}
