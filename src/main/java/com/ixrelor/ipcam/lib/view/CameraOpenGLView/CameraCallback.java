/*
 * Listener methods for decode failures, view readiness, frame timestamps, source size changes and
 * snapshot bitmaps from the camera views.
 */
package com.ixrelor.ipcam.lib.view.CameraOpenGLView;

import android.graphics.Bitmap;
import android.view.View;

public interface CameraCallback {
    void onDecodeFailed(String failedDid);
    void onViewReady(View caller, String did);
    void onTimestamp(long timestamp);

    void onSizeChanged(int sourceWidth, int sourceHeight);

    void onSnapshot(Bitmap snapshot);
}
