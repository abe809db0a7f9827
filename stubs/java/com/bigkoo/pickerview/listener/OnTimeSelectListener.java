/*
 * Stand-in for Android-PickerView's time listener (com.contrarywind:Android-PickerView is not
 * served): told the picked date by TimePickerView.returnData().
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
