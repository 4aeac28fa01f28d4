// Stand-in for the wheel picker library kept under ui/outside/picker: a vertical wheel of five
// rows whose middle row is the selection. Dragging moves it between the adapter's (or setMin /
// setMax) bounds and reports each step to the OnValueChangeListener; selectIndex / selectValue
// move it without a report.
package com.belsato.keepeyes.ui.outside.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class WheelPicker extends View {
    private static final int ROWS = 5;

    public interface OnValueChangeListener {
        void onValueChange(WheelPicker picker, String oldVal, String newVal);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int rowHeight;
    private PickerAdapter adapter;
    private OnValueChangeListener listener;
    private int min;
    private int max;
    private int index;
    private float offset;
    private float lastY;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        rowHeight = (int) (paint.getTextSize() * 2);
    }

    public PickerAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(PickerAdapter adapter) {
        this.adapter = adapter;
        min = adapter.minIndex();
        max = adapter.maxIndex();
        index = clamp(index);
        requestLayout();
        invalidate();
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public void setMin(int min) {
        this.min = min;
        index = clamp(index);
    }

    public void setMax(int max) {
        this.max = max;
        index = clamp(index);
    }

    public void selectIndex(int position) {
        index = clamp(position);
        offset = 0;
        invalidate();
    }

    public void selectValue(String value) {
        selectIndex(adapter.indexOf(value));
    }

    private int clamp(int position) {
        return Math.max(min, Math.min(max, position));
    }

    private String valueAt(int position) {
        return adapter == null || position < min || position > max ? "" : adapter.valueAt(position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float text = adapter == null ? 0 : paint.measureText(adapter.maxValue());
        int width = (int) text + rowHeight + getPaddingLeft() + getPaddingRight();
        int height = rowHeight * ROWS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float baseline = -(paint.ascent() + paint.descent()) / 2;
        for (int r = -ROWS / 2 - 1; r <= ROWS / 2 + 1; r++) {
            float y = cy + r * rowHeight + offset;
            paint.setColor(r == 0 ? 0xFF333333 : 0xFF999999);
            canvas.drawText(valueAt(index + r), cx, y + baseline, paint);
        }
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, cy - rowHeight / 2f, getWidth(), cy - rowHeight / 2f, paint);
        canvas.drawLine(0, cy + rowHeight / 2f, getWidth(), cy + rowHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                while (offset > rowHeight / 2f && index > min) step(-1);
                while (offset < -rowHeight / 2f && index < max) step(1);
                if ((index == min && offset > 0) || (index == max && offset < 0)) offset = 0;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void step(int direction) {
        String old = valueAt(index);
        index += direction;
        offset += direction * rowHeight;
        if (listener != null) listener.onValueChange(this, old, valueAt(index));
    }
}
