/*
 * Shows a live H.264 stream by decoding it with MediaCodec straight into this TextureView's
 * SurfaceTexture. onSurfaceTextureAvailable stores the texture. onFrameChange runs when the source
 * size is known and creates or reconfigures the decoder on a Surface that wraps the texture. While
 * ready is true, sendRawBuf copies each frame and feeds it through decodeFrame. A failed decode
 * sets needsReset, which skips decoding until the next onFrameChange recreates the codec.
 * Snapshots come from getBitmap once a frame has reached the texture, and autoSize resizes the
 * view height to the source aspect ratio through a Handler message.
 */
package com.ixrelor.ipcam.lib.view.CameraOpenGLView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.ixrelor.ipcam.lib.control.Base_P2P_Api;
import com.ixrelor.ipcam.lib.control.Frame;
import com.ixrelor.ipcam.lib.control.FrameChangeListener;

import java.nio.ByteBuffer;

public class TextureCameraView extends TextureView implements TextureView.SurfaceTextureListener, FrameChangeListener {
    private CameraCallback callback;
    /**
     * Set by initDecodeWay from the stream; 0 marks the view ready, while 1 and 2 leave it not
     * ready.
     */
    private int decodeWay;
    private MediaCodec decoder;
    /**
     * Gate for sendRawBuf: frames arriving while it is false are dropped. onFrameChange clears it
     * while the decoder is rebuilt and sets it again afterwards.
     */
    private boolean ready;
    private String did;
    private int sourceWidth;
    private int sourceHeight;
    private int viewWidth;
    private int viewHeight;
    /**
     * Becomes true on the first onSurfaceTextureUpdated and is never cleared; takeSnapshot returns
     * null until then.
     */
    private boolean frameUpdated;
    private Surface surface;
    private SurfaceTexture surfaceTexture;
    /**
     * Set after a failed decode when a callback is registered. While it is true, frames are not
     * decoded, and resetDecoder recreates the codec instead of restarting it.
     */
    private boolean needsReset;
    private byte[] frameData;
    private boolean autoSize = false;
    /**
     * Counter used to build presentation times for queued input.
     */
    private int frameCount = 1;
    // Message 100 recomputes the view height from the source aspect ratio
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    try {
                        // Example: a 1280x720 source with viewWidth 1080 gives 720*1080/1280 =
                        // 607.5, truncated to 607. This runs on the Looper the Handler was created
                        // with, and exceptions are swallowed, leaving the size unchanged.
                        viewHeight = (int) (((float) (sourceHeight * viewWidth)) / sourceWidth);
                        setViewSize(viewWidth, viewHeight);
                    } catch (Exception e) {
                    }

                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    public TextureCameraView(Context context) {
        super(context);
        this.sourceWidth = 0;
        this.sourceHeight = 0;
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.decodeWay = 0;
        this.decoder = null;
        this.ready = false;
        this.frameUpdated = false;
        this.needsReset = false;
        // The view listens to its own texture lifecycle so the decoder can be bound once a texture
        // exists.
        this.setSurfaceTextureListener(this);
    }

