/*
 * Stand-in for the KProgressHUD library (not served for this build): a small dialog with a
 * spinner or a bar and a label, with only the members the app calls.
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A plain Dialog holding a spinner, a 0–100 bar and an optional label; the setters change those
 * views, and show applies the dim amount when the dialog opens.
 */
public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE, BAR_DETERMINATE
    }

    private final Dialog dialog;
    private final ProgressBar spinner;
    private final ProgressBar bar;
    private final TextView label;
    private float dimAmount = 0f;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(40, 40, 40, 40);
        box.setBackgroundColor(Color.parseColor("#B0000000"));
        spinner = new ProgressBar(context);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        bar.setVisibility(android.view.View.GONE);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setVisibility(android.view.View.GONE);
        box.addView(spinner);
        box.addView(bar, new LinearLayout.LayoutParams(300, LinearLayout.LayoutParams.WRAP_CONTENT));
        box.addView(label);
        dialog.setContentView(box);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        boolean determinate = style == Style.BAR_DETERMINATE;
        spinner.setVisibility(determinate ? android.view.View.GONE : android.view.View.VISIBLE);
        bar.setVisibility(determinate ? android.view.View.VISIBLE : android.view.View.GONE);
        return this;
    }

    public KProgressHUD setLabel(String text) {
        label.setText(text);
        label.setVisibility(text == null ? android.view.View.GONE : android.view.View.VISIBLE);
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    /**
     * Ignored here; in the library it sets the spinner's animation speed.
     */
    public KProgressHUD setAnimationSpeed(int speed) {
        return this;
    }

    /**
     * Only the bar's width changes here and the height is ignored, while the library sizes the
     * whole HUD.
     */
    public KProgressHUD setSize(int width, int height) {
        bar.getLayoutParams().width = width;
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public KProgressHUD setProgress(int progress) {
        bar.setProgress(progress);
        return this;
    }

    public KProgressHUD show() {
        if (!dialog.isShowing()) {
            dialog.getWindow().setDimAmount(dimAmount);
            dialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
