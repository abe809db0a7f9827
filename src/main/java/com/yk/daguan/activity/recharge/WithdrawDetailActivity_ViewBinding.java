/*
 * Fills the six view fields of WithdrawDetailActivity from the layout by resource id and nulls
 * them in unbind. Lookups use ButterKnife's findRequiredViewAsType, which fails if an id is
 * missing or the view has another type, naming the field in its message. The target reference is
 * dropped on unbind, so unbinding twice throws.
 */
package com.yk.daguan.activity.recharge;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;

public class WithdrawDetailActivity_ViewBinding<T extends WithdrawDetailActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  protected T target;

  public WithdrawDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every id here is required; a layout missing one fails as soon as binding runs.
    target.mIvProcess = Utils.findRequiredViewAsType(source, R.id.iv_process, "field 'mIvProcess'", ImageView.class);
    target.mTvAlreadyApply = Utils.findRequiredViewAsType(source, R.id.tv_already_apply, "field 'mTvAlreadyApply'", TextView.class);
    target.mTvAlipayAccount = Utils.findRequiredViewAsType(source, R.id.tv_alipay_account, "field 'mTvAlipayAccount'", TextView.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
    target.mLlAmount = Utils.findRequiredViewAsType(source, R.id.ll_amount, "field 'mLlAmount'", LinearLayout.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvProcess = null;
    target.mTvAlreadyApply = null;
    target.mTvAlipayAccount = null;
    target.mTvAmount = null;
    target.mLlAmount = null;
    target.mBtnBack = null;

    // Clearing target both releases the activity and arms the repeat-unbind check above.
    this.target = null;
  }
}
