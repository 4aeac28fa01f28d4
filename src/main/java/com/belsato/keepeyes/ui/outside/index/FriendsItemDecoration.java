/*
 * Draws a letter header above the first row of each group in a list of Friends, where a group is a
 * run of consecutive entries whose country names share an upper-cased first letter. getItemOffsets
 * opens a gap above each group's first row and onDraw paints a grey band with the letter into that
 * gap. letterOf is also used by IndexBar, so the headers and the side index split the list the
 * same way. The list must be the one the adapter shows, in the same order.
 */
package com.belsato.keepeyes.ui.outside.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belsato.own.md.old.Friends;

import java.util.List;

/**
 * 国家列表的分组标题：每组（名称首字母相同）的第一行上方画出该字母
 */
public class FriendsItemDecoration extends RecyclerView.ItemDecoration {

    private List<Friends> friends;
    /**
     * Header band height: 28 dp, e.g. 84 px at density 3.
     */
    private final int titleHeight;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FriendsItemDecoration(Context context, List<Friends> friends) {
        this.friends = friends;
        float density = context.getResources().getDisplayMetrics().density;
        titleHeight = (int) (28 * density);
        background.setColor(Color.parseColor("#EEEEEE"));
        text.setColor(Color.parseColor("#666666"));
        text.setTextSize(14 * density);
    }

    /**
     * Replaces the list that group starts are read from; it has to match the adapter's rows
     * position for position or headers land on the wrong rows.
     */
    public void setFriends(List<Friends> friends) {
        this.friends = friends;
    }

    /** 名称的首字母（大写），用于分组 */
    static String letterOf(Friends friend) {
        // A null or empty name yields "#", so all unnamed entries form one group; toUpperCase uses
        // the default locale.
        String name = friend.getCountryname();
        return name == null || name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase();
    }

    private boolean isGroupStart(int position) {
        // Positions outside the list, including -1 for a view with no adapter position, never
        // start a group and get no header.
        if (friends == null || position < 0 || position >= friends.size()) return false;
        return position == 0 || !letterOf(friends.get(position)).equals(letterOf(friends.get(position - 1)));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only group-start rows get top space; every other row keeps a zero offset.
        if (isGroupStart(parent.getChildAdapterPosition(view))) outRect.set(0, titleHeight, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!isGroupStart(position)) continue;
            // child.getTop() excludes the decoration offset, so the band fills exactly the gap
            // reserved above the row.
            int bottom = child.getTop();
            c.drawRect(parent.getPaddingLeft(), bottom - titleHeight, parent.getWidth() - parent.getPaddingRight(), bottom, background);
            // The baseline sits about halfway down the band: with an 84 px band and 42 px text it
            // is 21 px above the row's top, raised by half the descent.
            c.drawText(letterOf(friends.get(position)), parent.getPaddingLeft() + titleHeight / 2f,
                    bottom - (titleHeight - text.getTextSize()) / 2f - text.descent() / 2f, text);
        }
    }
}
