/*
 * Connects a fragment's view fields to the views of an inflated layout, in the ButterKnife style.
 * The constructor looks up each view in the source by resource id, casts it to the field's
 * declared type and stores it straight into the target's fields. unbind later sets those same
 * fields back to null and drops the stored target, so the fragment stops referring to the old view
 * tree. The constructor must run before the target reads any bound field, and unbind may run only
 * once per binding.
 */
package com.yk.daguan.fragment.material;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;
import com.yk.daguan.view.CustomGridView;

/**
 * The type parameter lets the same binding serve EditBaseMaterialInfoFragment or a subclass, and
 * gives unbind the exact target type.
 */
public class EditBaseMaterialInfoFragment_ViewBinding<T extends EditBaseMaterialInfoFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind tests for null here to detect a second call.
   */
  protected T target;

  /**
   * Source is expected to be the root of the fragment's inflated layout, where every listed id can
   * be found.
   */
  public EditBaseMaterialInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing from source or the view has
    // another class. The quoted field text goes into that error message, so a bad layout fails
    // right here rather than later with a null field.
    target.mTvMaterialName = Utils.findRequiredViewAsType(source, R.id.tv_material_name, "field 'mTvMaterialName'", EditText.class);
    target.mGenderIv = Utils.findRequiredViewAsType(source, R.id.genderIv, "field 'mGenderIv'", ImageView.class);
    target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mTvGender'", TextView.class);
    target.mBtnSex = Utils.findRequiredViewAsType(source, R.id.btn_sex, "field 'mBtnSex'", RelativeLayout.class);
    target.mNationIv = Utils.findRequiredViewAsType(source, R.id.nationIv, "field 'mNationIv'", ImageView.class);
    target.mTvNation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'mTvNation'", TextView.class);
    target.mBtnNation = Utils.findRequiredViewAsType(source, R.id.btn_nation, "field 'mBtnNation'", RelativeLayout.class);
    target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'mEtPhoneNum'", EditText.class);
    target.mRlContactRow = Utils.findRequiredViewAsType(source, R.id.rl_contact_row, "field 'mRlContactRow'", LinearLayout.class);
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mTvCategory'", TextView.class);
    target.mIvCategory = Utils.findRequiredViewAsType(source, R.id.iv_category, "field 'mIvCategory'", ImageView.class);
    target.mBtnCategory = Utils.findRequiredViewAsType(source, R.id.btn_category, "field 'mBtnCategory'", RelativeLayout.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mIvType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mIvType'", ImageView.class);
    target.mBtnType = Utils.findRequiredViewAsType(source, R.id.btn_type, "field 'mBtnType'", RelativeLayout.class);
    target.mTvWorkYears = Utils.findRequiredViewAsType(source, R.id.tv_work_years, "field 'mTvWorkYears'", TextView.class);
    target.mIvWorkYears = Utils.findRequiredViewAsType(source, R.id.iv_work_years, "field 'mIvWorkYears'", ImageView.class);
    target.mLayoutWorkYears = Utils.findRequiredViewAsType(source, R.id.layout_work_years, "field 'mLayoutWorkYears'", RelativeLayout.class);
    target.mTvWorkLevel = Utils.findRequiredViewAsType(source, R.id.tv_work_level, "field 'mTvWorkLevel'", TextView.class);
    target.mIvWorkLevel = Utils.findRequiredViewAsType(source, R.id.iv_work_level, "field 'mIvWorkLevel'", ImageView.class);
    target.mBtnLevel = Utils.findRequiredViewAsType(source, R.id.btn_level, "field 'mBtnLevel'", RelativeLayout.class);
    target.mIvCurrentAddr = Utils.findRequiredViewAsType(source, R.id.iv_current_addr, "field 'mIvCurrentAddr'", TextView.class);
    target.mEtDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'mEtDesc'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    // The grid is bound like the plain views, cast to the project's CustomGridView type.
    target.mCustomGridView = Utils.findRequiredViewAsType(source, R.id.list_imgs, "field 'mCustomGridView'", CustomGridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvMaterialName = null;
    target.mGenderIv = null;
    target.mTvGender = null;
    target.mBtnSex = null;
    target.mNationIv = null;
    target.mTvNation = null;
    target.mBtnNation = null;
    target.mEtPhoneNum = null;
    target.mRlContactRow = null;
    target.mTvCategory = null;
    target.mIvCategory = null;
    target.mBtnCategory = null;
    target.mTvType = null;
    target.mIvType = null;
    target.mBtnType = null;
    target.mTvWorkYears = null;
    target.mIvWorkYears = null;
    target.mLayoutWorkYears = null;
    target.mTvWorkLevel = null;
    target.mIvWorkLevel = null;
    target.mBtnLevel = null;
    target.mIvCurrentAddr = null;
    target.mEtDesc = null;
    target.mTvAddress = null;
    target.mCustomGridView = null;

    // Clearing the reference marks this binding as spent, so any further unbind call fails at the
    // check above.
    this.target = null;
  }
}
