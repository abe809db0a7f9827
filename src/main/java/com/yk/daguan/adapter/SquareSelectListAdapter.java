/*
 * Shows a list of strings as radio buttons with one selected value, tracked as the selected string
 * rather than a position. A click stores the value, reports it through the callback from
 * setSelectChangedCallback, and rebinds all rows so only matching rows stay checked.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.yk.daguan.R;
import com.yk.daguan.interfaces.CommonCallback;

import java.util.List;

public class SquareSelectListAdapter extends RecyclerView.Adapter<SquareSelectListAdapter.VH> {

    private List<String> mDatas;
    private Context mContext;
    /**
     * Selection works by string equality, so if the list holds the same string twice, both rows
     * appear checked.
     */
    private String selectItem;
    private CommonCallback selectChangedCallback;
    /**
     * Position of the last bound row that matches selectItem. It is updated only while binding, so
     * it starts at 0 and reflects only the rows bound so far.
     */
    private int positon;

    public String getSelectItem() {
        return selectItem;
    }

    /**
     * Does not refresh rows; call notifyDataSetChanged to show the new selection.
     */
    public void setSelectItem(String selectItem) {
        this.selectItem = selectItem;
    }

    public void setSelectChangedCallback(CommonCallback selectChangedCallback) {
        this.selectChangedCallback = selectChangedCallback;
    }

    public SquareSelectListAdapter(List<String> datas) {
        this.mDatas = datas;
    }

    public void setmDatas(List<String> datas) {
        this.mDatas = datas;
    }

    @Override
    public void onBindViewHolder(@NonNull SquareSelectListAdapter.VH holder, int position) {
        String item = mDatas.get(position);
        holder.titleNameRbt.setText(item);
        holder.titleNameRbt.setChecked(item.equals(selectItem));
        holder.titleNameRbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem = item;
                if (selectChangedCallback != null) {
                    selectChangedCallback.done(item);
                }
                // The full rebind clears the check from the previously selected row.
                notifyDataSetChanged();
            }
        });
        if (item.equals(selectItem)) {
            positon = position;
        }
    }

    public int getSelectedPosition() {
        return positon;
    }


    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @NonNull
    @Override
    public SquareSelectListAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_square_addr, parent, false);
        return new VH(view);
    }

    public class VH extends RecyclerView.ViewHolder {
        public final RadioButton titleNameRbt;

        public VH(View itemView) {
            super(itemView);
            titleNameRbt = itemView.findViewById(R.id.titleNameRbt);
        }
    }
}
