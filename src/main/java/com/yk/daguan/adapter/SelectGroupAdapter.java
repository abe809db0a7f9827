/*
 * Lists group names for a picker dialog and marks one row with a tag icon. The marked row starts
 * at the friend's current group, and getSelectedGroupName returns the name at that row.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.base.AbstracAdapter;
import com.yk.daguan.entity.FriendEntity;
import com.yk.daguan.utils.TextUtil;

import java.util.List;

public class SelectGroupAdapter extends AbstracAdapter<String> {
    /**
     * Index of the marked row. It stays 0, the first row, when the friend has no valid group name
     * or the name matches no entry.
     */
    int selectedItemPos = 0;
    public SelectGroupAdapter(Context mContext, List<String> datas, FriendEntity entity) {
        super(mContext, datas);
        if (TextUtil.isValidate(entity.getGroupName())) {
            // The loop does not stop at the first hit, so a name listed twice marks its last
            // position.
            for (int i = 0; i < datas.size(); i++) {
                if (entity.getGroupName().equals(datas.get(i))) {
                    selectedItemPos = i;
                }
            }
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.dialog_select_group_item,null);
        }
        TextView txName = view.findViewById(R.id.tx_name);
        // The literal 所有人 is displayed as 无, but the stored item is unchanged, so
        // getSelectedGroupName still returns the original string.
        txName.setText("所有人".equals(getItem(i)) ? "无" : getItem(i));
        view.findViewById(R.id.iv_tag).setVisibility(selectedItemPos == i ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    public String getSelectedGroupName() {
        return getItem(selectedItemPos);
    }
}
