/*
 * Wires 28 view fields of a CreateAndEditPositionActivity_beifen to the views with the matching
 * ids under a source view, and later undoes that wiring. Construction performs every lookup at
 * once, so the layout must hold each id with a compatible type, including a header LinearLayout
 * and a SlideRecyclerView for the worker list. unbind() nulls the same fields and then the stored
 * activity. It must follow construction and may run only once; a second call throws.
 */
package com.yk.daguan.activity.position;

import android.support.constraint.ConstraintLayout;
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
import com.yk.daguan.view.SlideRecyclerView;
import com.yk.daguan.view.XRadioGroup;

/**
 * T may be the activity class or any subclass of it, as long as it declares the fields assigned
 * here.
 */
public class CreateAndEditPositionActivity_beifen_ViewBinding<T extends CreateAndEditPositionActivity_beifen> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind(). While it is non-null, the bindings
   * are live.
   */
  protected T target;

  /**
   * Each ButterKnife findRequiredViewAsType call finds the view by id under source and casts it to
   * the given class. If the id is absent or the type does not match, it throws, and the quoted
   * field name appears in the message. This makes a layout mismatch fail at bind time instead of
   * leaving a null field.
   */
  public CreateAndEditPositionActivity_beifen_ViewBinding(T target, View source) {
    this.target = target;

    // Assignments happen one by one, so if a later lookup throws, the fields before it stay set on
    // the target.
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
    // The isGroupRg view must be an XRadioGroup or a subclass of it for the cast to succeed.
    target.mIsGroupRg = Utils.findRequiredViewAsType(source, R.id.isGroupRg, "field 'mIsGroupRg'", XRadioGroup.class);
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.descTv, "field 'mDescTv'", TextView.class);
    target.mAddWorkObjTv = Utils.findRequiredViewAsType(source, R.id.addWorkObjTv, "field 'mAddWorkObjTv'", TextView.class);
    target.mAddWorkObjRl = Utils.findRequiredViewAsType(source, R.id.addWorkObjRl, "field 'mAddWorkObjRl'", RelativeLayout.class);
    target.mWorkerSettingHeaderLl = Utils.findRequiredViewAsType(source, R.id.workerSettingHeaderLl, "field 'mWorkerSettingHeaderLl'", LinearLayout.class);
    // workerSettingRv must be a SlideRecyclerView here, not just any RecyclerView. A plain
    // RecyclerView in the layout at this id fails the cast.
    target.mWorkerSettingRv = Utils.findRequiredViewAsType(source, R.id.workerSettingRv, "field 'mWorkerSettingRv'", SlideRecyclerView.class);
    target.mJobsFl = Utils.findRequiredViewAsType(source, R.id.jobsFl, "field 'mJobsFl'", RelativeLayout.class);
    target.mPublishJobSv = Utils.findRequiredViewAsType(source, R.id.publishJobSv, "field 'mPublishJobSv'", ScrollView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", ConstraintLayout.class);
    // The ids tv_current_area and list_imgs differ from their field names, so renaming them in the
    // layout requires editing these R.id references.
    target.mTvCurrentArea = Utils.findRequiredViewAsType(source, R.id.tv_current_area, "field 'mTvCurrentArea'", TextView.class);
    target.mCustomGridView = Utils.findRequiredViewAsType(source, R.id.list_imgs, "field 'mCustomGridView'", CustomGridView.class);
  }

  @Override
  public void unbind() {
    // A local copy lets the null check and the field clearing act on the same reference.
    T target = this.target;
    // target is only null after a previous unbind(), so a repeated call throws instead of being
    // ignored.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Each view field is set to null so the activity no longer holds its views. Code reading these
    // fields after unbind() must expect null.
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
    target.mWorkerSettingHeaderLl = null;
    target.mWorkerSettingRv = null;
    target.mJobsFl = null;
    target.mPublishJobSv = null;
    target.contentLayout = null;
    target.mTvCurrentArea = null;
    target.mCustomGridView = null;

    // Done after the fields are cleared, so the next unbind() fails at the check above.
    this.target = null;
  }
}
