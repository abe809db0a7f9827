/*
 * Stand-in for hongyangAndroid's TagAdapter (com.zhy:flowlayout-lib is not served): the tags of a
 * TagFlowLayout and the positions to show selected when the layout is (re)built.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    /** Told by notifyDataChanged(); the TagFlowLayout showing this adapter. */
    interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> datas;
    private final Set<Integer> preCheckedPositions = new HashSet<>();
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** The view for one tag; the layout wraps it to show the selected state. */
    public abstract View getView(FlowLayout parent, int position, T t);

    /** Rebuilds the tags of the layout from the list (which the caller may have changed). */
    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    /** Positions shown selected from now on; rebuilds the layout. The set is copied. */
    public void setSelectedList(Set<Integer> positions) {
        preCheckedPositions.clear();
        if (positions != null) {
            preCheckedPositions.addAll(positions);
        }
        notifyDataChanged();
    }

    Set<Integer> getPreCheckedList() {
        return preCheckedPositions;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }
}
