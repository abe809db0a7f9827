/*
 * Binds the nine views of the status update screen (four option buttons, the option group, the
 * explanation field, two buttons and the prompt text) onto UpdateStatusActivity's fields, and
 * unbind() clears them again. Each lookup is required, so a missing id or wrong view type fails
 * the binding.
 */
package com.yk.daguan.activity.order;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;
import com.yk.daguan.view.XRadioGroup;

public class UpdateStatusActivity_ViewBinding<T extends UpdateStatusActivity> implements Unbinder {
  protected T target;

  public UpdateStatusActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRbtInvite = Utils.findRequiredViewAsType(source, R.id.rbt_invite, "field 'mRbtInvite'", RadioButton.class);
    target.mRbtDesign = Utils.findRequiredViewAsType(source, R.id.rbt_design, "field 'mRbtDesign'", RadioButton.class);
    target.mRbtQuotation = Utils.findRequiredViewAsType(source, R.id.rbt_quotation, "field 'mRbtQuotation'", RadioButton.class);
    target.mRbtSign = Utils.findRequiredViewAsType(source, R.id.rbt_sign, "field 'mRbtSign'", RadioButton.class);
    target.mQualityTypeTabRg = Utils.findRequiredViewAsType(source, R.id.qualityTypeTabRg, "field 'mQualityTypeTabRg'", XRadioGroup.class);
    target.mStatusIntroduce = Utils.findRequiredViewAsType(source, R.id.status_introduce, "field 'mStatusIntroduce'", AppCompatEditText.class);
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", AppCompatButton.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", AppCompatButton.class);
    target.mTvExplainReason = Utils.findRequiredViewAsType(source, R.id.tv_explain_reason, "field 'mTvExplainReason'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws this exception, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the activity's view fields are null, so its click handlers must not run any more.
    target.mRbtInvite = null;
    target.mRbtDesign = null;
    target.mRbtQuotation = null;
    target.mRbtSign = null;
    target.mQualityTypeTabRg = null;
    target.mStatusIntroduce = null;
    target.mBtnCancel = null;
    target.mBtnConfirm = null;
    target.mTvExplainReason = null;

    this.target = null;
  }
}
