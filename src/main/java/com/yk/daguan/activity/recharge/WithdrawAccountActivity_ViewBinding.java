/*
 * Fills the view fields of WithdrawAccountActivity from the inflated layout by resource id and
 * nulls them again in unbind. Each lookup uses ButterKnife's findRequiredViewAsType, which fails
 * when the id is missing or the view has a different type; the quoted field name is used in that
 * failure message. The instance acts as the Unbinder handed back by ButterKnife.bind.
 */
package com.yk.daguan.activity.recharge;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;

public class WithdrawAccountActivity_ViewBinding<T extends WithdrawAccountActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  public WithdrawAccountActivity_ViewBinding(T target, View source) {
    this.target = target;

    // All ten lookups are required, so a layout lacking any of these ids fails at bind time rather
    // than later with a null field.
    target.mNavigationTitleTv = Utils.findRequiredViewAsType(source, R.id.navigationTitleTv, "field 'mNavigationTitleTv'", TextView.class);
    target.mNavigationRightTv = Utils.findRequiredViewAsType(source, R.id.navigationRightTv, "field 'mNavigationRightTv'", TextView.class);
    target.mCardNumEt = Utils.findRequiredViewAsType(source, R.id.card_num_et, "field 'mCardNumEt'", EditText.class);
    target.mAccountBankEt = Utils.findRequiredViewAsType(source, R.id.account_bank_et, "field 'mAccountBankEt'", EditText.class);
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'mPhoneEt'", EditText.class);
    target.mAmountMoneyEt = Utils.findRequiredViewAsType(source, R.id.amount_money_et, "field 'mAmountMoneyEt'", EditText.class);
    target.mAllWithdrawBtn = Utils.findRequiredViewAsType(source, R.id.all_withdraw_btn, "field 'mAllWithdrawBtn'", AppCompatButton.class);
    target.mConfirmBtn = Utils.findRequiredViewAsType(source, R.id.confirmBtn, "field 'mConfirmBtn'", AppCompatButton.class);
    target.mUserNameEt = Utils.findRequiredViewAsType(source, R.id.user_name_et, "field 'mUserNameEt'", EditText.class);
    target.mAccountBankForkEt = Utils.findRequiredViewAsType(source, R.id.account_bank_fork_et, "field 'mAccountBankForkEt'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call reaches this throw because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops the references to the view tree once the activity is destroyed.
    target.mNavigationTitleTv = null;
    target.mNavigationRightTv = null;
    target.mCardNumEt = null;
    target.mAccountBankEt = null;
    target.mPhoneEt = null;
    target.mAmountMoneyEt = null;
    target.mAllWithdrawBtn = null;
    target.mConfirmBtn = null;
    target.mUserNameEt = null;
    target.mAccountBankForkEt = null;

    this.target = null;
  }
}
