/*
 * Stand-in for the NIM UI kit (the kit is not served): the list adapter behind the message list,
 * whose rows are made by different view holders.
 */
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub is a ListView BaseAdapter, while the kit's adapter is a RecyclerView adapter.
 */
public abstract class BaseMultiItemFetchLoadAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final List<T> data = new ArrayList<>();

    protected BaseMultiItemFetchLoadAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getData() {
        return data;
    }

    /** Replaces the items and redraws. */
    public void setNewData(List<T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
