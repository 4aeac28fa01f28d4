/*
 * Draws a one-day time ruler with the current second fixed at the horizontal centre, recorded
 * parts as coloured blocks, ticks and HH:MM labels. A single-finger drag moves currentTime by the
 * drag distance divided by pixels per second, and a pinch changes the visible span through the
 * zoom fraction. The span is log-scaled between the whole day and ten minutes, so spanSeconds and
 * setSpan convert between fraction and seconds both ways. The listener gets onTimeScrolling during
 * drags, onTimeSelected on release when no pinch happened, and onScale from pinches only. Setters
 * only redraw and never call the listener.
 */
package com.belsato.keepeyes.ui.outside.rule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Horizontal time ruler for one day (0 to 86399 seconds). The time under the centre line is the
 * current time. Dragging scrolls the day under the line; pinching or setZoomFraction changes how
 * many seconds fit on the screen. Recorded parts are drawn as coloured blocks by type.
 */
public class TimeRuleView extends View {

    public interface TimeChangeListener {
        /** The ruler is being dragged; time is the second under the centre line. */
        void onTimeScrolling(int time);

        /** The finger left the ruler; time is the second under the centre line. */
        void onTimeSelected(int time);

        /** A pinch changed the zoom; fraction runs from 0 (whole day) to 1 (closest). */
        void onScale(float fraction);
    }

    /**
     * One recorded stretch of the day, in seconds since midnight. type 1 is drawn in one colour and
     * every other type in another.
     */
    public static class TimePart {
        public int startTime;
        public int endTime;
        public int type;
    }

    /**
     * Last second of the day, 86399; all times are clamped to 0 through this.
     */
    private static final int MAX_TIME = 24 * 3600 - 1;
    /** Seconds shown across the view at zoom fraction 0 and 1. */
    private static final float MAX_SPAN = 24 * 3600;
    /**
     * Closest zoom shows ten minutes across the width.
     */
    private static final float MIN_SPAN = 10 * 60;
    /** Tick steps in seconds, from fine to coarse; the finest one at least 12 dp apart is used. */
    private static final int[] TICK_STEPS = {10, 30, 60, 300, 600, 1800, 3600, 7200, 14400};

    /**
     * True from finger down until up or cancel.
     */
    public boolean isTouching = false;

