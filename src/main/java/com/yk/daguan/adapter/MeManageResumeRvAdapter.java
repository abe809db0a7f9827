/*
 * A RecyclerView adapter for the user's resumes. Each row shows the name, status, experience,
 * score, rating count, cooperation count and last refresh date, with a refresh button and a
 * slide-out delete button. The adapter is itself the refresh button's listener: it reads the row
 * position from the view tag, calls CommonRequest.requestRefreshResume, and on code 0 stamps that
 * entry with today's date as MM-dd. Delete goes through a QMUI confirmation dialog and
 * CommonRequest.requestDeleteResume, then removes the entry whose resumeId matches. Row taps are
 * passed to an optional AdapterView.OnItemClickListener, and the context is cast to BaseActivity
 * for the progress indicator.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.me.MeManageActitity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ResumeEntity;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的简历adapter
 */
public class MeManageResumeRvAdapter extends RecyclerView.Adapter<MeManageResumeRvAdapter.VH> implements View.OnClickListener {
    /**
     * This listener is optional, and row taps do nothing while it is null.
     */
    private AdapterView.OnItemClickListener onItemClickListener;
    private Context context;
    private List<ResumeEntity> mDatas;
    /**
     * This is the input pattern for stored refresh timestamps. Both formats are handed to the
     * entity's refreshTimeStr at bind time.
     */
    private SimpleDateFormat simpleDateFormatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The same output pattern stamps the current date after a successful refresh, so a refreshed
     * row matches the form of the loaded rows.
     */
    private SimpleDateFormat simpleDateFormatTo = new SimpleDateFormat("MM-dd");    //刷新需要格式为 05-16

    public MeManageResumeRvAdapter(Context context,List<ResumeEntity> mDatas) {
        this.mDatas = mDatas;
        this.context = context;
    }

    /**
     * Empties the current list in place and redraws. The list must be non-null and mutable.
     */
    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Swaps in the given list reference without copying it, then redraws all rows.
     */
    public void setDatas(List<ResumeEntity> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        ResumeEntity item = mDatas.get(position);
        int resumeId = item.getResumeId();
        refreshResume(""+resumeId, position);
    }

    /**
     * 刷新简历
     * @param resumeId
     * @param index
     */
    private void refreshResume(final String resumeId, final int index) {
        ((BaseActivity)context).showProgress();
        CommonRequest.HttpCallback httpCallback = new CommonRequest.HttpCallback() {

            @Override
            public void onBefore() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String response) {
                HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                if(httpResult != null && httpResult.getCode() == 0){
                    ((BaseActivity)context).dismissProgress();
                    ToastUtils.showToast(context, "刷新成功");

                    try {
                        // Only the local entry's refresh text is updated, with no reload from the
                        // server. The index was captured at tap time, so if the list has since
                        // shrunk, the exception is caught and only printed.
                        mDatas.get(index).updateRefreshStr(simpleDateFormatTo.format(new Date()));
                        notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    // A server-side failure reuses onError, so it hides progress and shows the
                    // same failure toast.
                    onError(null);
                }
            }

            @Override
            public void onError(Throwable t) {
                ((BaseActivity)context).dismissProgress();
                ToastUtils.showToast(context, "刷新失败");
            }
        };
        CommonRequest.requestRefreshResume(context, resumeId, httpCallback);
    }

