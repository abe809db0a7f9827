/*
 * Stand-in for codbking PickTime's DatePickDialog (the library is published only on a git-build
 * host, not in the registry): a dialog at the bottom of the screen with 取消 / title / 确定, a line
 * showing the picked date in the message format, and NumberPicker wheels for the year, month and
 * day (TYPE_YMD) or the hours and minutes (TYPE_HM). 确定 tells the sure listener the date and
 * closes the dialog; fields without a wheel keep the start date's value (seconds are 0).
 */
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickDialog extends Dialog {

    private int yearLimit = 10;
    private CharSequence title = "选择时间";
    private DateType type = DateType.TYPE_YMD;
    private String messageFormat = "yyyy-MM-dd HH:mm";
    private Date startDate = new Date();
    private OnChangeLisener onChangeLisener;
    private OnSureLisener onSureLisener;

    /** year, month (from 0), day, hour, minute of the picked date. */
    private final int[] values = new int[5];
    private TextView messageView;

    public DatePickDialog(Context context) {
        super(context);
    }

    /** Years offered: this many before and after the start date's year. */
    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setType(DateType type) {
        this.type = type;
    }

    /** SimpleDateFormat pattern of the line showing the picked date. */
    public void setMessageFormat(String messageFormat) {
        this.messageFormat = messageFormat;
    }

    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        this.onChangeLisener = onChangeLisener;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    /** The date shown first (default now; null keeps now). */
    public void setStartDate(Date startDate) {
        if (startDate != null) {
            this.startDate = startDate;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        Calendar start = Calendar.getInstance();
        start.setTime(startDate);
        values[0] = start.get(Calendar.YEAR);
        values[1] = start.get(Calendar.MONTH);
        values[2] = start.get(Calendar.DAY_OF_MONTH);
        values[3] = start.get(Calendar.HOUR_OF_DAY);
        values[4] = start.get(Calendar.MINUTE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = headerText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView titleView = headerText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        TextView sure = headerText("确定");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSureLisener != null) {
                    onSureLisener.onSure(pickedDate());
                }
            }
        });
        header.addView(cancel);
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        header.addView(sure);
        root.addView(header);

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.DKGRAY);
        root.addView(messageView);

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        wheelRow.setGravity(Gravity.CENTER);
        final NumberPicker[] wheels = new NumberPicker[values.length];
        int from = type == DateType.TYPE_HM ? 3 : 0;
        String[] labels = {"年", "月", "日", "时", "分"};
        for (int i = from; i < from + (type == DateType.TYPE_HM ? 2 : 3); i++) {
            final int index = i;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels[i] = wheel;
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    values[index] = index == 1 ? newVal - 1 : newVal;
                    refresh(wheels);
                    if (onChangeLisener != null) {
                        onChangeLisener.onChanged(pickedDate());
                    }
                }
            });
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView label = new TextView(context);
            label.setText(labels[i]);
            wheelRow.addView(label);
        }
        root.addView(wheelRow);
        refresh(wheels);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView headerText(CharSequence text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.parseColor("#3366CC"));
        int padding = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /** Keeps the day within its month, updates the wheels and the message line. */
    private void refresh(NumberPicker[] wheels) {
        Calendar start = Calendar.getInstance();
        start.setTime(startDate);
        int startYear = start.get(Calendar.YEAR);
        int[] min = {startYear - yearLimit, 0, 1, 0, 0};
        int[] max = {startYear + yearLimit, 11, daysInMonth(), 23, 59};
        for (int i = 0; i < values.length; i++) {
            values[i] = Math.max(min[i], Math.min(max[i], values[i]));
            NumberPicker wheel = wheels[i];
            if (wheel != null) {
                int offset = i == 1 ? 1 : 0;
                wheel.setMinValue(Math.min(wheel.getMinValue(), min[i] + offset));
                wheel.setMaxValue(Math.max(wheel.getMaxValue(), max[i] + offset));
                wheel.setValue(values[i] + offset);
                wheel.setMinValue(min[i] + offset);
                wheel.setMaxValue(max[i] + offset);
            }
        }
        if (messageView != null && messageFormat != null) {
            messageView.setText(new SimpleDateFormat(messageFormat, Locale.getDefault()).format(pickedDate()));
        }
    }

    private int daysInMonth() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(values[0], values[1], 1);
        return month.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private Date pickedDate() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(values[0], values[1], Math.min(values[2], daysInMonth()), values[3], values[4], 0);
        return picked.getTime();
    }
}
