/*
 * Lists amount packages as check boxes and lets the user pick exactly one. The chosen item is kept
 * in selectItems, and each bind checks the box whose item is in it. A click clears that list, adds
 * the new item, redraws every row and reports the choice through mCommonCallback.
 */
package com.yk.daguan.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.yk.daguan.R;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.common.MyViewHolder;
import com.yk.daguan.entity.PackageItemEntity;
import com.yk.daguan.interfaces.CommonCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换积分界面的金额选择
 */
public class ExchangeAmountAdapter extends MyBaseRecycleAdapter<PackageItemEntity> {

    /**
     * Holds at most one item after any click; membership is tested with the entity's equals.
     */
    private List<PackageItemEntity> selectItems = new ArrayList<>();
    private CommonCallback mCommonCallback;

    public ExchangeAmountAdapter(ArrayList<PackageItemEntity> data) {
        super(data);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_exchange_amount;
    }

    public CommonCallback getCommonCallback() {
        return mCommonCallback;
    }

    public void setCommonCallback(CommonCallback commonCallback) {
        mCommonCallback = commonCallback;
    }

    @Override
    protected void changeUI(MyViewHolder holder, int p) {
        CheckBox cb = holder.getView(R.id.amount_cb);
        final PackageItemEntity item = mList.get(p);
        cb.setText(item.getPackgeName());
        cb.setChecked(selectItems.contains(item));
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 只允许单选
                selectItems.clear();
                selectItems.add(item);
                notifyDataSetChanged();
                if (mCommonCallback != null) {
                    mCommonCallback.done(item);
                }
            }
        });
    }

    /**
     * A null or empty update is ignored and the old list stays. The selection is not cleared, so a
     * row stays checked only if the new data holds an item equal to the selected one.
     */
    public void updateAllData(ArrayList<PackageItemEntity> updateDatas) {
        if (updateDatas == null || updateDatas.size() == 0) {
            return;
        }

        mList.clear();

        mList.addAll(updateDatas);
        notifyDataSetChanged();
    }
}
