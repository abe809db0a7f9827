/*
 * Shows project members followed by two fixed tiles, an add tile and then a delete tile, so the
 * item count is always the member count plus two. Each tile's kind is chosen only from its
 * position relative to the member count. Add-tile clicks go to the listener from setAddListener.
 * Delete-tile clicks call the callback from setDeleteCallback with null. Both tiles are hidden
 * while no add listener is set.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.entity.ProjectMemberEntity;
import com.yk.daguan.interfaces.CommonCallback;

import java.util.List;

/**
 * 发布 组成员信息
 */
public class SelectMemberAdapter extends RecyclerView.Adapter<SelectMemberAdapter.VH> {

    private List<ProjectMemberEntity> mDatas;
    private View.OnClickListener addListener;
    private CommonCallback deleteCallback;

    public List<ProjectMemberEntity> getmDatas() {
        return mDatas;
    }

    public SelectMemberAdapter(List<ProjectMemberEntity> datas) {
        setmDatas(datas);
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so callers must refresh the
     * adapter themselves.
     */
    public void setmDatas(List<ProjectMemberEntity> mDatas) {
        this.mDatas = mDatas;
    }


    public void setAddListener(View.OnClickListener addListener) {
        this.addListener = addListener;
    }

    public void setDeleteCallback(CommonCallback deleteCallback) {
        this.deleteCallback = deleteCallback;
    }

    @NonNull
    @Override
    public SelectMemberAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_project_setting_members, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectMemberAdapter.VH holder, int position) {
        Context context = holder.contentView.getContext();
        // Clears listeners left by an earlier binding of this recycled holder. Member tiles set
        // none, so without this they could still react as an add or delete tile.
        holder.contentView.setOnClickListener(null);
        holder.contentView.setOnLongClickListener(null);
        // Position of the add tile: the member count, or 0 when the list is null or empty.
        // Example: with 3 members, positions 0 to 2 are members, 3 is add and 4 is delete. With no
        // members, 0 is add and 1 is delete.
        int lastIndex = mDatas != null && mDatas.size() != 0 ? mDatas.size() : 0;
        if (position == lastIndex) { // 倒数第二个放加号
            Glide.with(holder.iv_img.getContext()).setDefaultRequestOptions(DaguanApplication.requestOptions)
                    .load(R.drawable.icon_add_member)
                    .into(holder.iv_img);
            holder.tx_name.setText("");
            if (addListener == null) {
                holder.contentView.setVisibility(View.GONE);
            } else {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (addListener != null) {
                            addListener.onClick(view);
                        }
                    }
                });
            }
        } else if (position == lastIndex+1) { // 最后一个放减号
            Glide.with(holder.iv_img.getContext()).setDefaultRequestOptions(DaguanApplication.requestOptions)
                    .load(R.drawable.icon_delete_member)
                    .into(holder.iv_img);
            holder.tx_name.setText("");
            // The delete tile's visibility also follows addListener, so both tiles appear or hide
            // together.
            if (addListener == null) {
                holder.contentView.setVisibility(View.GONE);
            } else {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (deleteCallback != null) {
                            deleteCallback.done(null);
                        }
                    }
                });
            }
        } else { // 其它位置放成员
            // Visibility is reset because this holder may have been hidden while it showed an add
            // or delete tile.
            holder.contentView.setVisibility(View.VISIBLE);
            // Only positions below the member count reach this branch, so the list is non-null
            // here.
            ProjectMemberEntity itemObject = mDatas.get(position);
            Glide.with(holder.iv_img.getContext()).setDefaultRequestOptions(DaguanApplication.requestOptions)
                    .load(AppUrlConstant.getFileUri(itemObject.getAvatar()))
                    .into(holder.iv_img);
            holder.tx_name.setText(itemObject.getUserName());
        }
    }

    @Override
    public int getItemCount() {
        // 默认多两个：1个添加人员，1个删除人员
        return mDatas != null ? mDatas.size() + 2 : 2;
    }

    public class VH extends RecyclerView.ViewHolder {
        public final LinearLayout contentView;
        public final ImageView iv_img;
        public final TextView tx_name;


        public VH(View itemView) {
            super(itemView);
            contentView = (LinearLayout) itemView;
            iv_img = itemView.findViewById(R.id.iv_img);
            tx_name = itemView.findViewById(R.id.tx_name);
        }
    }
}
