/*
 * Connects PersonalIntroFragment's view fields to views in an inflated layout, and disconnects
 * them again. The constructor looks up each view by id in the source view and stores it in the
 * matching field of the target. unbind sets all those fields back to null and forgets the target,
 * after which a second unbind throws. ButterKnife.bind(this, view) in the fragment finds this
 * class from the target's class name plus the _ViewBinding suffix, and returns an instance of it
 * as the Unbinder.
 */
package com.yk.daguan.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;

/**
 * Generic over T so that subclasses of PersonalIntroFragment can be bound through the same code.
 */
public class PersonalIntroFragment_ViewBinding<T extends PersonalIntroFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind. Null afterwards means the bindings are cleared.
   */
  protected T target;

  public PersonalIntroFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup needs the id to exist in source and the view to be of the given class. Otherwise
    // it fails with an exception that names the field from the quoted description, so a layout
    // missing any of these ids cannot be bound.
    target.mNationTv = Utils.findRequiredViewAsType(source, R.id.nationTv, "field 'mNationTv'", TextView.class);
    target.mLlBaseInfo = Utils.findRequiredViewAsType(source, R.id.ll_base_info, "field 'mLlBaseInfo'", LinearLayout.class);
    target.mTxCategory = Utils.findRequiredViewAsType(source, R.id.tx_category, "field 'mTxCategory'", TextView.class);
    target.mBtnCategory = Utils.findRequiredViewAsType(source, R.id.btn_category, "field 'mBtnCategory'", RelativeLayout.class);
    target.mTxType = Utils.findRequiredViewAsType(source, R.id.tx_type, "field 'mTxType'", TextView.class);
    target.mTxWorkYears = Utils.findRequiredViewAsType(source, R.id.tx_work_years, "field 'mTxWorkYears'", TextView.class);
    target.mGenderTv = Utils.findRequiredViewAsType(source, R.id.genderTv, "field 'mGenderTv'", TextView.class);
    target.mTxWorkType = Utils.findRequiredViewAsType(source, R.id.tx_work_type, "field 'mTxWorkType'", TextView.class);
    target.mIvWorkType = Utils.findRequiredViewAsType(source, R.id.iv_work_type, "field 'mIvWorkType'", ImageView.class);
    target.mLayoutWorkType = Utils.findRequiredViewAsType(source, R.id.layout_work_type, "field 'mLayoutWorkType'", RelativeLayout.class);
    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
    target.mTxWorkLevel = Utils.findRequiredViewAsType(source, R.id.tx_work_level, "field 'mTxWorkLevel'", TextView.class);
    target.mTxTeamInfo = Utils.findRequiredViewAsType(source, R.id.tx_team_info, "field 'mTxTeamInfo'", TextView.class);
    target.mTxTeamNum = Utils.findRequiredViewAsType(source, R.id.tx_team_num, "field 'mTxTeamNum'", TextView.class);
    target.mTxAddr = Utils.findRequiredViewAsType(source, R.id.tx_addr, "field 'mTxAddr'", TextView.class);
    target.mTvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mTvIntro'", TextView.class);
    target.mTvPerIntro = Utils.findRequiredViewAsType(source, R.id.tv_per_intro, "field 'mTvPerIntro'", TextView.class);
    target.mCompanyLl = Utils.findRequiredViewAsType(source, R.id.companyLl, "field 'mCompanyLl'", LinearLayout.class);
    target.mBtnTeamNum = Utils.findRequiredViewAsType(source, R.id.btn_team_num, "field 'mBtnTeamNum'", RelativeLayout.class);
    // btn_team_info is bound as a LinearLayout while the neighbouring buttons are RelativeLayouts,
    // so the view types in the layout must match exactly.
    target.mBtnTeamInfo = Utils.findRequiredViewAsType(source, R.id.btn_team_info, "field 'mBtnTeamInfo'", LinearLayout.class);
    target.mBtnCompanyNum = Utils.findRequiredViewAsType(source, R.id.btn_company_num, "field 'mBtnCompanyNum'", RelativeLayout.class);
    target.mTvCompanyNum = Utils.findRequiredViewAsType(source, R.id.tv_company_num, "field 'mTvCompanyNum'", TextView.class);
    target.mRlTeamStatus = Utils.findRequiredViewAsType(source, R.id.rl_team_status, "field 'mRlTeamStatus'", RelativeLayout.class);
    target.mRlNavigation = Utils.findRequiredViewAsType(source, R.id.rl_navigation, "field 'mRlNavigation'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind. The first one clears target below, so a second call throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the fragment's references to the views, so they are not held after
    // the fragment's view is gone.
    target.mNationTv = null;
    target.mLlBaseInfo = null;
    target.mTxCategory = null;
    target.mBtnCategory = null;
    target.mTxType = null;
    target.mTxWorkYears = null;
    target.mGenderTv = null;
    target.mTxWorkType = null;
    target.mIvWorkType = null;
    target.mLayoutWorkType = null;
    target.mTvLevel = null;
    target.mTxWorkLevel = null;
    target.mTxTeamInfo = null;
    target.mTxTeamNum = null;
    target.mTxAddr = null;
    target.mTvIntro = null;
    target.mTvPerIntro = null;
    target.mCompanyLl = null;
    target.mBtnTeamNum = null;
    target.mBtnTeamInfo = null;
    target.mBtnCompanyNum = null;
    target.mTvCompanyNum = null;
    target.mRlTeamStatus = null;
    target.mRlNavigation = null;

    // Cleared last so that the guard above catches any later unbind.
    this.target = null;
  }
}
