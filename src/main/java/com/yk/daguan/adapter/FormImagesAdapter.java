/*
 * Shows a grid of image cells in which the last cell shows an add icon and every other cell shows
 * the same fixed drawable; the entity data is not read.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yk.daguan.R;
import com.yk.daguan.base.AbstracAdapter;
import com.yk.daguan.entity.FormImageEntity;

import java.util.List;

public class FormImagesAdapter extends AbstracAdapter<FormImageEntity> {


    public FormImagesAdapter(Context context, List<FormImageEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_work_period_imgs, null);
        }

        ImageView point = convertView.findViewById(R.id.iv_img);
        // The last real position becomes the add cell, not an extra one, so with n entries only
        // n-1 sample images appear.
        if (position == getCount() - 1) {
            point.setImageResource(R.drawable.ic_add_gray_bg);
        } else {
            point.setImageResource(R.drawable.aa_demo);
        }
        return convertView;
    }

}
