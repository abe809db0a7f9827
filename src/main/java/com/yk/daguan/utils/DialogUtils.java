package com.yk.daguan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.yk.daguan.biz.AppDictBiz;
import com.yk.daguan.entity.AppDictEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Choice, confirm and notice dialogs built with android.app.AlertDialog.
 */
public class DialogUtils {

    /**
     * Receives the chosen option: its key and its display text.
     */
    public interface SpinDialogResultListner {
        void onClick(String key, String text);
    }

    /**
     * Lists the children of the app dictionary entry dictKey (e.g. "sex", "work_level") by their
     * text; a choice closes the list and passes the child's key and text. Shows a toast instead
     * when the dictionary has no such entry or it has no children.
     */
    public static void showAppDicChooseDialog(Activity activity, String dictKey, final SpinDialogResultListner listener) {
        // A dialog cannot be shown on a finishing activity's window; nothing is shown and no toast
        // appears.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        List<AppDictEntity> children = null;
        try {
            AppDictEntity entity = AppDictBiz.getInstance().getAppDictEntityByKey(dictKey);
            if (entity != null) {
                children = entity.getChildren();
            }
        } catch (RuntimeException e) {
            // The dictionary has not been loaded yet.
            children = null;
        }
        if (children == null || children.isEmpty()) {
            ToastUtils.showToast(activity, "暂无可选数据");
            return;
        }
        // Copied, so the indexes the click handler uses stay matched to the texts shown even if
        // the dictionary's list changes later.
        final List<AppDictEntity> options = new ArrayList<>(children);
        String[] texts = new String[options.size()];
        for (int i = 0; i < options.size(); i++) {
            // Item i shows options.get(i), which the click handler relies on through which.
            texts[i] = options.get(i).getText();
        }
        new AlertDialog.Builder(activity)
                .setItems(texts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closed before the listener runs, so a dialog the listener opens appears
                        // after this one is gone.
                        dialog.dismiss();
                        if (listener != null) {
                            AppDictEntity chosen = options.get(which);
                            listener.onClick(chosen.getKey(), chosen.getText());
                        }
                    }
                })
                .show();
    }

    /**
     * Lists the options; a choice closes the list and passes the option as both key and text.
     */
    public static void showOptionsSelectDialog(Activity activity, final String[] options, final SpinDialogResultListner listener) {
        // With no options nothing is shown and the listener is never called.
        if (activity == null || activity.isFinishing() || options == null || options.length == 0) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            // A plain option has no separate key, so its text serves as both.
                            listener.onClick(options[which], options[which]);
                        }
                    }
                })
                .show();
    }

    /**
     * A menu of the items (e.g. {"相册", "拍照"}); the listener gets the dialog and the index of
     * the tapped item and closes the dialog itself. Cancelable by back or an outside tap.
     */
    public static void showMenuChooseDialog(Context context, String[] items, DialogInterface.OnClickListener listener) {
        // A null listener still shows the items.
        if (context == null || items == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setItems(items, listener)
                .setCancelable(true)
                .show();
    }

    /**
     * Asks to confirm: the title, the message and the buttons 取消 and 确定. Only 确定 calls the
     * listener, with the 确定 button as the view; both buttons close the dialog.
     */
    public static void showComfirmDialog(Activity activity, String message, String title, final View.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The positive button gets no listener here; showWithPositiveAction replaces its click
        // handler after show().
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                })
                .setPositiveButton("确定", null)
                .create();
        showWithPositiveAction(dialog, listener);
    }

    /**
     * A notice with the title, the message and one 确定 button, which closes it and calls the
     * listener with the button as the view. When not cancelable, back and outside taps are
     * ignored, so 确定 is the only way out.
     */
    public static void showNoticeDialog(Context context, String message, String title, boolean cancelable, final View.OnClickListener listener) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton("确定", null)
                .create();
        // setCancelable covers only the back key; outside taps need this separate setting.
        dialog.setCanceledOnTouchOutside(cancelable);
        showWithPositiveAction(dialog, listener);
    }

    /**
     * Shows the dialog and makes its positive button dismiss it and then call the listener.
     */
    private static void showWithPositiveAction(final AlertDialog dialog, final View.OnClickListener listener) {
        dialog.show();
        // The button only exists once the dialog is shown, so it is looked up after show().
        final View positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positive != null) {
            // Replacing the button's own handler lets the listener receive the button View, which
            // a DialogInterface listener does not get.
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }
    }
}
