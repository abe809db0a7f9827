/*
 * Stand-in for Android-PickerView's TimePickerView (com.contrarywind:Android-PickerView is not
 * served): a dialog at the bottom of the screen with the custom layout (if any) on top and one
 * NumberPicker wheel per shown field (year, month, day, hours, minutes, seconds) below it. The
 * wheels stay inside the range date. returnData() tells the listener the picked date; fields
 * whose wheel is hidden keep the value of the first date.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final Dialog dialog;
    private final OnTimeSelectListener listener;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    /** Picked values; the month counts from 0 as in Calendar. */
    private final int[] values = new int[FIELDS.length];
    private final int[] startValues = new int[FIELDS.length];
    private final int[] endValues = new int[FIELDS.length];

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date, Calendar startDate,
                          Calendar endDate, int layoutRes, CustomListener customListener, boolean[] type,
                          int dividerColor) {
        this.listener = listener;
        Calendar first = date != null ? date : Calendar.getInstance();
        Calendar start = startDate;
        if (start == null) {
            start = Calendar.getInstance();
            start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        Calendar end = endDate;
        if (end == null) {
            end = Calendar.getInstance();
            end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = first.get(FIELDS[i]);
            startValues[i] = start.get(FIELDS[i]);
            endValues[i] = end.get(FIELDS[i]);
        }

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, root, false);
            root.addView(custom);
            if (customListener != null) {
                customListener.customLayout(custom);
            }
            View divider = new View(context);
            divider.setBackgroundColor(dividerColor);
            root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        wheelRow.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (type == null || i >= type.length || !type[i]) {
                continue;
            }
            final int index = i;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    values[index] = newVal - displayOffset(index);
                    refreshWheels();
                }
            });
            wheels[i] = wheel;
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView label = new TextView(context);
            label.setText(LABELS[i]);
            label.setTextColor(Color.DKGRAY);
            wheelRow.addView(label);
        }
        root.addView(wheelRow);
        refreshWheels();

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** The month wheel shows 1 to 12. */
    private static int displayOffset(int index) {
        return FIELDS[index] == Calendar.MONTH ? 1 : 0;
    }

    /**
     * Keeps every value within the range (a field is bounded by the start or end date only while
     * all larger fields equal it) and within its calendar limits, and updates the wheels.
     */
    private void refreshWheels() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int min;
            int max;
            if (i == 0) {
                min = startValues[0];
                max = Math.max(startValues[0], endValues[0]);
            } else {
                min = FIELDS[i] == Calendar.DAY_OF_MONTH ? 1 : 0;
                max = maxOf(i);
                if (atStart) {
                    min = Math.max(min, startValues[i]);
                }
                if (atEnd) {
                    max = Math.min(max, endValues[i]);
                }
                max = Math.max(min, max);
            }
            values[i] = Math.max(min, Math.min(max, values[i]));
            atStart = atStart && values[i] == startValues[i];
            atEnd = atEnd && values[i] == endValues[i];
            NumberPicker wheel = wheels[i];
            if (wheel != null) {
                int offset = displayOffset(i);
                // The value is set in between so the wheel never holds a value outside its range.
                wheel.setMinValue(Math.min(wheel.getMinValue(), min + offset));
                wheel.setMaxValue(Math.max(wheel.getMaxValue(), max + offset));
                wheel.setValue(values[i] + offset);
                wheel.setMinValue(min + offset);
                wheel.setMaxValue(max + offset);
            }
        }
    }

    private int maxOf(int index) {
        switch (FIELDS[index]) {
            case Calendar.MONTH:
                return 11;
            case Calendar.DAY_OF_MONTH: {
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(values[0], values[1], 1);
                return month.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            case Calendar.HOUR_OF_DAY:
                return 23;
            default:
                return 59;
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Tells the listener the date on the wheels (the picker stays open). */
    public void returnData() {
        if (listener == null) {
            return;
        }
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(values[0], values[1], values[2], values[3], values[4], values[5]);
        listener.onTimeSelect(picked.getTime(), null);
    }
}
