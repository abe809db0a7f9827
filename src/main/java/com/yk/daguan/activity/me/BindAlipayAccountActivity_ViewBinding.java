/*
 * Connects BindAlipayAccountActivity's view fields to their views: the constructor finds each id
 * in the source view and assigns it to the matching field, and unbind sets every one of those
 * fields back to null. Utils.findRequiredViewAsType fails when an id is missing or its view has
 * another type, naming the quoted field in the message. unbind works once, since it clears target
 * and a second call throws IllegalStateException.
 */
package com.yk.daguan.activity.me;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;

public class BindAlipayAccountActivity_ViewBinding<T extends BindAlipayAccountActivity> implements Unbinder {
  protected T target;

  /**
   * source must be the inflated activity_bind_alipay_account tree, since every id below is looked
   * up in it.
   */
  public BindAlipayAccountActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'mEtUserName'", EditText.class);
    target.mEtIdentityNum = Utils.findRequiredViewAsType(source, R.id.et_identity_num, "field 'mEtIdentityNum'", EditText.class);
    target.mEtAlipayNum = Utils.findRequiredViewAsType(source, R.id.et_alipay_num, "field 'mEtAlipayNum'", EditText.class);
    target.mTvVerificationCode = Utils.findRequiredViewAsType(source, R.id.tv_verification_code, "field 'mTvVerificationCode'", EditText.class);
    target.mTvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
    target.mSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mSubmit'", TextView.class);
    target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mTvDescription'", TextView.class);
    target.mTvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'mTvChange'", TextView.class);
    target.mLlVerifyCode = Utils.findRequiredViewAsType(source, R.id.ll_verify_code, "field 'mLlVerifyCode'", LinearLayout.class);
    target.mLlDescription = Utils.findRequiredViewAsType(source, R.id.ll_description, "field 'mLlDescription'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtUserName = null;
    target.mEtIdentityNum = null;
    target.mEtAlipayNum = null;
    target.mTvVerificationCode = null;
    target.mTvGetCode = null;
    target.mSubmit = null;
    target.mTvDescription = null;
    target.mTvChange = null;
    target.mLlVerifyCode = null;
    target.mLlDescription = null;

    // Clearing target releases the activity and marks these bindings as used up.
    this.target = null;
  }
}
