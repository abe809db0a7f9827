package com.yk.daguan.interfaces;

import android.app.Dialog;

/**
 * What a dialog's buttons report to its owner.
 */
public interface DialogListener<T> {
    /**
     * data carries the dialog's chosen value. Cancel and dismiss are reported separately.
     */
    void onConfirm(Dialog dialog, T data);

    void onCancel(Dialog dialog);

    void onDismiss(Dialog dialog);
}