    /**
     * These are ListView-style helpers over the same list. getCount returns what getItemCount
     * returns.
     */
    public ResumeEntity getItem(int position) {
        return mDatas.get(position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int getCount() {
        return mDatas.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manage_resume, parent, false);
        VH viewHolder = new VH(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        final ResumeEntity item = mDatas.get(position);
        // VH keeps only the root view, so each child view is found again on every bind.
        final View itemView = holder.view;
        TextView categoryTv = (TextView) itemView.findViewById(R.id.categoryTv);
        TextView resumeStatusTv = (TextView) itemView.findViewById(R.id.resumeStatusTv);
        TextView startDateTv = (TextView) itemView.findViewById(R.id.startDateTv);
        TextView experienceTv = (TextView) itemView.findViewById(R.id.experienceTv);
        TextView appraiseScoreTv = (TextView) itemView.findViewById(R.id.appraiseScoreTv);
        TextView praisenNumTv = (TextView) itemView.findViewById(R.id.praisenNumTv);
        TextView cooperateNumTv = (TextView) itemView.findViewById(R.id.cooperateNumTv);
        TextView refreshTv = (TextView) itemView.findViewById(R.id.btn_refresh);
        final View btn_slide_delete = itemView.findViewById(R.id.btn_slide_delete);

        categoryTv.setText(item.getResumeName());
        resumeStatusTv.setText("状态："+item.getStatus());
        experienceTv.setText(item.getExperience());
        appraiseScoreTv.setText(item.getScore());
        praisenNumTv.setText(item.getScoreNum());
        cooperateNumTv.setText(item.getCooperationNum());
        // The entity builds the refresh text by parsing with the first format and writing with the
        // second, shown after the label "刷新：".
        startDateTv.setText("刷新："+item.refreshTimeStr(simpleDateFormatFrom, simpleDateFormatTo));
        refreshTv.setTag(position);
        refreshTv.setOnClickListener(this);
        // The same position is stored on the row, the refresh button and the delete button. Each
        // click handler reads it at click time, not from a captured variable.
        itemView.setTag(position);
        btn_slide_delete.setTag(position);
        btn_slide_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position1 = (int) v.getTag();
                ResumeEntity item = getItem(position1);
                showDeleteDialog(position1, ""+item.getResumeId());
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                if (onItemClickListener != null) {
                    // The tap is passed on with a null parent AdapterView and id 0L, so a listener
                    // can rely only on the view and the position.
                    onItemClickListener.onItemClick(null, itemView, position, 0L);
                }
            }
        });
    }

    /**
     * 显示删除dialog
     * @param indexOfList
     * @param itemId
     */
    private void showDeleteDialog(final int indexOfList, final String itemId){
        // The cancel action only closes the dialog, while the confirm action closes it and
        // requests the delete. Because the dialog is not cancelable, one of the two actions must
        // be chosen.
        QMUIDialog.MessageDialogBuilder dialogBuilder = new QMUIDialog.MessageDialogBuilder(context);
        dialogBuilder.setMessage("您确定要删除该简历吗？")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.cancel();
                    }
                }).addAction("确定", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.cancel();
                requestDelete(indexOfList, itemId);
            }
        }).setCancelable(false).create();
        dialogBuilder.show();
    }

    /**
     * 请求删除简历
     * @param indexOfList
     * @param itemId
     */
    private void requestDelete(final int indexOfList, final String itemId) {
        ((BaseActivity)context).showProgress();
        CommonRequest.HttpCallback httpCallback = new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(String response) {
                // fastjson parses the response. A null result or any non-zero code goes to
                // onError.
                HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                if(httpResult != null && httpResult.getCode() == 0){
                    ((BaseActivity)context).dismissProgress();
                    ToastUtils.showToast(context, "删除成功");
                    try {
                        // The loop matches by comparing itemId with the resumeId as a string, so
                        // "42" equals "" + 42. It removes the first match, redraws, and returns.
                        if(mDatas != null && mDatas.size() > 0){
                            for(int i = 0 ; i< mDatas.size(); i++){
                                ResumeEntity entity = mDatas.get(i);
                                if(itemId.equals("" + entity.getResumeId())){
                                    mDatas.remove(entity);
                                    notifyDataSetChanged();

                                    boolean isManageActivity = context instanceof MeManageActitity;
                                    return;
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    // Server-side failure shares the error path, so progress is hidden and the
                    // failure toast is shown.
                    onError(null);
                }
            }

            @Override
            public void onError(Throwable t) {
                ((BaseActivity)context).dismissProgress();
                ToastUtils.showToast(context, "删除失败，请稍后重试");
            }
        };
        // The result arrives later through httpCallback, and the progress indicator was shown
        // before this call.
        CommonRequest.requestDeleteResume(context, itemId, httpCallback);
    }


	@Override
	public int getItemCount() {
		return mDatas.size();
	}
	
	/**
	 * The holder keeps only the inflated root, and onBindViewHolder finds the child views from it.
	 */
	public class VH extends RecyclerView.ViewHolder {
        public View view;
		public VH(View view) {
			super(view);
            this.view = view;
		}
	}

}
