/*
 * Animates a full-screen image view between a thumbnail's rectangle and its own bounds by scaling
 * from the top-left corner and translating, while fading its black background in or out.
 * setOriginalInfo must supply the thumbnail's size and screen position before either transform
 * runs, or the animation is skipped. transformIn and transformOut both go through
 * animateTransform, which drives one ValueAnimator over a progress value. The listener learns
 * which direction finished, whether the animation ran or was skipped.
 */
package com.belsato.keepeyes.ui.old;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Full-screen image that grows out of the thumbnail it was opened from (transformIn) and shrinks
 * back into it (transformOut). The thumbnail is given as its size and its position on screen.
 */
public class SmoothImageView extends AppCompatImageView {

    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;

    public interface OnTransformListener {
        /** status is STATE_TRANSFORM_IN or STATE_TRANSFORM_OUT, reported when that animation ends. */
        void onTransform(int status);
    }

    /**
     * Thumbnail width, height and on-screen position in px, compared against this view's own size
     * and getLocationOnScreen result.
     */
    private int originalWidth;
    private int originalHeight;
    private int originalLocationX;
    private int originalLocationY;
    private OnTransformListener transformListener;

    public SmoothImageView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        originalWidth = width;
        originalHeight = height;
        originalLocationX = locationX;
        originalLocationY = locationY;
    }

    public void setOnTransformListener(OnTransformListener listener) {
        transformListener = listener;
    }

    public void transformIn() {
        // Called before layout from onCreate, so it waits until the view has its size.
        if (getWidth() == 0) {
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removed first so that later layout passes do not start the animation again.
                    removeOnLayoutChangeListener(this);
                    animateTransform(0f, 1f, STATE_TRANSFORM_IN);
                }
            });
            return;
        }
        animateTransform(0f, 1f, STATE_TRANSFORM_IN);
    }

    public void transformOut() {
        animateTransform(1f, 0f, STATE_TRANSFORM_OUT);
    }

    /**
     * progress 0 is the thumbnail rectangle and 1 is the whole view; the view is scaled from its
     * top-left corner and moved so that its rectangle matches.
     */
    private void animateTransform(float from, float to, final int state) {
        // With no measured size or no thumbnail size there is nothing to scale from, so the end
        // state is reported at once and the caller still gets its callback.
        if (getWidth() == 0 || originalWidth == 0 || originalHeight == 0) {
            if (transformListener != null) {
                transformListener.onTransform(state);
            }
            return;
        }
        // Scaling about the top-left corner lets the translation alone place that corner on the
        // thumbnail's corner.
        setPivotX(0);
        setPivotY(0);
        final int[] location = new int[2];
        getLocationOnScreen(location);
        // Example: a 270 px wide thumbnail in a 1080 px wide view starts at scaleX 0.25 and grows
        // to 1.
        final float startScaleX = (float) originalWidth / getWidth();
        final float startScaleY = (float) originalHeight / getHeight();
        // Offset from the view's screen position to the thumbnail's, e.g. thumbnail at x 100 with
        // the view at 0 gives startX 100, shrinking to 0 at progress 1.
        final float startX = originalLocationX - location[0];
        final float startY = originalLocationY - location[1];
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            float p = (float) animation.getAnimatedValue();
            setScaleX(startScaleX + (1 - startScaleX) * p);
            setScaleY(startScaleY + (1 - startScaleY) * p);
            setTranslationX(startX * (1 - p));
            setTranslationY(startY * (1 - p));
            // Alpha follows progress, so the background is clear over the thumbnail and fully
            // black at full size; it relies on the background set in the constructor.
            getBackground().setAlpha((int) (255 * p));
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (transformListener != null) {
                    transformListener.onTransform(state);
                }
            }
        });
        animator.start();
    }
}
