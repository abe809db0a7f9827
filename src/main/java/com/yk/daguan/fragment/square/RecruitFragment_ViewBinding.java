/*
 * Binds RecruitFragment's view fields to views found by id in the inflated layout, and clears them
 * again on unbind. ButterKnife's findRequired helpers throw if an id is missing or has the wrong
 * type, so the layout must contain every one of these ids.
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

public class RecruitFragment_ViewBinding<T extends RecruitFragment> implements Unbinder {
  /**
   * Stays non-null until unbind, and also marks whether this binding has already been cleared.
   */
  protected T target;

  public RecruitFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The descriptive string is used only in the exception message when the view is missing or has
    // the wrong class.
    target.mRvResume = Utils.findRequiredViewAsType(source, R.id.rv_resume, "field 'mRvResume'", RecyclerView.class);
    target.mRefreshSquareResumeSrl = Utils.findRequiredViewAsType(source, R.id.refresh_square_resume_srl, "field 'mRefreshSquareResumeSrl'", SmartRefreshLayout.class);
    target.mPublishWrapperTv = Utils.findRequiredViewAsType(source, R.id.publishWrapperTv, "field 'mPublishWrapperTv'", TextView.class);
    target.mRetunTopIv = Utils.findRequiredViewAsType(source, R.id.retunTopIv, "field 'mRetunTopIv'", ImageView.class);
    target.mGoTopFl = Utils.findRequiredViewAsType(source, R.id.goTopFl, "field 'mGoTopFl'", FrameLayout.class);
    target.mTvAreaChoose = Utils.findRequiredViewAsType(source, R.id.tv_area_choose, "field 'mTvAreaChoose'", TextView.class);
    target.mIvArea = Utils.findRequiredViewAsType(source, R.id.iv_area, "field 'mIvArea'", ImageView.class);
    target.mLlAreaScreen = Utils.findRequiredViewAsType(source, R.id.ll_area_screen, "field 'mLlAreaScreen'", LinearLayout.class);
    target.mTvTypeChoose = Utils.findRequiredViewAsType(source, R.id.tv_type_choose, "field 'mTvTypeChoose'", TextView.class);
    target.mIvType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mIvType'", ImageView.class);
    target.mLlTypeScreen = Utils.findRequiredViewAsType(source, R.id.ll_type_screen, "field 'mLlTypeScreen'", LinearLayout.class);
    target.mLlScreenView = Utils.findRequiredViewAsType(source, R.id.ll_screen_view, "field 'mLlScreenView'", RelativeLayout.class);
    // The shade is declared as a plain View, so no type check or cast is needed.
    target.mDialogShadeView = Utils.findRequiredView(source, R.id.dialogShadeView, "field 'mDialogShadeView'");
  }

  

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice on one binding fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mRvResume = null;
    target.mRefreshSquareResumeSrl = null;
    target.mPublishWrapperTv = null;
    target.mRetunTopIv = null;
    target.mGoTopFl = null;
    target.mTvAreaChoose = null;
    target.mIvArea = null;
    target.mLlAreaScreen = null;
    target.mTvTypeChoose = null;
    target.mIvType = null;
    target.mLlTypeScreen = null;
    target.mLlScreenView = null;
    target.mDialogShadeView = null;

    // Dropping the reference releases the fragment and makes any later unbind throw.
    this.target = null;
  }
}
