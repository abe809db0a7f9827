/*
 * Shows each ResumeDetailProgress's plan name and completion time in the
 * item_resume_info_case_progress layout, inflating a row only when none is recycled.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.base.AbstracAdapter;
import com.yk.daguan.entity.ResumeDetailProgress;

import java.util.List;

public class ResumeInfoCaseProgressAdapter extends AbstracAdapter<ResumeDetailProgress> {

    public ResumeInfoCaseProgressAdapter(Context context, List<ResumeDetailProgress> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_resume_info_case_progress, null);

        }
        // No holder is stored, so the views are looked up again on every bind.
        TextView txName = convertView.findViewById(R.id.tx_name);
        View ivArrow = convertView.findViewById(R.id.iv_arrow);
        TextView txTime = convertView.findViewById(R.id.tx_time);

        ResumeDetailProgress detailProgress = getItem(position);

        txName.setText(detailProgress.getPlanName());
        txTime.setText( detailProgress.getCompleteTime());

        return convertView;
    }

}
