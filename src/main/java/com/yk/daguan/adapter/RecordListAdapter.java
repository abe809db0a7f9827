/*
 * Shows a list of amount strings, each with a "元" suffix, in one row layout. listType, fixed at
 * construction, decides whether the order-number part is shown. updateAllData replaces the
 * contents only when given a non-empty list.
 */
package com.yk.daguan.adapter;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import com.yk.daguan.R;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.common.MyViewHolder;

import java.util.ArrayList;

/**
 * Des：流水记录的adapter
 */
public class RecordListAdapter extends MyBaseRecycleAdapter<String> {

    private int listType = 0;

    public RecordListAdapter(ArrayList<String> arrayList, int listType) {
        super(arrayList);
        this.listType = listType;
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_transaction_record;
    }

    @Override
    protected void changeUI(MyViewHolder holder, final int position) {
        //得到所要设置的流水记录条目的视图id
        LinearLayout orderNumLl = holder.getView(R.id.order_num_ll);
        // Types 1 and 3 show the order-number part and type 2 hides it; any other value leaves a
        // recycled row's visibility as it was.
        if (listType == 1) {
            orderNumLl.setVisibility(View.VISIBLE);
        } else if (listType == 2) {
            orderNumLl.setVisibility(View.GONE);
        } else if (listType == 3) {
            orderNumLl.setVisibility(View.VISIBLE);
        }
        AppCompatTextView rechargeAmountTv = holder.getView(R.id.recharge_amount_tv);
        // For example, "100" is shown as "100元".
        rechargeAmountTv.setText(mList.get(position) + "元");
    }


    /**
     * 更新整个列表
     *
     * @param orderList
     */
    public void updateAllData(ArrayList<String> orderList) {
        // Null or empty input returns early, so the old entries stay on screen.
        if (orderList == null || orderList.size() == 0) {
            return;
        }
        mList.clear();
        mList.addAll(orderList);
        notifyDataSetChanged();
    }

}
