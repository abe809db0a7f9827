/*
 * ButterKnife binder: the constructor looks up each form view of AddAddressActivity by id in the
 * given root view and stores it in the activity's package-private fields, and unbind sets them
 * back to null.
 */
package com.yk.daguan.activity.me.address;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;

public class AddAddressActivity_ViewBinding<T extends AddAddressActivity> implements Unbinder {
  protected T target;

  public AddAddressActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'mEtPhoneNum'", EditText.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    target.mIvCurrentAddr = Utils.findRequiredViewAsType(source, R.id.iv_current_addr, "field 'mIvCurrentAddr'", TextView.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", EditText.class);
    target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
    target.mCkDefault = Utils.findRequiredViewAsType(source, R.id.ck_default, "field 'mCkDefault'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call throws because target was cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtName = null;
    target.mEtPhoneNum = null;
    target.mTvArea = null;
    target.mIvCurrentAddr = null;
    target.mEtAddress = null;
    target.mTvSubmit = null;
    target.mCkDefault = null;

    this.target = null;
  }
}
