/*
 * A ButterKnife binding that finds six views by id in the inflated layout and assigns them to the
 * dialog's fields. findRequiredViewAsType throws when a view is absent or has a different type, so
 * the layout must contain all six ids.
 */
package com.yk.daguan.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yk.daguan.R;

public class MyOrdersStatusDialog_ViewBinding<T extends MyOrdersStatusDialog> implements Unbinder {
    protected T target;

    @UiThread
    public MyOrdersStatusDialog_ViewBinding(T target, View source) {
        // Keeps the target so that unbind can clear the same object's fields later.
        this.target = target;

        target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'mBtnClose'", AppCompatImageView.class);
        target.mStatusIntroduce = Utils.findRequiredViewAsType(source, R.id.status_introduce, "field 'mStatusIntroduce'", AppCompatEditText.class);
        target.mStatusRv = Utils.findRequiredViewAsType(source, R.id.status_rv, "field 'mStatusRv'", RecyclerView.class);
        target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'mCancelBtn'", Button.class);
        target.mUpdateBtn = Utils.findRequiredViewAsType(source, R.id.update_btn, "field 'mUpdateBtn'", Button.class);
        target.mTextLengthTv = Utils.findRequiredViewAsType(source, R.id.text_length_tv, "field 'mTextLengthTv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A cleared target means unbind already ran, so a second call fails with
        // IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBtnClose = null;
        target.mStatusIntroduce = null;
        target.mStatusRv = null;
        target.mCancelBtn = null;
        target.mUpdateBtn = null;
        target.mTextLengthTv = null;

        // Dropping the target releases the dialog from this binding and marks the binding as used
        // up.
        this.target = null;
    }
}
