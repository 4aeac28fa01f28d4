/*
 * Base for the view modes. It holds the MatrixStack, the last view size, the pan and unroll
 * offsets, the zoom scale, the fling Scroller and the drift switch. Subclasses draw and handle
 * gestures, record the view size in onDraw, and guard against zero sizes before dividing by them.
 */
package app.panorama.mode;

import android.content.Context;
import android.widget.Scroller;

import app.panorama.mode.state.MatrixStack;
import app.panorama.mode.state.ViewState;

/**
 *  视图模式
 *  由 PanoramaRenderer 调用
 */
public abstract class ViewMode {
    protected MatrixStack matrix = new MatrixStack();

    int viewWidth = 0;
    int viewHeight = 0;

    protected float offsetX = 0;
    protected float offsetY = 0;

    public ViewMode(Context c) {
        super();
        scroller = new Scroller(c);
    }

    protected float scale = 1;//缩放
    Scroller scroller;
    /**
     * Fling position already applied, so each frame adds only the new movement; subclasses zero it
     * once the fling ends.
     */
    float lastScrollX=0;
    public abstract void onDraw(int textureID,int width,int height,ViewState state);
    public abstract boolean onScroll(float distanceX, float distanceY, float x, float y);
    public abstract boolean onScale(float focusX, float focusY, float scaleFactor);
    public abstract void onFling(float velocityX, float velocityY, float x, float y);

    /**
     * While true, subclasses add a small constant turn or pan every frame that no fling runs.
     */
    protected boolean inertia = true;

    public void setInertia(boolean b) {
        inertia = b;
    }

    /**
     * Subclasses that override this without calling it keep their own scale and offsets.
     */
    public void reset(){
        offsetX = 0;
        offsetY = 0;
        scale = 1;
        matrix.reset();
    }
    public void update() {

    }
}
