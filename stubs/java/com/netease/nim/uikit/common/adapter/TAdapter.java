/*
 * Stand-in for the NIM UI kit (the kit is not served): a list adapter whose rows are made by the
 * TViewHolder classes the delegate names.
 */
package com.netease.nim.uikit.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class TAdapter extends BaseAdapter {

    protected final Context context;
    protected final List<?> items;
    protected final TAdapterDelegate delegate;
    protected final LayoutInflater inflater;
    private final List<Class<? extends TViewHolder>> holderTypes = new ArrayList<>();

    public TAdapter(Context context, List<?> items, TAdapterDelegate delegate) {
        this.context = context;
        this.items = items;
        this.delegate = delegate;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, delegate.getViewTypeCount());
    }

    @Override
    public int getItemViewType(int position) {
        if (getViewTypeCount() == 1) {
            return 0;
        }
        Class<? extends TViewHolder> type = delegate.viewHolderAtPosition(position);
        int index = holderTypes.indexOf(type);
        if (index < 0) {
            holderTypes.add(type);
            index = holderTypes.size() - 1;
        }
        return index;
    }

    @Override
    public boolean isEnabled(int position) {
        return delegate.enabled(position);
    }

    /**
     * Makes the row with a new holder (reusing convertView and its holder when given), then
     * shows the item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TViewHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof TViewHolder)) {
            try {
                holder = delegate.viewHolderAtPosition(position).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot make the view holder of row " + position, e);
            }
            holder.context = context;
            holder.adapter = this;
            holder.view = inflater.inflate(holder.getResId(), parent, false);
            holder.inflate();
            holder.view.setTag(holder);
            convertView = holder.view;
        } else {
            holder = (TViewHolder) convertView.getTag();
        }
        holder.position = position;
        holder.refresh(getItem(position));
        return convertView;
    }
}
