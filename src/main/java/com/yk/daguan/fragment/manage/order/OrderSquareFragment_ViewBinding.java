/*
 * Binds the order square fragment's view fields to views in its inflated layout by resource id,
 * and nulls them again on unbind. The constructor fills every field at once and throws if any id
 * is missing or has the wrong view type. The fragment calls unbind from onDestroyView, after which
 * its view fields are null until the next bind.
 */
package com.yk.daguan.fragment.manage.order;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yk.daguan.R;
import com.yk.daguan.view.SlideRecyclerView;

public class OrderSquareFragment_ViewBinding<T extends OrderSquareFragment> implements Unbinder {
  /**
   * The fragment being bound; set to null by unbind, which lets unbind detect a second call.
   */
  protected T target;

  public OrderSquareFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up each id in the given source view and casts it, throwing
    // IllegalStateException if it is absent.
    target.mRefreshOrderSquareSrl = Utils.findRequiredViewAsType(source, R.id.refresh_order_square_srl, "field 'mRefreshOrderSquareSrl'", SmartRefreshLayout.class);
    target.mOrderSquareSrv = Utils.findRequiredViewAsType(source, R.id.order_square_srv, "field 'mOrderSquareSrv'", SlideRecyclerView.class);
    target.mPublishWrapperTv = Utils.findRequiredViewAsType(source, R.id.publishWrapperTv, "field 'mPublishWrapperTv'", TextView.class);
    target.mRetunTopIv = Utils.findRequiredViewAsType(source, R.id.retunTopIv, "field 'mRetunTopIv'", ImageView.class);
    target.mGoTopFl = Utils.findRequiredViewAsType(source, R.id.goTopFl, "field 'mGoTopFl'", FrameLayout.class);
    target.mTvMyRecommend = Utils.findRequiredViewAsType(source, R.id.tv_my_recommend, "field 'mTvMyRecommend'", LinearLayout.class);
    target.mTvMyOrder = Utils.findRequiredViewAsType(source, R.id.tv_my_order, "field 'mTvMyOrder'", LinearLayout.class);
    // The shade view field is a plain View, so it uses findRequiredView without a type cast.
    target.mDialogShadeView = Utils.findRequiredView(source, R.id.dialogShadeView, "field 'mDialogShadeView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshOrderSquareSrl = null;
    target.mOrderSquareSrv = null;
    target.mPublishWrapperTv = null;
    target.mRetunTopIv = null;
    target.mGoTopFl = null;
    target.mTvMyRecommend = null;
    target.mTvMyOrder = null;
    target.mDialogShadeView = null;

    // Drops the reference to the fragment so this binding no longer holds it.
    this.target = null;
  }
}
