/*
 * Connects RechargeActivity's view fields to views in an inflated layout and releases them again.
 * The constructor finds each field's view by id under source and casts it to the field's type. The
 * description string names the field in the error that ButterKnife raises if a view is missing or
 * of the wrong type. unbind nulls every field, then the target, so a second call throws
 * IllegalStateException.
 */
package com.yk.daguan.activity.recharge;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;
import com.yk.daguan.view.XRadioGroup;

/**
 * The activity's view fields have package access, which lets this binder in the same package
 * assign them; the type parameter also admits subclasses of the activity.
 */
public class RechargeActivity_ViewBinding<T extends RechargeActivity> implements Unbinder {
  /**
   * Activity being bound; it becomes null after unbind, and that null is how a repeated unbind is
   * detected.
   */
  protected T target;

  public RechargeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mAmountRv = Utils.findRequiredViewAsType(source, R.id.amount_rv, "field 'mAmountRv'", RecyclerView.class);
    target.mExchangeAmountTv = Utils.findRequiredViewAsType(source, R.id.exchange_amount_tv, "field 'mExchangeAmountTv'", AppCompatTextView.class);
    target.mZfbRb = Utils.findRequiredViewAsType(source, R.id.zfb_rb, "field 'mZfbRb'", RadioButton.class);
    target.mIvTagZfb = Utils.findRequiredViewAsType(source, R.id.iv_tag_zfb, "field 'mIvTagZfb'", ImageView.class);
    target.mZfbRl = Utils.findRequiredViewAsType(source, R.id.zfb_rl, "field 'mZfbRl'", RelativeLayout.class);
    target.mWxRb = Utils.findRequiredViewAsType(source, R.id.wx_rb, "field 'mWxRb'", RadioButton.class);
    target.mTagWxIv = Utils.findRequiredViewAsType(source, R.id.tag_wx_iv, "field 'mTagWxIv'", ImageView.class);
    target.mWxRl = Utils.findRequiredViewAsType(source, R.id.wx_rl, "field 'mWxRl'", RelativeLayout.class);
    target.mBtnPay = Utils.findRequiredViewAsType(source, R.id.pay_btn, "field 'mBtnPay'", AppCompatButton.class);
    target.mExchangeXrg = Utils.findRequiredViewAsType(source, R.id.exchange_xrg, "field 'mExchangeXrg'", XRadioGroup.class);
    target.tv_edit_account = Utils.findRequiredViewAsType(source, R.id.tv_edit_account, "field 'tv_edit_account'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAmountRv = null;
    target.mExchangeAmountTv = null;
    target.mZfbRb = null;
    target.mIvTagZfb = null;
    target.mZfbRl = null;
    target.mWxRb = null;
    target.mTagWxIv = null;
    target.mWxRl = null;
    target.mBtnPay = null;
    target.mExchangeXrg = null;
    target.tv_edit_account = null;

    this.target = null;
  }
}
