/*
 * Binds resume rows in a list and lets the user refresh each resume from its row. getView fills a
 * recycled or new row from a ResumeEntity and records the row position on the refresh button.
 * onClick reads that position back and passes the resume id to refreshResume. refreshResume sends
 * the request through CommonRequest, then shows a result toast. On success it stamps the item's
 * refresh text with today's month-day and redraws the list. The context must be a BaseActivity,
 * because the progress indicator is shown and hidden through a cast.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.base.AbstracAdapter;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ResumeEntity;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 *刷新简历Adapter
 */
public class MeResumeManageAdapter extends AbstracAdapter<ResumeEntity> implements View.OnClickListener {

	/**
	 * Both formats are handed to ResumeEntity.refreshTimeStr; this one matches full timestamps
	 * with seconds.
	 */
	private SimpleDateFormat simpleDateFormatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Month-day pattern, also used after a successful refresh to stamp the current date onto the
	 * item.
	 */
	private SimpleDateFormat simpleDateFormatTo = new SimpleDateFormat("MM-dd");

	public MeResumeManageAdapter(Context context, List<ResumeEntity> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// Rows are recycled, so a layout is inflated only when the list has no view to reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_manage_resume, null);
		}

		TextView categoryTv = convertView.findViewById(R.id.categoryTv);
		TextView resumeStatusTv = convertView.findViewById(R.id.resumeStatusTv);
		TextView startDateTv = convertView.findViewById(R.id.startDateTv);
		TextView experienceTv = convertView.findViewById(R.id.experienceTv);
		TextView appraiseScoreTv = convertView.findViewById(R.id.appraiseScoreTv);
		TextView praisenNumTv = convertView.findViewById(R.id.praisenNumTv);
		TextView cooperateNumTv = convertView.findViewById(R.id.cooperateNumTv);
		TextView btn_refresh = convertView.findViewById(R.id.btn_refresh);

		// Only the first row shows the tag; the else branch is needed because a view that was
		// bound at position 0 can be reused for a later row.
		if(position == 0){
			convertView.findViewById(R.id.tx_tag).setVisibility(View.VISIBLE);
		}else{
			convertView.findViewById(R.id.tx_tag).setVisibility(View.GONE);
		}
		ResumeEntity entity = getItem(position);
		categoryTv.setText(entity.getResumeName());
		resumeStatusTv.setText("状态：" + entity.getStatus());
		experienceTv.setText(entity.getExperience());
		appraiseScoreTv.setText(entity.getScore());
		praisenNumTv.setText(entity.getScoreNum());
		cooperateNumTv.setText(entity.getCooperationNum());
		startDateTv.setText("刷新：" + entity.refreshTimeStr(simpleDateFormatFrom, simpleDateFormatTo));
		// The position is rewritten on every bind so that the one shared listener (this adapter)
		// resolves the row currently shown, not the row this recycled view last displayed.
		btn_refresh.setTag(position);
		btn_refresh.setOnClickListener(this);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Unboxes the Integer position stored in getView.
		int position = (int) v.getTag();
		ResumeEntity entity = getItem(position);
		refreshResume(entity.getResumeId() + "", position);
	}

	/**
	 * Casting to BaseActivity throws ClassCastException if the adapter was built with any other
	 * context.
	 */
	private void refreshResume(String resumeId, int position){
		((BaseActivity) context).showProgress();
		CommonRequest.requestRefreshResume(context, resumeId, new CommonRequest.HttpCallback() {
			@Override
			public void onSuccess(String json) {
				HttpResult baseEntity = JSON.parseObject(json, HttpResult.class);
				// Success requires a parsed result with code 0; a null parse or any other code
				// goes to onError(null), which dismisses the progress and shows the failure toast.
				if(baseEntity != null && baseEntity.getCode() == 0){
					((BaseActivity) context).dismissProgress();
					ToastUtils.showToast(context, "刷新成功");
					try {
						// Any exception from the lookup or update is printed and ignored, so the
						// success toast has already appeared even if the row is not updated.
						getItem(position).updateRefreshStr(simpleDateFormatTo.format(new Date()));
						notifyDataSetChanged();
					}catch (Exception e){
						e.printStackTrace();
					}
				}else{
					onError(null);
				}
			}

			@Override
			public void onError(Throwable e) {
				((BaseActivity) context).dismissProgress();
				ToastUtils.showToast(context, "刷新失败");
			}

			// Progress is dismissed in onSuccess and onError, so these hooks have nothing to do.
			@Override
			public void onFinish() {

			}

			@Override
			public void onBefore() {

			}
		});
	}
}
