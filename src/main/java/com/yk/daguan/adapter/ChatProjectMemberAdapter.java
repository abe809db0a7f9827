/*
 * Binds project members into rows of the contacts list layout, each showing an avatar and a user
 * name. A view is reused from convertView when one is given. The avatar URL is built with
 * AppUrlConstant.getFileUri and loaded by Glide using the application's shared request options.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.base.AbstracAdapter;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.entity.ProjectMemberEntity;

import java.util.List;

public class ChatProjectMemberAdapter extends AbstracAdapter<ProjectMemberEntity> {

    public ChatProjectMemberAdapter(Context context, List<ProjectMemberEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_contacts_list, null);
        }

        ImageView contacts_item_head = (ImageView) view.findViewById(R.id.contacts_item_head);
        TextView contacts_item_name = (TextView) view.findViewById(R.id.contacts_item_name);

        // Glide is bound to the context from the base class, and into() replaces any earlier load
        // on a reused ImageView, so a recycled row never shows the previous member's avatar.
        Glide.with(context)
                .setDefaultRequestOptions(DaguanApplication.requestOptions)
                .load(AppUrlConstant.getFileUri(getItem(position).getAvatar()))
                .into(contacts_item_head);
        contacts_item_name.setText(getItem(position).getUserName());

        return view;
    }
}
