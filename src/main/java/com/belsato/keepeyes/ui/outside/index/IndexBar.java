/*
 * Vertical letter index beside the country list. setSourceData splits the sorted list into groups
 * using FriendsItemDecoration.letterOf and records each group's letter and first position. onDraw
 * divides the view's height evenly among the letters, and onTouchEvent maps the touch height to a
 * letter, shows it in the hint view and scrolls the layout manager to that group's first row.
 * Touch handling does nothing special until setIndexEnabled(true).
 */
package com.belsato.keepeyes.ui.outside.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.belsato.own.md.old.Friends;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家列表旁的字母索引：列出各组的首字母，按住某个字母时在提示框里显示它，并把列表滚到该组
 */
public class IndexBar extends View {

    /**
     * letters and starts are parallel: starts.get(i) is the position of the first row whose letter
     * is letters.get(i).
     */
    private final List<String> letters = new ArrayList<>();
    private final List<Integer> starts = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView hintView;
    private LinearLayoutManager layoutManager;
    private boolean indexEnabled;

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
    }

    public void setHintView(TextView hintView) {
        this.hintView = hintView;
    }

    public void setIndexEnabled(boolean enabled) {
        this.indexEnabled = enabled;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /** 数据需已按名称排序 */
    public void setSourceData(List<Friends> friends) {
        // Example: Albania, Algeria, Brazil give letters [A, B] and starts [0, 2]; unsorted input
        // would repeat a letter for each separate run. The view is not redrawn here.
        letters.clear();
        starts.clear();
        for (int i = 0; i < friends.size(); i++) {
            String letter = FriendsItemDecoration.letterOf(friends.get(i));
            if (letters.isEmpty() || !letters.get(letters.size() - 1).equals(letter)) {
                letters.add(letter);
                starts.add(i);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.isEmpty()) return;
        // Each letter gets an equal slice of the height, e.g. 26 letters in 780 px gives 30 px
        // cells.
        float cell = (float) getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            // Subtracting half of ascent plus descent centres the glyphs vertically in the cell.
            canvas.drawText(letters.get(i), getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled or empty, touches go to the plain View handling and no scroll happens.
        if (!indexEnabled || letters.isEmpty()) return super.onTouchEvent(event);
        // Example: y 150 in a 600 px view with 26 letters gives index 6; the clamp keeps drags
        // above or below the view on the first or last letter.
        int index = (int) (event.getY() / getHeight() * letters.size());
        index = Math.max(0, Math.min(letters.size() - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (hintView != null) {
                    hintView.setText(letters.get(index));
                    hintView.setVisibility(VISIBLE);
                }
                // starts holds list indices, used directly as layout positions, which puts the
                // group's first row at the top.
                if (layoutManager != null) layoutManager.scrollToPositionWithOffset(starts.get(index), 0);
                return true;
            default:
                // Any other action, including up and cancel, hides the hint; the list stays where
                // it was scrolled.
                if (hintView != null) hintView.setVisibility(GONE);
                return true;
        }
    }
}
