/*
 * Shows the current user's published jobs and their resumes in two pull-to-refresh lists, switched
 * by a radio group. onCreate binds the views, wires the radio group, builds both adapters in
 * initJob and initResume, and then starts a job refresh. Each refresh empties its adapter and
 * sends one request. Its success handler stops the spinner and fills the adapter only when the
 * answer has code 0 and non-null data. Both requests go into the base activity's disposables,
 * which are cleared when the screen is destroyed, and a tapped resume opens the editor for a
 * result.
 */
package com.yk.daguan.activity.me;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.resume.CreateAndEditResumeActivity;
import com.yk.daguan.adapter.MeManageJobRvAdapter;
import com.yk.daguan.adapter.MeManageResumeRvAdapter;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.MeJobMangeEntitiy;
import com.yk.daguan.entity.ResumeEntity;
import com.yk.daguan.entity.filter.MyPublishFilterEntity;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.DensityUtils;
import com.yk.daguan.view.SlideRecyclerView;
import com.yk.daguan.view.XRadioGroup;
import com.yk.daguan.xutils.LogUtils;
import com.yk.daguan.xutils.ViewUtils;
import com.yk.daguan.xutils.view.annotation.ViewInject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Management screen that stacks a job list and a resume list and toggles their visibility instead
 * of paging. The resume list loads only when it is first shown empty.
 */
