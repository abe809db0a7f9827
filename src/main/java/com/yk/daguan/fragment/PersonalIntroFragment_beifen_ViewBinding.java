/*
 * Connects every @BindView field of PersonalIntroFragment_beifen to its view in an inflated layout
 * and clears them again. The constructor looks up each id in the source view and casts the result
 * to the field's type. unbind sets each of those fields and its own target to null. A second
 * unbind fails, because the target is already gone.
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
import com.yk.daguan.view.CustomGridView;

/**
 * The type parameter lets a subclass of the fragment reuse the same binding. Fields are written
 * directly, so they must not be private.
 */
public class PersonalIntroFragment_beifen_ViewBinding<T extends PersonalIntroFragment_beifen> implements Unbinder {
  /**
   * Holds the fragment until unbind; null marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each lookup is required: ButterKnife's Utils throws IllegalStateException when an id is absent
   * from source or its view has another type. A layout missing any of these ids therefore fails
   * here, not later in updateUI.
   */
  public PersonalIntroFragment_beifen_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the lookup fails.
    target.mExperienceNameTv = Utils.findRequiredViewAsType(source, R.id.experienceNameTv, "field 'mExperienceNameTv'", TextView.class);
    target.mGenderTv = Utils.findRequiredViewAsType(source, R.id.genderTv, "field 'mGenderTv'", TextView.class);
    target.mNationTv = Utils.findRequiredViewAsType(source, R.id.nationTv, "field 'mNationTv'", TextView.class);
    target.mBirthdayTv = Utils.findRequiredViewAsType(source, R.id.birthdayTv, "field 'mBirthdayTv'", TextView.class);
    target.mBtnBirthday = Utils.findRequiredViewAsType(source, R.id.btn_birthday, "field 'mBtnBirthday'", RelativeLayout.class);
    target.mLocalIv = Utils.findRequiredViewAsType(source, R.id.localIv, "field 'mLocalIv'", ImageView.class);
    target.mLocalTv = Utils.findRequiredViewAsType(source, R.id.localTv, "field 'mLocalTv'", TextView.class);
    target.mBtnLocal = Utils.findRequiredViewAsType(source, R.id.btn_local, "field 'mBtnLocal'", RelativeLayout.class);
    target.mLlBaseInfo = Utils.findRequiredViewAsType(source, R.id.ll_base_info, "field 'mLlBaseInfo'", LinearLayout.class);
    target.mTxCategory = Utils.findRequiredViewAsType(source, R.id.tx_category, "field 'mTxCategory'", TextView.class);
    target.mBtnCategory = Utils.findRequiredViewAsType(source, R.id.btn_category, "field 'mBtnCategory'", RelativeLayout.class);
    target.mTxType = Utils.findRequiredViewAsType(source, R.id.tx_type, "field 'mTxType'", TextView.class);
    target.mTxWorkYears = Utils.findRequiredViewAsType(source, R.id.tx_work_years, "field 'mTxWorkYears'", TextView.class);
    target.mTxWorkType = Utils.findRequiredViewAsType(source, R.id.tx_work_type, "field 'mTxWorkType'", TextView.class);
    target.mIvWorkType = Utils.findRequiredViewAsType(source, R.id.iv_work_type, "field 'mIvWorkType'", ImageView.class);
    target.mLayoutWorkType = Utils.findRequiredViewAsType(source, R.id.layout_work_type, "field 'mLayoutWorkType'", RelativeLayout.class);
    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
    target.mTxWorkLevel = Utils.findRequiredViewAsType(source, R.id.tx_work_level, "field 'mTxWorkLevel'", TextView.class);
    target.mTxTeamInfo = Utils.findRequiredViewAsType(source, R.id.tx_team_info, "field 'mTxTeamInfo'", TextView.class);
    target.mTxTeamNum = Utils.findRequiredViewAsType(source, R.id.tx_team_num, "field 'mTxTeamNum'", TextView.class);
    target.mTxGoodAt = Utils.findRequiredViewAsType(source, R.id.tx_good_at, "field 'mTxGoodAt'", TextView.class);
    target.mTxImgSkill = Utils.findRequiredViewAsType(source, R.id.tx_img_skill, "field 'mTxImgSkill'", TextView.class);
    target.mSericeAreaLableTv = Utils.findRequiredViewAsType(source, R.id.sericeAreaLableTv, "field 'mSericeAreaLableTv'", TextView.class);
    target.mTxAddr = Utils.findRequiredViewAsType(source, R.id.tx_addr, "field 'mTxAddr'", TextView.class);
    // The list view is cast to the custom CustomGridView type, so the layout must declare that
    // class for this id.
    target.mListImgs = Utils.findRequiredViewAsType(source, R.id.list_imgs, "field 'mListImgs'", CustomGridView.class);
    target.mTvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mTvIntro'", TextView.class);
    target.mTvPerIntro = Utils.findRequiredViewAsType(source, R.id.tv_per_intro, "field 'mTvPerIntro'", TextView.class);
    target.mCompanyLl = Utils.findRequiredViewAsType(source, R.id.companyLl, "field 'mCompanyLl'", LinearLayout.class);
    target.mBtnTeamNum = Utils.findRequiredViewAsType(source, R.id.btn_team_num, "field 'mBtnTeamNum'", RelativeLayout.class);
    target.mBtnTeamInfo = Utils.findRequiredViewAsType(source, R.id.btn_team_info, "field 'mBtnTeamInfo'", LinearLayout.class);
    target.mBtnCompanyNum = Utils.findRequiredViewAsType(source, R.id.btn_company_num, "field 'mBtnCompanyNum'", RelativeLayout.class);
    target.mTvCompanyNum = Utils.findRequiredViewAsType(source, R.id.tv_company_num, "field 'mTvCompanyNum'", TextView.class);
    target.mRlTeamStatus = Utils.findRequiredViewAsType(source, R.id.rl_team_status, "field 'mRlTeamStatus'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // A local copy lets the method clear this.target at the end while still writing the fields.
    T target = this.target;
    // Guards against a double unbind, for example if onDestroy ran twice on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the fragment's references to the view tree, so those views are not
    // kept alive once the fragment is destroyed.
    target.mExperienceNameTv = null;
    target.mGenderTv = null;
    target.mNationTv = null;
    target.mBirthdayTv = null;
    target.mBtnBirthday = null;
    target.mLocalIv = null;
    target.mLocalTv = null;
    target.mBtnLocal = null;
    target.mLlBaseInfo = null;
    target.mTxCategory = null;
    target.mBtnCategory = null;
    target.mTxType = null;
    target.mTxWorkYears = null;
    target.mTxWorkType = null;
    target.mIvWorkType = null;
    target.mLayoutWorkType = null;
    target.mTvLevel = null;
    target.mTxWorkLevel = null;
    target.mTxTeamInfo = null;
    target.mTxTeamNum = null;
    target.mTxGoodAt = null;
    target.mTxImgSkill = null;
    target.mSericeAreaLableTv = null;
    target.mTxAddr = null;
    target.mListImgs = null;
    target.mTvIntro = null;
    target.mTvPerIntro = null;
    target.mCompanyLl = null;
    target.mBtnTeamNum = null;
    target.mBtnTeamInfo = null;
    target.mBtnCompanyNum = null;
    target.mTvCompanyNum = null;
    target.mRlTeamStatus = null;

    // Cleared last, so any later unbind call reaches the check above.
    this.target = null;
  }
}
