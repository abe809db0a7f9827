/*
 * Lists the current user's resumes in a pull-to-refresh list with slide menus, and opens the
 * editor for a tapped resume. initData installs the adapter, a refresh listener that clears the
 * rows and calls requestMeResume, and an item click handler. requestMeResume asks for the resumes
 * of the current user id. It parses the data array of a successful HttpResult into ResumeEntity
 * rows and gives them to the adapter. On success, the refresh indicator stops before any parsing,
 * and nothing in this class starts a refresh on its own.
 */
package com.yk.daguan.fragment.manage;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.yk.daguan.activity.resume.CreateAndEditResumeActivity;
import com.yk.daguan.adapter.MeManageResumeRvAdapter;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ResumeEntity;
import com.yk.daguan.fragment.me.BaseSubViewController;
import com.yk.daguan.interfaces.OnCloseMenuListener;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.view.SlideRecyclerView;
import com.yk.daguan.xutils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ResumeManageController extends BaseSubViewController implements OnCloseMenuListener {


    private SlideRecyclerView mListResume;
    private SmartRefreshLayout mRefreshLayoutResume;

    private MeManageResumeRvAdapter meResumeManageAdapter;

    public ResumeManageController(String resName, View contentView) {
        super(resName, contentView);
        mListResume = contentView.findViewById(R.id.list_resume);
        mRefreshLayoutResume = contentView.findViewById(R.id.refresh_layout_resume);
    }

    public void initData() {
        // The adapter starts with an empty list; rows arrive only through requestMeResume.
        meResumeManageAdapter = new MeManageResumeRvAdapter(contentView.getContext(), new ArrayList<>());
        setListDataView(mListResume, meResumeManageAdapter, null);
        mRefreshLayoutResume.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing first means a failed or empty reply leaves no rows, rather than stale
                // ones.
                meResumeManageAdapter.clear();
                requestMeResume();
            }
        });
        // Load-more is switched off, so each refresh repeats the one request.
        mRefreshLayoutResume.setEnableLoadMore(false);
        meResumeManageAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the editor with the tapped resume under data and key_status set to edit;
                // the item travels as an Intent extra, so its type must be one putExtra accepts.
                view.getContext().startActivity(new Intent(contentView.getContext(), CreateAndEditResumeActivity.class)
                        .putExtra("data", meResumeManageAdapter.getItem(position))
                        .putExtra("key_status", "edit")
                );
            }
        });
    }

    private void requestMeResume() {
        // The request is keyed by the current user id, held final so the anonymous callback can
        // capture it.
        final String currentUserId = DaguanApplication.getInstance().getCurrentUserId();
        CommonRequest.requestMeMyResumes(contentView.getContext(), currentUserId, new CommonRequest.HttpCallback() {

            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String response) {
                // The indicator ends before parsing, so an exception thrown while parsing still
                // leaves it stopped.
                mRefreshLayoutResume.finishRefresh();
                mRefreshLayoutResume.finishLoadMore();
                if (!TextUtils.isEmpty(response)) {
                    HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                    if (httpResult != null
                            && httpResult.getCode() == 0
                            && httpResult.getData() != null) {
                        JSONArray array = JSON.parseArray(httpResult.getData().toString());
                        List<ResumeEntity> retList = JSON.parseArray(array.toJSONString(), ResumeEntity.class);
                        // A null result is skipped, leaving the adapter empty after the clear in
                        // onRefresh.
                        if (retList != null) {
                            meResumeManageAdapter.setDatas(retList);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // The error is logged, and the list stays empty after the clear in onRefresh.
                LogUtils.e(e.toString());
                mRefreshLayoutResume.finishRefresh();
                mRefreshLayoutResume.finishLoadMore();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Gives the list a vertical LinearLayoutManager and then attaches the adapter.
     */
    public void setListDataView(RecyclerView recyclerView, RecyclerView.Adapter adapter, Drawable diverderDrawable) {
        LinearLayoutManager llm = new LinearLayoutManager(contentView.getContext());
        recyclerView.setLayoutManager(llm);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void closeMenu() {
        if (mListResume != null) {
            mListResume.closeMenu();
        }
    }
}
