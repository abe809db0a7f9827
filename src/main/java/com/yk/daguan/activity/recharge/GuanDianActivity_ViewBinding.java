/*
 * Wires the views of a GuanDianActivity: the constructor finds each required view by id in the
 * source view and stores it in the matching field, and unbind sets those fields back to null. The
 * amount texts, the withdraw button, the three radio buttons with their group, and the record
 * pager are all filled here. Each lookup throws with a message naming the field if the id is
 * missing or the view has the wrong type. After unbind, the activity's bound fields are null, so
 * using them then would fail.
 */
package com.yk.daguan.activity.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;
import com.yk.daguan.view.XRadioGroup;

/**
 * The generic bound lets the same binding fill a subclass of GuanDianActivity.
 */
public class GuanDianActivity_ViewBinding<T extends GuanDianActivity> implements Unbinder {
  /**
   * Non-null only while bound; its null value is what makes a repeated unbind throw.
   */
  protected T target;

  @UiThread
  public GuanDianActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mAmountTv = Utils.findRequiredViewAsType(source, R.id.amount_tv, "field 'mAmountTv'", AppCompatTextView.class);
    target.mWithdrawBtn = Utils.findRequiredViewAsType(source, R.id.withdraw_btn, "field 'mWithdrawBtn'", AppCompatButton.class);
    // These radio ids are the same ones the activity's checked-change switch maps to pages 0, 1
    // and 2.
    target.mRechargeListRb = Utils.findRequiredViewAsType(source, R.id.recharge_list_rb, "field 'mRechargeListRb'", RadioButton.class);
    target.mAwardListBtn = Utils.findRequiredViewAsType(source, R.id.award_list_btn, "field 'mAwardListBtn'", RadioButton.class);
    target.mConsumeListBtn = Utils.findRequiredViewAsType(source, R.id.consume_list_btn, "field 'mConsumeListBtn'", RadioButton.class);
    target.mExchangeXrg = Utils.findRequiredViewAsType(source, R.id.exchange_xrg, "field 'mExchangeXrg'", XRadioGroup.class);
    target.mRechargeVp = Utils.findRequiredViewAsType(source, R.id.recharge_vp, "field 'mRechargeVp'", ViewPager.class);
    target.mBalanceMoneyTv = Utils.findRequiredViewAsType(source, R.id.balance_money_tv, "field 'mBalanceMoneyTv'", TextView.class);
    target.mRechargeAmountTv = Utils.findRequiredViewAsType(source, R.id.recharge_amount_tv, "field 'mRechargeAmountTv'", TextView.class);
    target.mAwardAmountTv = Utils.findRequiredViewAsType(source, R.id.award_amount_tv, "field 'mAwardAmountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAmountTv = null;
    target.mWithdrawBtn = null;
    target.mRechargeListRb = null;
    target.mAwardListBtn = null;
    target.mConsumeListBtn = null;
    target.mExchangeXrg = null;
    target.mRechargeVp = null;
    target.mBalanceMoneyTv = null;
    target.mRechargeAmountTv = null;
    target.mAwardAmountTv = null;

    // Dropping the target last marks this binding as cleared.
    this.target = null;
  }
}
