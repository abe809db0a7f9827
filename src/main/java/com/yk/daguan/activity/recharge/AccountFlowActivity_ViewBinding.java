/*
 * ButterKnife binding for AccountFlowActivity. The constructor looks up each view by id in source
 * and assigns it to the matching activity field, casting to RadioButton, XRadioGroup or ViewPager
 * where a type is given. The quoted field names are used in the error raised when a required view
 * is missing. unbind nulls every field and drops the target, so a second call throws.
 */
package com.yk.daguan.activity.recharge;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;
import com.yk.daguan.view.XRadioGroup;

public class AccountFlowActivity_ViewBinding<T extends AccountFlowActivity>  implements Unbinder {
    protected T target;

    public AccountFlowActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The "required" lookups fail at bind time if the id is absent from the inflated layout,
        // instead of leaving a null field.
        target.mRechargeListRb = Utils.findRequiredViewAsType(source, R.id.recharge_list_rb, "field 'mRechargeListRb'", RadioButton.class);
        target.mRechargeRecordView = Utils.findRequiredView(source, R.id.recharge_record_view, "field 'mRechargeRecordView'");
        target.mAwardListBtn = Utils.findRequiredViewAsType(source, R.id.award_list_btn, "field 'mAwardListBtn'", RadioButton.class);
        target.mAwardRecordView = Utils.findRequiredView(source, R.id.award_record_view, "field 'mAwardRecordView'");
        target.mConsumeListBtn = Utils.findRequiredViewAsType(source, R.id.consume_list_btn, "field 'mConsumeListBtn'", RadioButton.class);
        target.mConsumeREcordView = Utils.findRequiredView(source, R.id.consume_record_view, "field 'mConsumeREcordView'");
        target.mExchangeXrg = Utils.findRequiredViewAsType(source, R.id.exchange_xrg, "field 'mExchangeXrg'", XRadioGroup.class);
        target.mRechargeVp = Utils.findRequiredViewAsType(source, R.id.recharge_vp, "field 'mRechargeVp'", ViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice: target is nulled at the end, so a repeated call reaches
        // this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields drops the activity's references to the views once unbind is called.
        target.mRechargeListRb = null;
        target.mRechargeRecordView = null;
        target.mAwardListBtn = null;
        target.mAwardRecordView = null;
        target.mConsumeListBtn = null;
        target.mConsumeREcordView = null;
        target.mExchangeXrg = null;
        target.mRechargeVp = null;

        this.target = null;
    }
}
