/*
 * Lists work-plan stages, each with a checkbox, duration, date range and status, and tracks which
 * stage ids are checked. getView sets each checkbox from stageIdList, and onCheckedChanged adds or
 * removes ids as the user toggles. The caller seeds the selection with setupStageIds and reads it
 * back with getStageIdList. The list is adopted by reference, so toggles also change the caller's
 * list.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.base.AbstracAdapter;
import com.yk.daguan.entity.WorkPlanPeriodEntity;
import com.yk.daguan.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ProjectProgressAdapter extends AbstracAdapter<WorkPlanPeriodEntity> implements
        CompoundButton.OnCheckedChangeListener {

    public ProjectProgressAdapter(Context context, List<WorkPlanPeriodEntity> datas) {
        super(context, datas);
    }

    /**
     * Starts empty and is replaced only by a non-empty list from setupStageIds; onCheckedChanged
     * mutates whichever list is held.
     */
    List<String> stageIdList = new ArrayList<>();

    public void setupStageIds(List<String> selectedStageIds) {
        // Null or empty input is ignored, so earlier selections stay.
        if (selectedStageIds != null && selectedStageIds.size() > 0) {
            stageIdList = selectedStageIds;
            notifyDataSetChanged();
        }
    }

    public List<String> getStageIdList() {
        return stageIdList;
    }

    public class ViewHolder {
        public CheckBox titleCk;
        public TextView tx_time, tx_date, tx_status;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //获取当前item对象
        WorkPlanPeriodEntity item = datas.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_project_progress, null);
            viewHolder = new ViewHolder();
            viewHolder.titleCk = (CheckBox) convertView.findViewById(R.id.titleCk);
            viewHolder.tx_time = (TextView) convertView.findViewById(R.id.tx_time);
            viewHolder.tx_date = (TextView) convertView.findViewById(R.id.tx_date);
            viewHolder.tx_status = (TextView) convertView.findViewById(R.id.tx_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.titleCk.setText(StringUtils.defaultIfEmpty(item.getStageName(), ""));

        //持续时间
        int plusDay = 0;//1.天数加1
        // Duration is the work time plus one, e.g. "4" shows "工期5天"; a null or non-numeric value
        // leaves 0 and shows "工期0天".
        try {
            if (item.getWorkTime() != null) {
                int workDay = Integer.parseInt(item.getWorkTime());
                plusDay = workDay + 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.tx_time.setText("工期" + plusDay + "天");
        //执行的日期段(起始时间和结束时间)
        String tartTime = DateUtils.getFormatDateStr(item.getTimeBegin(),
                "yyyy-MM-dd");

        String endTime = DateUtils.getFormatDateStr(
                item.getTimeEnd(), "yyyy-MM-dd");

        // A missing start or end date shows as "-- -- --" on its side of the "~".
        viewHolder.tx_date.setText(StringUtils.defaultIfEmpty(tartTime,
                "-- -- --")
                + "~"
                + StringUtils.defaultIfEmpty(endTime, "-- -- --"));
        //状态
        viewHolder.tx_status.setText(StringUtils.defaultIfEmpty(item.getStageStatus(), ""));
        //选择状态
        String stageId = item.getStageId();
        if (stageIdList != null) {
            // The listener is detached before setChecked so that restoring a recycled checkbox
            // does not fire onCheckedChanged and change stageIdList.
            viewHolder.titleCk.setOnCheckedChangeListener(null);//没有isChecked
            viewHolder.titleCk.setChecked(stageIdList.contains(stageId));
        }
        viewHolder.titleCk.setOnCheckedChangeListener(this);
        // onCheckedChanged reads this tag to find the row's item, so it must be set on every bind.
        viewHolder.titleCk.setTag(position);
        return convertView;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Integer position = (Integer) buttonView.getTag();
        WorkPlanPeriodEntity item = datas.get(position);
        if (isChecked) {
            // The contains check keeps the stage ids unique, so the single remove below clears a
            // stage fully.
            if (!stageIdList.contains(item.getStageId())) {
                stageIdList.add(item.getStageId());
            }
        } else {
            stageIdList.remove(item.getStageId());
        }
    }
}
