/*
 * Draws one sphere mesh through a perspective camera on the Z axis at radius + zoomOffset. The
 * camera looks at a point 2 units from the origin chosen by pitch and yaw. offsetY in -1..0 moves
 * the camera from z = 4 toward the centre. A downward drag in the idle state starts retracting,
 * and update animates offsetY to -1 through autoScroller. At -1 the mode is zoomActive, where
 * vertical drags tilt pitch and pinches zoom. Pinching in at the smallest zoom sets autoPanning,
 * which animates back to 0. Each onDraw runs computeScroll, then updateGeometry, then sets
 * projection and camera.
 */
package app.panorama.mode;

import android.content.Context;
import android.opengl.GLES30;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import app.panorama.mode.mesh.SphereMesh;
import app.panorama.mode.state.ViewState;

/**
 * 半球模式
 */
public class HemisphereMode extends ViewMode {
    SphereMesh sphereMesh;
    protected float zoomOffset = 0.0f;
    protected float zoomAngle = 0.0f;
    /**
     * 1.5708 is about π/2, which puts the look-at point at (0, 0, -2), straight down the -Z axis.
     */
    protected float pitch = 1.5708f;
    protected float yaw = 0f;
    /**
     * Z component of the camera's up vector; updateGeometry flips it as pitch crosses π/2.
     */
    protected float upSign = 1.0f;

    /**
     * Camera distance from the origin when offsetY is 0.
     */
    protected float radius = 4.0f;
    /**
     * idle holds at offsetY 0, zoomActive at -1, and retracting and autoPanning mark the animated
     * moves toward -1 and back to 0.
     */
    boolean idle = true; //是否为空闲状态
    boolean zoomActive = false;
    boolean retracting = false;
    boolean autoPanning = false;
    /**
     * Animates offsetY scaled by 1000 at linear speed, separate from the fling scroller.
     */
    Scroller autoScroller;

    public HemisphereMode(Context c){
        super(c);

        sphereMesh = new SphereMesh(c);

        autoScroller = new Scroller(c, new LinearInterpolator());
    }

    /**
     * 半球模式特有的 更新动画
     */
    @Override
    public void update(){
        // Starts a new animation only when none is running.
        if(!autoScroller.isFinished())
            return;
        if(retracting){
            float y = offsetY;
            // Animates from the current offsetY to -1 at 2 ms per unit of dy. For offsetY -0.4
            // this is start -400, dy -600 and 1200 ms.
            int dy = (int)(1000*((-1f)-y));
            int t = (int)(2000.0f*Math.abs(dy)/1000.0f);

            autoScroller.startScroll(0,(int)(1000*y),0, dy, t);
        }else if(autoPanning){
            int dy=(int)(980*1.0f);

            int t = (int)(2000.0f*Math.abs(dy)/1000.0f);

            // Animates from -980 up to 0 over 1960 ms, matching the -0.98 that onScale sets.
            autoScroller.startScroll(0,-980,0, 980, t);
        }
    }

    /**
     * 惯性滑动
     * @param v
     * @param v1
     * @param x
     * @param y
     */
    @Override
    public void onFling(float v, float v1, float x, float y) {
        // Flings are ignored while an offset animation runs, and any previous fling is stopped
        // first.
        if(!autoScroller.isFinished())
            return;
        if(!scroller.isFinished()) {
            scroller.forceFinished(true);
        }

        //滑动
        scroller.fling(0, 0, (int)-v, (int)0,
                v<0? 0:-viewWidth,v<0? viewWidth:0,0,0);
    }

