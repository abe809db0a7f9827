/*
 * Shows work-record entries, each with name, record type, total, settled and unsettled wages,
 * record date and avatar. Each row inflates once, and its ViewHolder gets its views from the
 * @ViewInject ids via ViewUtils.inject. The holder is then cached in the view's tag, and every
 * bind refills all fields from getItem(position).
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
import com.yk.daguan.entity.RecordWorkEntity;
import com.yk.daguan.xutils.ViewUtils;
import com.yk.daguan.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 功能描述：记工流水
 *
 * @ClassName: RecordWordAdapter
 */

public class RecordWordAdapter extends AbstracAdapter<RecordWorkEntity> {

    public RecordWordAdapter(Context context, List<RecordWorkEntity> datas) {
        super(context, datas);
    }

    /**
     * Each annotated field is filled by ViewUtils.inject from the view with the matching id in the
     * item layout.
     */
    class ViewHolder {
        @ViewInject(R.id.tx_date)
        TextView tx_date;
        @ViewInject(R.id.btn_detail)
        TextView btn_detail;//明细按钮
        @ViewInject(R.id.iv_user_head)
        ImageView iv_user_head;
        @ViewInject(R.id.tx_type)
        TextView tx_type;
        @ViewInject(R.id.tx_name)
        TextView tx_name;
        @ViewInject(R.id.tx_total)
        TextView tx_total;
        @ViewInject(R.id.tx_payed)
        TextView tx_payed;
        @ViewInject(R.id.tx_left)
        TextView tx_left;

        /**
         * Injection runs once per inflated row, so the fields are ready before the holder is
         * stored as the tag.
         */
        public ViewHolder(View itemView) {
            ViewUtils.inject(this, itemView);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Only new rows are inflated; recycled rows reuse the tagged holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_manage_record_work, null);

            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RecordWorkEntity item = getItem(position);

        //设置姓名、头像
        viewHolder.tx_name.setText(item.getUsername());
        //记工类型
        viewHolder.tx_type.setText(item.recordTypeStr());
        //总工资
        viewHolder.tx_total.setText(item.getTotalWage());
        //已结算
        viewHolder.tx_payed.setText(item.getSettlePrice());
        //未结算
        viewHolder.tx_left.setText(item.getRestPrice());
        //记工日期
        viewHolder.tx_date.setText("记工日期：" + item.getRecordTime());
        // The avatar path is converted with getFileUri and loaded with the app-wide default
        // request options.
        Glide.with(context).setDefaultRequestOptions(DaguanApplication.requestOptions).load(AppUrlConstant.getFileUri(item.getAvatar())).into(viewHolder.iv_user_head);
        return convertView;
    }
}
