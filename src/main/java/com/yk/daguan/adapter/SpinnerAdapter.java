/*
 * Supplies SpinnerEntity content as single text rows for a Spinner and reuses rows through a
 * holder stored in the view tag.
 */
package com.yk.daguan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.entity.SpinnerEntity;

import java.util.List;

/**
 * BaseAdapter's default getDropDownView delegates to getView, so the dropdown rows use the same
 * item_spinner layout.
 */
public class SpinnerAdapter extends BaseAdapter implements android.widget.SpinnerAdapter{

    private List<SpinnerEntity> list;

    public SpinnerAdapter(List<SpinnerEntity> list) {
        this.list = list;
    }

    /**
     * Swaps the list without notifying, so callers must call notifyDataSetChanged before the
     * Spinner shows it.
     */
    public void setList(List<SpinnerEntity> list) {
        this.list = list;
    }

    public List<SpinnerEntity> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the Spinner shows no rows.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerViewHolder holder;
        if(convertView==null){
            convertView=View.inflate(parent.getContext(), R.layout.item_spinner,null);
            holder=new SpinnerViewHolder();
            holder.spinnerTv =convertView.findViewById(R.id.spinner_tv);
            // Tagging the holder lets later calls with a recycled view reuse its TextView.
            convertView.setTag(holder);
        }else{
            holder= (SpinnerViewHolder) convertView.getTag();
        }
        SpinnerEntity data= list.get(position);
        changeUI(holder,data);
        return convertView;
    }

    private void changeUI(SpinnerViewHolder holder, SpinnerEntity item) {
        holder.spinnerTv.setText(item.getContent());
    }

    private class SpinnerViewHolder {
        TextView spinnerTv;
    }
}
