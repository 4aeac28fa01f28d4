/*
 * Renders a panorama video texture with OpenGL ES 3.0, delegating each frame to one of four
 * interchangeable view modes. onSurfaceCreated builds all modes, a TextureSource and a
 * SurfaceTexture on that source's texture id. onDrawFrame latches the newest frame, asks the
 * current mode to draw it with the surface size and the shared ViewState, and then serves any
 * pending snapshot. onSurfaceCreated must run before the first onDrawFrame, because it sets
 * currentMode and textureSource. setMode, release and drawing all lock the renderer, so a mode
 * switch or release never lands in the middle of a frame.
 */
package app.panorama;

import app.panorama.mode.BinaryScreenMode;
import app.panorama.mode.CylinderMode;
import app.panorama.mode.FourScreenMode;
import app.panorama.mode.HemisphereMode;
import app.panorama.mode.ViewMode;
import app.panorama.mode.state.ViewState;
import app.panorama.mode.texture.TextureSource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES30;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.encoder.util.BoostBitmap;
import com.ixrelor.ipcam.lib.view.CameraOpenGLView.CameraCallback;

import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 全景视图渲染器
 */
public class PanoramaRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    /**
     * Created in onSurfaceCreated; its texture id both backs surfaceTexture and is handed to the
     * current mode on every draw.
     */
    TextureSource textureSource;
    private SurfaceTexture surfaceTexture;
    private Map<ModeType, ViewMode> modes = new HashMap<ModeType, ViewMode>(); // 各个模式
    private ViewMode currentMode; // 当前模式
    private ViewState viewState = new ViewState(); // 当前状态
    public boolean enabled;
    private Context context;

    /**
     * Surface size recorded by onSurfaceChanged and passed unchanged to the current mode on each
     * frame.
     */
    int width;
    int height;
    private ModeType currentModeType = ModeType.HEMISPHERE; // 当前的模式类型 默认半球 HEMISPHERE 0 圆柱 CYLINDER 1 双屏 BINARY_SREEN 2
    /**
     * Set by a caller to ask for a snapshot; onDrawFrame clears it before reading pixels, so one
     * request yields one bitmap.
     */
    public boolean captureRequested = false; // 快照标识
    /**
     * Snapshot region, computed in onSurfaceChanged in GL window coordinates (origin bottom-left).
     */
    private int captureX;
    private int captureY;
    private int captureWidth;
    private int captureHeight;

    /**
     * Kept after delivery so deliverLastCapture can hand the same bitmap out again without reading
     * the framebuffer.
     */
    private Bitmap lastBitmap = null;   //快照位图
    public CameraCallback captureListener;

    public enum ModeType {
        HEMISPHERE(0),//半球 0
        CYLINDER(1),//圆柱 1
        BINARY_SREEN(2),//双屏 2
        FOUR_SREEN(3);//四屏 3

        ModeType(int value) {
        }
    }

    public PanoramaRenderer(Context c) {
        context = c;
    }


    /**
     * Reads w*h RGBA pixels starting at (x, y) from the framebuffer that is current on the calling
     * thread. It passes them through BoostBitmap.Convert into a second array and builds the
     * ARGB_8888 bitmap from that converted array. It needs a current GL context, which onDrawFrame
     * provides.
     */
    public Bitmap captureBitmap(int x, int y, int w, int h, GL10 gl) {
        int b[] = new int[w * h];
        int bt[] = new int[w * h];
        IntBuffer ib = IntBuffer.wrap(b);
        ib.position(0);
        gl.glReadPixels(x, y, w, h, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE, ib);
        BoostBitmap.Convert(b, bt, w, h);
        Bitmap bitmap = Bitmap.createBitmap(bt, w, h, Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    /**
     * Null before the first onSurfaceCreated and after release.
     */
    public SurfaceTexture getSurfaceTexture() {
        Log.i("aaaa", "SurfaceTexture1:" + this.surfaceTexture);
        return this.surfaceTexture;
    }

    /**
     * 设置显示模式 默认半球 HEMISPHERE 0 圆柱 CYLINDER 1 双屏 BINARY_SREEN 2
     *
     * @param mode
     */
    public void setMode(ModeType mode) {
        synchronized (this) {
            // modes is empty until onSurfaceCreated fills it and again after release() clears it;
            // the type is kept, so onSurfaceCreated then starts in this mode.
            currentModeType = mode;
            currentMode = getModes().get(mode);
            // Switching resets the chosen mode's offsets, scale and matrices, so coming back to a
            // mode starts from its initial view.
            if (currentMode != null) {
                currentMode.reset();
            }
        }
    }

    /**
     * 获取当前显示模式 默认半球 HEMISPHERE 0 圆柱 CYLINDER 1 双屏 BINARY_SREEN 2
     */
    public ViewMode getCurrentMode() {
        return currentMode;
    }

    /**
     * 获取当前显示ViewState
     */
    public ViewState getViewState() {
        return viewState;
    }

    /**
     * 获取 Modes集合
     */
    public Map<ModeType, ViewMode> getModes() {
        return modes;
    }

    /**
     * 释放
     */
    public void release() {
        synchronized (this) {
            // Nulling surfaceTexture makes onDrawFrame skip updateTexImage. The next
            // onSurfaceCreated builds a new texture source, surface texture and mode set.
            if (textureSource != null) {
                textureSource.release();
            }
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            modes.clear();
        }
    }


    /**
     * Re-sends the most recent snapshot; nothing is sent before the first capture completes or
     * while no listener is set.
     */
    public void deliverLastCapture() {
        if (lastBitmap != null && captureListener != null) {
            captureListener.onSnapshot(lastBitmap);
        }
    }


    @Override
    public void onDrawFrame(GL10 gl) {
        // Depth is cleared along with colour because onSurfaceCreated turns depth testing on.
        GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT | GLES30.GL_DEPTH_BUFFER_BIT);
        synchronized (this) {
            if (surfaceTexture != null) {
                // Latches the newest image into the external texture before the mode samples it.
                surfaceTexture.updateTexImage();
            }
            //根据当前模式onDraw
            currentMode.onDraw(textureSource.getTextureId(), width, height, viewState);

            // Runs after the mode has drawn, so glReadPixels sees the frame just rendered.
            if (captureRequested) {
                captureRequested = false;
                lastBitmap = captureBitmap(captureX, captureY, captureWidth, captureHeight, gl);
                if (lastBitmap != null && captureListener != null) {
                    captureListener.onSnapshot(lastBitmap);
                }
            }
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // 新帧在 onDrawFrame 中更新
        synchronized (this) {
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.height = height;
        this.width = width;
        // rect starts as the whole surface, so both centring offsets work out to 0. For 1920x1080,
        // (width - rect.right)/2 = 0, and the viewport and capture region are (0, 0, 1920, 1080).
        // Each mode's onDraw sets its own viewport again, so the values kept here matter mainly
        // for snapshots.
        Rect rect = new Rect(0, 0, width, height);
        if (height < width) {
            rect.offset((width - rect.right) / 2, 0);
            GLES30.glViewport(rect.left, 0, rect.width(), rect.height());
            //计算截取屏幕参数
            this.captureX = rect.left;
            this.captureY = 0;
            this.captureWidth = rect.width();
            this.captureHeight = rect.height();
        } else {
            rect.offset(0, (height - rect.bottom) / 2);
            GLES30.glViewport(0, height - rect.bottom, rect.width(), rect.height());
            //计算截取屏幕参数
            this.captureX = 0;
            this.captureY = rect.top;
            this.captureWidth = rect.width();
            this.captureHeight = rect.height();
        }
    }

    /**
     * Runs again whenever the GL surface is recreated. That builds new modes and a new texture,
     * and it returns to the mode that setMode last chose (HEMISPHERE by default).
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES30.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        //初始化模式
        modes.put(ModeType.HEMISPHERE, new HemisphereMode(context));
        modes.put(ModeType.CYLINDER, new CylinderMode(context));
        modes.put(ModeType.BINARY_SREEN, new BinaryScreenMode(context));
        modes.put(ModeType.FOUR_SREEN, new FourScreenMode(context));

        // Picks the mode for the remembered type, so a recreated surface resumes the mode that
        // setMode last chose.
        currentMode = modes.get(currentModeType);
        textureSource = new TextureSource();
        textureSource.create();

        //创建surfaceTexture
        surfaceTexture = new SurfaceTexture(textureSource.getTextureId());
        surfaceTexture.setOnFrameAvailableListener(this);
        Log.i("aaaa", "SurfaceTexture2:" + this.surfaceTexture);
        // Enable depth testing, disable culling.
        GLES30.glEnable(GLES30.GL_DEPTH_TEST);
        GLES30.glDisable(GLES30.GL_CULL_FACE);
    }

}
