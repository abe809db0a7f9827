/*
 * Connects the activity's @BindView fields to views under a given root. The constructor looks up
 * each id in source and assigns it, checking the type where a class is given, and unbind clears
 * the same eighteen fields and then its own target reference.
 */
package com.yk.daguan.activity.material;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;
import com.yk.daguan.view.XRadioGroup;

public class CreateAndEditMaterialActivity_ViewBinding<T extends CreateAndEditMaterialActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; a second unbind sees null and throws.
   */
  protected T target;

  /**
   * Each lookup names its field in the failure message, so a missing or wrongly typed view can be
   * traced; the layout must contain all eighteen ids.
   */
  public CreateAndEditMaterialActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mNavigationRightIv = Utils.findRequiredViewAsType(source, R.id.navigationRightIv, "field 'mNavigationRightIv'", ImageView.class);
    target.mIvUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'mIvUserHead'", ImageView.class);
    target.mExperienceImgLl = Utils.findRequiredViewAsType(source, R.id.experienceImgLl, "field 'mExperienceImgLl'", LinearLayout.class);
    target.mExperienceNameTv = Utils.findRequiredViewAsType(source, R.id.experienceNameTv, "field 'mExperienceNameTv'", TextView.class);
    target.mTvOneKeyPublish = Utils.findRequiredViewAsType(source, R.id.tv_one_key_publish, "field 'mTvOneKeyPublish'", TextView.class);
    target.mExperienceAddrLl = Utils.findRequiredViewAsType(source, R.id.experienceAddrLl, "field 'mExperienceAddrLl'", LinearLayout.class);
    target.mExperienceNumTv = Utils.findRequiredViewAsType(source, R.id.experienceNumTv, "field 'mExperienceNumTv'", TextView.class);
    target.mAppraiseScoreTv = Utils.findRequiredViewAsType(source, R.id.appraiseScoreTv, "field 'mAppraiseScoreTv'", TextView.class);
    target.mPraiseCountTv = Utils.findRequiredViewAsType(source, R.id.praiseCountTv, "field 'mPraiseCountTv'", TextView.class);
    target.mCooperateCountTv = Utils.findRequiredViewAsType(source, R.id.cooperateCountTv, "field 'mCooperateCountTv'", TextView.class);
    target.mExperienceHeaderRl = Utils.findRequiredViewAsType(source, R.id.experienceHeaderRl, "field 'mExperienceHeaderRl'", RelativeLayout.class);
    target.mRbtMaterialDisplay = Utils.findRequiredViewAsType(source, R.id.rbt_material_display, "field 'mRbtMaterialDisplay'", RadioButton.class);
    // The two underline views are bound as plain View, so no type check is made for them.
    target.mWorkCaseLine = Utils.findRequiredView(source, R.id.workCaseLine, "field 'mWorkCaseLine'");
    target.mRbtMaterialInfo = Utils.findRequiredViewAsType(source, R.id.rbt_material_info, "field 'mRbtMaterialInfo'", RadioButton.class);
    target.mWorkInfoLine = Utils.findRequiredView(source, R.id.workInfoLine, "field 'mWorkInfoLine'");
    target.mXrgMaterialTab = Utils.findRequiredViewAsType(source, R.id.xrg_material_tab, "field 'mXrgMaterialTab'", XRadioGroup.class);
    target.mInfoTabLl = Utils.findRequiredViewAsType(source, R.id.infoTabLl, "field 'mInfoTabLl'", LinearLayout.class);
    target.mVpMaterial = Utils.findRequiredViewAsType(source, R.id.vp_material, "field 'mVpMaterial'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Views are nulled in the same order they were bound; after this the activity must not touch
    // any bound field.
    target.mNavigationRightIv = null;
    target.mIvUserHead = null;
    target.mExperienceImgLl = null;
    target.mExperienceNameTv = null;
    target.mTvOneKeyPublish = null;
    target.mExperienceAddrLl = null;
    target.mExperienceNumTv = null;
    target.mAppraiseScoreTv = null;
    target.mPraiseCountTv = null;
    target.mCooperateCountTv = null;
    target.mExperienceHeaderRl = null;
    target.mRbtMaterialDisplay = null;
    target.mWorkCaseLine = null;
    target.mRbtMaterialInfo = null;
    target.mWorkInfoLine = null;
    target.mXrgMaterialTab = null;
    target.mInfoTabLl = null;
    target.mVpMaterial = null;

    // Dropping the target reference releases the activity and marks this binder as used.
    this.target = null;
  }
}
