/*
 * Fills each row with one position record, using the same row layout as the contact list. The row
 * shows the communication time in the date field, then the project name and the applicant's
 * username, each with its Chinese label. A passed-in view is reused when present, and the text
 * views are looked up on every call.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.base.AbstracAdapter;
import com.yk.daguan.entity.MePositionListEntity;

import java.util.List;

public class MePositionListAdapter extends AbstracAdapter<MePositionListEntity> {

    public MePositionListAdapter(Context context, List<MePositionListEntity> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The layout is inflated only when no recycled row view is given.
        if (view == null) {
            view = inflater.inflate(R.layout.item_me_xiaohao_detail, null);
        }
        MePositionListEntity entitiy = getItem(position);

        TextView tx_1 = (TextView) view.findViewById(R.id.tx_1);
        TextView tx_2 = (TextView) view.findViewById(R.id.tx_2);
        TextView tx_date = (TextView) view.findViewById(R.id.tx_date);

        tx_date.setText(entitiy.getCommTime());
        tx_1.setText("工程名称：" + entitiy.getProjectName());
        tx_2.setText("应聘对象：" + entitiy.getUsername());
        return view;
    }

}
