/*
 * Connects a PublishOrderActivity to eight views in its layout: two buttons, a preview row, a
 * sliding list, an orders container, a scroll view, a notice text and the content layout. The
 * constructor looks up each id in the source view through Utils.findRequiredViewAsType, which
 * throws if the view is absent or of another type. unbind nulls the same fields and then the
 * target, so each binding can be undone only once.
 */
package com.yk.daguan.activity.publish;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;
import com.yk.daguan.view.SlideRecyclerView;

public class PublishOrderActivity_ViewBinding<T extends PublishOrderActivity> implements Unbinder {
  protected T target;

  public PublishOrderActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup names its field in the message string, so a missing or mistyped view reports
    // which activity field could not be filled.
    target.mOrderConfirmSubBtn = Utils.findRequiredViewAsType(source, R.id.order_confirm_sub_btn, "field 'mOrderConfirmSubBtn'", Button.class);
    target.mOrderCancelSubBtn = Utils.findRequiredViewAsType(source, R.id.order_cancel_sub_btn, "field 'mOrderCancelSubBtn'", Button.class);
    target.mPreviewPublishLl = Utils.findRequiredViewAsType(source, R.id.previewPublishLl, "field 'mPreviewPublishLl'", LinearLayout.class);
    target.mOrderRv = Utils.findRequiredViewAsType(source, R.id.order_rv, "field 'mOrderRv'", SlideRecyclerView.class);
    target.mOrdersFl = Utils.findRequiredViewAsType(source, R.id.ordersFl, "field 'mOrdersFl'", LinearLayout.class);
    target.mPublishOrderSv = Utils.findRequiredViewAsType(source, R.id.publishOrderSv, "field 'mPublishOrderSv'", NestedScrollView.class);
    target.mTopNoticeTv = Utils.findRequiredViewAsType(source, R.id.topNoticeTv, "field 'mTopNoticeTv'", TextView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'mContentLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOrderConfirmSubBtn = null;
    target.mOrderCancelSubBtn = null;
    target.mPreviewPublishLl = null;
    target.mOrderRv = null;
    target.mOrdersFl = null;
    target.mPublishOrderSv = null;
    target.mTopNoticeTv = null;
    target.mContentLayout = null;

    // Dropping the target reference is what makes any later unbind call throw.
    this.target = null;
  }
}
