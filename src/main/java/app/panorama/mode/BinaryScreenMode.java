/*
 * Shows the panorama texture on two flat plane meshes stacked vertically, each in a half-height
 * viewport, with texture offsets always kept 0.5 apart. Horizontal drags, flings and the idle
 * drift all move one shared offsetX, and each change is pushed into both panels. Pinches are
 * consumed and ignored.
 */
package app.panorama.mode;

import android.content.Context;
import android.opengl.GLES30;

import app.panorama.mode.mesh.PlaneMesh;
import app.panorama.mode.state.ViewState;

public class BinaryScreenMode extends ViewMode{
    PlaneMesh panels[] = new PlaneMesh[2];

    public BinaryScreenMode(Context c){
        super(c);

        panels[0] = new PlaneMesh(c);
        panels[1] = new PlaneMesh(c);

        // panels[1] stays at offset 0 and panels[0] starts at 0.5, the same gap that every scroll
        // path keeps.
        panels[0].setOffset(0.5f);
    }

    /**
     * Starts a horizontal fling with reversed velocity, bounded to one view width in the fling's
     * direction. For example, v = -2000 gives X limits 0..viewWidth and a start velocity of +2000.
     */
    @Override
    public void onFling(float v, float v1, float x, float y) {

        //滑动
        scroller.fling(0, 0, (int)-v, (int)0,
                v<0? 0:-viewWidth,v<0? viewWidth:0,0,0);
    }

    @Override
    public void onDraw(int textureID, int width, int heignt, ViewState state) {

        ////////////////////////projection
        setupProjection(width,heignt);

        // Stored for the gesture handlers, which divide by viewWidth.
        viewWidth = width;
        viewHeight = heignt;

        ///////////////////////model
        matrix.initModelMatrix();

        /////////////scroll
        updateScroll();


        //上面画
        GLES30.glViewport(0, 0, width, heignt / 2);
        // GL viewports start at the bottom-left, so panels[0] fills the lower half and panels[1]
        // the upper half.
        panels[0].draw(textureID, matrix.getFinalMatrix(),state,true);

        //下面画
        GLES30.glViewport(0, heignt / 2, width, heignt / 2);
        panels[1].draw(textureID, matrix.getFinalMatrix(),state,true);

    }

    @Override
    public boolean onScroll(float l, float l1, float x, float y) {
        //停止滑动
        scroller.forceFinished(true);
        // Before the first draw viewWidth is 0, so the drag is dropped rather than divided by
        // zero.
        if(viewWidth == 0) return true;
        // A drag across the full width moves offsetX by 0.5; for example, l = 1080 with viewWidth
        // 1080 gives 1080/1080/2 = 0.5.
        offsetX += l/viewWidth/2f;

        panels[0].setOffset(offsetX+0.5f);
        panels[1].setOffset(offsetX);


        return true;
    }

    @Override
    public boolean onScale(float f1, float f2, float scaleFactor) {
        // Pinch gestures are consumed without changing the view.
        return true;
    }
    public void setupProjection(int w,int h){
        GLES30.glViewport(0, 0, w, h);


        //-------------------------------------------------------------------
        float ratio = w > h ? ((float) w/(float) h):((float) h/(float) w);
        // Ortho keeps square units: for aspect ratios above 2 the horizontal range widens to
        // ±ratio; otherwise both axes span -1..1.
        if(ratio > 2.0f)
            matrix.setOrtho(-ratio, ratio, -1, 1, 4, 100);
        else
            matrix.setOrtho(-1, 1, -1, 1, 4, 100);

        // Set the camera position (View matrix)
        matrix.setCamera(0.0f, 0.0f, 8f, 0,0,0,0, 1.0f, 0.0f);
        //-------------------------------------------------------------------
    }

    public void updateScroll() {
        //惯性滑动
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            // Applies only the fling movement since the last frame, scaled like a drag.
            offsetX += (scroller.getCurrX() - lastScrollX)/viewWidth/2f;

            panels[0].setOffset(offsetX+0.5f);
            panels[1].setOffset(offsetX);

            lastScrollX = scroller.getCurrX();
        } else {
            lastScrollX = 0;
            // Idle drift adds viewWidth/2/50/4/viewWidth/2 = 1/800 = 0.00125 to offsetX per frame,
            // whatever the view width.
            if(inertia){
                //自动缓慢滑动
                offsetX += viewWidth/2.0/50.0/4.0/viewWidth/2.0;

                panels[0].setOffset(offsetX+0.5f);
                panels[1].setOffset(offsetX);
            }
        }
    }

}
