/*
 * Shows dictionary entries as checkboxes in a RecyclerView and keeps a single choice. Tapping any
 * row makes that entry the only selection, reports it through the callback, and redraws every row.
 * A row shows as checked when selectItems.contains finds its entry, so the check state depends on
 * AppDictEntity equality. setSelectItems can seed a starting selection before the rows are bound.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.yk.daguan.R;
import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.interfaces.CommonCallback;

import java.util.ArrayList;
import java.util.List;

public class SquareSelectMoreAdapter extends RecyclerView.Adapter<SquareSelectMoreAdapter.VH> {

    private List<AppDictEntity> mDatas;
    /**
     * After any tap this holds exactly one entry. setSelectItems can append several, and each one
     * renders as checked until the next tap clears them.
     */
    private List<AppDictEntity> selectItems;
    private Context mContext;
    private CommonCallback selectChangedCallback;

    public List<AppDictEntity> getSelectItems() {
        return selectItems;
    }

    /**
     * Appends to the current selection rather than replacing it, and ignores null. It does not
     * redraw, so call it before binding or notify afterwards.
     */
    public void setSelectItems(List<AppDictEntity> selectItems) {
        if (selectItems != null) {
            this.selectItems.addAll(selectItems);
        }
    }

    public void setSelectChangedCallback(CommonCallback callback) {
        this.selectChangedCallback = callback;
    }

    public SquareSelectMoreAdapter(List<AppDictEntity> mDatas) {
        this.mDatas = mDatas;
        this.selectItems = new ArrayList<>();
    }

    /**
     * Only swaps the reference without notifying, so the caller must refresh the view. The
     * selection is kept, even for entries absent from the new list.
     */
    public void setmDatas(List<AppDictEntity> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final AppDictEntity item = mDatas.get(position);
        holder.titleNameCb.setText(item.getTitle());
        // The check state is set on every bind because recycled holders still carry the previous
        // row's state.
        holder.titleNameCb.setChecked(selectItems.contains(item));
        // A fresh listener per bind captures this row's item, so a recycled holder never reports
        // an earlier item.
        holder.titleNameCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing and then adding makes the choice single. Tapping the selected row keeps
                // it selected instead of toggling it off.
                selectItems.clear();
                selectItems.add(item);
                if (selectChangedCallback != null) {
                    selectChangedCallback.done(item);
                }
                // A full redraw is needed so the row that was checked before becomes unchecked.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_square_more_select, parent, false);
        return new VH(view);
    }

    public class VH extends RecyclerView.ViewHolder {

        public final CheckBox titleNameCb;

        public VH(View view) {
            super(view);
            this.titleNameCb = (CheckBox) view.findViewById(R.id.titleNameCb);
        }
    }
}
