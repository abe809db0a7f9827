/*
 * Binds each view field of a CreateAndEditPositionActivity to the view with the matching id inside
 * a source view, and later releases those references. The constructor stores the activity and
 * looks up all 27 fields in one pass, so every view must be in the layout with the expected type
 * before the activity can use them. unbind() is the only other entry point. It clears the same
 * fields and then drops the activity reference, so it works once, and only after construction.
 */
package com.yk.daguan.activity.position;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;
import com.yk.daguan.view.CustomGridView;
import com.yk.daguan.view.XRadioGroup;

/**
 * Generic over T so the binding can serve any subclass of the activity; T only needs to expose the
 * fields assigned below.
 */
public class CreateAndEditPositionActivity_ViewBinding<T extends CreateAndEditPositionActivity> implements Unbinder {
  /**
   * The activity whose fields get filled. It is non-null from construction until unbind() nulls
   * it, and unbind() relies on that null to spot a repeated call.
   */
  protected T target;

  /**
   * ButterKnife's findRequiredViewAsType throws if the id is not found under source, or if the
   * found view cannot be cast to the given class. The quoted string names the field in that error.
   * So a layout that drops or retypes one of these views makes construction fail, rather than
   * leaving a null field.
   */
  public CreateAndEditPositionActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in this order, so a failure partway through leaves the earlier fields already
    // assigned on the target.
    target.mNavigationLeftIv = Utils.findRequiredViewAsType(source, R.id.navigationLeftIv, "field 'mNavigationLeftIv'", ImageView.class);
    target.mNavigationTitleTv = Utils.findRequiredViewAsType(source, R.id.navigationTitleTv, "field 'mNavigationTitleTv'", TextView.class);
    target.mNavigationTitleIv = Utils.findRequiredViewAsType(source, R.id.navigationTitleIv, "field 'mNavigationTitleIv'", ImageView.class);
    target.mNavigationRightIv = Utils.findRequiredViewAsType(source, R.id.navigationRightIv, "field 'mNavigationRightIv'", ImageView.class);
    target.mPublisJobsBtn = Utils.findRequiredViewAsType(source, R.id.publisJobsBtn, "field 'mPublisJobsBtn'", Button.class);
    target.mPreviewPublishLl = Utils.findRequiredViewAsType(source, R.id.previewPublishLl, "field 'mPreviewPublishLl'", LinearLayout.class);
    target.mProjectTitleEt = Utils.findRequiredViewAsType(source, R.id.projectTitleEt, "field 'mProjectTitleEt'", EditText.class);
    target.mSelectAddrIv = Utils.findRequiredViewAsType(source, R.id.selectAddrIv, "field 'mSelectAddrIv'", ImageView.class);
    target.mSelectAddrTv = Utils.findRequiredViewAsType(source, R.id.selectAddrTv, "field 'mSelectAddrTv'", TextView.class);
    target.mSelectAddrRl = Utils.findRequiredViewAsType(source, R.id.selectAddrRl, "field 'mSelectAddrRl'", RelativeLayout.class);
    target.mDetailAddrEt = Utils.findRequiredViewAsType(source, R.id.detailAddrEt, "field 'mDetailAddrEt'", TextView.class);
    target.mProjectNumEt = Utils.findRequiredViewAsType(source, R.id.projectNumEt, "field 'mProjectNumEt'", EditText.class);
    target.mSelectUnitTv = Utils.findRequiredViewAsType(source, R.id.selectUnitTv, "field 'mSelectUnitTv'", TextView.class);
    target.mSelectUnitIv = Utils.findRequiredViewAsType(source, R.id.selectUnitIv, "field 'mSelectUnitIv'", ImageView.class);
    target.mContactTv = Utils.findRequiredViewAsType(source, R.id.contactTv, "field 'mContactTv'", EditText.class);
    target.mYesCb = Utils.findRequiredViewAsType(source, R.id.yesCb, "field 'mYesCb'", RadioButton.class);
    target.mNoCb = Utils.findRequiredViewAsType(source, R.id.noCb, "field 'mNoCb'", RadioButton.class);
    // The view at isGroupRg must be an XRadioGroup or a subclass of it, or the cast check above
    // fails.
    target.mIsGroupRg = Utils.findRequiredViewAsType(source, R.id.isGroupRg, "field 'mIsGroupRg'", XRadioGroup.class);
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.descTv, "field 'mDescTv'", TextView.class);
    target.mAddWorkObjTv = Utils.findRequiredViewAsType(source, R.id.addWorkObjTv, "field 'mAddWorkObjTv'", TextView.class);
    target.mAddWorkObjRl = Utils.findRequiredViewAsType(source, R.id.addWorkObjRl, "field 'mAddWorkObjRl'", RelativeLayout.class);
    target.mWorkerSettingRv = Utils.findRequiredViewAsType(source, R.id.workerSettingRv, "field 'mWorkerSettingRv'", RecyclerView.class);
    target.mJobsFl = Utils.findRequiredViewAsType(source, R.id.jobsFl, "field 'mJobsFl'", RelativeLayout.class);
    target.mPublishJobSv = Utils.findRequiredViewAsType(source, R.id.publishJobSv, "field 'mPublishJobSv'", ScrollView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", ConstraintLayout.class);
    // These two ids do not follow the field names, so renaming tv_current_area or list_imgs in the
    // layout means changing the R.id reference here as well.
    target.mTvCurrentArea = Utils.findRequiredViewAsType(source, R.id.tv_current_area, "field 'mTvCurrentArea'", TextView.class);
    target.mCustomGridView = Utils.findRequiredViewAsType(source, R.id.list_imgs, "field 'mCustomGridView'", CustomGridView.class);
  }

  @Override
  public void unbind() {
    // Copies the field into a local so the null check and the clearing below work on one
    // reference.
    T target = this.target;
    // A null target means unbind() has already run. Throwing here makes a double unbind visible
    // instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Nulling every view field stops the activity from holding its views after teardown. Any later
    // access to these fields sees null, so code running after unbind() must check for it.
    target.mNavigationLeftIv = null;
    target.mNavigationTitleTv = null;
    target.mNavigationTitleIv = null;
    target.mNavigationRightIv = null;
    target.mPublisJobsBtn = null;
    target.mPreviewPublishLl = null;
    target.mProjectTitleEt = null;
    target.mSelectAddrIv = null;
    target.mSelectAddrTv = null;
    target.mSelectAddrRl = null;
    target.mDetailAddrEt = null;
    target.mProjectNumEt = null;
    target.mSelectUnitTv = null;
    target.mSelectUnitIv = null;
    target.mContactTv = null;
    target.mYesCb = null;
    target.mNoCb = null;
    target.mIsGroupRg = null;
    target.mDescTv = null;
    target.mAddWorkObjTv = null;
    target.mAddWorkObjRl = null;
    target.mWorkerSettingRv = null;
    target.mJobsFl = null;
    target.mPublishJobSv = null;
    target.contentLayout = null;
    target.mTvCurrentArea = null;
    target.mCustomGridView = null;

    // Cleared last, after all views, so the next call hits the null check above.
    this.target = null;
  }
}
