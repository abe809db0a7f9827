/*
 * Shows search results for the keyword and category that SearchActivity passes in, fetching them
 * from the server page by page. initData reads the extras and calls requestData, which picks the
 * list adapter by the type's index: 4 loads materials, 1 loads resumes, and other indices attach
 * no adapter. Both loaders put the keyword, plus the stored location's coordinates when present,
 * into the shared filter. The load-more listener raises the filter's page before each further
 * request. Results are sorted by distance before reaching the adapter, and tapping an item opens a
 * preview screen with the item as JSON.
 */
package com.yk.daguan.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.material.MaterialPreviewActivity;
import com.yk.daguan.activity.resume.ResumePreviewActivity;
import com.yk.daguan.adapter.MaterialAdapter;
import com.yk.daguan.adapter.RecruitAdapter;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.dialog.CommonDialogUtils;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ITypeBean;
import com.yk.daguan.entity.ResumeEntity;
import com.yk.daguan.entity.SpinnerEntity;
import com.yk.daguan.entity.filter.SearchKeywordFilterEntity;
import com.yk.daguan.entity.material.DistanceComparator;
import com.yk.daguan.entity.material.MaterialEntity;
import com.yk.daguan.entity.material.RecruitDistanceComparator;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.SpUtils;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.xutils.LogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchResultActivity extends BaseActivity {

    /**
     * Shows the keyword that was searched.
     */
    AppCompatTextView mTvSearch;
    SmartRefreshLayout mRefreshSquarePositionSrl;
    RecyclerView mRvMaterial;
    LinearLayout mLlChange;
    LinearLayout mLlSearch;

    /**
     * Holds the last parsed material page; each successful material request replaces it.
     */
    private ArrayList<MaterialEntity> materialEntities;
    private MaterialAdapter mMaterialAdapter;
    private RecruitAdapter mRecruitAdapter;
    /**
     * Read from the SEARCH_TYPE extra; its index chooses the adapter in requestData and the loader
     * in onLoadMore.
     */
    private SpinnerEntity currentType;
    /**
     * Shared by every request: it holds the keyword, coordinates and page number, and the page
     * only grows here.
     */
    private SearchKeywordFilterEntity filter = new SearchKeywordFilterEntity();
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);
        // initView must run first because requestData attaches the adapters and listeners it
        // creates.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        currentType = (SpinnerEntity) intent.getSerializableExtra(SearchActivity.SEARCH_TYPE);
        // Also reused by both loaders through filter.setKeyword.
        keyword = intent.getStringExtra(SearchActivity.SEARCH_KEYWORD);
        mTvSearch.setText(keyword);
        requestData();
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置RecyclerView 布局
        mRvMaterial.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvMaterial.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        mRvMaterial.setItemAnimator(new DefaultItemAnimator());
        // Both adapters are built up front; requestData attaches only the one that matches the
        // type.
        mMaterialAdapter = new MaterialAdapter(new ArrayList<ITypeBean>(), this, false);
        mRecruitAdapter = new RecruitAdapter(new ArrayList<ITypeBean>(), this);
        // The list is blocked while more items load but stays usable during a refresh.
        mRefreshSquarePositionSrl.setDisableContentWhenLoading(true);
        mRefreshSquarePositionSrl.setDisableContentWhenRefresh(false);
        mLlChange.setOnClickListener(v -> finish());

        mRefreshSquarePositionSrl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Raises the page before the request, so page p is followed by p+1 on each pull.
                filter.setCurrentPage(filter.getCurrentPage() + 1);
                // Index 4 fetches more materials and index 1 more resumes without a dialog; any
                // other index closes the footer at once because there is no loader for it.
                switch (currentType.getIndex()) {
                    case 4://物料
                        initMaterialData(true);
                        break;
                    case 1://人才
                        initResumeData(false, true);
                        break;
                    default:
                        refreshlayout.finishLoadMore();
                        break;
                }
            }
        });

        mMaterialAdapter.setOnItemClickListener(new MyBaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ITypeBean bean = (ITypeBean) mMaterialAdapter.getList().get(position);
                // Only items with display type 3 open the material preview; taps on other types do
                // nothing.
                if (3 == bean.getDisplayType()) {
                    Intent intent = new Intent(getActivity(), MaterialPreviewActivity.class);
                    // The bean goes to the preview as fastjson text under "data".
                    intent.putExtra("data", JSON.toJSONString(bean));
                    startActivity(intent);
                }
            }
        });

        mRecruitAdapter.setOnItemClickListener(new MyBaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ITypeBean bean = (ITypeBean) mRecruitAdapter.getList().get(position);
                Intent intent = new Intent(getActivity(), ResumePreviewActivity.class);
                intent.putExtra("data", JSON.toJSONString(mRecruitAdapter.getList().get(position)));
                // The resume preview gets the item JSON plus a "key_status" of "preview".
                intent.putExtra("key_status","preview");
                startActivity(intent);

            }
        });
    }

    private void requestData() {
        // The first load attaches the adapter before fetching. Materials always show a progress
        // dialog, resumes show one because isShowLoading is true.
        switch (currentType.getIndex()) {
            case 4://物料
                mRvMaterial.setAdapter(mMaterialAdapter);
                initMaterialData(false);
                break;
            case 1://人才
                mRvMaterial.setAdapter(mRecruitAdapter);
                initResumeData(true, false);
                break;
            case 2://岗位
            case 3:


                break;
        }
    }

    public void initMaterialData(final boolean isLoadMore) {
        filter.setKeyword(keyword);
        // "current_poi" holds a Gson-serialised PoiItem. Coordinates are copied only when it has a
        // LatLonPoint; otherwise the filter keeps its earlier values.
        String poi = SpUtils.getString(this, "current_poi");
        if (!StringUtils.isEmpty(poi)) {
            PoiItem item = new Gson().fromJson(poi, PoiItem.class);
            if (item.getLatLonPoint() != null) {
                filter.setLat(item.getLatLonPoint().getLatitude());
                filter.setLng(item.getLatLonPoint().getLongitude());
            }
        }
        CommonRequest.requestMaterialListByKeyword(this, filter.getFilterParams(), new CommonRequest.HttpCallback() {

            // Holds the dialog opened in onBefore so that onFinish can dismiss it.
            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                kProgressHUD = CommonDialogUtils.showProgressDialog(getActivity(), "", true);
            }

            @Override
            public void onSuccess(String json) {
                // Data is used only for non-empty JSON whose HttpResult code is 0 and whose data
                // is non-null. It is parsed with Gson as a MaterialEntity list, sorted by
                // DistanceComparator, and passed to updateAllMaterial along with isLoadMore.
                if (!TextUtils.isEmpty(json)) {
                    HttpResult httpResult = JSON.parseObject(json, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        if (httpResult.getData() != null) {
                            Gson gson = new Gson();
                            Type materialListType = new TypeToken<List<MaterialEntity>>() {
                            }.getType();
                            materialEntities = gson.fromJson(httpResult.getData().toString(), materialListType);
                            if (materialEntities != null) {
                                DistanceComparator distanceComparator = new DistanceComparator();
                                Collections.sort(materialEntities, distanceComparator);
                                mMaterialAdapter.updateAllMaterial(materialEntities, isLoadMore);
                            }

                        }
                    }
                }

                // Closes the refresh and load-more states on every success, even when nothing was
                // parsed; the null check covers views cleared by unbind.
                if (mRefreshSquarePositionSrl != null) {
                    mRefreshSquarePositionSrl.finishRefresh();
                    mRefreshSquarePositionSrl.finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable error) {
                // Logs the error and shows a failure toast; dismissing the dialog is left to
                // onFinish.
                LogUtils.e(error.toString());
                ToastUtils.showToast(getActivity(), "获取数据失败");
                if (mRefreshSquarePositionSrl != null) {
                    mRefreshSquarePositionSrl.finishRefresh();
                    mRefreshSquarePositionSrl.finishLoadMore();
                }
            }

            @Override
            public void onFinish() {
                // Dismisses the dialog opened in onBefore, if any, and closes the refresh and
                // load-more states.
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }

                if (mRefreshSquarePositionSrl != null) {
                    mRefreshSquarePositionSrl.finishRefresh();
                    mRefreshSquarePositionSrl.finishLoadMore();
                }
            }
        });
    }

    /**
     * 获取简历列表
     *
     * @param isShowLoading
     * @param isLoadMore
     */
    private void initResumeData(final boolean isShowLoading, final boolean isLoadMore) {
        filter.setKeyword(keyword);
        String poi = SpUtils.getString(this, "current_poi");
        if (!StringUtils.isEmpty(poi)) {
            PoiItem item = new Gson().fromJson(poi, PoiItem.class);
            if (item.getLatLonPoint() != null) {
                filter.setLat(item.getLatLonPoint().getLatitude());
                filter.setLng(item.getLatLonPoint().getLongitude());
            }
        }
        // The request handle returned by requestResumeListByKeyword is passed to addDisposable.
        addDisposable(CommonRequest.requestResumeListByKeyword(this, filter.getFilterParams(), new CommonRequest.HttpCallback() {


            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                // The dialog appears only on the first load; paging passes false.
                if (isShowLoading) {
                    kProgressHUD = CommonDialogUtils.showProgressDialog(getActivity(), "", true);
                }
            }

            @Override
            public void onSuccess(String json) {
                if (!TextUtils.isEmpty(json)) {
                    HttpResult httpResult = JSON.parseObject(json, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        if (httpResult.getData() != null) {
                            // The data is parsed to a fastjson array, written back to text, then
                            // mapped to ResumeEntity objects.
                            ArrayList<ResumeEntity> resumelist = (ArrayList<ResumeEntity>) JSON.parseArray(JSON.parseArray(httpResult.getData().toString()).toJSONString(),ResumeEntity.class);
                            if (resumelist != null) {
                                //按距离排序
                                Collections.sort(resumelist, new RecruitDistanceComparator());
                                mRecruitAdapter.updateAllRecruit(resumelist, isLoadMore);

                            }
                        }
                    }

                }

            }

            @Override
            public void onError(Throwable error) {
                // Logs the error, dismisses the dialog if one is open and closes the footer,
                // without a toast.
                LogUtils.e(error.toString());
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
                if (mRefreshSquarePositionSrl != null) {
                    mRefreshSquarePositionSrl.finishRefresh();
                    mRefreshSquarePositionSrl.finishLoadMore();
                }
            }

            @Override
            public void onFinish() {
                // Same cleanup as in onError: dismisses any dialog and closes both refresh states.
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
                if (mRefreshSquarePositionSrl != null) {
                    mRefreshSquarePositionSrl.finishRefresh();
                    mRefreshSquarePositionSrl.finishLoadMore();
                }
            }
        }));
    }
}