    @Override
    public void onDraw(int textureID, int width, int height, ViewState state) {
        viewWidth = width;
        viewHeight = height;
        GLES30.glViewport(0, 0, width, height);

        //--------------scroll

        computeScroll();

        // updateGeometry must run after computeScroll so the new offsetY sets zoomOffset,
        // zoomAngle and upSign before the camera is placed.
        updateGeometry();

        float ratio = width>height? (float) width / (float) height:(float) height / (float) width;
        if(width>height) {
            // The frustum half-extent on the shorter axis is 0.5/scale and on the longer axis
            // ratio/2/scale. scale 2 halves both, which narrows the view to zoom in.
            matrix.setFrustum(-ratio / 2f /(scale),ratio / 2f /(scale),
                    -0.5f / (scale),
                    0.5f / (scale),
                    1, 10);
        }else{
            matrix.setFrustum(-0.5f / (scale),
                    0.5f / (scale),
                    -ratio / 2f /(scale),ratio / 2f /(scale),
                    1, 10);
        }

        // Set the camera position (View matrix)
        matrix.setCamera(0.0f, 0.0f, radius+zoomOffset,
                2f *(float)(Math.cos(pitch)*Math.cos(yaw)),
                2f *(float)(Math.cos(pitch)*Math.sin(yaw)),
                2f *(float) (-Math.sin(pitch)),
                0, 0, upSign);


        //-------------------------------------------------------------------
        sphereMesh.draw(textureID, matrix.getFinalMatrix(),state,false);

    }

