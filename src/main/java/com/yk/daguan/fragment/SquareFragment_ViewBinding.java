/*
 * Connects SquareFragment's seven @BindView fields to its inflated layout: the constructor looks
 * each one up by id in source and assigns it, typed, to the target, and unbind sets them all back
 * to null. ButterKnife.bind in SquareFragment produces the Unbinder that calls unbind from
 * onDestroyView.
 */
package com.yk.daguan.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.yk.daguan.R;

public class SquareFragment_ViewBinding<T extends SquareFragment> implements Unbinder {
  protected T target;

  public SquareFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or wrong type throws, naming the field in the quoted
    // description.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mFlChooseCondition = Utils.findRequiredViewAsType(source, R.id.fl_choose_condition, "field 'mFlChooseCondition'", FrameLayout.class);
    target.mBtnCurrentArea = Utils.findRequiredViewAsType(source, R.id.btn_current_area, "field 'mBtnCurrentArea'", AppCompatButton.class);
    target.mBtnHistory = Utils.findRequiredViewAsType(source, R.id.btn_history, "field 'mBtnHistory'", AppCompatButton.class);
    target.mLlCurrentArea = Utils.findRequiredViewAsType(source, R.id.ll_current_area, "field 'mLlCurrentArea'", LinearLayout.class);
    target.mLlHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'mLlHistory'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mFlChooseCondition = null;
    target.mBtnCurrentArea = null;
    target.mBtnHistory = null;
    target.mLlCurrentArea = null;
    target.mLlHistory = null;

    this.target = null;
  }
}
