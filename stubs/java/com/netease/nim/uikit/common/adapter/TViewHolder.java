/*
 * Stand-in for the NIM UI kit (the kit is not served): a row of a TAdapter list. Subclasses need
 * a public no-argument constructor; the row view's tag is the holder.
 */
package com.netease.nim.uikit.common.adapter;

import android.content.Context;
import android.view.View;

public abstract class TViewHolder {

    protected Context context;
    protected View view;
    protected TAdapter adapter;
    protected int position;

    /** The row's layout. */
    protected abstract int getResId();

    /** Looks the row's views up (after view is set). */
    protected abstract void inflate();

    /** Shows the item. */
    protected abstract void refresh(Object item);

    protected <T extends View> T findView(int id) {
        return view.findViewById(id);
    }

    public View getView() {
        return view;
    }

    public TAdapter getAdapter() {
        return adapter;
    }
}
