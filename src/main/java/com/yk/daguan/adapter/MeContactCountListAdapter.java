/*
 * Fills each row of a list with one contact record: the contact time, the person contacted and the
 * stated purpose, each with its Chinese label. A recycled row view is reused when the list passes
 * one, and the layout is only inflated otherwise.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.base.AbstracAdapter;
import com.yk.daguan.entity.MeContactCountListEntity;

import java.util.List;

public class MeContactCountListAdapter extends AbstracAdapter<MeContactCountListEntity> {

    public MeContactCountListAdapter(Context context, List<MeContactCountListEntity> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Only a missing row view triggers inflation. No holder is kept, so the three text views
        // are looked up again on every call, even for a recycled row.
        if (view == null) {
            view = inflater.inflate(R.layout.item_me_xiaohao_detail, null);
        }
        TextView tx_1 = (TextView) view.findViewById(R.id.tx_1);
        TextView tx_2 = (TextView) view.findViewById(R.id.tx_2);
        TextView tx_date = (TextView) view.findViewById(R.id.tx_date);
        MeContactCountListEntity entitiy = getItem(position);

        tx_date.setText(entitiy.getContactTime());// 沟通时间
        tx_1.setText("沟通对象：" + entitiy.getUsername());// 沟通人
        tx_2.setText("沟通意向：" + entitiy.getPurpose());// 沟通意向

        return view;
    }

}