    /**
     * 半球模式特有的  缩放
     * @param f
     * @param f1
     * @param scaleFactor
     * @return
     */
    @Override
    public boolean onScale(float f, float f1, float scaleFactor) {
        // Pinches are ignored during an offset animation and stop any running fling.
        if(!autoScroller.isFinished())
            return true;
        if(!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        //未进入缩放状态时 不缩放
        if(!zoomActive) {
            // Outside zoomActive, any pinch only pins scale at 1.
            scale = 1;
            return true;
        }
        //已缩到最小且继续缩小时 退出缩放状态并自动回弹
        if(scale > 1.01f || scaleFactor > 0.999f){
            scale *= scaleFactor;
            scale = Math.max(1, Math.min(2, scale));

            // updateGeometry recomputes zoomAngle on every frame.
            zoomAngle = (float) (Math.atan(2.0f/(radius + zoomOffset)) - Math.atan(2.0f/radius));

        }else {
            // Pinching in at minimum zoom leaves zoom mode; offsetY -0.98 is the start of the
            // autoPanning animation.
            scale = 1;
            offsetY = -0.98f;
            autoPanning = true;
            zoomActive = false;
        }

        return true;
    }

    @Override
    public void reset(){
        // Besides the base fields, this stops both scrollers and restores the camera to its idle
        // pose.
        super.reset();
        if(!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        if(!autoScroller.isFinished())
            autoScroller.forceFinished(true);

        zoomOffset = 0.0f;
        zoomAngle = 0.0f;
        pitch = 1.5708f;
        yaw = 0f;
        upSign = 1.0f;

        radius = 4.0f;

        idle = true;
        zoomActive = false;
        retracting = false;
        autoPanning = false;
    }

    @Override
    public boolean onScroll(float v, float v1, float x, float y) {
        //滚动时
        if(!autoScroller.isFinished())
            return true;
        //停止滑动
        if(!scroller.isFinished()) {
            scroller.forceFinished(true);
        }

        // A mainly horizontal drag always pans. A drag across the full width turns yaw by 3.14
        // radians.
        if (Math.abs(v) >= Math.abs(v1)) {
            yaw -= 3.14 * (v / viewWidth);
        } else if (!idle && !retracting) {
            // Vertical drags during the return animation are ignored.
            if (autoPanning) return true;
            //俯仰角限制在 zoomAngle 范围内
            pitch += v1/(viewHeight/2);
            // Pitch may swing zoomAngle either side of π/2. At full zoom, zoomAngle is about
            // 1.107, so pitch stays in 0.464..2.678.
            pitch = Math.max(1.5708f - zoomAngle, Math.min(zoomAngle + 1.5708f, pitch));

        } else {
            // In the idle or retracting state only a drag with positive v1 counts, and it pulls
            // offsetY toward -1.
            if (v1 <= 0) return true;
            // Half the view height spans the full range. For example, viewHeight 1000 and v1 = 100
            // give offsetY -0.2.
            offsetY += -v1/(viewHeight/2);
            offsetY = Math.max(-1f, Math.min(0f, offsetY));

            // Leaving idle here lets update start the animation that carries offsetY on to -1.
            retracting = true;
            idle = false;
            if (offsetY < -0.99f) {
                offsetY = -1.0f;
                idle = false;
                zoomActive = true;
                retracting = false;
            }
        }

        return true;
    }

    public void computeScroll()
    {
        // The offset animation takes priority; flings and drift are not applied while it runs.
        if(!autoScroller.isFinished() && autoScroller.computeScrollOffset()){
            //根据curY计算缩放因子
            offsetY = autoScroller.getCurrY()/1000f;
            offsetY = Math.max(-1f, Math.min(0f, offsetY));
        }else{
            //惯性滑动
            if (!scroller.isFinished() && scroller.computeScrollOffset()) {
                yaw -= 3.14 * ((scroller.getCurrX() - lastScrollX)/viewWidth);
                lastScrollX = scroller.getCurrX();
            } else {
                lastScrollX = 0;
                // Drift makes yaw grow by 3.14/800, about 0.0039 rad per frame, whatever the
                // width.
                if(inertia){
                    yaw -= -viewWidth/4.0/50.0/4.0/viewWidth*3.14;
                    lastScrollX = scroller.getCurrX();
                }
            }
        }

    }
    public void updateGeometry() {

        // Within 0.01 of either end, offsetY snaps to the end and the matching state is set.
        if (offsetY > -0.01f) {
            offsetY = 0;
            idle = true;
            zoomActive = false;
            autoPanning = false;
        }

        if (offsetY < -0.99f) {
            offsetY = -1.0f;
            idle = false;
            zoomActive = true;
            retracting = false;
            autoPanning = false;
        }

        // zoomOffset runs from 0 to -radius, so offsetY -1 puts the camera at the origin (z = 0).
        zoomOffset = radius * offsetY;
        // First estimate of zoomAngle; at offsetY -1 it is atan(∞) - atan(0.5) = 1.5708 - 0.4636 =
        // 1.107.
        zoomAngle = (float) (Math.atan(2.0f / (radius + zoomOffset)) - Math.atan(2.0f / radius));
        {
            // Intersects x² + y² = 4 with a line through (-d, 0) of slope tan(zoomAngle), where d
            // = radius + zoomOffset, by solving (1+t²)x² + 2t²dx + t²d² - 4 = 0.
            float tanz = (float) Math.tan(zoomAngle);
            float tan2 = (tanz * tanz);
            //勾股定理  a2+b2=c2
            float a = tan2 + 1;
            float b = tan2 * 2 * (radius + zoomOffset);
            float c = tan2 * (radius + zoomOffset) * (radius + zoomOffset) - 4;
            // At d = 0 and t = 2: a = 5, b = 0, c = -4, x = √80/10 ≈ 0.894 and height √3.2 ≈
            // 1.789, so atan(1.789/0.894) gives 1.107 again. At d = 4 and t = 0, x is 2 and
            // zoomAngle becomes 0.
            float distance = (float) Math.sqrt(b * b - a * 4 * c);
            float x = (-b + distance) / (2 * a);
            distance = (float) Math.sqrt(4 - x * x);

            //切距离 归根结底还是求zoomAngle
            zoomAngle = (float) Math.atan(distance / x);
        }
        // While animating, pitch follows the upper limit π/2 + zoomAngle.
        if (autoPanning || retracting) {
            pitch = zoomAngle + 1.5708f;
        }
        // The up vector's Z sign follows pitch, switching when pitch drops to π/2 or below.
        if (pitch > 1.5707) {
            upSign = 1.0f;
        } else {
            upSign = -1.0f;
        }
    }
}
