/*
 * Copies each of the 13 @BindView views from the inflated layout into PositionFragment's fields,
 * checking their types, and unbind sets those fields back to null.
 */
package com.yk.daguan.fragment.square;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yk.daguan.R;

/**
 * Created by ButterKnife.bind and returned as the Unbinder that the fragment stores for
 * onDestroyView.
 */
public class PositionFragment_ViewBinding<T extends PositionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PositionFragment_ViewBinding(T target, View source) {
    // Held so that unbind knows which fragment's fields to clear.
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view has a
    // different type, so the layout must contain every one of these ids.
    target.mRvPosition = Utils.findRequiredViewAsType(source, R.id.rv_position, "field 'mRvPosition'", RecyclerView.class);
    target.mPublishWrapperTv = Utils.findRequiredViewAsType(source, R.id.publishWrapperTv, "field 'mPublishWrapperTv'", TextView.class);
    target.mReturnTopIv = Utils.findRequiredViewAsType(source, R.id.returnTopIv, "field 'mReturnTopIv'", ImageView.class);
    target.mGoTopFl = Utils.findRequiredViewAsType(source, R.id.goTopFl, "field 'mGoTopFl'", FrameLayout.class);
    target.mRefreshSquarePositionSrl = Utils.findRequiredViewAsType(source, R.id.refresh_square_position_srl, "field 'mRefreshSquarePositionSrl'", SmartRefreshLayout.class);
    target.mTvAreaChoose = Utils.findRequiredViewAsType(source, R.id.tv_area_choose, "field 'mTvAreaChoose'", TextView.class);
    target.mIvArea = Utils.findRequiredViewAsType(source, R.id.iv_area, "field 'mIvArea'", ImageView.class);
    target.mLlAreaScreen = Utils.findRequiredViewAsType(source, R.id.ll_area_screen, "field 'mLlAreaScreen'", LinearLayout.class);
    target.mTvTypeChoose = Utils.findRequiredViewAsType(source, R.id.tv_type_choose, "field 'mTvTypeChoose'", TextView.class);
    target.mIvType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mIvType'", ImageView.class);
    target.mLlTypeScreen = Utils.findRequiredViewAsType(source, R.id.ll_type_screen, "field 'mLlTypeScreen'", LinearLayout.class);
    target.mLlScreenView = Utils.findRequiredViewAsType(source, R.id.ll_screen_view, "field 'mLlScreenView'", RelativeLayout.class);
    // Looked up without a type cast because the field is declared as a plain View.
    target.mDialogShadeView = Utils.findRequiredView(source, R.id.dialogShadeView, "field 'mDialogShadeView'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvPosition = null;
    target.mPublishWrapperTv = null;
    target.mReturnTopIv = null;
    target.mGoTopFl = null;
    target.mRefreshSquarePositionSrl = null;
    target.mTvAreaChoose = null;
    target.mIvArea = null;
    target.mLlAreaScreen = null;
    target.mTvTypeChoose = null;
    target.mIvType = null;
    target.mLlTypeScreen = null;
    target.mLlScreenView = null;
    target.mDialogShadeView = null;

    // Clearing target drops the reference to the fragment and marks these bindings as already
    // released.
    this.target = null;
  }
}
