/*
 * Draws the panorama wrapped on a cylinder mesh tilted 30 degrees about X, and switches to a
 * quarter-scale flat plane once it is unrolled far enough. Each drag acts along its dominant axis.
 * Horizontal movement and flings change offsetX, and vertical movement changes offsetY in 0..1,
 * which sets the cylinder's curvature to 1 - offsetY. At offsetY 0.9 or more the plane is drawn
 * instead of the cylinder.
 */
package app.panorama.mode;

import android.content.Context;
import android.opengl.GLES30;

import app.panorama.mode.mesh.CylinderMesh;
import app.panorama.mode.mesh.PlaneMesh;
import app.panorama.mode.state.ViewState;

public class CylinderMode extends ViewMode{
    CylinderMesh cylinderMesh;
    PlaneMesh planeMesh;

    public CylinderMode(Context c){
        super(c);

        cylinderMesh = new CylinderMesh(c);
        planeMesh = new PlaneMesh(c);


        // The plane is drawn at a quarter of its mesh size.
        planeMesh.setScale(0.25f);


    }

    @Override
    public void onFling(float v, float v1, float x, float y) {
        //滑动
        scroller.fling(0, 0, (int)-v, (int)0,
                v<0? 0:-viewWidth,v<0? viewWidth:0,0,0);
    }

    @Override
    public void onDraw(int textureID, int width, int heignt, ViewState state) {
        viewWidth = width;
        viewHeight = heignt;
        ////////////////////////projection
        setupProjection(width,heignt);

        /////////////scroll
        updateScroll();

        ///////////////////////model
        matrix.initModelMatrix();


        //展开程度大于某个值画平面
        if(offsetY >= 0.9f) {
            // Flat view from offsetY 0.9 upward; the cylinder below that still carries curvature 1
            // - offsetY.
            planeMesh.draw(textureID, matrix.getFinalMatrix(),state,true);
        }
        else {
            // The tilt applies only to the cylinder, so the plane faces the camera squarely.
            matrix.rotate(30, 1, 0, 0);
            cylinderMesh.draw(textureID, matrix.getFinalMatrix(),state,true);
        }

    }
    @Override
    public void reset(){
        // Clears the unroll amount and scroll position whenever setMode selects this mode.
        offsetX = 0;
        offsetY = 0;
        scale = 1;
        matrix.reset();
    }
    @Override
    public boolean onScroll(float l, float l1, float x, float y) {
        //停止滑动
        if(!scroller.isFinished()) {
            scroller.forceFinished(true);
        }

        // Both sizes are 0 before the first draw, and both are divisors below.
        if(viewWidth == 0 || viewHeight == 0) return true;


        // The dominant axis decides: a mainly horizontal drag pans, and a mainly vertical one
        // unrolls.
        if(Math.abs(l)>=Math.abs(l1)) {
            offsetX += l/viewWidth/2f;

            // The cylinder takes -offsetX and the plane offsetX/2, so each mesh gets its own shift
            // from the same pan.
            cylinderMesh.setOffset(-offsetX);
            planeMesh.setOffset(offsetX / 2);
        }else{
            // Half the view height spans the full 0..1 range. For example, viewHeight 1200 and l1
            // = 120 give 120/600 = 0.2.
            offsetY += l1/(viewHeight/2);
            offsetY = Math.max(0, Math.min(1, offsetY));

            cylinderMesh.curvature = 1 - offsetY;
        }


        return true;
    }

    public void setupProjection(int w,int h){
        GLES30.glViewport(0, 0, w, h);

        //-------------------------------------------------------------------
        float ratio=0;
        // Ortho with square units: the longer screen axis spans ±ratio and the shorter ±1.
        if(w>h) {
            ratio = (float) w / (float) h;
            matrix.setOrtho(-ratio, ratio, -1, 1, 4, 100);
        }else{
            ratio = (float) h / (float) w;
            matrix.setOrtho(-1, 1, -ratio, ratio, 4, 100);
        }


        // Set the camera position (View matrix)
        matrix.setCamera(0.0f, 0.0f, 8f, 0,0,0,0, 1.0f, 0.0f);
        //-------------------------------------------------------------------
    }

    public void updateScroll() {
        //惯性滑动
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            // Converts fling movement since the last frame with the same factor as a drag.
            offsetX += (scroller.getCurrX() - lastScrollX)/viewWidth/2f;

            cylinderMesh.setOffset(-offsetX);
            planeMesh.setOffset(offsetX/2);

            lastScrollX = scroller.getCurrX();
        } else {
            lastScrollX = 0;
            // Idle drift adds 1/800 to offsetX per frame, as viewWidth cancels out.
            if(inertia){
                //自动缓慢滑动
                offsetX += viewWidth/2.0/50.0/4.0/viewWidth/2.0;

                cylinderMesh.setOffset(-offsetX);
                planeMesh.setOffset(offsetX/2);
            }
        }
    }

    @Override
    public boolean onScale(float f1, float f2, float scaleFactor) {
        return true;
    }
}
