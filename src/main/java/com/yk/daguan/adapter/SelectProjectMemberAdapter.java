/*
 * Lists project members with a checkbox each and records tapped members in selectedList, in
 * multi-select or single-select mode as set by setSingle. During binding, each row's checkbox is
 * derived from selectedList. Every tap refreshes all rows so the boxes follow the list. Callers
 * read the result through getSelectedList.
 */
package com.yk.daguan.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.entity.ProjectMemberEntity;

import java.util.ArrayList;
import java.util.List;

public class SelectProjectMemberAdapter extends RecyclerView.Adapter<SelectProjectMemberAdapter.VH> {

    private List<ProjectMemberEntity> mDatas;
    /**
     * Selection state lives only here. Membership checks use ProjectMemberEntity.equals, and the
     * list is kept across setDatas, so members no longer shown stay selected.
     */
    private List<ProjectMemberEntity> selectedList;
    private boolean isSingle;

    public void setSingle(boolean single) {
        isSingle = single;
    }

    public SelectProjectMemberAdapter(List<ProjectMemberEntity> datas) {
        this.mDatas = datas;
        selectedList = new ArrayList<>();
    }


    @Override
    public void onBindViewHolder(@NonNull SelectProjectMemberAdapter.VH holder, int position) {
        ProjectMemberEntity itemObject = mDatas.get(position);

        boolean isExits = selectedList.contains(itemObject);
        holder.selectCb.setChecked(isExits);

        // This listener does nothing, so checkbox changes have no side effects and only row clicks
        // change the selection.
        holder.selectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });

        Glide.with(holder.memberIv.getContext()).setDefaultRequestOptions(DaguanApplication.requestOptions)
                .load(AppUrlConstant.getFileUri(itemObject.getAvatar()))
                .into(holder.memberIv);
        holder.memberNameTv.setText(itemObject.getUserName());

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Multi-select toggles this member into or out of the list.
                if (!isSingle) {
                    boolean tempChecked = holder.selectCb.isChecked();
                    holder.selectCb.setChecked(!tempChecked);
                    if (!selectedList.contains(itemObject)) {
                        selectedList.add(itemObject);
                    } else {
                        selectedList.remove(itemObject);
                    }
                } else {
                    // Single-select clears the list and re-adds this member only if it was
                    // unchecked. Example: with A selected, tapping B leaves only B, and tapping B
                    // again leaves the list empty.
                    boolean tempChecked = holder.selectCb.isChecked();
                    holder.selectCb.setChecked(!tempChecked);
                    selectedList.clear();
                    if (!tempChecked) {
                        selectedList.add(itemObject);
                    }
                }
                // Rebinding every row unchecks rows whose member was dropped from the list, such
                // as the previous choice in single-select mode.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller affect which rows show as
     * checked.
     */
    public List<ProjectMemberEntity> getSelectedList() {
        return selectedList;
    }

    public List<ProjectMemberEntity> getDatas() {
        return mDatas;
    }

    /**
     * Triggers a full rebind but keeps the current selection.
     */
    public void setDatas(List<ProjectMemberEntity> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SelectProjectMemberAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_add_project_member, parent, false);
        return new VH(view);
    }

    public class VH extends RecyclerView.ViewHolder {
        public final LinearLayout contentView;
        public final CheckBox selectCb;
        public final ImageView memberIv;
        public final TextView memberNameTv;

        public VH(View itemView) {
            super(itemView);
            contentView = (LinearLayout) itemView;
            selectCb = itemView.findViewById(R.id.selectCb);
            memberIv = itemView.findViewById(R.id.memberIv);
            memberNameTv = itemView.findViewById(R.id.memberNameTv);
        }
    }
}