    private TimeChangeListener listener;
    private List<TimePart> timeParts = new ArrayList<>();
    private int currentTime = 0;
    /**
     * 0.5 starts at a span of sqrt(86400 × 600) = 7200 s, two hours across the view.
     */
    private float zoomFraction = 0.5f;
    private float lastX;
    /**
     * Once a second finger lands, drags and onTimeSelected are ignored until the gesture ends.
     */
    private boolean scaling = false;
    private final ScaleGestureDetector scaleDetector;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint partPaint = new Paint();
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimeRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.parseColor("#999999"));
        linePaint.setStrokeWidth(dp(1));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(dp(10));
        textPaint.setTextAlign(Paint.Align.CENTER);
        cursorPaint.setColor(Color.parseColor("#FF4040"));
        cursorPaint.setStrokeWidth(dp(2));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Spreading the fingers zooms in: the span shrinks by the scale factor.
                float span = spanSeconds() / detector.getScaleFactor();
                // Example: a 7200 s span with scale factor 2 becomes 3600 s; setSpan clamps it and
                // stores the matching fraction.
                setSpan(span);
                if (listener != null) {
                    listener.onScale(zoomFraction);
                }
                return true;
            }
        });
    }

    public static String formatTime(int timeValue) {
        // Only negatives are clamped; 3725 gives 01:02:05 and 86400 gives 24:00:00.
        if (timeValue < 0) {
            timeValue = 0;
        }
        int hour = timeValue / 3600;
        int minute = timeValue % 3600 / 60;
        int second = timeValue % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
    }

    public void setOnTimeChangedListener(TimeChangeListener listener) {
        this.listener = listener;
    }

    public void setTimePartList(List<TimePart> parts) {
        // null becomes an empty list; a non-null list is stored as given, not copied.
        timeParts = parts == null ? new ArrayList<>() : parts;
        invalidate();
    }

    public void setCurrentTime(int time) {
        // Clamped to 0..86399 and redrawn without a listener call.
        currentTime = clampTime(time);
        invalidate();
    }

    /** fraction 0 shows the whole day, 1 shows MIN_SPAN seconds, 0.5 is between on a log scale. */
    public void setZoomFraction(float fraction) {
        // Clamped to 0..1; unlike a pinch this does not call onScale.
        zoomFraction = Math.max(0f, Math.min(1f, fraction));
        invalidate();
    }

    private float spanSeconds() {
        // span = 86400 × (600 / 86400)^fraction: 86400 s at 0, 7200 s at 0.5, 600 s at 1.
        return (float) (MAX_SPAN * Math.pow(MIN_SPAN / MAX_SPAN, zoomFraction));
    }

    private void setSpan(float span) {
        span = Math.max(MIN_SPAN, Math.min(MAX_SPAN, span));
        // Inverse of spanSeconds, e.g. 3600 s gives ln 24 / ln 144 ≈ 0.64.
        zoomFraction = (float) (Math.log(span / MAX_SPAN) / Math.log(MIN_SPAN / MAX_SPAN));
        invalidate();
    }

    private float pixelsPerSecond() {
        // Example: a 1080 px view showing 7200 s gives 0.15 px per second; 0 while the view has no
        // width.
        return getWidth() / spanSeconds();
    }

    private int clampTime(float time) {
        // Clamps before the int cast, which then drops the fraction of a second.
        return (int) Math.max(0, Math.min(MAX_TIME, time));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event so a pinch is noticed while drag handling goes on
        // below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                scaling = false;
                lastX = event.getX();
                // Keeps parent views from taking the drag away from the ruler.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                scaling = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Width must be non-zero because the drag is divided by pixels per second.
                if (!scaling && getWidth() > 0) {
                    float dx = event.getX() - lastX;
                    lastX = event.getX();
                    if (dx != 0) {
                        // Dragging right moves earlier times under the centre line.
                        currentTime = clampTime(currentTime - dx / pixelsPerSecond());
                        invalidate();
                        // Example: a 30 px drag at 0.15 px/s moves 200 seconds.
                        if (listener != null) {
                            listener.onTimeScrolling(currentTime);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                // A gesture that included a pinch ends without selecting a time.
                if (!scaling && listener != null) {
                    listener.onTimeSelected(currentTime);
                }
                scaling = false;
                break;
        }
        // Every event is consumed, so the ruler receives the whole gesture from down to up.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0) {
            return;
        }
        float pps = pixelsPerSecond();
        float centerX = width / 2f;
        // Visible window around currentTime, e.g. 43200 with 540 px either side at 0.15 px/s gives
        // 39600..46800.
        float startTime = currentTime - centerX / pps;
        float endTime = currentTime + centerX / pps;
        float baseY = height * 0.6f;

        // 录像片段
        for (TimePart part : timeParts) {
            // Parts entirely outside the window are skipped.
            if (part.endTime < startTime || part.startTime > endTime) {
                continue;
            }
            partPaint.setColor(part.type == 1 ? Color.parseColor("#FF9F40") : Color.parseColor("#4DA3FF"));
            float left = centerX + (part.startTime - currentTime) * pps;
            float right = centerX + (part.endTime - currentTime) * pps;
            // Blocks are at least 1 px wide so very short parts stay visible.
            canvas.drawRect(left, dp(4), Math.max(right, left + 1), baseY, partPaint);
        }

        // 刻度
        int step = TICK_STEPS[TICK_STEPS.length - 1];
        for (int s : TICK_STEPS) {
            if (s * pps >= dp(12)) {
                step = s;
                break;
            }
        }
        int labelEvery = step * 5;
        canvas.drawLine(0, baseY, width, baseY, linePaint);
        // First tick is the step multiple at or before the window start, never below 0.
        int first = Math.max(0, (int) (startTime / step) * step);
        // Ticks may reach 86400 so the end of the day gets its tick and label.
        for (int t = first; t <= Math.min(endTime, MAX_TIME + 1); t += step) {
            float x = centerX + (t - currentTime) * pps;
            // Major ticks fall on multiples of five steps and are labelled with the HH:MM part of
            // formatTime.
            boolean major = t % labelEvery == 0;
            canvas.drawLine(x, baseY, x, baseY - (major ? dp(10) : dp(5)), linePaint);
            if (major) {
                canvas.drawText(formatTime(t).substring(0, 5), x, baseY + dp(14), textPaint);
            }
        }

        // 中心线
        canvas.drawLine(centerX, 0, centerX, height, cursorPaint);
    }
}
