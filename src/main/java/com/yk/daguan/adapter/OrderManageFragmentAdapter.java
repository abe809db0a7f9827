package com.yk.daguan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over the fragments of a tabbed screen (orders, member plans, account flow), one
 * page each in list order; the fragments stay in memory while the screen lives.
 */
public class OrderManageFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public OrderManageFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The caller's list is kept, not copied; null gives a pager with no pages.
        this.fragments = fragments != null ? fragments : new ArrayList<Fragment>();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks once per position and keeps the fragment after that, so the
        // list is read only on first use.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
