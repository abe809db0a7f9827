/*
 * ButterKnife binding that fills each annotated view field of MyRecommendActivity from a root view
 * and clears them again in unbind.
 */
package com.yk.daguan.activity.order;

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

public class MyRecommendActivity_ViewBinding<T extends MyRecommendActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; kept so unbind can clear them and detect a repeated
   * call.
   */
  protected T target;

  /**
   * Each lookup finds the view by id under source and casts it to the field's type; the quoted
   * text names the field in the exception ButterKnife raises when a required view is missing.
   */
  public MyRecommendActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mMyRecommendSrv = Utils.findRequiredViewAsType(source, R.id.my_recommend_srv, "field 'mMyRecommendSrv'", SlideRecyclerView.class);
    target.mRefreshOrderSquareSrl = Utils.findRequiredViewAsType(source, R.id.refresh_order_square_srl, "field 'mRefreshOrderSquareSrl'", SmartRefreshLayout.class);
    target.mTvStartDate = Utils.findRequiredViewAsType(source, R.id.tv_start_date, "field 'mTvStartDate'", TextView.class);
    target.mTvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_end_date, "field 'mTvEndDate'", TextView.class);
    target.mTvChangeTip = Utils.findRequiredViewAsType(source, R.id.tv_change_tip, "field 'mTvChangeTip'", TextView.class);
    target.mTvCurrentStatus = Utils.findRequiredViewAsType(source, R.id.tv_current_status, "field 'mTvCurrentStatus'", TextView.class);
    target.mIbtnArrow = Utils.findRequiredViewAsType(source, R.id.ibtn_arrow, "field 'mIbtnArrow'", ImageView.class);
    target.mLlArrow = Utils.findRequiredViewAsType(source, R.id.ll_arrow, "field 'mLlArrow'", LinearLayout.class);
    target.mFlChangeTitle = Utils.findRequiredViewAsType(source, R.id.fl_change_title, "field 'mFlChangeTitle'", FrameLayout.class);
  }

  /**
   * Nulls every bound field and then the target itself, so a second call finds the target null and
   * throws IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMyRecommendSrv = null;
    target.mRefreshOrderSquareSrl = null;
    target.mTvStartDate = null;
    target.mTvEndDate = null;
    target.mTvChangeTip = null;
    target.mTvCurrentStatus = null;
    target.mIbtnArrow = null;
    target.mLlArrow = null;
    target.mFlChangeTitle = null;

    this.target = null;
  }
}
