/*
 * Feeds a pager with fragments from a caller-supplied array, returning the entry at each page
 * index. The count is fixed at two, so the array needs at least two entries.
 */
package com.belsato.keepeyes.adapter;

import com.belsato.keepeyes.ui.other.BaseFM;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class TabFragmentAdapter extends FragmentPagerAdapter {

    private final BaseFM[] fragments;

    public TabFragmentAdapter(FragmentManager fm, BaseFM[] fragments) {
        super(fm, 1);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    // Page count
    @Override
    public int getCount() {
        return 2;
    }

}
