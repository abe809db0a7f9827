/*
 * Lists work progress entries by plan name and completion time and lets several be selected. The
 * selection flag is stored on each ResumeDetailProgress object, so anything else holding the same
 * objects sees it.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.base.AbstracAdapter;
import com.yk.daguan.entity.ResumeDetailProgress;

import java.util.ArrayList;
import java.util.List;

public class SelectWorkCaseProgressAdapter extends AbstracAdapter<ResumeDetailProgress> {

    public SelectWorkCaseProgressAdapter(Context mContext, List<ResumeDetailProgress> datas) {
        super(mContext, datas);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.dialog_select_work_progress_item,null);
        }
        ResumeDetailProgress item = getItem(i);
        TextView name = view.findViewById(R.id.tx_name);
        name.setText(item.getPlanName());
        TextView date = view.findViewById(R.id.tx_date);
        date.setText(item.getCompleteTime());

        // Selected rows get a translucent grey background and a visible tag icon. Both cases are
        // set so a recycled view does not keep an earlier row's look.
        view.setBackgroundColor(item.isSelected ? Color.parseColor("#a0f1f1f1") : Color.WHITE);
        view.findViewById(R.id.iv_tag).setVisibility(item.isSelected ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    public List<ResumeDetailProgress> getSelectedList() {
        // Collects flagged items into a new list in list order; the list is empty when nothing is
        // selected.
        List<ResumeDetailProgress> result = new ArrayList<>();
        if (getCount() > 0) {
            for (ResumeDetailProgress item : datas) {
                if (item.isSelected) {
                    result.add(item);
                }
            }
        }

        return result;
    }

    public void selectPos(int pos) {
        // Toggles the flag on the item at pos and redraws. A pos at or beyond the count is
        // ignored.
        if (getCount() > pos) {
            getItem(pos).isSelected = !getItem(pos).isSelected;
            notifyDataSetChanged();
        }
    }
}
