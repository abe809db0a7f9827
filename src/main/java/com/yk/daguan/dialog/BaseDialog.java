/*
 * Provides a base dialog that keeps its constructing Context and, on each touch, can pass the
 * focused view and event to KeyBroadUtils. It also owns a lazily created RxJava
 * CompositeDisposable for subclasses. Subscriptions added through getCompositeDisposable are
 * disposed on dismiss. The next request then builds a fresh composite, so a dialog shown again can
 * subscribe again.
 */
package com.yk.daguan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.MotionEvent;
import android.view.View;

import com.yk.daguan.utils.KeyBroadUtils;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Dialog基类
 */
public class BaseDialog extends Dialog {
    protected Context context;

    public BaseDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    private CompositeDisposable mCompositeDisposable;
    /**
     * Defaults to true, so every touch goes to KeyBroadUtils unless a caller turns it off with
     * setHideInput(false).
     */
    private boolean isHideInput = true;

    public boolean isHideInput() {
        return isHideInput;
    }

    public void setHideInput(boolean hideInput) {
        isHideInput = hideInput;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is dispatched first, so the dialog's views handle it before the check runs.
        // The check's result is ignored, so it never changes whether the event counts as consumed.
        boolean ret = super.dispatchTouchEvent(ev);
        if (isHideInput) {
            View v = getCurrentFocus();
            KeyBroadUtils.isShouldHideInput(v, ev);
        }
        return ret;
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        // Setting a dismiss listener also disposes and drops the current composite, cancelling
        // subscriptions made before this call. Set the listener before subscribing.
        super.setOnDismissListener(listener);
        // 设置关闭监听时释放资源
        if (mCompositeDisposable != null) {
            if (!mCompositeDisposable.isDisposed()) {
                mCompositeDisposable.dispose();
            }
            mCompositeDisposable = null;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The reference is kept after disposing, and getCompositeDisposable sees isDisposed and
        // replaces it on next use.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    protected CompositeDisposable getCompositeDisposable() {
        // A disposed composite disposes anything later added to it, so it is replaced rather than
        // reused. The second check inside the lock stops two callers from each creating one.
        if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
            synchronized (this) {
                if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable = new CompositeDisposable();
                }
            }
        }
        return mCompositeDisposable;
    }
}
