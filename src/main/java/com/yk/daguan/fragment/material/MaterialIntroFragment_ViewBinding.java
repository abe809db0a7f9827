/*
 * Connects each of MaterialIntroFragment's view fields to the view with the matching id in the
 * inflated layout; unbind sets them all back to null and drops the target. The fragment's view
 * fields therefore hold values only between binding and unbinding.
 */
package com.yk.daguan.fragment.material;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;

public class MaterialIntroFragment_ViewBinding<T extends MaterialIntroFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup uses Utils.findRequiredViewAsType, which fails with an exception naming the field
   * when the id is absent from the layout or the view is not of the given class; the field string
   * only feeds that message. The lookups run in the listed order, so the first missing view stops
   * the rest.
   */
  public MaterialIntroFragment_ViewBinding(T target, View view) {
    this.target = target;

    target.mGenderTv = Utils.findRequiredViewAsType(view, R.id.genderTv, "field 'mGenderTv'", TextView.class);
    target.mNationTv = Utils.findRequiredViewAsType(view, R.id.nationTv, "field 'mNationTv'", TextView.class);
    target.mTxCategory = Utils.findRequiredViewAsType(view, R.id.tx_category, "field 'mTxCategory'", TextView.class);
    target.mBtnCategory = Utils.findRequiredViewAsType(view, R.id.btn_category, "field 'mBtnCategory'", RelativeLayout.class);
    target.mTxType = Utils.findRequiredViewAsType(view, R.id.tx_type, "field 'mTxType'", TextView.class);
    target.mTxWorkYears = Utils.findRequiredViewAsType(view, R.id.tx_work_years, "field 'mTxWorkYears'", TextView.class);
    target.mTxWorkType = Utils.findRequiredViewAsType(view, R.id.tx_work_type, "field 'mTxWorkType'", TextView.class);
    target.mIvWorkType = Utils.findRequiredViewAsType(view, R.id.iv_work_type, "field 'mIvWorkType'", ImageView.class);
    target.mLayoutWorkType = Utils.findRequiredViewAsType(view, R.id.layout_work_type, "field 'mLayoutWorkType'", RelativeLayout.class);
    target.mTvLevel = Utils.findRequiredViewAsType(view, R.id.tv_level, "field 'mTvLevel'", TextView.class);
    target.mTxWorkLevel = Utils.findRequiredViewAsType(view, R.id.tx_work_level, "field 'mTxWorkLevel'", TextView.class);
    target.mTxAddr = Utils.findRequiredViewAsType(view, R.id.tx_addr, "field 'mTxAddr'", TextView.class);
    target.mTvIntro = Utils.findRequiredViewAsType(view, R.id.tv_intro, "field 'mTvIntro'", TextView.class);
    target.mTvPerIntro = Utils.findRequiredViewAsType(view, R.id.tv_per_intro, "field 'mTvPerIntro'", TextView.class);
    target.mCompanyLl = Utils.findRequiredViewAsType(view, R.id.companyLl, "field 'mCompanyLl'", LinearLayout.class);
    target.mBtnTeamInfo = Utils.findRequiredViewAsType(view, R.id.btn_team_info, "field 'mBtnTeamInfo'", RelativeLayout.class);
    target.mRlNavigation = Utils.findRequiredViewAsType(view, R.id.rl_navigation, "field 'mRlNavigation'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time finds target already null and throws, so the binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is cleared here, so a field added to one list must be
    // added to the other.
    target.mGenderTv = null;
    target.mNationTv = null;
    target.mTxCategory = null;
    target.mBtnCategory = null;
    target.mTxType = null;
    target.mTxWorkYears = null;
    target.mTxWorkType = null;
    target.mIvWorkType = null;
    target.mLayoutWorkType = null;
    target.mTvLevel = null;
    target.mTxWorkLevel = null;
    target.mTxAddr = null;
    target.mTvIntro = null;
    target.mTvPerIntro = null;
    target.mCompanyLl = null;
    target.mBtnTeamInfo = null;
    target.mRlNavigation = null;

    // Dropping the target means this binding no longer references the fragment.
    this.target = null;
  }
}
