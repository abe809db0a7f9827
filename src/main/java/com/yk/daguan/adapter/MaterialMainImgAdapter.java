/*
 * Feeds a grid of material main images from a list of path strings. Each cell is a
 * RoundedImageView loaded by Glide from AppUrlConstant.getFileUri(path) with the app-wide request
 * options. A view holder is reused when cells are recycled. The adapter is built per row by
 * MaterialAdapter, and data can be swapped by reference or refilled in place.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.view.RoundedImageView;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class MaterialMainImgAdapter extends BaseAdapter {

    private ArrayList<String> mList;
    private Context mContext;

    public ArrayList<String> getList() {
        return mList;
    }

    public MaterialMainImgAdapter(ArrayList<String> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    /**
     * Replaces the reference and redraws. Passing null is tolerated because getCount returns 0 for
     * a null list.
     */
    public void setList(ArrayList<String> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * 更新所有数据
     */
    public void updateAllData(ArrayList<String> list) {
        // Clears the existing list object before copying, so the list given to the constructor is
        // changed too. Null or empty input leaves no images.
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
            convertView = View.inflate(parent.getContext(), R.layout.item_material_catalog_img, null);
            holder.ivMaterial = (RoundedImageView) convertView.findViewById(R.id.iv_material);
            convertView.setTag(holder);
        } else {
            holder = (MaterialViewHolder) convertView.getTag();
        }
        changeUI(holder, mList.get(position), position);
        return convertView;
    }

    private void changeUI(MaterialViewHolder holder, String url, int position) {

        // Empty or null paths skip loading, so the cell shows whatever the recycled image view
        // last held.
        if (!StringUtils.isEmpty(url)) {
            Glide.with(mContext).setDefaultRequestOptions(DaguanApplication.requestOptions).load(AppUrlConstant.getFileUri(url)).into(holder.ivMaterial);
        }
    }


    private class MaterialViewHolder {

        RoundedImageView ivMaterial;
    }
}
