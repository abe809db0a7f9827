/*
 * Shows the current user's resumes in a list and lets them create, edit, refresh, take down or put
 * up, and delete each one. On creation the screen binds its views, registers with EventBus and
 * fetches the list from the server; the fetched list replaces the adapter's list. The inner
 * adapter binds each row and sends the per-row requests, then on success updates its own list in
 * place instead of fetching again. An EventResumeUpdate event clears the list and fetches it
 * again. Leaving by either the back icon or the bottom button first posts a sticky
 * UpdateFragmentDataEvent.
 */
package com.yk.daguan.activity.publish;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.resume.CreateAndEditResumeActivity;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.common.MyViewHolder;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.dialog.AuthenticationDialog;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.PersonEntity;
import com.yk.daguan.entity.ResumeEntity;
import com.yk.daguan.event.EventResumeUpdate;
import com.yk.daguan.event.UpdateFragmentDataEvent;
import com.yk.daguan.interfaces.DialogListener;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.RoundedImageView;
import com.yk.daguan.xutils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishResumeActivity extends BaseActivity {
    @BindView(R.id.publishIntroductionRv)
    RecyclerView mPublishIntroductionRv;
    @BindView(R.id.btn_publish_resume)
    AppCompatButton mBtnPublishResume;

    /**
     * Tag placed in the sticky UpdateFragmentDataEvent posted when this screen is left.
     */
    public static final String FRAG_PUB_RESUME = "frag_pub_resume";
    private MyResumeListAdapter myResumeListAdapter;
    /**
     * The adapter's first list; after a fetch the adapter holds the fetched list instead.
     */
    private ArrayList<ResumeEntity> myResumeList = new ArrayList<>();
    /**
     * ButterKnife.bind must follow setContentView, because the bound views are looked up in that
     * layout. The EventBus registration here is paired with the unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_publish_introduction);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // The right text item is hidden and the add icon is shown in its place; tapping that icon
        // opens resume creation.
        navigationTitleTv.setText("我的简历");
        navigationRightTv.setVisibility(View.GONE);
        mBtnPublishResume.setText("返 回 广 场");
        navigationRightTv.setVisibility(View.GONE);
        navigationRightIv.setImageDrawable(getResources().getDrawable(R.drawable.resumes_icon_add));
        navigationRightIv.setVisibility(View.VISIBLE);

        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the main-thread subscriber from being called on a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Attaches the adapter to the initially empty list first, so the list view has an adapter
     * before the request returns, then starts the fetch.
     */
    private void initData() {
        List<PersonEntity> mergeList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            mergeList.add(new PersonEntity());
        }
        myResumeListAdapter = new MyResumeListAdapter(myResumeList);
        Drawable drawableSetRecyc = getResources().getDrawable(R.drawable.shape_record_work_recyc_itme_divider);
        // setProjectListData receives the list view, the adapter and the row divider drawable.
        setProjectListData(mPublishIntroductionRv, myResumeListAdapter, drawableSetRecyc);

        requestMyResumes();
    }

    /**
     * Request code 1011 is shared by the create launch here and the edit launch from a row.
     */
    private void initListener() {
        navigationRightIv.setOnClickListener(view -> {
            Intent intent=new Intent(PublishResumeActivity.this, CreateAndEditResumeActivity.class);
            // key_status set to create starts CreateAndEditResumeActivity in create mode; the row
            // edit click passes edit together with the resume as data.
            intent.putExtra("key_status","create");
            startActivityForResult(intent, 1011);
        });
        mBtnPublishResume.setOnClickListener(view -> {
            // Posted as sticky, so a subscriber that registers after this screen has finished
            // still receives it.
            EventBus.getDefault().postSticky(new UpdateFragmentDataEvent(FRAG_PUB_RESUME));
            finish();
        });
        navigationLeftIv.setOnClickListener(view -> {
            EventBus.getDefault().postSticky(new UpdateFragmentDataEvent(FRAG_PUB_RESUME));
            finish();
        });
    }


    /**
     * Fetches the current user's resumes; the parsed list replaces the adapter's list instead of
     * being appended to it. An empty response, a non-zero code or null data leaves the list
     * unchanged. The HUD created in onBefore is dismissed on success, on error, and again in
     * onFinish.
     */
    private void requestMyResumes() {
        CommonRequest.requestUserResumeList(PublishResumeActivity.this, DaguanApplication.getInstance().getCurrentUserId(), new CommonRequest.HttpCallback() {
            // Kept on the callback object so that onSuccess, onError and onFinish can all reach
            // the HUD created in onBefore.
            KProgressHUD progressHUD = null;

            @Override
            public void onBefore() {
                progressHUD = showProgressDialog(true);
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        if (httpResult.getData() != null) {
                            // data is an untyped value here, so it goes through its string form
                            // and a JSON array before it is converted into ResumeEntity objects.
                            String jsonArray = JSON.parseArray(httpResult.getData().toString()).toJSONString();
                            ArrayList<ResumeEntity> resumeList = (ArrayList<ResumeEntity>) JSON.parseArray(jsonArray, ResumeEntity.class);
                            if (resumeList != null) {
                                myResumeListAdapter.setList(resumeList);
                                myResumeListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                if (null != progressHUD) {
                    progressHUD.dismiss();
                }

            }

            @Override
            public void onError(Throwable ex) {
                LogUtils.e(ex.toString());
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
                // The HUD is dismissed before the failure toast; onFinish dismisses it again if it
                // is called.
                ToastUtils.showToast(PublishResumeActivity.this, "获取数据失败");
            }

            @Override
            public void onFinish() {
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
            }
        });
    }

    /**
     * Empties whichever list the adapter currently holds and redraws, so the old rows vanish while
     * the new request runs. Nothing happens if the adapter has not been created yet.
     */
    private void refreshResume(){
        if (myResumeListAdapter!=null){
            myResumeListAdapter.getList().clear();
            myResumeListAdapter.notifyDataSetChanged();
            requestMyResumes();
        }
    }

    /**
     * Runs on the main thread when an EventResumeUpdate is posted. RESULT_OK is set so the screen
     * that started this one receives a success result, then the list is reloaded from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(EventResumeUpdate event) {
        setResult(RESULT_OK);
        refreshResume();
    }

    /**
     * 刷新简历状态
     * @param id
     */
    private void refreshResume(String id, final int position) {
        // This uses the progressHUD field inherited from the base class, not the local one from
        // requestMyResumes; showProgress creates it when needed.
        showProgress();
        // Only a zero code counts as success. Any other parsed result is routed to onError, which
        // dismisses the HUD and shows the failure toast. The row lookup at position sits inside a
        // try, so a position outside the current list only prints a stack trace.
        CommonRequest.requestRefreshResume(this,id, new CommonRequest.HttpCallback() {

            @Override
            public void onSuccess(String response) {
                HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                if (httpResult != null && httpResult.getCode() == 0) {
                    if (progressHUD != null) {
                        progressHUD.dismiss();
                    }
                    ToastUtils.showToast(PublishResumeActivity.this, "刷新成功");
                    try {
                        ResumeEntity byJobData = myResumeListAdapter.getList().get(position);
                        myResumeListAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    onError(null);
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
                ToastUtils.showToast(PublishResumeActivity.this, "刷新失败");
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Binds resume rows from mList to the item_publish_introduction layout and handles each row's
     * take-down or put-up, edit, refresh and delete actions.
     */
    public class MyResumeListAdapter extends MyBaseRecycleAdapter<ResumeEntity> {

        public MyResumeListAdapter(ArrayList<ResumeEntity> list) {
            super(list);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_publish_introduction;
        }

        /**
         * The row listeners are set again on every bind, replacing those left from the row's
         * earlier item, and each one captures this row's item and position.
         */
        @Override
        protected void changeUI(final MyViewHolder holder, final int position) {

            final ResumeEntity item = mList.get(position);
            // An isDefault of 1 shows the default badge; any other value hides it, which a reused
            // row needs.
            if (item.getIsDefault()==1){
                holder.getView(R.id.tv_default).setVisibility(View.VISIBLE);
            }else {
                holder.getView(R.id.tv_default).setVisibility(View.GONE);
            }
            holder.setText(item.getResumeName(), R.id.introductionTypeTV);
            holder.setText(item.getJobTypeValue(), R.id.tv_type);
            // Only the string "0" shows the unverified label; any other value, null included,
            // shows the verified label.
            holder.setText("0".equals(item.getIdCardStatus()) ? "未实名" : "已实名", R.id.tx_identity_status);
            // An isOffShelf of 1 gets the 上架 label in red, and a confirmed tap sends 0; any other
            // value gets 下架 in dark grey and sends 1. For example, a row with isOffShelf 1 asks
            // for confirmation to put it up and then requests isOffShelf 0.
            if (item.getIsOffShelf()== 1){
                holder.setText("上架", R.id.tv_undercarriage);
                ((TextView) holder.getView(R.id.tv_undercarriage)).setTextColor(Color.RED);
                holder.getView(R.id.tv_undercarriage).setOnClickListener(v->{
                    showOffShelfDialog(position,""+item.getResumeId(),0);
                });
            }else {
                holder.setText("下架", R.id.tv_undercarriage);
                ((TextView) holder.getView(R.id.tv_undercarriage)).setTextColor(Color.parseColor("#3D4553"));
                holder.getView(R.id.tv_undercarriage).setOnClickListener(v->{
                    showOffShelfDialog(position,""+item.getResumeId(),1);
                });
            }
            // The avatar is loaded only when a path is present, resolved through
            // AppUrlConstant.getFileUri and drawn with the application's shared request options.
            if (StringUtils.isNotEmpty(item.getAvatar())) {
                Glide.with((Context) getActivity()).setDefaultRequestOptions(DaguanApplication.requestOptions).load(AppUrlConstant.getFileUri(item.getAvatar())).into((RoundedImageView) holder.getView(R.id.iv_icon));
            }
            holder.getView(R.id.editIntroductionLl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =new Intent(PublishResumeActivity.this, CreateAndEditResumeActivity.class).putExtra("data", item);
                    intent.putExtra("key_status","edit");
                    startActivityForResult(intent, 1011);
                }
            });
            // Refresh goes through the outer activity's refreshResume, with the id passed as a
            // string.
            holder.getView(R.id.refreshIntroductionLl).setOnClickListener(v -> refreshResume("" + item.getResumeId(), position));
            holder.getView(R.id.tv_del).setOnClickListener(v->{
                // Deletion is never offered for the default resume; a toast is shown instead of
                // the dialog.
                if (item.getIsDefault()==1){
                    ToastUtils.showToast(getActivity(), "默认简历无法删除");
                }else {
                    showDeleteDialog(position, "" + item.getResumeId());
                }
            });
        }

        /**
         * Picks the confirmation text from offShelf (1 asks to take the resume down, any other
         * value asks to put it up). It passes message, href, cancel and confirm entries to
         * AuthenticationDialog. Only confirm sends the request; cancel just closes the dialog.
         */
        private void showOffShelfDialog(final int po, String id,int offShelf) {
            TreeMap<String, String> maps = new TreeMap<>();
            if (offShelf==1){
                maps.put("message", "您确定要下架该简历吗？");
            }else {
                maps.put("message", "您确定要上架该简历吗？");
            }
            maps.put("href", "");
            maps.put("cancel", "取消");
            maps.put("confirm", "确认");
            final AuthenticationDialog dialog = new AuthenticationDialog(PublishResumeActivity.this, maps);
            dialog.setDialogListener(new DialogListener() {
                @Override
                public void onConfirm(Dialog mdialog, Object data) {
                    mdialog.dismiss();

                    requestOffShelf(po,id,offShelf);
                }

                @Override
                public void onCancel(Dialog mdialog) {
                    mdialog.dismiss();
                }

                @Override
                public void onDismiss(Dialog dialog) {
                }
            });

            dialog.show();
        }

        /**
         * Sends resumeId and the target isOffShelf value. On a zero code, the matching row's flag
         * is flipped from its current value rather than set to offShelf, so 1 becomes 0 and 0
         * becomes 1. A non-zero code goes to onError, which dismisses the progress and shows the
         * failure toast.
         */
        private void requestOffShelf(final int po,String id,final int offShelf) {
            ((BaseActivity)getActivity()).showProgress();
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("resumeId", id);
            params.put("isOffShelf",offShelf);
            CommonRequest.requestOffShelfResume(getActivity(), params, new CommonRequest.HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                    if (null != httpResult && httpResult.getCode() == 0) {
                        ((BaseActivity)getActivity()).dismissProgress();
                        ToastUtils.showToast(getActivity(), "更新完成");
                        try {
                            if (null != mList && mList.size() > 0) {
                                for (int i = 0; i < mList.size(); i++) {
                                    ResumeEntity obj = mList.get(i);
                                    // Ids are compared as strings, because the id reaches this
                                    // method as text built from getResumeId.
                                    if (id.equals("" + obj.getResumeId())) {
                                        obj.setIsOffShelf(obj.getIsOffShelf()==1?0:1);
                                        notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        onError(null);
                    }

                }

                @Override
                public void onError(Throwable ex) {
                    ((BaseActivity)getActivity()).dismissProgress();
                    ToastUtils.showToast(getActivity(), "操作失败，请稍后重试");
                }

                @Override
                public void onBefore() {
                }

                @Override
                public void onFinish() {
                }
            });
        }

        /**
         * Uses the same dialog entries as showOffShelfDialog; only confirm leads to requestDelete.
         */
        private void showDeleteDialog(final int po, String id) {
            TreeMap<String, String> maps = new TreeMap<>();
            maps.put("message", "您确定要删除该简历吗？");
            maps.put("href", "");
            maps.put("cancel", "取消");
            maps.put("confirm", "确认");
            final AuthenticationDialog dialog = new AuthenticationDialog(PublishResumeActivity.this, maps);
            dialog.setDialogListener(new DialogListener() {
                @Override
                public void onConfirm(Dialog mdialog, Object data) {
                    mdialog.dismiss();

                    requestDelete(po,id);
                }

                @Override
                public void onCancel(Dialog mdialog) {
                    mdialog.dismiss();
                }

                @Override
                public void onDismiss(Dialog dialog) {
                }
            });

            dialog.show();
        }

        /**
         * Deletes by id, then removes the first row with that id from the adapter's list.
         */
        private void requestDelete(final int po,String id) {
            showProgress();
            CommonRequest.requestDeleteResume(getActivity(), id, new CommonRequest.HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                    if (null != httpResult && httpResult.getCode() == 0) {
                        dismissProgress();
                        ToastUtils.showToast(getActivity(), "删除成功");
                        try {
                            if (null != mList && mList.size() > 0) {
                                for (int i = 0; i < mList.size(); i++) {
                                    ResumeEntity obj = mList.get(i);
                                    if (id.equals("" + obj.getResumeId())) {
                                        // The loop stops right after the removal, because removing
                                        // while walking by index would shift the rows that follow.
                                        mList.remove(obj);
                                        myResumeListAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-zero code reuses onError to dismiss the progress and show the
                        // failure toast.
                        onError(null);
                    }

                }

                @Override
                public void onError(Throwable ex) {
                    dismissProgress();
                    ToastUtils.showToast(getActivity(), "删除失败，请稍后重试");
                }

                @Override
                public void onBefore() {
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

}
