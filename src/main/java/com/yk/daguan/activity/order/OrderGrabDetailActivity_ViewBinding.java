/*
 * Binds the activity's two list views from the inflated layout and clears them again on unbind,
 * acting as the Unbinder the activity stores.
 */
package com.yk.daguan.activity.order;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yk.daguan.R;

public class OrderGrabDetailActivity_ViewBinding<T extends OrderGrabDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OrderGrabDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name is used in
    // that error message.
    target.mMyOrderSrv = Utils.findRequiredViewAsType(source, R.id.my_order_srv, "field 'mMyOrderSrv'", RecyclerView.class);
    target.mRefreshOrderSquareSrl = Utils.findRequiredViewAsType(source, R.id.refresh_order_square_srl, "field 'mRefreshOrderSquareSrl'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMyOrderSrv = null;
    target.mRefreshOrderSquareSrl = null;

    this.target = null;
  }
}
