/*
 * Shows the current user's published job positions as a paged list and lets the user add, edit,
 * delete, or take a position on or off shelf. onCreate binds the views, registers with EventBus
 * and sets up the title bar. initData builds the adapter and asks for the first page, and each
 * pull-up raises the filter's page and asks again, with results appended to the adapter's list.
 * Create and edit both open CreateAndEditPositionActivity with request code 1011, and an OK result
 * resets to page 1, empties the list and reloads. Delete and shelf actions ask in a dialog, call
 * the server, then change the matching row locally by position id.
 */
package com.yk.daguan.activity.publish;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.position.CreateAndEditPositionActivity;
import com.yk.daguan.dialog.AuthenticationDialog;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.RecruitSquareEntity;
import com.yk.daguan.entity.filter.MyPublishFilterEntity;
import com.yk.daguan.event.EventResumeUpdate;
import com.yk.daguan.event.UpdateFragmentDataEvent;
import com.yk.daguan.interfaces.DialogListener;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.RoundedImageView;
import com.yk.daguan.xutils.ViewUtils;
import com.yk.daguan.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishPositionActivity extends BaseActivity {
    /**
     * Created in initData; onActivityResult reaches into its mDatas directly, so the adapter must
     * exist before any result comes back.
     */
    private MyPositionListAdapter mMyPositionListAdapter;
    /**
     * This field and the two views below are package-private because
     * PublishPositionActivity_ViewBinding assigns them during ButterKnife.bind.
     */
    RecyclerView mPublishIntroductionRv;

    /**
     * Tag carried by the sticky UpdateFragmentDataEvent posted when the user leaves through the
     * return button or the back arrow.
     */
    public static final String FRAG_PUB_POSITION = "frag_pub_position";
    /**
     * Holds the user id and page number sent with every job list request; load-more raises its
     * page and a create or edit result sets it back to 1.
     */
    private MyPublishFilterEntity filter = new MyPublishFilterEntity();

    private List<RecruitSquareEntity> myPositionList = new ArrayList<>();

    AppCompatButton mBtnPublishResume;
    SmartRefreshLayout mRefreshSquarePositionSrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_publish_introduction);
        // Must follow setContentView, because the binding looks up the list, button and refresh
        // layout in the inflated layout and throws if one is missing.
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy, so onRefresh receives EventResumeUpdate on the
        // main thread only while the activity is alive.
        EventBus.getDefault().register(this);

        navigationTitleTv.setText("发布岗位");
        mBtnPublishResume.setText("返 回 广 场");;
        // The right text is hidden and the right icon shows the add drawable; initListener makes
        // that icon open the create screen.
        navigationRightTv.setVisibility(View.GONE);
        navigationRightIv.setImageDrawable(getResources().getDrawable(R.drawable.resumes_icon_add));
        navigationRightIv.setVisibility(View.VISIBLE);
        // initData needs the bound list and refresh layout, so it runs after bind; it fires the
        // first request with the filter as constructed.
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        // The content is blocked while a next page loads but stays usable during a refresh.
        mRefreshSquarePositionSrl.setDisableContentWhenLoading(true);
        mRefreshSquarePositionSrl.setDisableContentWhenRefresh(false);

        // The adapter starts with its own empty list, and every response is appended into that
        // list.
        mMyPositionListAdapter = new MyPositionListAdapter(new ArrayList<>());
        Drawable drawable = getResources().getDrawable(R.drawable.shape_record_work_recyc_itme_divider);
        setProjectListData(mPublishIntroductionRv, mMyPositionListAdapter, drawable);
        requestMeJob();
    }

    private void initListener() {
        // The return button and the back arrow do the same thing: post the sticky event, which
        // EventBus keeps for subscribers that register later, then finish.
        mBtnPublishResume.setOnClickListener(v -> {
            EventBus.getDefault().postSticky(new UpdateFragmentDataEvent(FRAG_PUB_POSITION));
            finish();
        });

        navigationRightIv.setOnClickListener(v -> {
            // Request code 1011 is also used by the edit action, and onActivityResult handles both
            // the same way.
            startActivityForResult(new Intent(getActivity(), CreateAndEditPositionActivity.class).putExtra("key_status","create"), 1011);
        });

        navigationLeftIv.setOnClickListener(v -> {
            EventBus.getDefault().postSticky(new UpdateFragmentDataEvent(FRAG_PUB_POSITION));
            finish();
        });
        mRefreshSquarePositionSrl.setOnLoadMoreListener(new OnLoadMoreListener() { //上拉加载
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request goes out; for example, from page 1 the
                // next pull asks for page 2, and the result is appended below the rows already
                // shown.
                filter.setCurrentPage(filter.getCurrentPage() + 1);
                requestMeJob();
            }
        });
    }

    /**
     * @param event refresh data by resume update
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(EventResumeUpdate event) {
        // Marks this activity's result as OK so its caller sees that a resume changed.
        setResult(RESULT_OK);
        refreshResume();
    }

    private void refreshResume() {
    }

    private void requestMeJob() {
      // 请求个人发布的所有岗位
        String uid = DaguanApplication.getInstance().getCurrentUserId();
        // The uid is read again on every request, so each page is fetched for whoever is the
        // current user at that moment.
        filter.setUid(uid);
        addDisposable(CommonRequest.requestMyJobList(this, filter.getFilterParams(), new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Only a non-empty body with code 0 and non-null data is used; any other response
                // leaves the list as it is, and onFinish still stops the spinners.
                if (!TextUtils.isEmpty(response)) {
                    HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                    if (null != httpResult && httpResult.getCode() == 0 && null != httpResult.getData()) {
                        // The data is written back to a JSON array string and then parsed into
                        // RecruitSquareEntity objects.
                        List<RecruitSquareEntity> recruitSquareList =
                                JSON.parseArray(JSON.parseArray(httpResult.getData().toString()).toJSONString(),
                                        RecruitSquareEntity.class);
                        if (null != recruitSquareList) {
                            // Results are appended, not replaced. A reload through
                            // onActivityResult empties the list and starts again at page 1.
                            mMyPositionListAdapter.updateDatas(recruitSquareList);
                            mMyPositionListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            @Override
            public void onError(Throwable e) {
                // Both the refresh and load-more indicators are stopped, because the same request
                // serves either gesture.
                if (mRefreshSquarePositionSrl != null) {
                    mRefreshSquarePositionSrl.finishRefresh();
                    mRefreshSquarePositionSrl.finishLoadMore();
                }
            }
            @Override
            public void onBefore() {
            }

            @Override
            public void onFinish() {
                if (mRefreshSquarePositionSrl != null) {
                    mRefreshSquarePositionSrl.finishRefresh();
                    mRefreshSquarePositionSrl.finishLoadMore();
                }
            }
        }));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the create or edit screen, both launched with code 1011,
        // causes a reload.
        if (requestCode == 1011 && resultCode == RESULT_OK){
            filter.setCurrentPage(1);
            // The list must be emptied before the request, because onSuccess appends; otherwise
            // page 1 would be added below the old rows.
            mMyPositionListAdapter.mDatas.clear();
            requestMeJob();
        }
    }

    /**
     * Renders one row per position and runs the delete and shelf actions against the server, then
     * updates its own list so the rows change without a reload.
     */
    public class MyPositionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * onCreateViewHolder inflates the same row layout for this and every other view type.
         */
        private static final int IS_DATA_VIEW = 2;
        private static final int IS_FOOTER_VIEW = 1;

        /**
         * The list passed in by the constructor. The activity clears it directly, and a successful
         * delete removes entries from it.
         */
        private List<RecruitSquareEntity> mDatas;


        //**动态添加数据
        private void updateDatas(List<RecruitSquareEntity> datas) {
            // Entries are appended with no duplicate check, so a position returned on two pages
            // appears twice.
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }

        public MyPositionListAdapter(List<RecruitSquareEntity> datas) {
            this.mDatas = datas;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            final RecruitSquareEntity item = mDatas.get(position);
            final VH holder = ((VH) viewHolder);
            holder.introductionTypeTV.setText(item.getProjectName());
            holder.employsTv.setText(item.getEmployNames());
            // defaultIfEmpty turns a null or empty count into "0"; for example, a null thisComm
            // with maxComm "5" shows "(0/5)".
            String thisComm = StringUtils.defaultIfEmpty(item.getThisComm(), "0");
            String maxComm = StringUtils.defaultIfEmpty(item.getMaxComm(), "0");
            holder.employsMoreTv.setText("("+ thisComm + "/" + maxComm + ")");

            holder.tv_introduce.setText(item.getDirections());

            holder.editIntroductionLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // putExtra with the item compiles only because RecruitSquareEntity is
                    // Serializable or Parcelable; the edit screen gets it under the key "data".
                    startActivityForResult(new Intent(getActivity(), CreateAndEditPositionActivity.class).
                            putExtra("data", item).
                            putExtra("publish_type", "publish_jobs").
                            putExtra("key_status", "edit")
                            , 1011);
                }
            });
            //删除岗位
            holder.tvDeleteResume.setOnClickListener(view -> {
                // The id travels as a string, and requestDelete finds the row by comparing this
                // string with each item's id rather than trusting the bound position.
                showDeleteDialog(position, item.getPositionId()+"");
            });
            //上架/下架
            if (item.getIsOffShelf() == 1){
                holder.tvUndercarriage.setText("上架");
                holder.tvUndercarriage.setTextColor(Color.RED);
                holder.tvUndercarriage.setOnClickListener(view -> {
                    showOffShelfDialog(position, item.getPositionId()+"", 0);
                });
            }else {
                holder.tvUndercarriage.setText("下架");
                holder.tvUndercarriage.setTextColor(Color.parseColor("#3D4553"));
                holder.tvUndercarriage.setOnClickListener(view -> {
                    showOffShelfDialog(position, item.getPositionId()+"", 1);
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case IS_DATA_VIEW:
                default:
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish_position, parent, false);
                    return new VH(view);
            }
        }

        public class VH extends RecyclerView.ViewHolder {
            @ViewInject(R.id.tv_introduce)
            public TextView tv_introduce;
            @ViewInject(R.id.introductionTypeTV)
            public TextView introductionTypeTV;
            @ViewInject(R.id.iv_icon)
            public RoundedImageView iv_icon;
            @ViewInject(R.id.employsTv)
            public TextView employsTv;
            @ViewInject(R.id.employsMoreTv)
            public TextView employsMoreTv;
            @ViewInject(R.id.editIntroductionLl)
            public TextView editIntroductionLl;
            @ViewInject(R.id.tv_del)
            public TextView tvDeleteResume;
            @ViewInject(R.id.tv_undercarriage)
            public TextView tvUndercarriage;

            public VH(View convertView) {
                super(convertView);
                // The @ViewInject fields are filled here, before onBindViewHolder first uses them.
                ViewUtils.inject(this, convertView);
            }
        }

        private void showOffShelfDialog(int position2, String position2Id, int i) {
            TreeMap<String, Object> dialogParams = new TreeMap<String, Object>();
            // A value of 1 asks about taking the position off shelf; any other value asks about
            // putting it back. Confirm passes the same arguments to requestOffShelf, and cancel
            // only closes the dialog.
            if (i == 1) {
                dialogParams.put("message", "您确定要下架该岗位吗？");
            }else {
                dialogParams.put("message", "您确定要上架该岗位吗？");
            }
            dialogParams.put("href", "");
            dialogParams.put("cancel", "取消");
            dialogParams.put("confirm", "确认");
            AuthenticationDialog dialog = new AuthenticationDialog(PublishPositionActivity.this, dialogParams);
            dialog.setDialogListener(new DialogListener() {
                @Override
                public void onConfirm(Dialog authenticationDialog, Object text) {
                    authenticationDialog.dismiss();
                    requestOffShelf(position2, position2Id, i);
                }
                @Override
                public void onCancel(Dialog authenticationDialog) {
                    authenticationDialog.dismiss();
                }
                @Override
                public void onDismiss(Dialog authenticationDialog) {
                }
            });
            dialog.show();
        }

        private void requestOffShelf(int position2, String position2Id, int i) {
            ((BaseActivity) getActivity()).showProgress();

            TreeMap<String, Object> rootParams = new TreeMap<String, Object>();
            rootParams.put("positionId", position2Id);
            // The value sent is the target state: 1 for off shelf, 0 for on shelf.
            rootParams.put("isOffShelf", i);
            CommonRequest.requestOffShelfPosition(getActivity(), rootParams, new CommonRequest.HttpCallback() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(String response) {
                    HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                    // Any reply other than code 0 is routed to onError(null), so the user sees the
                    // same failure toast as for a network error.
                    if (httpResult != null && httpResult.getCode() == 0 ) {
                        ((BaseActivity) getActivity()).dismissProgress();
                        ToastUtils.showToast(getActivity(), "更新完成");
                        try {
                            if (mDatas != null && mDatas.size() > 0){
                                for (int i = 0; i < mDatas.size(); i++) {
                                    RecruitSquareEntity recommendJob = mDatas.get(i);
                                    if (position2Id.equals(recommendJob.getPositionId()+"")){
                                        // The first item with a matching id has its flag flipped
                                        // instead of being set to the value sent; for example, 1
                                        // becomes 0. The method then returns, so later duplicates
                                        // keep their old state.
                                        recommendJob.setIsOffShelf(recommendJob.getIsOffShelf() == 1 ? 0 : 1);
                                        notifyDataSetChanged();
                                        return;
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        onError(null);
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    ((BaseActivity) getActivity()).dismissProgress();
                    ToastUtils.showToast(getActivity(), "操作失败，请稍后重试");
                }
            });
        }

        /**
         * Confirm dismisses the dialog and calls requestDelete; cancel only dismisses it.
         */
        private void showDeleteDialog(int position2, String position2Id) {
            TreeMap<String, Object> dialogParams = new TreeMap<String, Object>();
            dialogParams.put("message", "您确定要删除该岗位吗？");
            dialogParams.put("href", "");
            dialogParams.put("cancel", "取消");
            dialogParams.put("confirm", "确认");
            AuthenticationDialog dialog = new AuthenticationDialog(PublishPositionActivity.this, dialogParams);
            dialog.setDialogListener(new DialogListener() {
                @Override
                public void onConfirm(Dialog authenticationDialog, Object text) {
                    authenticationDialog.dismiss();
                    requestDelete(position2, position2Id);
                }
                @Override
                public void onCancel(Dialog authenticationDialog) {
                    authenticationDialog.dismiss();
                }
                @Override
                public void onDismiss(Dialog authenticationDialog) {
                }
            });
            dialog.show();
        }

        private void requestDelete(int position2, String position2Id) {
            // Called on the enclosing activity directly, while requestOffShelf reaches the
            // activity through getActivity().
            showProgress();
            CommonRequest.requestDeletePosition(getActivity(), position2Id, new CommonRequest.HttpCallback() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onFinish() {

                }


                @Override
                public void onSuccess(String response) {
                    HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                    // Code 0 means the server deleted the position; anything else goes to
                    // onError(null).
                    if (httpResult != null && httpResult.getCode() == 0 ) {
                        dismissProgress();
                        ToastUtils.showToast(getActivity(), "删除成功");
                        try {
                            if (mDatas != null && mDatas.size() > 0){
                                for (int i = 0; i < mDatas.size(); i++) {
                                    RecruitSquareEntity recommendJob = mDatas.get(i);
                                    if (position2Id.equals(recommendJob.getPositionId()+"")){
                                        // Removing the row shifts the later rows up, and the full
                                        // notifyDataSetChanged rebinds them so their click
                                        // listeners capture their new positions.
                                        mDatas.remove(recommendJob);
                                        notifyDataSetChanged();
                                        return;
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        onError(null);
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    dismissProgress();
                    ToastUtils.showToast(getActivity(), "删除失败，请稍后重试");
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so RecyclerView reuses a holder only for the
            // same position; every type still inflates the same layout.
            return position;
        }

    }
}
