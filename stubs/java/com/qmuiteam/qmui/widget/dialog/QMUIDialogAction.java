/*
 * Stand-in for QMUI's dialog action (QMUI is served only for AndroidX, which clashes with the
 * android.support build): one button of a QMUIDialog. A click calls the listener with the dialog
 * and the action's index (the order it was added to the builder, from 0); the dialog is left open.
 */
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }

    private final CharSequence text;
    private final ActionListener listener;

    public QMUIDialogAction(CharSequence text, ActionListener listener) {
        this.text = text;
        this.listener = listener;
    }

    CharSequence getText() {
        return text;
    }

    void onClick(QMUIDialog dialog, int index) {
        if (listener != null) {
            listener.onClick(dialog, index);
        }
    }
}
