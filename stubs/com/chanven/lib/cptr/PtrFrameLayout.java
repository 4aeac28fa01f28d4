// Stand-in for the pull-to-refresh layout (com.chanven.lib.cptr.PtrFrameLayout): its content (the
// first child) is pulled down from the top; let go far enough, it refreshes (a spinner shows over
// the gap and the handler's onRefreshBegin() runs) until refreshComplete(). autoRefresh() starts
// one, and addPtrUIHandler(handler) adds a listener told of each refresh beside the handler.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class PtrFrameLayout extends FrameLayout {
    private final List<PtrDefaultHandler> listeners = new ArrayList<>();
    private final int headerHeight;
    private final int touchSlop;
    private PtrDefaultHandler handler;
    private boolean pullToRefresh;
    private boolean refreshing;
    private ProgressBar header;
    private View content;
    private float downY;
    private boolean dragging;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        header = new ProgressBar(getContext());
        header.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(headerHeight * 2 / 3, headerHeight * 2 / 3, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = headerHeight / 6;
        addView(header, lp);
    }

    public void setPtrHandler(PtrDefaultHandler handler) {
        this.handler = handler;
    }

    /** True: the refresh starts as soon as the pull is deep enough, not on release. */
    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    /** One more listener told when a refresh begins. */
    public void addPtrUIHandler(PtrDefaultHandler listener) {
        listeners.add(listener);
    }

    public void refreshComplete() {
        refreshing = false;
        if (header != null) header.setVisibility(GONE);
        if (content != null) content.animate().translationY(0).start();
    }

    public void autoRefresh() {
        startRefresh();
    }

    private void startRefresh() {
        if (refreshing) return;
        refreshing = true;
        if (content != null) content.animate().translationY(headerHeight).start();
        if (header != null) header.setVisibility(VISIBLE);
        if (handler != null) handler.onRefreshBegin(this);
        for (PtrDefaultHandler listener : new ArrayList<>(listeners)) listener.onRefreshBegin(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null || refreshing) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The handler is never asked whether a pull may start: only the content's scroll
            // position decides, whereas the library asks the handler's checkCanDoRefresh.
            dragging = ev.getY() - downY > touchSlop && !content.canScrollVertically(-1);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content == null || refreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float pull = Math.max(0, (ev.getY() - downY) / 2);
                content.setTranslationY(pull);
                if (pullToRefresh && pull >= headerHeight) startRefresh();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content.getTranslationY() >= headerHeight) {
                    startRefresh();
                } else {
                    content.animate().translationY(0).start();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
