/*
 * Search screen that pages between two fragments under a sliding tab bar: RecordFragment at index
 * 0 and ChoosePushFragment at index 1. onCreate inflates the layout, binds the views, then builds
 * the pager. The ChoosePushFragment callback closes the activity once it reports a result.
 */
package com.yk.daguan.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.yk.daguan.R;
import com.yk.daguan.adapter.ManageFragmentAdapter;
import com.yk.daguan.fragment.search.ChoosePushFragment;
import com.yk.daguan.fragment.search.RecordFragment;
import com.yk.daguan.interfaces.CommonCallback;

import java.util.ArrayList;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity {

    AppCompatImageView mNavigationLeftIv;
    TextView mTvCurrentType;
    AppCompatTextView mTvSearch;
    LinearLayout mLlChange;
    Button mBtnSearchDone;
    SlidingTabLayout mTabLayout;
    LinearLayout mLlSearch;
    ViewPager mViewPager;
    private ManageFragmentAdapter mManageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding has to come before initData, because initData uses mViewPager and mTabLayout,
        // which stay null until this call fills them.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        // The titles pair with the pages by index, so the first title labels RecordFragment and
        // the second labels ChoosePushFragment.
        String[] tabs = getResources().getStringArray(R.array.tab_search_titles);
        ArrayList<Fragment> mFragmentList = new ArrayList<>();
        mFragmentList.add(new RecordFragment());
        ChoosePushFragment choosePushFragment = new ChoosePushFragment();
        choosePushFragment.setCommonCallback(new CommonCallback() {

            @Override
            public void done(Object result) {
                finish();
            }
        });
        mFragmentList.add(choosePushFragment);
        mManageFragment = new ManageFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mManageFragment);
        mTabLayout.setViewPager(mViewPager, tabs);
        // Index 1 opens ChoosePushFragment first, not the first page.
        mTabLayout.setCurrentTab(1);
    }

    private void initView() {
    }
}
