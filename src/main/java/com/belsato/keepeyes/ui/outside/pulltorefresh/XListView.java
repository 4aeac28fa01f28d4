/*
 * ListView with a collapsible header row and a footer row, driven by vertical drags in
 * onTouchEvent. Half of each finger move grows or shrinks the header when the list is at its top,
 * or adds to an upward pull count when the footer is the last visible row. Both parts move through
 * NORMAL, READY and LOADING, and releasing while READY starts onRefresh or onLoadMore on the
 * listener. LOADING ends only when the caller calls stopRefresh or stopLoadMore, which blocks
 * repeat triggers until then. Loading more can also start from a footer tap or, with auto load,
 * when scrolling stops on the last row.
 */
package com.belsato.keepeyes.ui.outside.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belsato.keepeyes.R;

/**
 * ListView with a pull-down refresh header and a load-more footer. The footer loads on a tap, on
 * a pull past the last row, or by itself when the last row scrolls into view (auto load).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    // 头部/底部状态
    private static final int STATE_NORMAL = 0;
    /**
     * READY means releasing now would start a refresh or a load.
     */
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /** Pull distance in px (after the 1/2 resistance) that arms a refresh or a load. */
    private static final int PULL_TRIGGER = 120;

    private XListViewListener listener;
    /**
     * -1 means no finger position is being tracked yet.
     */
    private float lastY = -1;

    private LinearLayout headerView;
    private TextView headerHintText;
    private TextView headerTimeText;
    private ProgressBar headerProgress;
    private int headerState = STATE_NORMAL;
    private boolean pullRefreshEnable = true;

    private LinearLayout footerView;
    private TextView footerHintText;
    private ProgressBar footerProgress;
    private int footerState = STATE_NORMAL;
    private boolean pullLoadEnable = false;
    private boolean autoLoadEnable = false;
    /**
     * Upward pull counted past the last row in px; only the footer state changes, the footer
     * itself does not move.
     */
    private int footerPull = 0;
    private boolean footerAdded = false;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        headerView = (LinearLayout) inflater.inflate(R.layout.vw_header, this, false);
        headerHintText = headerView.findViewById(R.id.header_hint_text);
        headerTimeText = headerView.findViewById(R.id.header_hint_time);
        headerProgress = headerView.findViewById(R.id.header_progressbar);
        // The header starts collapsed at height 0 and is added as an unselectable row.
        setHeaderHeight(0);
        addHeaderView(headerView, null, false);

        footerView = (LinearLayout) inflater.inflate(R.layout.vw_footer, this, false);
        footerHintText = footerView.findViewById(R.id.footer_hint_text);
        footerProgress = footerView.findViewById(R.id.footer_progressbar);
        // A tap goes through the same guards as a pull, so it does nothing while loading or when
        // load-more is off.
        footerView.setOnClickListener(v -> startLoadMore());
        // The list listens to its own scroll for auto load; a later setOnScrollListener call
        // replaces this listener and auto load stops.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the adapter, so it always sits below the last row.
        if (!footerAdded) {
            footerAdded = true;
            // Footer row is added without data and cannot be selected; footerAdded keeps a second
            // setAdapter call from adding it again.
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Hiding the footer goes with the flag, which also makes startLoadMore return early.
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable) {
            setFooterState(STATE_NORMAL);
        }
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnable = enable;
    }

    public void setRefreshTime(String time) {
        headerTimeText.setText(time);
    }

    /**
     * Returns 0, 1 or 2 for normal, ready and loading.
     */
    public int getFooterViewState() {
        return footerState;
    }

    public void stopRefresh() {
        // Only a running refresh is ended; the header collapses at once.
        if (headerState == STATE_LOADING) {
            setHeaderState(STATE_NORMAL);
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        // Leaves the footer in the normal state so the next pull, tap or auto load can fire again.
        if (footerState == STATE_LOADING) {
            setFooterState(STATE_NORMAL);
        }
    }

    private void startLoadMore() {
        // Blocks a second onLoadMore while one is still running.
        if (!pullLoadEnable || footerState == STATE_LOADING) {
            return;
        }
        setFooterState(STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        // The header has no layout params on the first call from the constructor, so list-row
        // params are made here; negative heights are clamped to 0.
        if (lp == null) {
            lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        lp.height = Math.max(height, 0);
        headerView.setLayoutParams(lp);
    }

    private void setHeaderState(int state) {
        headerState = state;
        headerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_LOADING) {
            headerHintText.setText(R.string.header_hint_refresh_loading);
        } else if (state == STATE_READY) {
            headerHintText.setText(R.string.header_hint_refresh_ready);
        } else {
            headerHintText.setText(R.string.header_hint_refresh_normal);
        }
    }

    private void setFooterState(int state) {
        footerState = state;
        footerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_LOADING) {
            footerHintText.setText(R.string.footer_hint_loading);
        } else if (state == STATE_READY) {
            footerHintText.setText(R.string.footer_hint_load_ready);
        } else {
            footerHintText.setText(R.string.footer_hint_load_normal);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds lastY when the first event seen is not a down, so the first move gives a zero
        // delta.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Half the finger travel goes into the header or the footer pull.
                float deltaY = (ev.getRawY() - lastY) / 2;
                lastY = ev.getRawY();
                // The header grows only while the list is at its top and stops shrinking at 0;
                // e.g. a 300 px downward move adds 150 px, past PULL_TRIGGER of 120, so the header
                // becomes READY.
                if (pullRefreshEnable && headerState != STATE_LOADING && getFirstVisiblePosition() == 0
                        && (headerView.getHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (headerView.getHeight() + deltaY));
                    setHeaderState(headerView.getHeight() > PULL_TRIGGER ? STATE_READY : STATE_NORMAL);
                } else if (pullLoadEnable && footerState != STATE_LOADING && getLastVisiblePosition() == getCount() - 1
                        && (footerPull > 0 || deltaY < 0)) {
                    // Moving up gives a negative delta, which raises footerPull, e.g. a 300 px
                    // upward move gives 150 and READY; it never goes below 0.
                    footerPull = Math.max(0, (int) (footerPull - deltaY));
                    setFooterState(footerPull > PULL_TRIGGER ? STATE_READY : STATE_NORMAL);
                }
                break;
            // Up, cancel and any other unmasked action end the pull and clear lastY.
            default:
                lastY = -1;
                if (headerState == STATE_READY) {
                    // The header keeps its pulled height while loading, until stopRefresh
                    // collapses it.
                    setHeaderState(STATE_LOADING);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (headerState == STATE_NORMAL) {
                    // A pull released short of READY collapses the header; a loading header stays
                    // open.
                    setHeaderHeight(0);
                }
                if (footerState == STATE_READY) {
                    startLoadMore();
                }
                // The footer pull is never carried over to the next gesture.
                footerPull = 0;
                break;
        }
        // The event always reaches ListView too, so normal scrolling works alongside the pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Auto load starts once scrolling stops with the footer (the last item) in view.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && autoLoadEnable
                && getLastVisiblePosition() == getCount() - 1) {
            // startLoadMore skips this when load-more is off or a load is running.
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
