/*
 * Connects MyOrdersFragment's four view fields to views in the inflated layout, and later clears
 * them. The constructor looks up each id in source and checks its type, failing with the quoted
 * field name if the view is absent or of another type. unbind nulls the fields and the target, so
 * a second unbind throws IllegalStateException.
 */
package com.yk.daguan.fragment.manage.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yk.daguan.R;

public class MyOrdersFragment_ViewBinding<T extends MyOrdersFragment> implements Unbinder {
  protected T target;

  public MyOrdersFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTotalOrderTv = Utils.findRequiredViewAsType(source, R.id.total_order_tv, "field 'mTotalOrderTv'", TextView.class);
    target.mOrderSpinner = Utils.findRequiredViewAsType(source, R.id.order_spinner, "field 'mOrderSpinner'", Spinner.class);
    target.mMyOrderSrv = Utils.findRequiredViewAsType(source, R.id.my_order_srv, "field 'mMyOrderSrv'", RecyclerView.class);
    target.mRefreshOrderSquareSrl = Utils.findRequiredViewAsType(source, R.id.refresh_order_square_srl, "field 'mRefreshOrderSquareSrl'", SmartRefreshLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTotalOrderTv = null;
    target.mOrderSpinner = null;
    target.mMyOrderSrv = null;
    target.mRefreshOrderSquareSrl = null;

    this.target = null;
  }
}
