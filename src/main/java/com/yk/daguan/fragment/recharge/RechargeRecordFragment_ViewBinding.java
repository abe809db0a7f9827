/*
 * Assigns the fragment's RecyclerView and SmartRefreshLayout fields from the inflated root view,
 * and unbind sets those fields back to null.
 */
package com.yk.daguan.fragment.recharge;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yk.daguan.R;

public class RechargeRecordFragment_ViewBinding<T extends RechargeRecordFragment> implements Unbinder {
  protected T target;

  public RechargeRecordFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mMyOrderSrv = Utils.findRequiredViewAsType(source, R.id.my_order_srv, "field 'mMyOrderSrv'", RecyclerView.class);
    target.mRefreshOrderSquareSrl = Utils.findRequiredViewAsType(source, R.id.refresh_order_square_srl, "field 'mRefreshOrderSquareSrl'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyOrderSrv = null;
    target.mRefreshOrderSquareSrl = null;
  }
}
