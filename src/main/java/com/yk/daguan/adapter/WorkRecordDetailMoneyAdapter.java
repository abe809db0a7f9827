/*
 * Renders each settlement payment record as a row of five labelled text fields: pay type, date,
 * amount, balance and status.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.base.AbstracAdapter;
import com.yk.daguan.entity.WorkRecordDetailMoneyEntity;

import java.util.List;

public class WorkRecordDetailMoneyAdapter extends AbstracAdapter<WorkRecordDetailMoneyEntity> {

    public WorkRecordDetailMoneyAdapter(Context context, List<WorkRecordDetailMoneyEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Only a missing convertView is inflated, and recycled rows keep their layout. No holder
        // is stored, so the five TextViews are looked up again on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_work_detail_pay_detail, null);
        }
        TextView tx_method = convertView.findViewById(R.id.tx_method);
        TextView tx_status = convertView.findViewById(R.id.tx_status);

        TextView tx_date = convertView.findViewById(R.id.tx_date);
        TextView tx_money_count = convertView.findViewById(R.id.tx_money_count);
        TextView tx_money_left = convertView.findViewById(R.id.tx_money_left);
        WorkRecordDetailMoneyEntity entry = getItem(position);

        // Each label is joined to the raw getter value by string concatenation, so a null field
        // shows as the text "null". The status line uses the entity's statusStr() rather than a
        // raw field.
        tx_method.setText("方式：" + entry.getPayType());
        tx_date.setText("日期：" + entry.getPayTIme());
        tx_money_count.setText("金额：" + entry.getSettlePrice());
        tx_money_left.setText("余额：" + entry.getJsPrice());
        tx_status.setText("状态：" + entry.statusStr());

        return convertView;
    }
}
