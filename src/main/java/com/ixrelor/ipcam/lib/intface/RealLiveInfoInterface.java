package com.ixrelor.ipcam.lib.intface;

/**
 * Live information of one device while video is read.
 */
public interface RealLiveInfoInterface {
    /**
     * PCM audio, only while the api returns audio (setdecodeaudiodata).
     */
    void onRecvAudioData(byte[] data);

    /**
     * Once a second: frames in the last second, viewers on the device, channel.
     */
    void onUpdateFpsAndOnlines(int fps, int online, int channel);

    /**
     * Result of opening the download file: 0 ok, -1 failed.
     */
    void onInitMp4Res(int result);
}
