// Stand-in for GestureViewBinder (com.jarvislau.destureviewbinder), in the form with the extra
// listener calls this app uses: touches on a group pinch-zoom its target view (from its scale at
// binding up to 4x) and drag it while zoomed; a tap is reported as onSingleTapUp and, while not
// zoomed, every one-finger event is passed on as onOtherEvent.
package com.jarvislau.destureviewbinder;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

public class GestureViewBinder {
    private static final float MAX_SCALE = 4f;

    public interface OnScaleListener {
        void onScale(float scale);

        void onSingleTapUp();

        void onOtherEvent(MotionEvent event);
    }

    private ViewGroup group;
    private View target;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnScaleListener listener;
    private boolean fullGroup;
    private float minScale;
    private float scale;

    private GestureViewBinder(Context context, ViewGroup group, View target) {
        changeTargetView(context, group, target);
    }

    public static GestureViewBinder bind(Context context, ViewGroup group, View target) {
        return new GestureViewBinder(context, group, target);
    }

    /** The drag limits are taken from the group instead of the target itself. */
    public void setFullGroup(boolean fullGroup) {
        this.fullGroup = fullGroup;
    }

    public void setOnScaleListener(OnScaleListener listener) {
        this.listener = listener;
    }

    public void changeTargetView(Context context, ViewGroup group, View target) {
        this.group = group;
        this.target = target;
        minScale = scale = target.getScaleX();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(minScale, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                GestureViewBinder.this.target.setScaleX(scale);
                GestureViewBinder.this.target.setScaleY(scale);
                moveBy(0, 0);
                if (listener != null) listener.onScale(scale);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) listener.onSingleTapUp();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale <= minScale) return false;
                moveBy(-dx, -dy);
                return true;
            }
        });
        group.setOnTouchListener((v, event) -> {
            scaleDetector.onTouchEvent(event);
            if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                gestureDetector.onTouchEvent(event);
                if (scale <= minScale && listener != null) listener.onOtherEvent(event);
            }
            return true;
        });
    }

    /** Moves the zoomed target, keeping it over the group (or over its own place). */
    private void moveBy(float dx, float dy) {
        View frame = fullGroup ? group : target;
        float maxX = Math.max(0, (target.getWidth() * scale - frame.getWidth()) / 2);
        float maxY = Math.max(0, (target.getHeight() * scale - frame.getHeight()) / 2);
        target.setTranslationX(Math.max(-maxX, Math.min(maxX, target.getTranslationX() + dx)));
        target.setTranslationY(Math.max(-maxY, Math.min(maxY, target.getTranslationY() + dy)));
    }
}
