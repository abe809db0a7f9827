/*
 * Lists named budget entries, showing each one's tally name and budget with an edit icon and a
 * delete button. The adapter itself handles clicks on both controls, locating the entity through
 * the row position stored in each control's tag.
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

public class PersonalJiZhangBudgetListAdapter extends AbstracAdapter<PersonalJiZhangEntity> implements View.OnClickListener {


    public PersonalJiZhangBudgetListAdapter(Context context, List<PersonalJiZhangEntity> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_jizhang_budget_list, null);
        }
        TextView tx_name = (TextView) convertView.findViewById(R.id.tx_name);
        TextView tx_budget = (TextView) convertView.findViewById(R.id.tx_budget);
        View ic_edit = convertView.findViewById(R.id.ic_edit);
        View btn_delete = convertView.findViewById(R.id.btn_delete);
        PersonalJiZhangEntity entity = getItem(position);
        tx_name.setText(entity.getTallyName());
        tx_budget.setText(entity.getBudget());
        // Tags are reset on every bind because rows are recycled; otherwise a reused row's
        // controls would still point at the position it showed before.
        ic_edit.setTag(position);
        btn_delete.setTag(position);
        // One listener instance serves every row; onClick tells the controls apart by view id.
        ic_edit.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag set in getView holds the row's position, so the unboxed Integer indexes straight
        // back into the adapter's data.
        PersonalJiZhangEntity entity = getItem((Integer) v.getTag());
        switch (v.getId()) {
            case R.id.ic_edit:

                break;
            case R.id.btn_delete:

                break;
        }
    }
}
