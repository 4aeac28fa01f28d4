package com.belsato.keepeyes.adapter;

import com.belsato.keepeyes.ui.other.BaseFM;
import com.belsato.keepeyes.ui.outside.fragmentation.fragment.Fragment;
import androidx.fragment.app.FragmentManager;
import com.belsato.keepeyes.ui.outside.fragmentation.fragment.i;

public final class TabFragmentAdapter extends i {

    private final BaseFM[] fragments;

    public TabFragmentAdapter(FragmentManager fm, BaseFM[] fragments) {
        super(fm, 1);
        this.fragments = fragments;
    }

    @Override
    public Fragment u(int position) {
        // The position indexes the array directly and must lie within its bounds.
        return fragments[position];
    }

    // Page count
    @Override
    public int e() {
        // This count does not follow fragments.length, so the array needs at least two entries.
        return 2;
    }

}
