/*
 * Builds a DialogFragment whose dialog is a BaseDialog and exposes that dialog's hide-input flag.
 * It also gives subclasses a CompositeDisposable that lives until the fragment is destroyed,
 * separate from the dialog's own. The hide-input accessors work only after onCreateDialog has
 * built the dialog. Before that, setHideInput is ignored and isHideInput returns false.
 */
package com.yk.daguan.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;

import io.reactivex.disposables.CompositeDisposable;

/**
 * DialogFragment基类
 */
public class BaseDialogFragment extends AppCompatDialogFragment {
    private BaseDialog mDialog;
    private CompositeDisposable mCompositeDisposable;

    public BaseDialogFragment() {
        // Required empty public constructor
    }

    public boolean isHideInput() {
        return mDialog != null && mDialog.isHideInput();
    }

    public void setHideInput(boolean hideInput) {
        if (mDialog != null) {
            mDialog.setHideInput(hideInput);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getTheme supplies the fragment's theme, 0 unless changed through setStyle, so styling
        // chosen on the fragment applies to the dialog.
        mDialog = new BaseDialog(getActivity(), getTheme()) {
        };
        return mDialog;
    }

    @Override
    public void onDestroy() {
        // Disposal happens in onDestroy, not on dismiss, so subscriptions outlive a hidden dialog.
        // Clearing the field makes a later getCompositeDisposable build a new composite.
        super.onDestroy();
        // Fragment销毁时释放资源
        if (mCompositeDisposable != null) {
            if (!mCompositeDisposable.isDisposed()) {
                mCompositeDisposable.dispose();
            }
            mCompositeDisposable = null;
        }
    }

    protected CompositeDisposable getCompositeDisposable() {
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
