/*
 * Binds ConsumeRecordFragment's RecyclerView and SmartRefreshLayout fields by view id, and unbind
 * sets them back to null. findRequiredViewAsType fails when a view with that id is missing or has
 * another type. unbind works only once, and a second call throws IllegalStateException because
 * target has already been cleared.
 */
package com.yk.daguan.fragment.recharge;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yk.daguan.R;

public class ConsumeRecordFragment_ViewBinding<T extends ConsumeRecordFragment> implements Unbinder {
  protected T target;

  public ConsumeRecordFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mMyOrderSrv = Utils.findRequiredViewAsType(source, R.id.my_order_srv, "field 'mMyOrderSrv'", RecyclerView.class);
    target.mRefreshOrderSquareSrl = Utils.findRequiredViewAsType(source, R.id.refresh_order_square_srl, "field 'mRefreshOrderSquareSrl'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, for example onDestroyView running twice on one binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMyOrderSrv = null;
    target.mRefreshOrderSquareSrl = null;

    this.target = null;
  }
}
