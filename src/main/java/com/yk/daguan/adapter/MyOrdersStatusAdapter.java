/*
 * Shows SpinnerEntity options as checkboxes and allows a single choice. The choice is kept in
 * selectItems. A click clears that list, adds the clicked item and redraws all rows, so only the
 * clicked box stays checked. getSelectItems and setSelectItems let the host read or preset the
 * choice.
 */
package com.yk.daguan.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.yk.daguan.R;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.common.MyViewHolder;
import com.yk.daguan.entity.SpinnerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单状态单选adapter
 */
public class MyOrdersStatusAdapter extends MyBaseRecycleAdapter<SpinnerEntity>{

    /**
     * Holds at most one item after any click, though setSelectItems can install a list of any
     * size; checked state depends on SpinnerEntity equality through contains.
     */
    private List<SpinnerEntity> selectItems = new ArrayList<>();

    public List<SpinnerEntity> getSelectItems() {
        return selectItems;
    }

    public void setSelectItems(List<SpinnerEntity> selectItems) {
        this.selectItems = selectItems;
    }

    public MyOrdersStatusAdapter(ArrayList<SpinnerEntity> list){
        super(list);
    }

    @Override
    protected void changeUI(MyViewHolder holder, int position) {
        final CheckBox titleNameCb = (CheckBox) holder.getView(R.id.titleNameCb);
        final SpinnerEntity item = mList.get(position);
        titleNameCb.setText(item.getContent());
        // Checked state is always derived from selectItems, overriding the CheckBox's own toggle,
        // so clicking a checked box leaves it checked.
        titleNameCb.setChecked(selectItems.contains(item));
        titleNameCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing before adding enforces the single choice; the full redraw unchecks the
                // previously chosen row.
                selectItems.clear();
                selectItems.add(item);
                notifyDataSetChanged();
            }
        });
    }

    public void updateAllData(ArrayList<SpinnerEntity> dataList){
        // Null or empty input is ignored and the current options stay; selectItems is not cleared,
        // so a kept choice may name an option that is no longer listed.
        if (dataList ==null || dataList.size() ==0) return;
        mList.clear();
        mList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId(int type) {
        return R.layout.item_square_more_select;
    }
}
