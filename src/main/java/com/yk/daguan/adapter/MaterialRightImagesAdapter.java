/*
 * Adapts a list of image paths or URLs for a grid of material images, loading each into a
 * RoundedImageView with Glide. Entries containing "http" are loaded as given, and all others are
 * resolved through AppUrlConstant.getFileUri first. It also acts as a click listener that removes
 * an entry when a delete view is tapped, with the view's tag holding the entry's string. A
 * determinate, non-cancellable progress bar starting at 0 is prepared at construction.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.base.AbstracAdapter;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.view.RoundedImageView;

import java.util.List;

public class MaterialRightImagesAdapter extends AbstracAdapter<String> implements View.OnClickListener {
    private KProgressHUD progressHUD;
    private boolean edit;

    public MaterialRightImagesAdapter(Context context, List<String> datas, boolean edit) {
        super(context, datas);
        this.edit = edit;
        progressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.BAR_DETERMINATE);
        progressHUD.setCancellable(false);
        progressHUD.setProgress(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_material_img, null);
        }
        String url = getItem(position);
        RoundedImageView ivMaterial = (RoundedImageView) convertView.findViewById(R.id.iv_material);
        if (url.contains("http")) {
            Glide.with(context).setDefaultRequestOptions(DaguanApplication.requestOptions).load(url).into(ivMaterial);
        } else {
            Glide.with(context).setDefaultRequestOptions(DaguanApplication.requestOptions).load(AppUrlConstant.getFileUri(url)).into(ivMaterial);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        if (v.getId() == R.id.iv_delete) {
            // Removes the first entry equal to the tag string, so the tag must be the exact path,
            // and duplicates are removed one at a time.
            datas.remove(tag);
            notifyDataSetChanged();
        }
    }
}
