/*
 * Stand-in for QMUI's dialog builder base (QMUI is served only for AndroidX, which clashes with
 * the android.support build). Builds the dialog in code: an optional title, the content of the
 * concrete builder, then a row with one button per action.
 */
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class QMUIDialogBuilder<T extends QMUIDialogBuilder<T>> {

    protected final Context mContext;
    private String title;
    private final List<QMUIDialogAction> actions = new ArrayList<>();
    private boolean cancelable = true;

    protected QMUIDialogBuilder(Context context) {
        this.mContext = context;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setTitle(String title) {
        this.title = title;
        return self();
    }

    /** Adds a button; its index is the number of actions added before it. */
    public T addAction(CharSequence text, QMUIDialogAction.ActionListener listener) {
        actions.add(new QMUIDialogAction(text, listener));
        return self();
    }

    /** Whether back and a touch outside close the dialog (default true). */
    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    public QMUIDialog create() {
        return create(0);
    }

    /** Builds the dialog with the given style (0 for the context's dialog theme). */
    public QMUIDialog create(int themeResId) {
        final QMUIDialog dialog = new QMUIDialog(mContext, themeResId);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        // The colours, text sizes and padding here are fixed values, while QMUI takes its dialog
        // look from attributes of the dialog theme.
        root.setBackgroundColor(Color.WHITE);
        int padding = dp(20);
        root.setPadding(padding, padding, padding, dp(8));

        if (title != null && title.length() > 0) {
            TextView titleView = new TextView(mContext);
            titleView.setText(title);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setPadding(0, 0, 0, dp(12));
            root.addView(titleView);
        }

        onCreateContent(dialog, root);

        if (!actions.isEmpty()) {
            LinearLayout actionRow = new LinearLayout(mContext);
            actionRow.setOrientation(LinearLayout.HORIZONTAL);
            actionRow.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            actionRow.setPadding(0, dp(12), 0, 0);
            for (int i = 0; i < actions.size(); i++) {
                final QMUIDialogAction action = actions.get(i);
                final int index = i;
                TextView button = new TextView(mContext);
                button.setText(action.getText());
                button.setTextColor(Color.parseColor("#3366CC"));
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                button.setPadding(dp(14), dp(10), dp(14), dp(10));
                button.setClickable(true);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        action.onClick(dialog, index);
                    }
                });
                actionRow.addView(button);
            }
            root.addView(actionRow);
        }

        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /** Builds a new dialog with the default style and shows it. */
    public QMUIDialog show() {
        QMUIDialog dialog = create();
        dialog.show();
        return dialog;
    }

    /** Adds this builder's content (message, edit text, items) below the title. */
    protected abstract void onCreateContent(QMUIDialog dialog, LinearLayout parent);

    protected int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
