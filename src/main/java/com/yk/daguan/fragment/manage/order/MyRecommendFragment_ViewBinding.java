/*
 * Connects MyRecommendFragment's four view fields, including the SlideRecyclerView list, to views
 * in the inflated layout. The constructor fails with the quoted field name when an id is missing
 * or of the wrong type. unbind clears every field and the target, so a second unbind throws
 * IllegalStateException.
 */
package com.yk.daguan.fragment.manage.order;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yk.daguan.R;
import com.yk.daguan.view.SlideRecyclerView;

public class MyRecommendFragment_ViewBinding<T extends MyRecommendFragment> implements Unbinder {
  protected T target;

  public MyRecommendFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mPublishOrderTv = Utils.findRequiredViewAsType(source, R.id.publish_order_tv, "field 'mPublishOrderTv'", TextView.class);
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", Spinner.class);
    target.mMyRecommendSrv = Utils.findRequiredViewAsType(source, R.id.my_recommend_srv, "field 'mMyRecommendSrv'", SlideRecyclerView.class);
    target.mRefreshOrderSquareSrl = Utils.findRequiredViewAsType(source, R.id.refresh_order_square_srl, "field 'mRefreshOrderSquareSrl'", SmartRefreshLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPublishOrderTv = null;
    target.mSpinner = null;
    target.mMyRecommendSrv = null;
    target.mRefreshOrderSquareSrl = null;

    this.target = null;
  }
}
