/*
 * Looks up the six views of OrderHistoryFragment by id on construction, each one required and
 * checked against its expected type, and assigns them to the fragment's fields. unbind sets all
 * six back to null and then drops the target, so a second unbind throws IllegalStateException. The
 * fragment's callbacks test for a null text view before they update anything.
 */
package com.yk.daguan.fragment.order;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;

public class OrderHistoryFragment_ViewBinding<T extends OrderHistoryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OrderHistoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvInviteNum = Utils.findRequiredViewAsType(source, R.id.tv_invite_num, "field 'mTvInviteNum'", TextView.class);
    target.mLlInviteFail = Utils.findRequiredViewAsType(source, R.id.ll_invite_fail, "field 'mLlInviteFail'", RelativeLayout.class);
    target.mTvSignNum = Utils.findRequiredViewAsType(source, R.id.tv_sign_num, "field 'mTvSignNum'", TextView.class);
    target.mLlSignFail = Utils.findRequiredViewAsType(source, R.id.ll_sign_fail, "field 'mLlSignFail'", RelativeLayout.class);
    // The field mTvPayNum is bound to the id tv_pay_success.
    target.mTvPayNum = Utils.findRequiredViewAsType(source, R.id.tv_pay_success, "field 'mTvPayNum'", TextView.class);
    target.mLlPaySuccess = Utils.findRequiredViewAsType(source, R.id.ll_pay_success, "field 'mLlPaySuccess'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvInviteNum = null;
    target.mLlInviteFail = null;
    target.mTvSignNum = null;
    target.mLlSignFail = null;
    target.mTvPayNum = null;
    target.mLlPaySuccess = null;

    this.target = null;
  }
}
