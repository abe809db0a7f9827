/*
 * Shows the current user's published jobs in a pull-to-refresh list whose rows can slide open a
 * menu. The constructor binds the refresh layout and the list, starts an automatic refresh and
 * sets the slide menu width. initData then installs the adapter and a refresh listener that clears
 * the rows and calls requestMeJob. That request sends the filter's parameters, parses the data
 * array of a successful HttpResult into MeJobMangeEntitiy rows and hands them to the adapter; both
 * the success and error callbacks end the refresh indicator. closeMenu lets a host shut any open
 * slide menu.
 */
package com.yk.daguan.fragment.manage;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.adapter.MeManageJobRvAdapter;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.MeJobMangeEntitiy;
import com.yk.daguan.entity.filter.MyPublishFilterEntity;
import com.yk.daguan.fragment.me.BaseSubViewController;
import com.yk.daguan.interfaces.OnCloseMenuListener;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.DensityUtils;
import com.yk.daguan.view.SlideRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class JobManageController extends BaseSubViewController implements OnCloseMenuListener {

    private SmartRefreshLayout refresh_layout_job;
    private MeManageJobRvAdapter meJobManageAdapter;
    private SlideRecyclerView list_jobs;
    /**
     * Holds the query parameters for the job request; a default instance is created here and
     * nothing in this class changes it.
     */
    private MyPublishFilterEntity filter = new MyPublishFilterEntity();

    public JobManageController(String resName, View contentView) {
        super(resName, contentView);
        refresh_layout_job = contentView.findViewById(R.id.refresh_layout_job);
        list_jobs = contentView.findViewById(R.id.list_jobs);
        // While loading or refreshing, the list content is disabled, so taps cannot land on rows
        // the refresh listener is about to clear.
        refresh_layout_job.setDisableContentWhenLoading(true);
        refresh_layout_job.setDisableContentWhenRefresh(true);
        refresh_layout_job.autoRefresh();
        // Converts the dp_80 dimension to pixels and uses it as the width of each row's slide-out
        // menu.
        list_jobs.setMenuViewWidth((int) DensityUtils.getResourceDpToPix(contentView.getContext(), R.dimen.dp_80));
    }

    public void initData() {
        meJobManageAdapter = new MeManageJobRvAdapter(contentView.getContext(), new ArrayList<>());
        setListDataView(list_jobs, meJobManageAdapter, null);
        refresh_layout_job.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The rows are emptied before the request, so a refresh replaces them rather than
                // appending; if the request fails, the list stays empty.
                meJobManageAdapter.clear();
                requestMeJob();
            }
        });
        // Only pull-to-refresh is offered, so every reload goes through the single request below.
        refresh_layout_job.setEnableLoadMore(false);
    }

    public void setListDataView(RecyclerView recyclerView, RecyclerView.Adapter adapter, Drawable diverderDrawable) {
        LinearLayoutManager llm = new LinearLayoutManager(contentView.getContext());
        recyclerView.setLayoutManager(llm);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
    }

    private void requestMeJob() {
        DaguanApplication.getInstance().getCurrentUserId();
                // The request parameters come entirely from the filter's map.
                TreeMap<String, Object> params = filter.getFilterParams();
        CommonRequest.requestMyJobList(contentView.getContext(), params,new CommonRequest.HttpCallback() {

            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String response) {
                // Rows are used only when the body is non-empty, parses, has code 0 and carries
                // data; any other reply leaves the list as cleared in onRefresh.
                if (!TextUtils.isEmpty(response)) {
                    HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                    if (httpResult != null
                            && httpResult.getCode() == 0
                            && httpResult.getData() != null) {
                        // The data object is turned back into JSON text and read as an array, then
                        // mapped to entities.
                        JSONArray array = JSON.parseArray(httpResult.getData().toString());
                        List<MeJobMangeEntitiy> retList = JSON.parseArray(array.toJSONString(), MeJobMangeEntitiy.class);
                        // The parsed rows go to the adapter, and notifyDataSetChanged redraws the
                        // list.
                        meJobManageAdapter.setDatas(retList);
                        meJobManageAdapter.notifyDataSetChanged();
                    }
                }
                // The refresh indicator stops whatever the response holds; onError stops it too.
                refresh_layout_job.finishRefresh();
                refresh_layout_job.finishLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                refresh_layout_job.finishRefresh();
                refresh_layout_job.finishLoadMore();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void closeMenu() {
        if (list_jobs != null) {
            list_jobs.closeMenu();
        }
    }
}
