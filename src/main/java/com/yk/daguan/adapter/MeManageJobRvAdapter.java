/*
 * A RecyclerView adapter for the list of published jobs. Each row shows counts and a start date,
 * an edit button, a slide-out delete button and a grid of users. Edit opens
 * PublishJobsResumeActivity with the entity. Delete asks for confirmation in a QMUI dialog, then
 * calls CommonRequest.requestDeletePosition; when the server answers with code 0, the job with the
 * matching positionId is removed and the list is redrawn. The context is cast to BaseActivity for
 * the progress indicator and to OnCloseMenuListener after deletion, so it must be an activity
 * implementing both.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.PublishJobsResumeActivity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.MeJobMangeEntitiy;
import com.yk.daguan.interfaces.OnCloseMenuListener;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.DateUtils;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.CustomGridView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MeManageJobRvAdapter extends RecyclerView.Adapter<MeManageJobRvAdapter.VH> {
    /**
     * The caller's list is held by reference. clear and the delete callback change it in place, so
     * the caller sees those changes.
     */
    private List<MeJobMangeEntitiy> mDatas;
    private Context context;

    /**
     * Empties the current list in place and redraws every row. The list must be non-null and
     * mutable.
     */
    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Swaps in the given list reference without copying it, then redraws all rows.
     */
    public void setDatas(List<MeJobMangeEntitiy> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    public MeManageJobRvAdapter(Context context, List<MeJobMangeEntitiy> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manage_job, parent, false);
        VH viewHolder = new VH(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        MeJobMangeEntitiy manageJobEntitiy = mDatas.get(position);
        // A missing user list is replaced with an empty one on the entity itself, so the grid
        // adapter below never receives null.
        if(manageJobEntitiy.getCommUserList() == null) {
            manageJobEntitiy.setCommUserList(new ArrayList<>());
        }

        holder.projectNameTv.setText(StringUtils.defaultIfEmpty(manageJobEntitiy.getProjectName(), ""));
        holder.jobStatus.setText(StringUtils.defaultIfEmpty(manageJobEntitiy.getStatus(), ""));
        holder.totalJobTv.setText(StringUtils.defaultIfEmpty(manageJobEntitiy.getTotalNum(), ""));
        holder.arrivedTv.setText(StringUtils.defaultIfEmpty(manageJobEntitiy.getArriveNum(), ""));
        holder.notArrivedTv.setText(StringUtils.defaultIfEmpty(manageJobEntitiy.getNonArriveNum(), ""));
        String dateStr = DateUtils.getFormatDateStr(manageJobEntitiy.getStartDate(), "yyyy-MM-dd");
        holder.startDateTv.setText(StringUtils.defaultIfEmpty(dateStr, ""));
        // The entity is stored on the edit button so that its listener reads the item this row
        // shows at click time.
        holder.editTv.setTag(manageJobEntitiy);
        // The delete listener reads this position tag at click time and looks the item up in
        // mDatas again. For example, tapping delete on the third row reads tag 2 and asks to
        // delete mDatas.get(2)'s positionId.
        holder.btn_slide_delete.setTag(position);
        holder.btn_slide_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position1 = (int) v.getTag();
                MeJobMangeEntitiy item = mDatas.get(position1);
                showDeleteDialog(position1, item.getPositionId());
            }
        });
        holder.editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeJobMangeEntitiy tag = (MeJobMangeEntitiy) v.getTag();
                // The activity is started from the row view's context rather than the adapter's
                // context field.
                Intent intent = new Intent(holder.arrivedTv.getContext(), PublishJobsResumeActivity.class);
                intent.putExtra("publish_type", "publish_jobs");
                intent.putExtra("data", tag);
                holder.arrivedTv.getContext().startActivity(intent);
            }
        });

        // With no users, both the divider line and the user grid are hidden; otherwise both are
        // shown. This runs on every bind because recycled rows carry the previous visibility.
        if(manageJobEntitiy.getCommUserList() == null || manageJobEntitiy.getCommUserList().size() == 0){
            holder.list_line.setVisibility(View.GONE);
            holder.list_user.setVisibility(View.GONE);
        } else {
            holder.list_line.setVisibility(View.VISIBLE);
            holder.list_user.setVisibility(View.VISIBLE);
        }
        // Every VH installs a CommonUserAdapter on its grid in its constructor, so this cast
        // holds. Each bind only swaps that adapter's data.
        CommonUserAdapter commonUserAdapter = (CommonUserAdapter) holder.list_user.getAdapter();
        commonUserAdapter.setDataList(manageJobEntitiy.getCommUserList());
    }

	@Override
	public int getItemCount() {
		return mDatas.size();
	}
	
	/**
	 * Looks up all row views once per inflated row. It is an inner class because it needs the
	 * outer adapter's context to build the grid's adapter.
	 */
	public class VH extends RecyclerView.ViewHolder {
        public View btn_slide_delete, list_line;
		public CustomGridView list_user;
		public TextView editTv, tx_tag, projectNameTv,
                startDateTv, jobStatus, totalJobTv, arrivedTv, notArrivedTv;

		public VH(View view) {
			super(view);
            editTv = (TextView) view.findViewById(R.id.btn_check);
            tx_tag = (TextView) view.findViewById(R.id.tx_tag);
            projectNameTv = (TextView) view.findViewById(R.id.projectNameTv);
            startDateTv = (TextView) view.findViewById(R.id.startDataTv);
            jobStatus = (TextView) view.findViewById(R.id.jobStatus);
            totalJobTv = (TextView) view.findViewById(R.id.totalJobTv);
            arrivedTv = (TextView) view.findViewById(R.id.arrivedTv);
            notArrivedTv = (TextView) view.findViewById(R.id.notArrivedTv);
            btn_slide_delete = view.findViewById(R.id.btn_slide_delete);
            list_line = view.findViewById(R.id.list_line);
            list_user = (CustomGridView) view.findViewById(R.id.list_users);
            // The grid starts with an empty list, and the real users arrive through setDataList in
            // onBindViewHolder.
            list_user.setAdapter(new CommonUserAdapter(context, new ArrayList<>()));


            view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}
	}

    /**
     * 显示删除dialog
     * @param indexOfList
     * @param itemId
     */
    private void showDeleteDialog(final int indexOfList, final String itemId){
        // The cancel action only closes the dialog, while the confirm action closes it and sends
        // the delete request. setCancelable(false) means back or an outside tap does not dismiss
        // it, so the user must pick one of the two actions.
        QMUIDialog.MessageDialogBuilder dialogBuilder = new QMUIDialog.MessageDialogBuilder(context);
        dialogBuilder.setMessage("您确定要删除该岗位吗？")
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
     * 请求删除岗位
     * @param indexOfList
     * @param itemId
     */
    private void requestDelete(final int indexOfList, final String itemId) {
        ((BaseActivity)context).showProgress();
        // The progress indicator is shown before the request. Each outcome path that reaches this
        // callback's success or error handling hides it again.
        CommonRequest.HttpCallback httpCallback = new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(String response) {
                // fastjson parses the response. A null result or any code other than 0 goes to
                // onError.
                HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                if(httpResult != null && httpResult.getCode() == 0){
                    ((BaseActivity)context).dismissProgress();
                    ToastUtils.showToast(context, "删除成功");
                    try {
                        // The job is found by positionId instead of by indexOfList, so the removed
                        // entry is the one with the deleted id even if indexes changed after the
                        // dialog opened. Only the first match is removed, then the method returns.
                        if(mDatas != null && mDatas.size() > 0){
                            for(int i = 0 ; i< mDatas.size(); i++){
                                MeJobMangeEntitiy entitiy = mDatas.get(i);
                                if(entitiy.getPositionId().equals(itemId)){
                                    mDatas.remove(entitiy);
                                    // Redrawing all rows rebinds the position tags, so later
                                    // delete taps read the new indexes.
                                    notifyDataSetChanged();
                                    ((OnCloseMenuListener)context).closeMenu();
                                    ((OnCloseMenuListener)context).closeMenu();
                                    return;
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    // A server-side failure reuses onError, so it hides progress and shows the
                    // same failure toast as a network error.
                    onError(null);
                }
            }

            @Override
            public void onError(Throwable t) {
                ((BaseActivity)context).dismissProgress();
                ToastUtils.showToast(context, "删除失败，请稍后重试");
            }
        };
        // The result arrives later through httpCallback.
        CommonRequest.requestDeletePosition(context, itemId, httpCallback);
    }

}
