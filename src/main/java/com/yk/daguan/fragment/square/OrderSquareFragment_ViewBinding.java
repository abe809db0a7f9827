/*
 * Binds eight views of the order square layout into an OrderSquareFragment's fields and later
 * clears them. The constructor finds each id in the root view. unbind, which the fragment calls
 * from onDestroyView, nulls the same fields and the target, so a second call throws.
 */
package com.yk.daguan.fragment.square;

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
   * Fragment being bound; null after unbind, which is what the check in unbind tests.
   */
  protected T target;

  public OrderSquareFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing or the view has a different class. The
    // list is requested as SlideRecyclerView to match the fragment's field type.
    target.mRefreshOrderSquareSrl = Utils.findRequiredViewAsType(source, R.id.refresh_order_square_srl, "field 'mRefreshOrderSquareSrl'", SmartRefreshLayout.class);
    target.mOrderSquareSrv = Utils.findRequiredViewAsType(source, R.id.order_square_srv, "field 'mOrderSquareSrv'", SlideRecyclerView.class);
    target.mPublishWrapperTv = Utils.findRequiredViewAsType(source, R.id.publishWrapperTv, "field 'mPublishWrapperTv'", TextView.class);
    target.mRetunTopIv = Utils.findRequiredViewAsType(source, R.id.retunTopIv, "field 'mRetunTopIv'", ImageView.class);
    target.mGoTopFl = Utils.findRequiredViewAsType(source, R.id.goTopFl, "field 'mGoTopFl'", FrameLayout.class);
    target.mTvMyRecommend = Utils.findRequiredViewAsType(source, R.id.tv_my_recommend, "field 'mTvMyRecommend'", LinearLayout.class);
    target.mTvMyOrder = Utils.findRequiredViewAsType(source, R.id.tv_my_order, "field 'mTvMyOrder'", LinearLayout.class);
    // The shade view is bound without a type check, as a plain View.
    target.mDialogShadeView = Utils.findRequiredView(source, R.id.dialogShadeView, "field 'mDialogShadeView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshOrderSquareSrl = null;
    target.mOrderSquareSrv = null;
    target.mPublishWrapperTv = null;
    target.mRetunTopIv = null;
    target.mGoTopFl = null;
    target.mTvMyRecommend = null;
    target.mTvMyOrder = null;
    target.mDialogShadeView = null;

    // Clearing the target makes any later unbind fail on the null check above.
    this.target = null;
  }
}
