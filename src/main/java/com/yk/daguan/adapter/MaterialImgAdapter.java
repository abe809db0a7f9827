/*
 * Feeds a grid of case catalog images, each with a caption, from a list of
 * MaterialCaseEntity.CatalogDisplay entries. Views are recycled through a small holder that keeps
 * the image and label. Image paths are resolved with AppUrlConstant.getFileUri and loaded by Glide
 * with the app-wide request options. Data can be replaced by reference (setList) or refilled in
 * place (updateAllData).
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.entity.material.MaterialCaseEntity;
import com.yk.daguan.view.RoundedImageView;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * 物料案例展示界面
 */
public class MaterialImgAdapter extends BaseAdapter {

    private ArrayList<MaterialCaseEntity.CatalogDisplay> mList;
    private Context mContext;

    public ArrayList<MaterialCaseEntity.CatalogDisplay> getList() {
        return mList;
    }

    public MaterialImgAdapter(ArrayList<MaterialCaseEntity.CatalogDisplay> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    /**
     * Swaps the list reference. A null list is allowed because getCount then reports 0.
     */
    public void setList(ArrayList<MaterialCaseEntity.CatalogDisplay> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * 更新所有数据
     */
    public void updateAllData(ArrayList<MaterialCaseEntity.CatalogDisplay> list) {
        // Mutates the current list in place instead of replacing it, so any other holder of this
        // list reference sees the new contents too. A null or empty argument leaves the grid
        // empty.
        mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MaterialViewHolder holder = null;
        if (convertView == null) {
            holder = new MaterialViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_material_catalog_img_beifen, null);
            holder.ivMaterial = (RoundedImageView) convertView.findViewById(R.id.iv_material);
            holder.label = (TextView) convertView.findViewById(R.id.tv_label);
            convertView.setTag(holder);
        } else {
            holder = (MaterialViewHolder) convertView.getTag();
        }
        changeUI(holder, mList.get(position), position);
        return convertView;
    }

    private void changeUI(MaterialViewHolder holder, MaterialCaseEntity.CatalogDisplay entity, int position) {

        // Both the image and the caption are set only when the entry has a URL. An entry without
        // one leaves the view's previous contents.
        if (!StringUtils.isEmpty(entity.getUrl())) {
            Glide.with(mContext).setDefaultRequestOptions(DaguanApplication.requestOptions).load(AppUrlConstant.getFileUri(entity.getUrl())).into(holder.ivMaterial);
            holder.label.setText(entity.getLabel());
        }
    }


    private class MaterialViewHolder {

        RoundedImageView ivMaterial;
        TextView label;
    }
}
