/*
 * Makes a GridView measure its height from all of its rows instead of a fixed or scroll-limited
 * height, so the whole grid shows at full height and never scrolls by itself.
 */
package com.belsato.keepeyes.ui.old;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的网格，高度撑开显示全部行，可放在列表之中
 */
public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size lets the grid measure every row
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Only the height spec is replaced; shifting MAX_VALUE right by 2 keeps the size inside
        // the bits a MeasureSpec holds below its two mode bits.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
