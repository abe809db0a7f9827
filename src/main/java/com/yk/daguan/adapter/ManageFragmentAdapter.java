package com.yk.daguan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a fixed list of fragments, one page each in list order. The tab titles are
 * given to the tab layout by the caller.
 */
public class ManageFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public ManageFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The caller's list is kept, not copied; null gives a pager with no pages.
        this.fragments = fragments != null ? fragments : new ArrayList<Fragment>();
    }

    @Override
    public Fragment getItem(int position) {
        // The list order is the page order; the tab titles must follow the same order.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
