/*
 * Connects OrderAllDataFragment's two view fields to their views by id on construction and clears
 * them in unbind. Because unbind drops the target after the first call, a second unbind throws
 * IllegalStateException.
 */
package com.yk.daguan.fragment.order;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yk.daguan.R;

public class OrderAllDataFragment_ViewBinding<T extends OrderAllDataFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OrderAllDataFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mMyOrderSrv = Utils.findRequiredViewAsType(source, R.id.my_order_srv, "field 'mMyOrderSrv'", RecyclerView.class);
    target.mRefreshOrderSquareSrl = Utils.findRequiredViewAsType(source, R.id.refresh_order_square_srl, "field 'mRefreshOrderSquareSrl'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMyOrderSrv = null;
    target.mRefreshOrderSquareSrl = null;

    this.target = null;
  }
}
