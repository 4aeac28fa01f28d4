/*
 * Draws the frames a SurfaceTexture receives onto a quad through an external texture, and reads
 * the framebuffer back into Bitmaps for snapshots. onSurfaceCreated builds the shader program.
 * createSurfaceTexture creates the texture and the SurfaceTexture that producers write into.
 * onSurfaceChanged records the viewport that every readback uses. Each onDrawFrame latches the
 * newest image and draws it with a scale-and-translate matrix, then either serves a pending
 * snapshot request or refreshes a cached bitmap about every 400 ms. surfaceTexture, program and
 * the cache are changed inside synchronized(this), so release and createSurfaceTexture cannot
 * interleave with a draw.
 */
package com.ixrelor.ipcam.lib.view.CameraOpenGLView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import com.encoder.util.BoostBitmap;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraRenderer implements GLSurfaceView.Renderer {
    private int mvpLocation;
    FloatBuffer vertexBuffer;
    FloatBuffer texCoordBuffer;
    private ShortBuffer indexBuffer;
    /**
     * Clip-space corners of a quad filling the viewport, ordered bottom-left, bottom-right,
     * top-left, top-right.
     */
    private float[] vertexCoords = new float[]{-1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F};
    /**
     * Texture coordinates paired with vertexCoords; v is 1 at the bottom vertices and 0 at the
     * top, which flips the image vertically relative to the vertex order.
     */
    private float[] texCoords = new float[]{0.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F};
    /**
     * Two triangles, (0,1,2) and (1,2,3), that together cover the quad.
     */
    private short[] drawOrder = new short[]{0, 1, 2, 1, 2, 3};
    private String vertexShaderName;
    private String fragmentShaderName;
    private int program;
    private int positionLocation;
    private int texCoordLocation;
    private int textureId;
    SurfaceTexture surfaceTexture;
    private final float[] mvpMatrix;
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Time of the last periodic cache in System.currentTimeMillis units; onDrawFrame compares it
     * against 400 ms.
     */
    private long lastSnapshotTime;
    /**
     * Most recent read-back frame; it is null until a frame has been captured, and
     * sendLastSnapshot hands it out as is.
     */
    private Bitmap lastBitmap;
    /**
     * A value of 0 makes the next unpaused frame be cached regardless of the timer; onDrawFrame
     * sets it to 2 after caching, and release resets it to 0.
     */
    private int snapshotState;
    /**
     * GL10 from the latest onDrawFrame, kept so takeSnapshot can read pixels outside the draw
     * callback; it is null until the first frame is drawn.
     */
    private GL10 gl;
    private Context context;
    /**
     * Viewport rectangle recorded by onSurfaceChanged; every readPixels call in this class reads
     * exactly this area.
     */
    private int viewportX;
    private int viewportY;
    private int viewportWidth;
    private int viewportHeight;
    public CameraCallback callback;
    /**
     * Set by callers to capture the next drawn frame; onDrawFrame clears it and delivers the
     * bitmap.
     */
    public boolean snapshotRequested;
    /**
     * While true, periodic caching stops, but explicit snapshot requests are still served.
     */
    public boolean paused;
    /**
     * Zoom and pan folded into the MVP on each frame; the defaults give an identity transform.
     */
    private float scale;
    private float translateX;
    private float translateY;

    public CameraRenderer(Context context) {
        this.mvpMatrix = new float[16];
        this.lastBitmap = null;
        this.snapshotState = 0;
        this.gl = null;
        this.snapshotRequested = false;
        this.paused = false;
        this.scale = 1.0F;
        this.translateX = 0.0F;
        this.translateY = 0.0F;
        this.context = context;
    }

    // External OES texture (36197) backing the SurfaceTexture
    private int createTexture() {
        // Generates one texture name and binds it to the external target, so the parameter calls
        // that follow apply to it; this needs a current GL context.
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(36197, texture[0]);
        GLES20.glTexParameterf(36197, 10241, 9729.0F);
        GLES20.glTexParameterf(36197, 10240, 9729.0F);
        GLES20.glTexParameteri(36197, 10242, 33071);
        GLES20.glTexParameteri(36197, 10243, 33071);
        return texture[0];
    }

    public Bitmap readPixels(int x, int y, int width, int height, GL10 gl) {
        // Two int buffers of width*height are allocated on every call; a 1280x720 viewport needs
        // 921,600 ints, about 3.7 MB per buffer.
        int size = width * height;
        int[] buf = new int[size];
        int[] data = new int[size];
        IntBuffer ib = IntBuffer.wrap(buf);
        ib.position(0);
        // Reads the area from the currently bound framebuffer; OpenGL returns rows starting at the
        // bottom-left corner.
        gl.glReadPixels(x, y, width, height, 6408, 5121, ib);
        // BoostBitmap.Convert fills data from buf, and Bitmap.createBitmap then reads data as
        // ARGB_8888 pixels.
        BoostBitmap.Convert(buf, data, width, height);
        Bitmap bitmap = Bitmap.createBitmap(data, width, height, Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    public SurfaceTexture createSurfaceTexture() {
        // Shares the lock with onDrawFrame and release, so a draw never sees the texture and
        // SurfaceTexture half built; the texture is created in the caller's GL context.
        synchronized (this) {
            this.textureId = this.createTexture();
            this.surfaceTexture = new SurfaceTexture(this.textureId);
            return this.surfaceTexture;
        }
    }

    void drawTexture() {
        // Binds the program and the position and texture attributes, points the sampler2d uniform
        // at unit 0, then draws the quad through indexBuffer.
        GLES20.glUseProgram(this.program);
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        GLES20.glVertexAttribPointer(this.positionLocation, 2, 5126, false, 8, this.vertexBuffer);
        GLES20.glVertexAttribPointer(this.texCoordLocation, 2, 5126, false, 8, this.texCoordBuffer);
        GLES20.glActiveTexture('蓀');
        GLES20.glBindTexture(36197, this.textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(this.program, "sampler2d"), 0);
        GLES20.glEnableVertexAttribArray(this.texCoordLocation);
        GlUtil.setVertexPointer(0, 0, this.surfaceWidth, this.surfaceHeight, false, 0, 0);
        GLES20.glDrawElements(4, this.drawOrder.length, 5123, this.indexBuffer);
        GlUtil.checkError("glDrawElements");
        GLES20.glDisableVertexAttribArray(this.positionLocation);
        GLES20.glDisableVertexAttribArray(this.texCoordLocation);
        // uMVPMatrix is looked up and loaded with the matrix built in onDrawFrame before the final
        // four-vertex draw.
        this.mvpLocation = GLES20.glGetUniformLocation(this.program, "uMVPMatrix");
        GLES20.glUniformMatrix4fv(this.mvpLocation, 1, false, this.mvpMatrix, 0);
        GLES20.glDrawArrays(5, 0, 4);
    }

    void loadShaders() {
        // Client-side buffers built from the arrays above; drawTexture hands them to
        // glVertexAttribPointer as two floats per vertex with an 8-byte stride.
        this.vertexBuffer = GlUtil.createFloatBuffer(this.vertexCoords);
        this.texCoordBuffer = GlUtil.createFloatBuffer(this.texCoords);
        this.indexBuffer = GlUtil.createShortBuffer(this.drawOrder);
        // Shader sources are loaded by name from the app resources through GlUtil and linked into
        // program; this needs a current context, which is why onSurfaceCreated calls it.
        this.vertexShaderName = GlUtil.loadShaderSource("IVC_VShader_Preview.sh", this.context.getResources());
        this.fragmentShaderName = GlUtil.loadShaderSource("IVC_FShader_Preview.sh", this.context.getResources());
        this.program = GlUtil.createProgram(this.vertexShaderName, this.fragmentShaderName);
        // Attribute locations are looked up once here and reused by every drawTexture call.
        this.positionLocation = GLES20.glGetAttribLocation(this.program, "position");
        this.texCoordLocation = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
    }

    public void release() {
        synchronized (this) {
            // Resetting snapshotState to 0 makes the first unpaused frame after a restart be
            // cached without waiting for the timer.
            GLES20.glDeleteProgram(this.program);
            this.program = -1;
            this.snapshotState = 0;
            // Once surfaceTexture is null, onDrawFrame skips all drawing until
            // createSurfaceTexture is called again.
            if (this.surfaceTexture != null) {
                this.surfaceTexture.release();
                this.surfaceTexture = null;
            }

        }
    }

    public void takeSnapshot() {
        // Uses the GL10 captured by the last onDrawFrame; before any frame has been drawn, gl is
        // null and no callback fires.
        if (this.gl != null) {
            Bitmap bitmap = this.readPixels(this.viewportX, this.viewportY, this.viewportWidth, this.viewportHeight, this.gl);
            if (this.callback != null) {
                this.callback.onSnapshot(bitmap);
            }
        }

        Log.i("aaaa", "snapshot2");
    }

    public void sendLastSnapshot() {
        // Delivers the cached frame without touching GL; the bitmap is null if nothing has been
        // read back yet.
        if (this.callback != null) {
            this.callback.onSnapshot(this.lastBitmap);
        }

        Log.i("aaaa", "snapshot2");
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (this) {
            // Nothing is drawn or read back until a SurfaceTexture exists.
            if (this.surfaceTexture != null) {
                GLES20.glClear(16640);
                // The matrix is rebuilt on every frame; because scaleM and translateM
                // post-multiply, vertices are translated first and scaled second. With scale 2 and
                // translateX 0.5, x=0 maps to 1.0.
                Matrix.setIdentityM(this.mvpMatrix, 0);
                Matrix.scaleM(this.mvpMatrix, 0, this.scale, this.scale, 1.0F);
                Matrix.translateM(this.mvpMatrix, 0, this.translateX, this.translateY, 0.0F);
                // Latches the newest frame posted to the SurfaceTexture into the external texture;
                // this has to happen in the renderer's GL context before drawing.
                this.surfaceTexture.updateTexImage();
                this.drawTexture();
                this.gl = gl;
                // An explicit request takes priority over periodic caching and leaves
                // lastSnapshotTime unchanged.
                if (this.snapshotRequested) {
                    this.snapshotRequested = false;
                    this.lastBitmap = this.readPixels(this.viewportX, this.viewportY, this.viewportWidth, this.viewportHeight, gl);
                    if (this.callback != null) {
                        this.callback.onSnapshot(this.lastBitmap);
                    }
                } else if (!this.paused && (System.currentTimeMillis() - this.lastSnapshotTime >= 400L || this.snapshotState == 0)) {
                    // Periodically cache the current frame for later snapshots
                    this.lastBitmap = this.readPixels(this.viewportX, this.viewportY, this.viewportWidth, this.viewportHeight, gl);
                    // Example: after a cache at 1000 ms, a frame at 1300 ms is skipped (300 < 400)
                    // unless snapshotState is 0, and a frame at 1400 ms is cached.
                    this.lastSnapshotTime = System.currentTimeMillis();
                    this.snapshotState = 2;
                }

            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Both branches start from a rect equal to the full surface, so each offset is zero and
        // the viewport covers the whole surface; for example, 1920x1080 gives (0, 0, 1920, 1080).
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        Rect viewport = new Rect(0, 0, this.surfaceWidth, this.surfaceHeight);
        if (height < width) {
            viewport.offset((width - viewport.right) / 2, 0);
            GLES20.glViewport(viewport.left, 0, viewport.width(), viewport.height());
            this.viewportX = viewport.left;
            this.viewportY = 0;
            this.viewportWidth = viewport.width();
            this.viewportHeight = viewport.height();
        } else {
            viewport.offset(0, (height - viewport.bottom) / 2);
            GLES20.glViewport(0, height - viewport.bottom, viewport.width(), viewport.height());
            this.viewportX = 0;
            this.viewportY = viewport.top;
            this.viewportWidth = viewport.width();
            this.viewportHeight = viewport.height();
        }

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        // Starts the cache timer; since snapshotState is still 0, the first drawn frame is cached
        // anyway.
        this.lastSnapshotTime = System.currentTimeMillis();
        ReentrantLock e = new ReentrantLock();
        // Shaders are rebuilt every time the surface, and with it the GL context, is created.
        this.loadShaders();

    }
}
