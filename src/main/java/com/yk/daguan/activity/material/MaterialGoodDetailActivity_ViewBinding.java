/*
 * Connects the views of MaterialGoodDetailActivity's layout to its fields, and disconnects them
 * again. The constructor stores the activity and, for each field, finds the view with the matching
 * id under the given root and casts it to the field's declared type. findRequiredViewAsType throws
 * when a view is absent or has another type, and the description string passed with each lookup
 * names the field in that message. unbind is the reverse: it clears each field, then the stored
 * target, and refuses a second call.
 */
package com.yk.daguan.activity.material;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;

public class MaterialGoodDetailActivity_ViewBinding<T extends MaterialGoodDetailActivity> implements Unbinder {
  protected T target;

  /**
   * All twenty-one lookups search under source, in order; if one id is missing, construction stops
   * at that lookup, and the fields assigned before it keep their views.
   */
  public MaterialGoodDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each field is tied to the id written on its own line, so a field and its id need not share a
    // name, as with mExperienceImgLl and experienceImgLl against mIvUserHead and iv_user_head.
    target.mIvUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'mIvUserHead'", ImageView.class);
    target.mExperienceImgLl = Utils.findRequiredViewAsType(source, R.id.experienceImgLl, "field 'mExperienceImgLl'", LinearLayout.class);
    target.mTvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'mTvCompanyName'", TextView.class);
    target.mTvWorkerType = Utils.findRequiredViewAsType(source, R.id.tv_worker_type, "field 'mTvWorkerType'", TextView.class);
    target.mTvIdendityStatus = Utils.findRequiredViewAsType(source, R.id.tv_idendity_status, "field 'mTvIdendityStatus'", TextView.class);
    target.mTvCompanyAddr = Utils.findRequiredViewAsType(source, R.id.tv_company_addr, "field 'mTvCompanyAddr'", TextView.class);
    target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
    target.mExperienceAddrLl = Utils.findRequiredViewAsType(source, R.id.experienceAddrLl, "field 'mExperienceAddrLl'", LinearLayout.class);
    target.mExperienceNumTv = Utils.findRequiredViewAsType(source, R.id.experienceNumTv, "field 'mExperienceNumTv'", TextView.class);
    target.mAppraiseScoreTv = Utils.findRequiredViewAsType(source, R.id.appraiseScoreTv, "field 'mAppraiseScoreTv'", TextView.class);
    target.mPraiseCountTv = Utils.findRequiredViewAsType(source, R.id.praiseCountTv, "field 'mPraiseCountTv'", TextView.class);
    target.mCooperateCountTv = Utils.findRequiredViewAsType(source, R.id.cooperateCountTv, "field 'mCooperateCountTv'", TextView.class);
    target.mExperienceHeaderRl = Utils.findRequiredViewAsType(source, R.id.experienceHeaderRl, "field 'mExperienceHeaderRl'", RelativeLayout.class);
    // The pager and the three goods text views that MaterialGoodDetailActivity fills in initView
    // are bound here too, so their ids must exist in the layout the activity sets before binding.
    target.mVpMaterialGood = Utils.findRequiredViewAsType(source, R.id.vp_material_good, "field 'mVpMaterialGood'", ViewPager.class);
    target.mTvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'mTvGoodName'", TextView.class);
    target.mTvGoodPrince = Utils.findRequiredViewAsType(source, R.id.tv_good_prince, "field 'mTvGoodPrince'", TextView.class);
    target.mTvGoodParam = Utils.findRequiredViewAsType(source, R.id.tv_good_param, "field 'mTvGoodParam'", TextView.class);
    target.mLlParam = Utils.findRequiredViewAsType(source, R.id.ll_param, "field 'mLlParam'", LinearLayout.class);
    target.mCallTv = Utils.findRequiredViewAsType(source, R.id.callTv, "field 'mCallTv'", TextView.class);
    target.mChatTv = Utils.findRequiredViewAsType(source, R.id.chatTv, "field 'mChatTv'", TextView.class);
    target.mContactLl = Utils.findRequiredViewAsType(source, R.id.contact_ll, "field 'mContactLl'", LinearLayout.class);
  }

  /**
   * Sets every field bound in the constructor back to null, in the same order.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails with IllegalStateException
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvUserHead = null;
    target.mExperienceImgLl = null;
    target.mTvCompanyName = null;
    target.mTvWorkerType = null;
    target.mTvIdendityStatus = null;
    target.mTvCompanyAddr = null;
    target.mTvDistance = null;
    target.mExperienceAddrLl = null;
    target.mExperienceNumTv = null;
    target.mAppraiseScoreTv = null;
    target.mPraiseCountTv = null;
    target.mCooperateCountTv = null;
    target.mExperienceHeaderRl = null;
    target.mVpMaterialGood = null;
    target.mTvGoodName = null;
    target.mTvGoodPrince = null;
    target.mTvGoodParam = null;
    target.mLlParam = null;
    target.mCallTv = null;
    target.mChatTv = null;
    target.mContactLl = null;

    // Clearing the target last is what makes the check above fire on the next call.
    this.target = null;
  }
}