    public TextureCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.sourceWidth = 0;
        this.sourceHeight = 0;
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.decodeWay = 0;
        this.decoder = null;
        this.ready = false;
        this.frameUpdated = false;
        this.needsReset = false;
        this.setSurfaceTextureListener(this);
    }

    public void setOpenGLCamraInterface(CameraCallback callback) {
        this.callback = callback;
    }

    private void createDecoder(int width, int height, SurfaceTexture surfaceTexture) {
        // Decoded output renders directly into this view's texture through the Surface; failures
        // are only printed, so decoder may stay null or be left unstarted.
        try {
            this.surface = new Surface(surfaceTexture);
            this.decoder = MediaCodec.createDecoderByType("video/avc");
            MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", width, height);
            mediaFormat.setInteger("profile", 16);
            this.decoder.configure(mediaFormat, this.surface, null, 0);
            this.decoder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void resetDecoder(int width, int height) {
        MediaFormat mediaFormat;
        try {
            if (this.decoder != null) {
                Log.i("aaaa", "OLD:" + this.sourceWidth + "NEW:" + width);
                // Normally the existing codec is flushed, stopped and reconfigured at the new size
                // on the same Surface. After a failed decode it is released and a new codec is
                // created instead.
                if (!this.needsReset) {
                    this.decoder.flush();
                    this.decoder.stop();
                } else {
                    this.decoder.release();
                    this.decoder = MediaCodec.createDecoderByType("video/avc");
                    Log.i("55555 hhhhhh", "RESET DECODE");
                }

                mediaFormat = MediaFormat.createVideoFormat("video/avc", width, height);
                this.decoder.configure(mediaFormat, this.surface, null, 0);
                this.decoder.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void doNothing() {
    }

    public boolean decodeFrame(byte[] data, int offset, int length) {
        try {
            if (this.decoder != null) {
                // With a zero timeout there is no waiting: if no input buffer is free, the frame
                // is not queued, but output is still drained and true is returned.
                int e = this.decoder.dequeueInputBuffer(0L);
                if (e >= 0) {
                    ByteBuffer info = this.decoder.getInputBuffers()[e];
                    info.clear();
                    info.put(data, offset, length);
                    // The presentation time is frameCount*30 microseconds, so the third queued
                    // frame gets 90; output is rendered as soon as it is drained.
                    this.decoder.queueInputBuffer(e, 0, length, (long) (this.frameCount * 30), 0);

                    ++this.frameCount;
                }

                MediaCodec.BufferInfo info1 = new MediaCodec.BufferInfo();

                // Renders each output buffer that is ready to the Surface; negative results such
                // as try-again or format-change end the loop.
                for (int i = this.decoder.dequeueOutputBuffer(info1, 0L); i >= 0; i = this.decoder.dequeueOutputBuffer(info1, 0L)) {
                    this.decoder.releaseOutputBuffer(i, true);
                }

                return true;
            }

            // false means there is no decoder or an exception was thrown; setFramDaya treats
            // either as a decode failure.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void releaseDecoder() {
        // The Surface is released before the codec, and both references are nulled, so a later
        // onFrameChange builds them afresh.
        try {
            if (this.surface != null) {
                this.surface.release();
                this.surface = null;
            }

            if (this.decoder != null) {
                this.decoder.stop();
                this.decoder.release();
                this.decoder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void takeSnapshot() {
        // getBitmap copies the texture's current contents; before any frame has been rendered, the
        // callback receives null.
        if (this.frameUpdated) {
            Bitmap bitmap = this.getBitmap();
            if (this.callback != null) {
                this.callback.onSnapshot(bitmap);
            }
        } else if (this.callback != null) {
            this.callback.onSnapshot(null);
        }

    }

    @Override
    public boolean onFrameChange(Base_P2P_Api pcap, int width, int height) {
        // ready stays false while the codec is created or reset, so sendRawBuf drops frames in the
        // meantime.
        this.did = pcap.base_did;
        this.ready = false;
        if (this.decoder == null) {
            // Without a texture there is nothing to render into, so the size change is rejected
            // and ready stays false.
            if (this.surfaceTexture == null) {
                return false;
            }

            this.createDecoder(width, height, this.surfaceTexture);
        } else {
            this.resetDecoder(width, height);
        }

        // The source size is stored only after the codec is configured, so resetDecoder's log
        // still shows the old width.
        this.sourceWidth = width;
        this.sourceHeight = height;
        // The resize is posted so that it runs on the Handler's thread rather than the caller's.
        if (this.autoSize) {
            this.handler.sendEmptyMessage(100);
        }

        try {
            // Blocks the calling thread for 150 ms before the new size is reported and frames are
            // accepted.
            Thread.sleep(150L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (this.callback != null) {
            this.callback.onSizeChanged(this.sourceWidth, this.sourceHeight);
        }

        this.ready = true;
        // Clearing needsReset here resumes decoding; by this point resetDecoder has already
        // created a new codec if a decode had failed.
        this.needsReset = false;
        return true;
    }

    public void setIsSupportZoom(boolean isSupport) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Stores the texture so onFrameChange can build a decoder; until then, the source size
        // holds the texture's pixel size.
        Log.i("onSurfaceTextureAvailab", "onSurfaceTextureAvailable => " + width + "------" + height);
        this.sourceWidth = width;
        this.sourceHeight = height;
        this.surfaceTexture = surface;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.i("onSurfaceTextureAvailab", "onSurfaceTextureDestroyed => ");
        // Returning false tells TextureView not to release the SurfaceTexture itself; the stored
        // reference is kept.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.i("onSurfaceTextureAvailab", "onSurfaceTextureSizeChanged => " + width + "------" + height);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Log.i("onSurfaceTextureAvailab", "onSurfaceTextureUpdated => ");
        this.frameUpdated = true;
    }

    public void initDecodeWay(Base_P2P_Api pcap) {
        this.did = pcap.base_did;
        this.decodeWay = pcap.getDecodeWay();
        // Any decodeWay other than 0, 1 or 2 leaves ready unchanged.
        if (this.decodeWay == 0) {
            this.ready = true;
        } else if (this.decodeWay == 1) {
            this.ready = false;
        } else if (this.decodeWay == 2) {
            this.doNothing();
            this.ready = false;
        }

    }

    @Override
    public void refreshDid(String did) {
        this.did = did;
    }

    @Override
    public void sendRawBuf(Base_P2P_Api pcap, Frame frame) {
        // Frames are decoded only while ready, and a null frame or source is ignored.
        if (this.ready) {
            if (frame != null && pcap != null) {
                this.setFramDaya(frame);
            }
        } else {
            Log.i("MKMKMK", "sendRawBuf-------else---did = " + pcap.base_did);
        }

    }

    public void setFramDaya(Frame frame) {
        // A new array sized to dataLength is allocated for each frame, so only the valid part of
        // frame.data is passed on.
        this.frameData = new byte[frame.dataLength];
        System.arraycopy(frame.data, 0, this.frameData, 0, frame.dataLength);
        // Short-circuit: while needsReset is true, decodeFrame is not called, yet the timestamp is
        // still reported.
        if (this.needsReset || this.decodeFrame(this.frameData, 0, this.frameData.length)) {
            if (this.callback != null) {
                this.callback.onTimestamp(frame.head.timeStamp);
            }
        } else {
            // needsReset is set only when a callback exists, so without one every later frame is
            // still decoded.
            if (this.callback != null) {
                this.callback.onDecodeFailed(this.did);
                this.needsReset = true;
            }

        }
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        ViewGroup.LayoutParams params = this.getLayoutParams();
        // A view not yet attached to a parent has no params, so fallback params are created; width
        // and height are overwritten below either way.
        if (params == null) {
            params = new ViewGroup.LayoutParams(-2, -2);
        }

        params.width = this.viewWidth;
        params.height = this.viewHeight;
        this.setLayoutParams(params);
    }

    /**
     * Sets the initial view size and whether later source size changes resize the height through
     * the Handler.
     */
    public void setAutoSize(int sourceWidth, int sourceHeight, boolean autoChange) {
        this.viewWidth = sourceWidth;
        this.viewHeight = sourceHeight;
        this.autoSize = autoChange;
        ViewGroup.LayoutParams params = this.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(-2, -2);
        }

        params.width = this.viewWidth;
        params.height = this.viewHeight;
        this.setLayoutParams(params);
    }

    public void setmCallback(FrameCallback callback) {
    }

    public interface FrameCallback {

    }
}
