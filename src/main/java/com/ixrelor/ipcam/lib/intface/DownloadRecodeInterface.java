package com.ixrelor.ipcam.lib.intface;

/**
 * Record download of one device.
 */
public interface DownloadRecodeInterface {
    /**
     * Bytes written by this chunk.
     */
    void onDownloadProgress(int size);

    /**
     * result 0 means the whole file is in path; anything else is a failure.
     */
    void onDownloadResult(int result, String path);
}
