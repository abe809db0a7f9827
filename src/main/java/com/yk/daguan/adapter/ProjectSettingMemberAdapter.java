/*
 * Shows project members as name-and-avatar tiles, followed by two action tiles, "添加" and "删除". The
 * action tiles are built once per adapter and appended by both the constructor and setDataList, so
 * they sit at the end of a new list. getView tells action tiles from members by display name and
 * loads either a fixed icon or the avatar through Glide.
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
import com.yk.daguan.entity.ProjectMemberEntity;

import java.util.List;
import java.util.UUID;

/**
 * 功能描述：项目-设置-管理成员
 */

public class ProjectSettingMemberAdapter extends AbstracAdapter<ProjectMemberEntity> {

	//添加按钮实体
	private final ProjectMemberEntity addEntity;
	//删除按钮实体
	private final ProjectMemberEntity deleteEntity;

	/**
	 * The caller's list is changed in place: both action tiles are appended to it.
	 */
	public ProjectSettingMemberAdapter(Context context,
			List<ProjectMemberEntity> datas) {
		super(context, datas);
		addEntity = new ProjectMemberEntity();
		addEntity.setUserName("添加");
		addEntity.setUid(UUID.randomUUID().toString());
		
		deleteEntity = new ProjectMemberEntity();
		deleteEntity.setUserName("删除");
		deleteEntity.setUid(UUID.randomUUID().toString());
		
		// The contains checks stop a list that already holds these tile objects from gaining them
		// twice.
		if (!datas.contains(addEntity)) {
			datas.add(addEntity);
		}
		if (!datas.contains(deleteEntity)) {
			datas.add(deleteEntity);
		}
	}

	class ViewHolder {
		TextView tx_name;
		ImageView iv_img;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取当前实体对象
		ProjectMemberEntity item = datas.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_project_setting_members,
					null);

			viewHolder = new ViewHolder();
			viewHolder.tx_name = (TextView) convertView.findViewById(R.id.tx_name);
			viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tx_name.setText(item.getUserName());
		// Matching is by name, so any entry named "添加" or "删除" gets the action icon instead of an
		// avatar.
		if("添加".equals(item.getUserName())) {
			Glide.with(context).setDefaultRequestOptions(DaguanApplication.requestOptions).load(R.drawable.icon_add_member).into(viewHolder.iv_img);
		}else if ("删除".equals(item.getUserName())) {
			Glide.with(context).setDefaultRequestOptions(DaguanApplication.requestOptions).load(R.drawable.icon_delete_member).into(viewHolder.iv_img);
		}else {
			// The stored avatar path is turned into a loadable URI before Glide fetches it.
			Glide.with(context).setDefaultRequestOptions(DaguanApplication.requestOptions).load(AppUrlConstant.getFileUri(item.getAvatar())).into(viewHolder.iv_img);
		}
		
		return convertView;
	}
	
	/**
	 * Null is ignored and keeps the current list; otherwise the new list is adopted and given the
	 * tiles, with no notifyDataSetChanged here.
	 */
	@Override
	public void setDataList(List<ProjectMemberEntity> list) {
		if (list!=null) {
			this.datas = list;
			if (!datas.contains(addEntity)) {
				this.datas.add(addEntity);
			}
			if (!datas.contains(deleteEntity)) {
				this.datas.add(deleteEntity);
			}
		}
	}
}
