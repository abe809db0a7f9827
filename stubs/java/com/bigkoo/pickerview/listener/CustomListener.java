/*
 * Stand-in for Android-PickerView's custom layout listener (com.contrarywind:Android-PickerView
 * is not served): given the view inflated from the layout passed to setLayoutRes, to wire its
 * buttons.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
