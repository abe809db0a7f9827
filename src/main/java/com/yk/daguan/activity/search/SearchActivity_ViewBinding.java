/*
 * Connects SearchActivity's view fields to the views with matching ids in a given source view, and
 * later clears them. The constructor looks up each id with findRequiredViewAsType, which throws
 * when the view is missing or of another type; the string names the field in that error. unbind
 * sets every bound field to null and drops target, so a second unbind throws
 * IllegalStateException.
 */
package com.yk.daguan.activity.search;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.yk.daguan.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
    /**
     * Null after unbind; this is the already-cleared check.
     */
    protected T target;

    @UiThread
    public SearchActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", AppCompatEditText.class);
        target.mLlChange = Utils.findRequiredViewAsType(source, R.id.ll_change, "field 'mLlChange'", LinearLayout.class);
        target.mBtnSearchCancel = Utils.findRequiredViewAsType(source, R.id.btn_search_cancel, "field 'mBtnSearchCancel'", ImageView.class);
        target.mBtnSearchDone = Utils.findRequiredViewAsType(source, R.id.btn_search_done, "field 'mBtnSearchDone'", TextView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", Spinner.class);
        target.mIvDel = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'mIvDel'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvSearch = null;
        target.mLlChange = null;
        target.mBtnSearchCancel = null;
        target.mBtnSearchDone = null;
        target.mTabLayout = null;
        target.mLlSearch = null;
        target.mViewPager = null;
        target.mSpinner = null;
        target.mIvDel = null;

        // Clearing target last makes the check above fail on any later call.
        this.target = null;
    }
}
