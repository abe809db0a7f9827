/*
 * Connects OrderMyGrabScheduleFragment to its inflated layout. The constructor looks up each of
 * the fifteen views by id in source, casts it to the field's type and stores it in the fragment's
 * package-visible field. unbind later sets all fifteen fields, and the stored target, back to
 * null. ButterKnife.bind in the fragment's getView returns this class as the Unbinder, and
 * onDestroyView calls unbind on it, so the views are reachable only between those two points.
 */
package com.yk.daguan.fragment.order;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;

public class OrderMyGrabScheduleFragment_ViewBinding<T extends OrderMyGrabScheduleFragment> implements Unbinder {
    /**
     * Held only until unbind. It is null afterwards, which is how a repeated unbind is detected.
     */
    protected T target;

    public OrderMyGrabScheduleFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The description string names the field, so that a missing id or a view of the wrong type
        // can be reported against that field.
        target.mTvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'mTvOne'", TextView.class);
        target.mLlGrabSuccess = Utils.findRequiredViewAsType(source, R.id.ll_grab_success, "field 'mLlGrabSuccess'", RelativeLayout.class);
        target.mTvGrabNum = Utils.findRequiredViewAsType(source, R.id.tv_grab_num, "field 'mTvGrabNum'", TextView.class);
        target.mTvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'mTvTwo'", TextView.class);
        target.mLlInviteSuccess = Utils.findRequiredViewAsType(source, R.id.ll_invite_success, "field 'mLlInviteSuccess'", RelativeLayout.class);
        target.mTvInviteSuccessNum = Utils.findRequiredViewAsType(source, R.id.tv_invite_success_num, "field 'mTvInviteSuccessNum'", TextView.class);
        target.mTvThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'mTvThree'", TextView.class);
        target.mLlMeasureSuccess = Utils.findRequiredViewAsType(source, R.id.ll_measure_success, "field 'mLlMeasureSuccess'", RelativeLayout.class);
        target.mTvMeasureNum = Utils.findRequiredViewAsType(source, R.id.tv_measure_num, "field 'mTvMeasureNum'", TextView.class);
        target.mTvFour = Utils.findRequiredViewAsType(source, R.id.tv_four, "field 'mTvFour'", TextView.class);
        target.mLlQuotationSuccess = Utils.findRequiredViewAsType(source, R.id.ll_quotation_success, "field 'mLlQuotationSuccess'", RelativeLayout.class);
        target.mTvQuotationNum = Utils.findRequiredViewAsType(source, R.id.tv_quotation_num, "field 'mTvQuotationNum'", TextView.class);
        target.mTvFive = Utils.findRequiredViewAsType(source, R.id.tv_five, "field 'mTvFive'", TextView.class);
        target.mLlSignSuccess = Utils.findRequiredViewAsType(source, R.id.ll_sign_success, "field 'mLlSignSuccess'", RelativeLayout.class);
        target.mTvSignSuccessNum = Utils.findRequiredViewAsType(source, R.id.tv_sign_success_num, "field 'mTvSignSuccessNum'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws rather than passing silently, because the target has already been
        // dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTvOne = null;
        target.mLlGrabSuccess = null;
        target.mTvGrabNum = null;
        target.mTvTwo = null;
        target.mLlInviteSuccess = null;
        target.mTvInviteSuccessNum = null;
        target.mTvThree = null;
        target.mLlMeasureSuccess = null;
        target.mTvMeasureNum = null;
        target.mTvFour = null;
        target.mLlQuotationSuccess = null;
        target.mTvQuotationNum = null;
        target.mTvFive = null;
        target.mLlSignSuccess = null;
        target.mTvSignSuccessNum = null;

        this.target = null;
    }
}
