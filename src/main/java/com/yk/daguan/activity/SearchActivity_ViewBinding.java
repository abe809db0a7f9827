/*
 * Wires the views of a SearchActivity: the constructor looks up each required view by id inside
 * the source view and stores it in the matching field, and unbind sets those fields back to null.
 * Each lookup throws with a message naming the field if the id is absent or the view has another
 * type. The target reference doubles as the "still bound" flag.
 */
package com.yk.daguan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.yk.daguan.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public SearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mNavigationLeftIv = Utils.findRequiredViewAsType(source, R.id.navigationLeftIv, "field 'mNavigationLeftIv'", AppCompatImageView.class);
    target.mTvCurrentType = Utils.findRequiredViewAsType(source, R.id.tv_current_type, "field 'mTvCurrentType'", TextView.class);
    target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", AppCompatTextView.class);
    target.mLlChange = Utils.findRequiredViewAsType(source, R.id.ll_change, "field 'mLlChange'", LinearLayout.class);
    target.mBtnSearchDone = Utils.findRequiredViewAsType(source, R.id.btn_search_done, "field 'mBtnSearchDone'", Button.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mLlSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLlSearch'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNavigationLeftIv = null;
    target.mTvCurrentType = null;
    target.mTvSearch = null;
    target.mLlChange = null;
    target.mBtnSearchDone = null;
    target.mTabLayout = null;
    target.mLlSearch = null;
    target.mViewPager = null;

    // Clearing the target last marks this binding as spent.
    this.target = null;
  }
}
