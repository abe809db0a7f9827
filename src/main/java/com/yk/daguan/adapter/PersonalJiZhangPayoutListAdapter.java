/*
 * Lists expense entries, one row per PersonalJiZhangEntity, showing its type, reasons, expense
 * amount and expense time.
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

public class PersonalJiZhangPayoutListAdapter extends AbstracAdapter<PersonalJiZhangEntity> {


    public PersonalJiZhangPayoutListAdapter(Context context, List<PersonalJiZhangEntity> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_jizhang_payout_list, null);
            // The arrow is made visible only when a row is first inflated. Recycled rows keep that
            // visibility, because nothing in getView hides it again.
            View iv_arrow=convertView.findViewById(R.id.iv_arrow);
            iv_arrow.setVisibility(View.VISIBLE);
        }
        // These lookups and text assignments run on every call, so a reused row shows only the
        // current entity's fields.
        TextView tx_type = (TextView) convertView.findViewById(R.id.tx_type);
        TextView tx_reason = (TextView) convertView.findViewById(R.id.tx_reason);
        TextView tx_count = (TextView) convertView.findViewById(R.id.tx_count);
        TextView tx_date = (TextView) convertView.findViewById(R.id.tx_date);
        PersonalJiZhangEntity entity = getItem(position);
        tx_type.setText(entity.getType());
        tx_date.setText(entity.getExpenseTime());
        tx_reason.setText(entity.getReasons());
        tx_count.setText(entity.getExpense());
        return convertView;
    }
}
