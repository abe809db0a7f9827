/*
 * Renders the rows of a withdrawal history list from WithdrawEntity objects. Each row shows the
 * flow number, apply time and amount, then a status label whose text and color depend on the
 * entity's type: 0, 1 or 2. Only type 2 shows the remark row. updateAllData replaces the whole
 * list and redraws it.
 */
package com.yk.daguan.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.common.MyViewHolder;
import com.yk.daguan.entity.WithdrawEntity;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class WithdrawHistoryAdapter extends MyBaseRecycleAdapter<WithdrawEntity> {

    public WithdrawHistoryAdapter(ArrayList<WithdrawEntity> datas) {
        super(datas);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_withdraw_history;
    }

    @Override
    protected void changeUI(MyViewHolder holder, int position) {
        WithdrawEntity withdraw = mList.get(position);
        holder.setText(withdraw.getFlowNum(),R.id.flow_num_tv);
        holder.setText(withdraw.getApplyTime(),R.id.apply_date_tv);
        holder.setText(withdraw.getAmount(),R.id.withdraw_amount_tv);
        // Null or empty content falls back to a fixed placeholder remark.
        String remark = (StringUtils.isEmpty(withdraw.getContent()) ? "无" : withdraw.getContent());
        TextView statusTv = (TextView)holder.getView(R.id.status_tv);
        // A type outside 0 to 2 matches no case, so the status text, the color and the remark
        // visibility stay as the recycled holder last had them.
        switch (withdraw.getType()){
            case 0:
                // Visibility is set in each case because holders are reused between rows of
                // different types.
                holder.getView(R.id.remark_ll).setVisibility(View.GONE);
                statusTv.setTextColor(Color.parseColor("#F4BC27"));
                statusTv.setText("审核中");
                break;
            case 1:
                statusTv.setTextColor(Color.GREEN);
                holder.getView(R.id.remark_ll).setVisibility(View.GONE);
                holder.setText(remark,R.id.remark_tv);
                statusTv.setText("交易成功");
                break;
            case 2:
                holder.getView(R.id.remark_ll).setVisibility(View.VISIBLE);
                holder.setText(remark,R.id.remark_tv);
                statusTv.setTextColor(Color.RED);
                statusTv.setText("被拒绝");
                break;
        }
    }

    /**
     * Clears the list and then copies in the elements of the given list, so later changes to the
     * caller's list do not reach the adapter. A null argument leaves the adapter empty.
     */
    public void updateAllData(ArrayList<WithdrawEntity> list){
        mList.clear();
        if(list != null && list.size() >= 0){
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }
}
