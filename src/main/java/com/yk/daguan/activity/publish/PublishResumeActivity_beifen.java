/*
 * Shows the current user's resumes in a RecyclerView, with an "add resume" button as the last row.
 * initData builds the adapter over an empty list and requests the resumes from the server. On
 * success it parses the JSON payload into ResumeEntity objects and swaps them into the adapter.
 * Each row can open the edit screen, or ask the server to refresh that resume and then stamp its
 * modify time locally. An EventResumeUpdate received on the main thread sets RESULT_OK, empties
 * the list and loads it again.
 */
package com.yk.daguan.activity.publish;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.resume.CreateAndEditResumeActivity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.PersonEntity;
import com.yk.daguan.entity.ResumeEntity;
import com.yk.daguan.event.EventResumeUpdate;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.xutils.LogUtils;
import com.yk.daguan.xutils.ViewUtils;
import com.yk.daguan.xutils.view.annotation.ViewInject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishResumeActivity_beifen extends BaseActivity{
    /**
     * List view that initData hands, together with the adapter and a divider drawable, to
     * setProjectListData.
     */
    RecyclerView mPublishIntroductionRv;

    /**
     * Empty list the adapter starts on; after a successful load the adapter's mDatas points to the
     * parsed list instead, so this field no longer holds what is shown.
     */
    private List<ResumeEntity> myResumeList = new ArrayList<>();
    private MyResumeListAdapter myResumeListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.fragment_publish_introduction_beifen_1);
        ButterKnife.bind(this);
        // Registration lets onRefresh receive EventResumeUpdate; it is balanced by the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        navigationTitleTv.setText("发布简历");
        navigationRightTv.setVisibility(View.GONE);
        initData();
        initListener();

    }

    private void initData() {
        List<PersonEntity> mDatas = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            PersonEntity personEntity = new PersonEntity();
            mDatas.add(personEntity);
        }
        // The adapter must exist before requestMyResumes runs, because the success callback writes
        // straight into its mDatas; until then only the footer row is shown.
        myResumeListAdapter = new MyResumeListAdapter(myResumeList);
        //设置分隔线
        Drawable lineDrawble = getResources().getDrawable(R.drawable.shape_record_work_recyc_itme_divider);
        setProjectListData(mPublishIntroductionRv, myResumeListAdapter, lineDrawble);
        requestMyResumes();
    }

    private void requestMyResumes() {
        // The callback keeps its own progressHUD, created in onBefore and dismissed in onSuccess,
        // onError or onFinish.
        CommonRequest.requestUserResumeList(this, DaguanApplication.getInstance().getCurrentUserId(), new CommonRequest.HttpCallback() {
            KProgressHUD progressHUD = null;
            @Override
            public void onBefore() {
                progressHUD = showProgressDialog(true);
            }

            @Override
            public void onSuccess(String s) {
                // The list is updated only when the body is non-empty, code is 0 and data is
                // present; any other reply leaves the current rows as they are.
                if (!TextUtils.isEmpty(s)){
                    HttpResult httpResult = JSON.parseObject(s, HttpResult.class);
                    if (httpResult!=null && httpResult.getCode()==0){
                        if (httpResult.getData()!=null){
                            // The payload is turned into a JSONArray, written back to JSON text,
                            // then mapped to ResumeEntity objects, so each element becomes a typed
                            // entity.
                            JSONArray dates = JSON.parseArray(httpResult.getData().toString());
                            String daysStr = dates.toJSONString();
                            List<ResumeEntity> dayNumberEntityList = JSON.parseArray(daysStr, ResumeEntity.class);
                            if (dayNumberEntityList!=null){
                                // Replaces the adapter's list rather than appending, so a reload
                                // never duplicates rows.
                                myResumeListAdapter.mDatas = dayNumberEntityList;
                                myResumeListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                // Dismissed whatever the outcome of parsing, so the dialog does not stay up after
                // a reply the code ignores.
                if (progressHUD!=null){
                    progressHUD.dismiss();
                }

            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.e(throwable.toString());
                progressHUD.dismiss();
                ToastUtils.showToast(PublishResumeActivity_beifen.this,"获取数据失败");
            }

            @Override
            public void onFinish() {
                if (progressHUD!=null){
                    progressHUD.dismiss();
                }
            }
        });
    }


    /**
     * Clears the rows and notifies first, leaving only the footer while the reload runs; does
     * nothing before initData has created the adapter.
     */
    private void refreshResume(){
        if (myResumeListAdapter!=null){
            myResumeListAdapter.mDatas.clear();
            myResumeListAdapter.notifyDataSetChanged();
            requestMyResumes();
        }
    }

    private void initListener() {
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the adapter changes below run
     * there; RESULT_OK tells whoever started this screen that resumes changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(EventResumeUpdate eventResumeUpdate){
        setResult(RESULT_OK);
        refreshResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * One row per resume followed by a single footer row with the add button; the footer always
     * takes the last position.
     */
    public class MyResumeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int IS_FOOTER_VIEW = 1;
        private static final int IS_DATA_VIEW = 2;

        private List<ResumeEntity> mDatas;
        /**
         * Parses timestamps in the server's full date-time form; refreshResume also uses it to
         * write the local modify time, so transTime can read that back.
         */
        public SimpleDateFormat simpleDateFormatFrom = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
        public SimpleDateFormat simpleDateFormatTo = new SimpleDateFormat( "yyyy.MM.dd");
        public MyResumeListAdapter(List<ResumeEntity> mDatas) {
            this.mDatas = mDatas;
        }
        /**
         * Converts a full timestamp to dotted year.month.day; if parsing fails the stack trace is
         * printed and the input string is returned unchanged.
         */
        public String transTime(String time){
            try {
                Date date = simpleDateFormatFrom.parse(time);
                time = simpleDateFormatTo.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return time;
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            if (IS_DATA_VIEW == getItemViewType(position)) {
                final ResumeEntity item = mDatas.get(position);
                VH vh = (VH) holder;
                // getFinishPass is shown as a percentage and also drives the progress bar below.
                vh.introductionProgressTv.setText(item.getFinishPass() + "%");

                vh.contact_count.setText(item.getContactNum());
                vh.view_count.setText(item.getViewNum());
                vh.publish_count.setText(item.getReleaseNum());
                vh.hezuo_count.setText(item.getCooperationNum());
                vh.zonghe_count.setText(item.getScoreNum());

                vh.introductionTypeTV.setText(item.getResumeName());
                vh.edit_date.setText(transTime(item.getRefreshTime()));
                vh.modify_date.setText(transTime(item.getModifyTime()));

                try {
                    vh.introductionProgressPb.setProgress(item.getFinishPass());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The resume item is captured per bind, so each click acts on the resume shown in
                // that row.
                vh.editIntroductionLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(PublishResumeActivity_beifen.this,CreateAndEditResumeActivity.class);
                        // Edit mode passes the resume under "data"; request code 1011 is shared
                        // with the create path from the footer.
                        intent.putExtra("data", item);
                        intent.putExtra("key_status","edit");
                        startActivityForResult(intent,1011);
                    }
                });
                vh.refreshIntroductionLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the id as text plus the row position, which the success callback
                        // uses to find the entry to restamp.
                        refreshResume(item.getResumeId()+"",position);
                    }
                });

            } else if (IS_FOOTER_VIEW == getItemViewType(position)) {
                VHFooter footer = (VHFooter) holder;
                footer.btn.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Create mode sends only the status, with no resume attached.
                        Intent intent = new Intent(PublishResumeActivity_beifen.this,CreateAndEditResumeActivity.class);
                        intent.putExtra("key_status","create");
                        startActivityForResult(intent,1011);
                    }
                }) ;
            }

        }

        @Override
        public int getItemCount() {
            // One extra slot for the footer; a null list still yields 1, so the add button always
            // shows.
            int curCount = mDatas != null ? mDatas.size() : 0;
            return curCount + 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == IS_DATA_VIEW) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish_introduction, parent, false);
                VH holder = new VH(view);
                return holder;
            } else {
                // Any view type other than IS_DATA_VIEW gets this button, built in code with a
                // fixed height and full width rather than inflated from a layout.
                Button button = new Button(PublishResumeActivity_beifen.this);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.height = (int) getResources().getDimension(R.dimen.dp_40);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                button.setLayoutParams(layoutParams);
                button.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_gray_border5));
                button.setTextAppearance(PublishResumeActivity_beifen.this, R.style.record_work_item_table_style);
                button.setText("添加简历");
                return new VHFooter(button);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // With no resumes, the count is 1 and position 0 is the footer. With three resumes,
            // the count is 4: positions 0 to 2 are data rows and position 3, equal to
            // mDatas.size(), is the footer.
            if (getItemCount()==1){
                return IS_FOOTER_VIEW;
            }else {
                if (position==mDatas.size()){
                    return IS_FOOTER_VIEW;
                }else {
                    return IS_DATA_VIEW;
                }
            }
        }

        public class VH extends RecyclerView.ViewHolder {
            @ViewInject(R.id.tx_tag)
            public TextView tx_tag;
            @ViewInject(R.id.introductionTypeTV)
            public TextView introductionTypeTV;//类别

            @ViewInject(R.id.introductionProgressTv)
            public TextView introductionProgressTv;
            @ViewInject(R.id.introductionProgressPb)
            public ProgressBar introductionProgressPb;
            @ViewInject(R.id.refreshIntroductionLl)
            public View refreshIntroductionLl;
            @ViewInject(R.id.editIntroductionLl)
            public LinearLayout editIntroductionLl;
            @ViewInject(R.id.contact_count)
            public TextView contact_count; //联系
            @ViewInject(R.id.view_count)
            public TextView view_count; //浏览
            @ViewInject(R.id.publish_count)
            public TextView publish_count; //发布数
            @ViewInject(R.id.hezuo_count)
            public TextView hezuo_count; //合作数
            @ViewInject(R.id.zonghe_count)
            public TextView zonghe_count; //综合评分
            @ViewInject(R.id.edit_date)
            public TextView edit_date; //刷新时间
            @ViewInject(R.id.modify_date)
            public TextView modify_date; //修改时间

            public VH(View itemView) {
                super(itemView);
                ViewUtils.inject(this, itemView);
            }
        }

        public class VHFooter extends RecyclerView.ViewHolder {
            public final Button btn;

            public VHFooter(View itemView) {
                super(itemView);
                btn = (Button) itemView;
            }
        }
    }

    /**
     * Shows progressHUD before the call; the success path with code 0 and the failure path both
     * dismiss it.
     */
    private void refreshResume(String resumeid,final int position){
        progressHUD.show();
        CommonRequest.requestRefreshResume(this, resumeid, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String s) {
                HttpResult result = JSON.parseObject(s, HttpResult.class);
                if (result!=null && result.getCode()==0){
                    progressHUD.dismiss();
                    ToastUtils.showToast(PublishResumeActivity_beifen.this,"刷新成功");
                    try {
                        // Stamps the entry with the current time in the full format so transTime
                        // renders it on rebind; the try block absorbs an index that no longer
                        // exists if the list changed meanwhile.
                        myResumeListAdapter.mDatas.get(position).setModifyTime(myResumeListAdapter.simpleDateFormatFrom.format(new Date()));
                        myResumeListAdapter.notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    // A reply that fails to parse or carries a non-zero code reuses the failure
                    // path, which dismisses the dialog and shows the failure toast.
                    onError(null);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                progressHUD.dismiss();
                ToastUtils.showToast(PublishResumeActivity_beifen.this,"刷新失败");
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
