/*
 * Shows one row per project member, with the member's user name and avatar, on top of the list
 * handling in AbstracAdapter. Each row view is inflated once. Its two child views are cached in a
 * ViewHolder stored as the view's tag, so recycled rows skip the findViewById lookups.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.base.AbstracAdapter;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.entity.ProjectMemberEntity;

import java.util.List;

public class WorkPeriodMemberAdapter extends AbstracAdapter<ProjectMemberEntity> {

    public WorkPeriodMemberAdapter(Context context, List<ProjectMemberEntity> list) {
        super(context, list);
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        ProjectMemberEntity entity = getItem(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_work_period_members, null);
            viewHolder.tx_name = convertView.findViewById(R.id.tx_name);
            viewHolder.iv_img = convertView.findViewById(R.id.iv_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tx_name.setText(entity.getUserName());

        // The avatar path goes through AppUrlConstant.getFileUri and is loaded with the app-wide
        // default request options. On a recycled row, Glide replaces any earlier image request for
        // the same ImageView, so a stale avatar is not shown.
        Glide.with(viewHolder.iv_img.getContext())
                .setDefaultRequestOptions(DaguanApplication.requestOptions)
                .load(AppUrlConstant.getFileUri(entity.getAvatar()))
                .into(viewHolder.iv_img);
        return convertView;
    }

    class ViewHolder {
        public TextView tx_name;
        public ImageView iv_img;
    }
}