public class MeManageActitity_yuanban extends BaseActivity {
    /**
     * These four views are filled by ViewUtils.inject in onCreate, so they stay null until
     * setContentView and inject have both run.
     */
    @ViewInject(R.id.list_resume)
    SlideRecyclerView list_resume;
    @ViewInject(R.id.list_jobs)
    SlideRecyclerView list_jobs;
    @ViewInject(R.id.refresh_layout_job)
    SmartRefreshLayout refresh_layout_job;
    @ViewInject(R.id.refresh_layout_resume)
    SmartRefreshLayout refresh_layout_resume;
    /**
     * Both adapters are created in initJob and initResume. The radio listener reads
     * meResumeManageAdapter, so it has to exist before the first tab change.
     */
    private MeManageJobRvAdapter meJobManageAdapter;
    private MeManageResumeRvAdapter meResumeManageAdapter;
    /**
     * One filter is kept for every job refresh, and requetMeJob writes the current uid into it
     * before each request.
     */
    private MyPublishFilterEntity filter = new MyPublishFilterEntity();
    CompositeDisposable compositeDisposable1 = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before inject, so the injected views exist. BaseActivity's
        // override also binds the title bar here.
        setContentView(R.layout.act_me_manage);
        ViewUtils.inject(this);
        XRadioGroup radioGroup = (XRadioGroup) findViewById(R.id.xRadioGroup);
        radioGroup.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId) {
                // Only radio1 shows the job list; any other checked id shows the resume list.
                if (checkedId == R.id.radio1) {
                    refresh_layout_job.setVisibility(View.VISIBLE);
                    refresh_layout_resume.setVisibility(View.GONE);
                } else {
                    refresh_layout_job.setVisibility(View.GONE);
                    refresh_layout_resume.setVisibility(View.VISIBLE);
                    // Lazy first load: the resume list is requested only if it has no items when
                    // its tab is selected.
                    if (meResumeManageAdapter.getCount() <= 0) {
                        refresh_layout_resume.autoRefresh();
                    }
                }
            }
        });
        // The refresh listeners are set here, before autoRefresh below, because autoRefresh works
        // by firing those listeners.
        initJob();
        initResume();

        // Blocks touches on the lists while they are refreshing, so the cleared adapters cannot be
        // tapped mid-load.
        refresh_layout_job.setDisableContentWhenLoading(true);
        refresh_layout_job.setDisableContentWhenRefresh(true);
        refresh_layout_resume.setDisableContentWhenLoading(true);
        refresh_layout_resume.setDisableContentWhenRefresh(true);
        // This fires the job onRefresh, which empties the adapter and calls requetMeJob. The
        // resume list is not requested at start.
        refresh_layout_job.autoRefresh();
        // The slide-out menu of each row is set to dp_80, converted from the dimension resource to
        // pixels.
        list_resume.setMenuViewWidth((int) DensityUtils.getResourceDpToPix(this, R.dimen.dp_80));
        list_jobs.setMenuViewWidth((int) DensityUtils.getResourceDpToPix(this, R.dimen.dp_80));

    }

    /**
     * Puts the adapter on the view with a vertical LinearLayoutManager.
     */
    public void setListDataView(RecyclerView view, RecyclerView.Adapter adapter, Drawable mDrawable) {
        LinearLayoutManager mLinearLayout = new LinearLayoutManager(this);
        view.setLayoutManager(mLinearLayout);
        mLinearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        view.setAdapter(adapter);
    }

    private void initJob() {
        meJobManageAdapter = new MeManageJobRvAdapter(this, new ArrayList<MeJobMangeEntitiy>());
        setListDataView(list_jobs, meJobManageAdapter, null);

        refresh_layout_job.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clears old items before the request so a failed refresh shows an empty list
                // rather than stale rows.
                meJobManageAdapter.clear();
                requetMeJob();
            }
        });
        // Load-more is off, so the job list only changes through pull-to-refresh.
        refresh_layout_job.setEnableLoadMore(false);
    }

    /**
     * Sends the shared filter's params with the current user's id written into it, so a change of
     * user is picked up on the next refresh.
     */
    private void requetMeJob() {
        String uid = DaguanApplication.getInstance().getCurrentUserId();
        filter.setUid(uid);
        Disposable disposable = CommonRequest.requestMyJobList(this, filter.getFilterParams(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String response) {
                // As in the resume list, the spinner stops before parsing, so an empty body or a
                // non-zero code ends the refresh too.
                refresh_layout_job.finishRefresh();
                refresh_layout_job.finishLoadMore();
                if (!TextUtils.isEmpty(response)) {
                    HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                    // All three checks must pass; otherwise the list stays as the refresh left it,
                    // which is empty. The data is serialized back to text, read as a JSON array
                    // and then mapped to entities.
                    if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
                        JSONArray jsonArray = JSON.parseArray(httpResult.getData().toString());
                        List<MeJobMangeEntitiy> meJobMangeEntitiys = JSON.parseArray(jsonArray.toJSONString(), MeJobMangeEntitiy.class);
                        meJobManageAdapter.setDatas(meJobMangeEntitiys);
                    }
                }
            }

            // On a failed request the spinner just stops, and the list keeps the empty state its
            // refresh cleared it to.
            @Override
            public void onError(Throwable e) {
                refresh_layout_job.finishRefresh();
                refresh_layout_job.finishLoadMore();
            }

            @Override
            public void onFinish() {

            }
        });
        // Registers the request with the base activity's disposables. compositeDisposable1
        // disposed in onDestroy is a separate container and holds nothing added here.
        addDisposable(disposable);
    }

    @Override
    protected void onDestroy() {
        // super runs first: it dismisses the progress dialog, clears the requests added through
        // addDisposable and removes the screen from ActivityManager. Only then is the local
        // container disposed.
        super.onDestroy();
        compositeDisposable1.dispose();
    }

    /**
     * Closes any open slide-out menu on both lists. The null checks cover a call made before
     * injection has filled the views.
     */
    public void closeMenu() {

        if (list_jobs != null) {
            list_jobs.closeMenu();
        }
        if (list_resume != null) {
            list_resume.closeMenu();
        }
    }

    private void initResume() {
        meResumeManageAdapter = new MeManageResumeRvAdapter(this, new ArrayList<ResumeEntity>());
        setListDataView(list_resume, meResumeManageAdapter, null);

        refresh_layout_resume.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Mirrors the job list: the rows are emptied first, so a failed request leaves no
                // stale rows.
                meResumeManageAdapter.clear();
                requestMeResume();
            }
        });
        refresh_layout_resume.setEnableLoadMore(false);
        meResumeManageAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MeManageActitity_yuanban.this, CreateAndEditResumeActivity.class);
                intent.putExtra("data", meResumeManageAdapter.getItem(position));
                intent.putExtra("key_status", "edit");
                // Request code 1011 identifies the resume edit result. The item is passed under
                // "data" with status "edit".
                startActivityForResult(intent, 1011);
            }
        });
    }

    private void requestMeResume() {
        // Unlike the job request, this one passes the user id directly and uses no filter.
        Disposable disposable = CommonRequest.requestMeMyResumes(getActivity(), DaguanApplication.getInstance().getCurrentUserId(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String response) {
                // The spinner stops before parsing, so every successful callback ends the refresh.
                refresh_layout_resume.finishRefresh();
                refresh_layout_resume.finishLoadMore();
                if (!TextUtils.isEmpty(response)) {
                    HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
                        JSONArray jsonArray = JSON.parseArray(httpResult.getData().toString());
                        List<ResumeEntity> resumeEntities = JSON.parseArray(jsonArray.toJSONString(), ResumeEntity.class);
                        // The parsed list is checked for null before it replaces the adapter's
                        // rows.
                        if (resumeEntities != null) {
                            meResumeManageAdapter.setDatas(resumeEntities);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // The error is logged, and then the spinner is stopped just as on success.
                LogUtils.e(e.toString());
                refresh_layout_resume.finishRefresh();
                refresh_layout_resume.finishLoadMore();

            }

            @Override
            public void onFinish() {

            }
        });
        addDisposable(disposable);
    }

}
