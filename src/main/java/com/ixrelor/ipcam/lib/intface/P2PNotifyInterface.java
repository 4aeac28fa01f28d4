/*
 * IpCamManager.onNotify calls this with event 1 and the little-endian int at offset 16 as channel.
 */
package com.ixrelor.ipcam.lib.intface;

/**
 * P2P notify listener, one per device: events the device pushes without a request. event 1 is a
 * device event; data holds the event type at 0, the channel at 16 and the value at 20.
 */
public interface P2PNotifyInterface {
    void onP2PNotifyData(String devid, int event, int channel, byte[] data);
}
