/*
 * Shows, for each order status, its label and count in a ListView, using a cached view holder per
 * row. updateAllData refills the held list in place and refreshes.
 */
package com.yk.daguan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.entity.OrderEntity;

import java.util.ArrayList;

public class ProcessAdapter extends BaseAdapter implements ListAdapter {

    /**
     * May be null; getCount then reports 0, so getView and getItem are never asked for a row.
     */
    private ArrayList<OrderEntity.TypeInfoEntity> mArrayList;

    public ProcessAdapter(ArrayList<OrderEntity.TypeInfoEntity> arrayList) {
        mArrayList = arrayList;
    }

    /**
     * This swaps the list without notifying, so the caller must call notifyDataSetChanged.
     */
    public void setArrayList(ArrayList<OrderEntity.TypeInfoEntity> arrayList) {
        mArrayList = arrayList;
    }

    public ArrayList<OrderEntity.TypeInfoEntity> getArrayList() {
        return mArrayList;
    }

    @Override
    public int getCount() {
        return mArrayList == null ? 0 : mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProcessViewHolder viewHolder;
        // The row is inflated once, and its holder is stored in the view tag for reuse.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_recommend_process, null);
            viewHolder = new ProcessViewHolder();
            viewHolder.mProcessStatusTv = convertView.findViewById(R.id.process_status_tv);
            viewHolder.mProcessNumTv = convertView.findViewById(R.id.process_num_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProcessViewHolder) convertView.getTag();
        }
        changeUI(viewHolder, mArrayList.get(position));
        return convertView;
    }

    private void changeUI(ProcessViewHolder viewHolder, OrderEntity.TypeInfoEntity typeInfoEntity) {
        viewHolder.mProcessStatusTv.setText(typeInfoEntity.getOrderStatusContent());
        // Concatenating with "" makes a String, because setText(int) would treat the count as a
        // resource id.
        viewHolder.mProcessNumTv.setText("" + typeInfoEntity.getTypeCount());
    }

    private static class ProcessViewHolder {
        private TextView mProcessStatusTv;
        private TextView mProcessNumTv;
    }

    /**
     * This clears and refills the held list itself, which is the same object passed to the
     * constructor or setArrayList, so the caller's list changes too.
     */
    public void updateAllData(ArrayList<OrderEntity.TypeInfoEntity> orderList) {
        if (mArrayList == null) {
            mArrayList = new ArrayList<>();
        }
        mArrayList.clear();
        if (orderList != null && orderList.size() > 0) {
            mArrayList.addAll(orderList);
        }
        notifyDataSetChanged();
    }

}
