// Stand-in for BannerViewPager (com.zhpan.bannerview.BannerViewPager): pages swiped in a
// ViewPager2. create(list) fills the adapter and shows it.
// It does not turn pages by itself, so the lifecycle it is given has nothing to pause.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout {
    private final ViewPager2 pager;
    private BaseBannerAdapter<T> adapter;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    /** create(data) */
    public void create(List<T> data) {
        adapter.data.clear();
        if (data != null) adapter.data.addAll(data);
        // The pages sit in a plain ViewPager2 that stops at the first and last item, whereas the
        // library's banner loops past them by default.
        pager.setAdapter(adapter);
    }
}
