/*
 * Fills each comment row with the commenter's name, the comment text, an avatar and a star rating
 * read from the grade. Rows reuse convertView when one is given, so every field is set again on
 * each call.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yk.daguan.R;
import com.yk.daguan.base.AbstracAdapter;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.entity.CommentEntity;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * 来自其他人的评论 adapter
 */
public class CommentsAdapter extends AbstracAdapter<CommentEntity> {

    public CommentsAdapter(Context context, List<CommentEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_me_comment, null);
        }
        TextView name = convertView.findViewById(R.id.tx_name);
        TextView info = convertView.findViewById(R.id.tx_info);
        ImageView head = convertView.findViewById(R.id.iv_head);
        MaterialRatingBar ratingBar = convertView.findViewById(R.id.ratingBar);

        CommentEntity data = getItem(position);
        info.setText(data.getContent());
        name.setText(data.getEvaluateUser());
		// A fresh option set for each row makes the default worker drawable show while loading,
		// after a failed load, and when the load model is null.
		RequestOptions requestOptions = new RequestOptions();
		requestOptions.fallback(R.drawable.ic_default_worker);
		requestOptions.error(R.drawable.ic_default_worker);
		requestOptions.placeholder(R.drawable.ic_default_worker);

		Glide.with(context)
				.setDefaultRequestOptions(requestOptions)
				.load(AppUrlConstant.getFileUri(data.getAvatar()))
				.into(head);

		// The grade is a string holding a whole number, so "4" gives four stars. A null, empty or
		// decimal value such as "4.5" throws NumberFormatException, which is caught, and the bar
		// is then left unchanged.
		try {
            int score = Integer.parseInt(data.getGrade());
            ratingBar.setRating(score);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return convertView;
    }

}
