/*
 * Shows one job-management row per entity: project name, status, total, arrived and not-arrived
 * counts, and the start date as yyyy-MM-dd. A ViewHolder stored in the view's tag keeps the
 * looked-up text views, so a recycled row skips the findViewById calls. The row's check button
 * opens PublishJobsResumeActivity with publish type "publish_jobs" and the entity as extra "data".
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.activity.PublishJobsResumeActivity;
import com.yk.daguan.base.AbstracAdapter;
import com.yk.daguan.entity.MeJobMangeEntitiy;
import com.yk.daguan.utils.DateUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MeJobManageAdapter extends AbstracAdapter<MeJobMangeEntitiy> {

    public MeJobManageAdapter(Context context, List<MeJobMangeEntitiy> manageListEntities) {
        super(context, manageListEntities);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final MeJobMangeEntitiy entitiy = getItem(position);
        ViewHolder viewHolder = null;
        // A new row inflates the layout, builds the holder and stores it as the view's tag. A
        // recycled row reads the holder back from that tag, so both branches must agree on what
        // the tag holds.
        if (view == null) {
            view = inflater.inflate(R.layout.item_manage_job, null);
            viewHolder = new ViewHolder();
            viewHolder.editTv = (TextView) view.findViewById(R.id.btn_check);
            viewHolder.tx_tag = (TextView) view.findViewById(R.id.tx_tag);
            viewHolder.projectNameTv = (TextView) view.findViewById(R.id.projectNameTv);
            viewHolder.startDateTv = (TextView) view.findViewById(R.id.startDataTv);
            viewHolder.jobStatus = (TextView) view.findViewById(R.id.jobStatus);
            viewHolder.totalJobTv = (TextView) view.findViewById(R.id.totalJobTv);
            viewHolder.arrivedTv = (TextView) view.findViewById(R.id.arrivedTv);
            viewHolder.notArrivedTv = (TextView) view.findViewById(R.id.notArrivedTv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The tag label appears only on the first row (position 0) and is GONE elsewhere. It is
        // set on every bind because rows are recycled, so a reused first-row view would otherwise
        // keep it visible.
        viewHolder.tx_tag.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        // defaultIfEmpty turns a null or empty field into "", so every label gets a non-null
        // string.
        viewHolder.projectNameTv.setText(StringUtils.defaultIfEmpty(entitiy.getProjectName(), ""));
        viewHolder.jobStatus.setText(StringUtils.defaultIfEmpty(entitiy.getStatus(), ""));
        viewHolder.totalJobTv.setText(StringUtils.defaultIfEmpty(entitiy.getTotalNum(), ""));
        viewHolder.arrivedTv.setText(StringUtils.defaultIfEmpty(entitiy.getArriveNum(), ""));
        viewHolder.notArrivedTv.setText(StringUtils.defaultIfEmpty(entitiy.getNonArriveNum(), ""));
        // DateUtils formats the start date with the yyyy-MM-dd pattern, and the result gets the
        // same empty fallback on the next line.
        String dateStr = DateUtils.getFormatDateStr(entitiy.getStartDate(), "yyyy-MM-dd");
        viewHolder.startDateTv.setText(StringUtils.defaultIfEmpty(dateStr, ""));

        // The listener is replaced on each bind so that it captures this position's entity. A
        // recycled row would otherwise open the item it showed before.
        viewHolder.editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PublishJobsResumeActivity.class);
                intent.putExtra("publish_type", "publish_jobs");
                intent.putExtra("data", entitiy);
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * These are the row's text views, found once per inflated row and reused across binds.
     */
    public class ViewHolder {
        public TextView editTv, tx_tag, projectNameTv,
                startDateTv, jobStatus, totalJobTv, arrivedTv, notArrivedTv;
    }

}
