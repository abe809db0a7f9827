package com.yk.daguan.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Keyboard helper for dialogs: a touch outside the focused input closes the keyboard.
 */
public class KeyBroadUtils {

    /**
     * True when the event is a press outside the focused EditText v; the keyboard is then hidden
     * as well. A null or non-EditText v, or a touch inside it, gives false and changes nothing.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // Only ACTION_DOWN counts, so a gesture hides the keyboard once, at its start.
        if (!(v instanceof EditText) || event == null || event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Raw coordinates are screen based like getLocationOnScreen, so the test holds in dialogs
        // whose window is offset.
        float x = event.getRawX();
        float y = event.getRawY();
        // Points on the edge count as inside.
        boolean inside = x >= location[0] && x <= location[0] + v.getWidth()
                && y >= location[1] && y <= location[1] + v.getHeight();
        if (inside) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return true;
    }
}
