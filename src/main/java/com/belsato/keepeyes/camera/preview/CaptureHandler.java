package com.belsato.keepeyes.camera.preview;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.belsato.keepeyes.R;
import com.belsato.keepeyes.ac.CaptureAC;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Runs the scan loop of CaptureAC: preview frames are decoded one at a time on a decode thread;
 * a failed frame asks for the next one, a decoded one goes to CaptureAC.handleDecode.
 */
public final class CaptureHandler extends Handler {

    /** Decode modes: 1D barcodes, QR codes, or both (0x300). */
    public static final int BARCODE_MODE = 0x100;
    public static final int QRCODE_MODE = 0x200;
    public static final int ALL_MODE = 0x300;

    private final CaptureAC activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    private boolean running;

    public CaptureHandler(CaptureAC activity, CameraManager cameraManager, int decodeMode) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        final MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(buildHints(decodeMode));
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == R.id.decode) {
                    decode(reader, (byte[]) msg.obj, msg.arg1, msg.arg2);
                } else if (msg.what == R.id.quit) {
                    getLooper().quit();
                }
            }
        };
        running = true;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    private static Map<DecodeHintType, Object> buildHints(int decodeMode) {
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        if ((decodeMode & BARCODE_MODE) != 0) {
            formats.addAll(EnumSet.of(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.EAN_13,
                    BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E));
        }
        if ((decodeMode & QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return hints;
    }

    /**
     * Runs on the decode thread. The landscape frame is turned to portrait, so that the crop
     * rectangle of CaptureAC (portrait camera pixels) applies to it.
     */
    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int portraitWidth = height;
        int portraitHeight = width;
        Rect rect = activity.getCropRect();
        if (rect == null || rect.right > portraitWidth || rect.bottom > portraitHeight || rect.left < 0 || rect.top < 0) {
            rect = new Rect(0, 0, portraitWidth, portraitHeight);
        }
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, portraitWidth, portraitHeight,
                    rect.left, rect.top, rect.width(), rect.height(), false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException ignored) {
        } finally {
            reader.reset();
        }
        if (result != null) {
            obtainMessage(R.id.decode_succeeded, result).sendToTarget();
        } else {
            obtainMessage(R.id.decode_failed).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == R.id.restart_preview || message.what == R.id.decode_failed) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            running = false;
            activity.handleDecode((Result) message.obj, new Bundle());
        }
    }

    private void restartPreviewAndDecode() {
        cameraManager.requestPreviewFrame(decodeHandler, R.id.decode);
    }

    /**
     * Stops the preview and waits for the decode thread to end; no message reaches the activity
     * afterwards.
     */
    public void quitSynchronously() {
        running = false;
        cameraManager.stopPreview();
        decodeHandler.obtainMessage(R.id.quit).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException ignored) {
        }
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }
}
