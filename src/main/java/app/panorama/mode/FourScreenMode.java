/*
 * Splits the view into four quadrants, each drawing its own sphere mesh through a perspective
 * camera with its own pitch, yaw and scale. A touch picks a quadrant by screen position. Drags
 * then turn that quadrant, pinches zoom it, and flings keep turning it after release. The idle
 * drift turns all four together. setMode calls reset, which sets the starting angles so the four
 * quadrants look 90 degrees apart.
 */
package app.panorama.mode;

import android.content.Context;
import android.opengl.GLES30;

import app.panorama.mode.mesh.SphereMesh;
import app.panorama.mode.state.Angles;
import app.panorama.mode.state.ViewState;

public class FourScreenMode extends ViewMode{
    /**
     * Index order is 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, matching quadrantAt.
     */
    SphereMesh quadrantMeshes[] = new SphereMesh[4];
    Angles quadrantAngles[];

    /**
     * Touch point of the last fling, kept so updateScroll keeps turning the quadrant that was
     * flung.
     */
    float touchX, touchY;

    public FourScreenMode(Context c){
        super(c);

        // scale is set to 2, and this class's reset leaves it unchanged, so the scale == 1 guard
        // in onScale lets pinches through.
        scale = 2f;
        quadrantAngles = new Angles[4];
        for(int i=0;i<4;i++){
            quadrantMeshes[i] = new SphereMesh(c);
            quadrantAngles[i] = new Angles();
        }

    }
    /**
     * Uses touch coordinates, whose y grows downward, so small y means the top row.
     */
    private int quadrantAt(float x, float y){
        int quadrant = 0;
        if(y < viewHeight/2){
            if(x < viewWidth/2){
                quadrant = 0;
            }else
                quadrant = 1;
        }else{
            if(x < viewWidth/2){
                quadrant = 2;
            }else
                quadrant = 3;
        }

        return quadrant;
    }
    private void drawQuadrant(int qid, int textureID, ViewState state){

        matrix.initModelMatrix();

        // Scales first, then tilts by pitch about X and turns by yaw about Z, all from this
        // quadrant's own angles.
        matrix.scale(quadrantAngles[qid].scale, quadrantAngles[qid].scale, quadrantAngles[qid].scale);
        matrix.rotate(quadrantAngles[qid].pitch, 1, 0, 0);
        matrix.rotate(quadrantAngles[qid].yaw, 0, 0, 1);

        quadrantMeshes[qid].draw(textureID, matrix.getFinalMatrix(),state,false);
    }


    @Override
    public void onFling(float v, float v1, float x, float y) {
        // Remembers the touch point so later frames apply the fling to the same quadrant.
        touchX = x;
        touchY = y;


        //滑动
        scroller.fling(0, 0, (int)-v, (int)0,
                v<0? 0:-viewWidth/4,v<0? viewWidth/4:0,0,0);

    }

    @Override
    public void onDraw(int textureID, int width, int heignt, ViewState state) {

        viewWidth = width;
        ////////////////////////projection
        viewHeight = heignt;
        setupProjection(width,heignt);


        /////////////scroll
        updateScroll();


        // GL viewport origins are at the bottom-left, so quadrants 2 and 3 (the bottom row in
        // touch coordinates) are drawn at y = 0.
        GLES30.glViewport(0, 0, width/2, heignt/2);
        drawQuadrant(2, textureID,state);

        GLES30.glViewport(width/2, 0, width/2, heignt/2);
        drawQuadrant(3, textureID,state);

        GLES30.glViewport(0, heignt/2, width/2, heignt/2);
        drawQuadrant(0, textureID,state);

        GLES30.glViewport(width/2, heignt/2, width/2, heignt/2);
        drawQuadrant(1, textureID,state);
    }
    @Override
    public boolean onScale(float f1, float f2, float scaleFactor) {
        // Early return for a scale of 1; as set up here, scale is 2.
        if(scale == 1) return true;

        //停止滑动
        if(!scroller.isFinished()) {
            scroller.forceFinished(true);
        }

        int qid = quadrantAt(f1, f2);
        quadrantAngles[qid].scale *= scaleFactor;
        // Zoom is clamped to 5.5..20. For example, 5.5 × 1.2 = 6.6, while pinching in from 5.5
        // stays at 5.5.
        quadrantAngles[qid].scale = Math.max(5.5f, Math.min(20f, quadrantAngles[qid].scale));

        return true;
    }


    @Override
    public void reset(){
        for (Angles quadrantAngle : quadrantAngles) {
            // Every quadrant starts tilted to the -65 limit at the smallest zoom.
            quadrantAngle.pitch = -65.0f;
            quadrantAngle.scale = 5.5f;
        }

        quadrantAngles[0].yaw = 0;
        quadrantAngles[2].yaw = 90f;
        quadrantAngles[3].yaw = 180f;
        // -90 + 360 = 270, so the four yaws are 0, 270, 90 and 180, one per quadrant.
        quadrantAngles[1].yaw = -90f+ 360f;
    }
    @Override
    public boolean onScroll(float l, float l1, float x, float y) {
        //停止滑动
        if(!scroller.isFinished()) {
            scroller.forceFinished(true);
        }

        int qid = quadrantAt(x, y);

        // Each pixel dragged turns the quadrant by 0.2, so a 100-pixel drag adds 20 to yaw.
        quadrantAngles[qid].yaw += l*0.2f;
        quadrantAngles[qid].pitch += l1*0.2f;
        // Pitch is kept between -65 and 0 whatever the drag.
        quadrantAngles[qid].pitch = Math.max(-65f, Math.min(0f, quadrantAngles[qid].pitch));


        return true;
    }

    public void setupProjection(int w,int h){
        GLES30.glViewport(0, 0, w, h);

        //-------------------------------------------------------------------
        float ratio=0;
        // The quadrant viewports are half the width and half the height, so this full-view ratio
        // also fits each quadrant.
        if(w>h) {
            ratio = (float) w / (float) h;
            matrix.setFrustum(-ratio, ratio, -1, 1, 4, 100);
        }else{
            ratio = (float) h / (float) w;
            matrix.setFrustum(-1, 1, -ratio, ratio, 4, 100);
        }



        // Set the camera position (View matrix)
        matrix.setCamera(0.0f, 0.0f, 8f, 0,0,0,0, 1.0f, 0.0f);
        //-------------------------------------------------------------------
    }

    public void updateScroll() {
        //惯性滑动
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            // Fling movement since the last frame turns the quadrant found from the saved touch
            // point.
            quadrantAngles[quadrantAt(touchX, touchY)].yaw += ((scroller.getCurrX() - lastScrollX) * 0.2f);

            lastScrollX = scroller.getCurrX();
        } else {
            lastScrollX = 0;
            if(inertia){
                // Drift depends on width; at 1080 it is -1080/4/50/4 = -1.35, times 0.2 = -0.27
                // yaw per frame for every quadrant.
                double dx = -viewWidth/4.0/50.0/4.0;
                for (Angles angles : quadrantAngles) {
                    angles.yaw += dx*(0.2f);
                }
            }
        }
    }
}
