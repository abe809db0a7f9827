/*
 * Binds the views of the order progress screen onto the matching fields of an
 * OrderStatusProcessActivity, and clears them again. The constructor looks each view up by id
 * under the given root view and writes it into the target's field. unbind() sets every one of
 * those fields back to null and drops the target. The ids form groups per stage (pay, sign,
 * quotation, measure, invite, grab, wait), and most groups have a top line, a dot, content text, a
 * layout and a down line. The order of the lookups does not matter, since no lookup reads another
 * field.
 */
package com.yk.daguan.activity.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;

public class OrderStatusProcessActivity_ViewBinding<T extends OrderStatusProcessActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; it stays set until unbind() runs, and unbind() uses it
   * being null to detect a second call.
   */
  protected T target;

  /**
   * Every view here is required: ButterKnife's findRequiredViewAsType throws if the id is missing
   * under source or the view is not of the given class. The quoted field name only appears in that
   * error. One absent id in the layout therefore fails the whole binding.
   */
  public OrderStatusProcessActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The pay group differs from the others: besides its top line, dot and layout it has an
    // address text, a content text and a time text, but no down-line view.
    target.mTvPayTopLine = Utils.findRequiredViewAsType(source, R.id.tv_pay_top_line, "field 'mTvPayTopLine'", TextView.class);
    target.mTvPayDot = Utils.findRequiredViewAsType(source, R.id.tv_pay_dot, "field 'mTvPayDot'", TextView.class);
    target.mTvChildAddress = Utils.findRequiredViewAsType(source, R.id.tv_child_address, "field 'mTvChildAddress'", TextView.class);
    target.mTvPaySuccessContent = Utils.findRequiredViewAsType(source, R.id.tv_pay_success_content, "field 'mTvPaySuccessContent'", TextView.class);
    target.mTvPaySuccessTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_success_time, "field 'mTvPaySuccessTime'", TextView.class);
    target.mLlPaySuccess = Utils.findRequiredViewAsType(source, R.id.ll_pay_success, "field 'mLlPaySuccess'", LinearLayout.class);
    // Sign and invite each bind two content views, one with "success" and one with "fail" in its
    // id, while quotation, measure and grab bind a single content view.
    target.mTvSignTopLine = Utils.findRequiredViewAsType(source, R.id.tv_sign_top_line, "field 'mTvSignTopLine'", TextView.class);
    target.mTvSignDot = Utils.findRequiredViewAsType(source, R.id.tv_sign_dot, "field 'mTvSignDot'", TextView.class);
    target.mTvSignSuccessContent = Utils.findRequiredViewAsType(source, R.id.tv_sign_success_content, "field 'mTvSignSuccessContent'", TextView.class);
    target.mTvSignFailContent = Utils.findRequiredViewAsType(source, R.id.tv_sign_fail_content, "field 'mTvSignFailContent'", TextView.class);
    target.mLlSign = Utils.findRequiredViewAsType(source, R.id.ll_sign, "field 'mLlSign'", LinearLayout.class);
    target.mTvQuotationTopLine = Utils.findRequiredViewAsType(source, R.id.tv_quotation_top_line, "field 'mTvQuotationTopLine'", TextView.class);
    target.mTvQuotationDot = Utils.findRequiredViewAsType(source, R.id.tv_quotation_dot, "field 'mTvQuotationDot'", TextView.class);
    target.mTvQuotationContent = Utils.findRequiredViewAsType(source, R.id.tv_quotation_content, "field 'mTvQuotationContent'", TextView.class);
    target.mLlQuotation = Utils.findRequiredViewAsType(source, R.id.ll_quotation, "field 'mLlQuotation'", LinearLayout.class);
    target.mTvMeasureTopLine = Utils.findRequiredViewAsType(source, R.id.tv_measure_top_line, "field 'mTvMeasureTopLine'", TextView.class);
    target.mTvMeasureDot = Utils.findRequiredViewAsType(source, R.id.tv_measure_dot, "field 'mTvMeasureDot'", TextView.class);
    target.mTvMeasureContent = Utils.findRequiredViewAsType(source, R.id.tv_measure_content, "field 'mTvMeasureContent'", TextView.class);
    target.mLlMeasure = Utils.findRequiredViewAsType(source, R.id.ll_measure, "field 'mLlMeasure'", LinearLayout.class);
    target.mTvInviteTopLine = Utils.findRequiredViewAsType(source, R.id.tv_invite_top_line, "field 'mTvInviteTopLine'", TextView.class);
    target.mTvInviteDot = Utils.findRequiredViewAsType(source, R.id.tv_invite_dot, "field 'mTvInviteDot'", TextView.class);
    target.mTvInviteSuccessContent = Utils.findRequiredViewAsType(source, R.id.tv_invite_success_content, "field 'mTvInviteSuccessContent'", TextView.class);
    target.mTvInviteFailContent = Utils.findRequiredViewAsType(source, R.id.tv_invite_fail_content, "field 'mTvInviteFailContent'", TextView.class);
    target.mLlInvite = Utils.findRequiredViewAsType(source, R.id.ll_invite, "field 'mLlInvite'", LinearLayout.class);
    target.mTvGrabTopLine = Utils.findRequiredViewAsType(source, R.id.tv_grab_top_line, "field 'mTvGrabTopLine'", TextView.class);
    target.mTvGrabDot = Utils.findRequiredViewAsType(source, R.id.tv_grab_dot, "field 'mTvGrabDot'", TextView.class);
    target.mTvGrabContent = Utils.findRequiredViewAsType(source, R.id.tv_grab_content, "field 'mTvGrabContent'", TextView.class);
    target.mLlGrab = Utils.findRequiredViewAsType(source, R.id.ll_grab, "field 'mLlGrab'", LinearLayout.class);
    // The wait group also binds a publish-time text, so it and the pay group are the only ones
    // with a time field.
    target.mTvWaitTopLine = Utils.findRequiredViewAsType(source, R.id.tv_wait_top_line, "field 'mTvWaitTopLine'", TextView.class);
    target.mTvWaitDot = Utils.findRequiredViewAsType(source, R.id.tv_wait_dot, "field 'mTvWaitDot'", TextView.class);
    target.mTvWaitContent = Utils.findRequiredViewAsType(source, R.id.tv_wait_content, "field 'mTvWaitContent'", TextView.class);
    target.mTvPubSuccessTime = Utils.findRequiredViewAsType(source, R.id.tv_pub_success_time, "field 'mTvPubSuccessTime'", TextView.class);
    target.mLlWait = Utils.findRequiredViewAsType(source, R.id.ll_wait, "field 'mLlWait'", LinearLayout.class);
    // The scroll view and the outer linear layout are bound as well, so the activity can reach the
    // whole drawn area and not just the per-stage views.
    target.mScroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScroll'", ScrollView.class);
    target.mDrawLayout = Utils.findRequiredViewAsType(source, R.id.draw_layout, "field 'mDrawLayout'", LinearLayout.class);
    // The down lines are bound after the other views, for each stage except pay; placing them last
    // changes nothing, because each lookup is independent.
    target.mTvWaitDownLine = Utils.findRequiredViewAsType(source, R.id.tv_wait_down_line, "field 'mTvWaitDownLine'", TextView.class);
    target.mTvGrabDownLine = Utils.findRequiredViewAsType(source, R.id.tv_grab_down_line, "field 'mTvGrabDownLine'", TextView.class);
    target.mTvInviteDownLine = Utils.findRequiredViewAsType(source, R.id.tv_invite_down_line, "field 'mTvInviteDownLine'", TextView.class);
    target.mTvMeasureDownLine = Utils.findRequiredViewAsType(source, R.id.tv_measure_down_line, "field 'mTvMeasureDownLine'", TextView.class);
    target.mTvQuotationDownLine = Utils.findRequiredViewAsType(source, R.id.tv_quotation_down_line, "field 'mTvQuotationDownLine'", TextView.class);
    target.mTvSignDownLine = Utils.findRequiredViewAsType(source, R.id.tv_sign_down_line, "field 'mTvSignDownLine'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local first so that the null check and all the clearing below work
    // on one reference.
    T target = this.target;
    // A second unbind() call fails fast with this exception instead of clearing fields on nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the views be collected while the activity object may still be
    // referenced; after this the activity must not touch these fields.
    target.mTvPayTopLine = null;
    target.mTvPayDot = null;
    target.mTvChildAddress = null;
    target.mTvPaySuccessContent = null;
    target.mTvPaySuccessTime = null;
    target.mLlPaySuccess = null;
    target.mTvSignTopLine = null;
    target.mTvSignDot = null;
    target.mTvSignSuccessContent = null;
    target.mTvSignFailContent = null;
    target.mLlSign = null;
    target.mTvQuotationTopLine = null;
    target.mTvQuotationDot = null;
    target.mTvQuotationContent = null;
    target.mLlQuotation = null;
    target.mTvMeasureTopLine = null;
    target.mTvMeasureDot = null;
    target.mTvMeasureContent = null;
    target.mLlMeasure = null;
    target.mTvInviteTopLine = null;
    target.mTvInviteDot = null;
    target.mTvInviteSuccessContent = null;
    target.mTvInviteFailContent = null;
    target.mLlInvite = null;
    target.mTvGrabTopLine = null;
    target.mTvGrabDot = null;
    target.mTvGrabContent = null;
    target.mLlGrab = null;
    target.mTvWaitTopLine = null;
    target.mTvWaitDot = null;
    target.mTvWaitContent = null;
    target.mTvPubSuccessTime = null;
    target.mLlWait = null;
    target.mScroll = null;
    target.mDrawLayout = null;
    target.mTvWaitDownLine = null;
    target.mTvGrabDownLine = null;
    target.mTvInviteDownLine = null;
    target.mTvMeasureDownLine = null;
    target.mTvQuotationDownLine = null;
    target.mTvSignDownLine = null;

    // Clearing the target last marks this binding as used up, which the check above relies on.
    this.target = null;
  }
}
