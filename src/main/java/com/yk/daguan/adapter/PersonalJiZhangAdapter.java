/*
 * Shows one bookkeeping row per PersonalJiZhangEntity, giving its type followed by its budget,
 * expense and residue amounts under the fixed 预算, 支出 and 余额 prefixes.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.base.AbstracAdapter;
import com.yk.daguan.entity.PersonalJiZhangEntity;

import java.util.List;

public class PersonalJiZhangAdapter extends AbstracAdapter<PersonalJiZhangEntity> {


    public PersonalJiZhangAdapter(Context context, List<PersonalJiZhangEntity> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when none is recycled. The four TextViews are looked up again on
        // every call and overwritten, so a reused row keeps no earlier entity's text.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_personal_jizhang_list, null);
        }
        TextView tx_type = (TextView) convertView.findViewById(R.id.tx_type);
        TextView tx_yusuan = (TextView) convertView.findViewById(R.id.tx_yusuan);
        TextView tx_payout = (TextView) convertView.findViewById(R.id.tx_payout);
        TextView tx_left = (TextView) convertView.findViewById(R.id.tx_left);
        PersonalJiZhangEntity entity = getItem(position);
        tx_type.setText(entity.getType());
        tx_yusuan.setText("预算:" + entity.getBudget());
        tx_payout.setText("支出:" + entity.getExpense());
        tx_left.setText("余额:" + entity.getResidue());
        return convertView;
    }
}
