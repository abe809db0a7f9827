/*
 * Base fragment that gives each instance a log tag made unique by its hash code, plus short
 * helpers for starting activities; subclasses must implement onRefresh.
 */
package com.yk.daguan.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.io.Serializable;

public abstract class BaseFrag extends Fragment {

    protected String TAG = getClass().getName() + hashCode();

    public abstract void onRefresh();

    protected void startActivity(@NonNull Class<?> activity) {
        startActivity(new Intent(getActivity(), activity));
    }

    /**
     * obj is put under the "data" extra and must be Serializable, or the cast throws.
     */
    protected void startActivityWithSerial(@NonNull Class<?> activity, Object obj) {
        startActivity(new Intent(getActivity(), activity).putExtra("data", (Serializable) obj));
    }
}
