/*
 * Binds the views of a material fragment's inflated layout into that fragment's fields, and later
 * clears them again. The constructor finds each view by resource id in the given root view and
 * assigns it to the matching field on the target. unbind nulls the same thirteen fields and then
 * drops the target, so each binding can be unbound once only.
 */
package com.yk.daguan.fragment.square;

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

public class  MaterialFragment_ViewBinding<T extends MaterialFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled; kept so unbind can clear them, and set to null afterwards to
   * mark that the bindings are gone.
   */
  protected T target;

  public MaterialFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws an exception when the id is missing or the view is not of the
    // stated class, and the quoted description names the field in the message, so the layout must
    // contain every id below.
    target.mRvMaterial = Utils.findRequiredViewAsType(source, R.id.rv_material, "field 'mRvMaterial'", RecyclerView.class);
    target.mRefreshSquarePositionSrl = Utils.findRequiredViewAsType(source, R.id.refresh_square_position_srl, "field 'mRefreshSquarePositionSrl'", SmartRefreshLayout.class);
    target.mPublishWrapperTv = Utils.findRequiredViewAsType(source, R.id.publishWrapperTv, "field 'mPublishWrapperTv'", TextView.class);
    target.mReturnTopIv = Utils.findRequiredViewAsType(source, R.id.returnTopIv, "field 'mReturnTopIv'", ImageView.class);
    target.mGoTopFl = Utils.findRequiredViewAsType(source, R.id.goTopFl, "field 'mGoTopFl'", FrameLayout.class);
    target.mTvAreaChoose = Utils.findRequiredViewAsType(source, R.id.tv_area_choose, "field 'mTvAreaChoose'", TextView.class);
    target.mIvArea = Utils.findRequiredViewAsType(source, R.id.iv_area, "field 'mIvArea'", ImageView.class);
    target.mLlAreaScreen = Utils.findRequiredViewAsType(source, R.id.ll_area_screen, "field 'mLlAreaScreen'", LinearLayout.class);
    target.mTvTypeChoose = Utils.findRequiredViewAsType(source, R.id.tv_type_choose, "field 'mTvTypeChoose'", TextView.class);
    target.mIvType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mIvType'", ImageView.class);
    target.mLlTypeScreen = Utils.findRequiredViewAsType(source, R.id.ll_type_screen, "field 'mLlTypeScreen'", LinearLayout.class);
    target.mLlScreenView = Utils.findRequiredViewAsType(source, R.id.ll_screen_view, "field 'mLlScreenView'", RelativeLayout.class);
    // The shade view is bound as a plain View, so no type check is made for it.
    target.mDialogShadeView = Utils.findRequiredView(source, R.id.dialogShadeView, "field 'mDialogShadeView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds the target already null and throws, so the owner must call unbind
    // exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvMaterial = null;
    target.mRefreshSquarePositionSrl = null;
    target.mPublishWrapperTv = null;
    target.mReturnTopIv = null;
    target.mGoTopFl = null;
    target.mTvAreaChoose = null;
    target.mIvArea = null;
    target.mLlAreaScreen = null;
    target.mTvTypeChoose = null;
    target.mIvType = null;
    target.mLlTypeScreen = null;
    target.mLlScreenView = null;
    target.mDialogShadeView = null;

    // Dropping the reference lets the fragment be collected independently of this binding object.
    this.target = null;
  }
}
