/*
 * Shows form members either as an add cell, for entries whose isEdit flag is set, or as an avatar
 * with the user's name. The two kinds use different layouts, so each call inflates a fresh view
 * instead of reusing convertView.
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
import com.yk.daguan.entity.FormMemberEntity;

import java.util.List;

public class FormMembersAdapter extends AbstracAdapter<FormMemberEntity> {


	public FormMembersAdapter(Context context, List<FormMemberEntity> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FormMemberEntity user = getItem(position);
		if (user.isEdit) {
			convertView = inflater.inflate(R.layout.item_work_info_imgs, null);
			convertView.findViewById(R.id.iv_add).setVisibility(View.VISIBLE);
			return convertView;
		} else {
			convertView = inflater.inflate(R.layout.item_work_period_members, null);
			// Gives the row an opaque white background, and 0 makes the name's background fully
			// transparent.
			convertView.setBackgroundColor(0xffffffff);

			TextView name = convertView.findViewById(R.id.tx_name);
			name.setBackgroundColor(0);
			ImageView head = convertView.findViewById(R.id.iv_img);
			name.setText(getItem(position).getUserName());

			// The avatar path is turned into a URL by getFileUri and loaded with the application's
			// shared request options.
			Glide.with(context)
					.setDefaultRequestOptions(DaguanApplication.requestOptions)
					.load(AppUrlConstant.getFileUri(getItem(position).getAvatar()))
					.into(head);

			return convertView;
		}
	}
}
