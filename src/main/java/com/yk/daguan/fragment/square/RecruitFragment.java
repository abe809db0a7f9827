/*
 * Shows a paged, pull-to-refresh list of entries fetched with
 * CommonRequest.requestSquarePersonList, plus a back-to-top button and two filter popups for area
 * and for category/type. Popup choices are stored in recruitFilterEntity. initResumeData copies
 * them into resumeFilterEntity, which also carries the page number and the coordinates read from
 * the stored "current_poi", and sends its parameters with each request. Each response is parsed
 * into ResumeEntity objects, sorted with RecruitDistanceComparator and given to RecruitAdapter
 * together with the load-more flag. Views must be bound in onChildCreateView before initData runs,
 * because initData, initListener and initView all touch bound views and the adapter.
 */
package com.yk.daguan.fragment.square;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yk.daguan.R;
import com.yk.daguan.activity.resume.ResumePreviewActivity;
import com.yk.daguan.adapter.RecruitAdapter;
import com.yk.daguan.common.LogFragment;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.dialog.CommonDialogUtils;
import com.yk.daguan.dialog.SquareSelectAddrDialog;
import com.yk.daguan.dialog.SquareSelectCategoryDialog;
import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.entity.DataHttpResult;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ITypeBean;
import com.yk.daguan.entity.NoticeEntitiy;
import com.yk.daguan.entity.ResumeEntity;
import com.yk.daguan.entity.StatisticEntity;
import com.yk.daguan.entity.filter.RecruitFilterEntity;
import com.yk.daguan.entity.filter.ResumeFilterEntity;
import com.yk.daguan.entity.material.RecruitDistanceComparator;
import com.yk.daguan.event.ChooseEvent;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.SpUtils;
import com.yk.daguan.xutils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;

public class RecruitFragment extends LogFragment {
    /**
     * Holds the ButterKnife binding created in onChildCreateView. Unbinding sets every bound view
     * field to null, which is why the network callbacks check mRefreshSquareResumeSrl for null.
     */
    Unbinder unbinder;
    @BindView(R.id.rv_resume)
    RecyclerView mRvResume;
    @BindView(R.id.refresh_square_resume_srl)
    SmartRefreshLayout mRefreshSquareResumeSrl;
    @BindView(R.id.publishWrapperTv)
    TextView mPublishWrapperTv;
    @BindView(R.id.retunTopIv)
    ImageView mRetunTopIv;
    @BindView(R.id.goTopFl)
    FrameLayout mGoTopFl;


    @BindView(R.id.tv_area_choose)
    TextView mTvAreaChoose;
    @BindView(R.id.iv_area)
    ImageView mIvArea;
    @BindView(R.id.ll_area_screen)
    LinearLayout mLlAreaScreen;
    @BindView(R.id.tv_type_choose)
    TextView mTvTypeChoose;
    @BindView(R.id.iv_type)
    ImageView mIvType;
    @BindView(R.id.ll_type_screen)
    LinearLayout mLlTypeScreen;
    @BindView(R.id.ll_screen_view)
    RelativeLayout mLlScreenView;
    @BindView(R.id.dialogShadeView)
    View mDialogShadeView;
    private RecruitAdapter mRecruitAdapter;

    /**
     * This entity is the one sent to the server: it carries the page number and coordinates, and
     * initResumeData refreshes its area, category and type from recruitFilterEntity before every
     * request.
     */
    ResumeFilterEntity resumeFilterEntity = new ResumeFilterEntity();
    /**
     * Keeps the choices made in the area and category popups so they can be pre-selected when a
     * popup is opened again.
     */
    RecruitFilterEntity recruitFilterEntity = new RecruitFilterEntity();
    private ArrayList<Integer> imagePath = new ArrayList<>();


    /**
     * Called when the view previously created by {@link #onCreateView} has
     * been detached from the fragment.  The next time the fragment needs
     * to be displayed, a new view will be created.  This is called
     * after {@link #onStop()} and before {@link #onDestroy()}.  It is called
     * <em>regardless</em> of whether {@link #onCreateView} returned a
     * non-null view.  Internally it is called after the view's state has
     * been saved but before it has been removed from its parent.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets all bound views to null; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public View onChildCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the fragment framework,
        // not by this call.
        View view = inflater.inflate(R.layout.fragment_square_resume, container, false);
        // Binding must happen before initView, which uses mRvResume.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRvResume.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvResume.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRvResume.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initData() {
        // The adapter starts empty and is created here, so initListener has to run after it
        // because it registers the item click on mRecruitAdapter.
        mRecruitAdapter = new RecruitAdapter(new ArrayList<>(), getContext());
        mRvResume.setAdapter(mRecruitAdapter);
        mRefreshSquareResumeSrl.setDisableContentWhenLoading(true);//是否在加载的时候禁止列表的操作
        mRefreshSquareResumeSrl.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止列表的操作
        initListener();
        // The first load uses page 1 and shows no progress dialog.
        requestData();
    }

    private void initListener() {
        mRefreshSquareResumeSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh goes back to page 1 and passes isLoadMore false, so the adapter
                // receives the replace flag.
                resumeFilterEntity.setCurrentPage(1);
                initResumeData(false,false);

            }
        });

        mRefreshSquareResumeSrl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request. If it fails, onError lowers it again, so
                // page 3 becomes 4 for the call and returns to 3 on error, and the next load-more
                // asks for 4 again.
                resumeFilterEntity.setCurrentPage(resumeFilterEntity.getCurrentPage() + 1);
                initResumeData(false,true);
            }
        });

        mRecruitAdapter.setOnItemClickListener(new MyBaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ITypeBean resumeEntity = mRecruitAdapter.getList().get(position);
                Intent intent = new Intent(getActivity(), ResumePreviewActivity.class);
                // The clicked item is serialized with fastjson under "data", and "key_status" is
                // set to "preview" for ResumePreviewActivity.
                intent.putExtra("data", JSON.toJSONString(mRecruitAdapter.getList().get(position)));
                intent.putExtra("key_status","preview");
                startActivity(intent);
            }
        });

        /*
         * 监听滑动事件，是否显示梗去顶部按钮
         * */
        mRvResume.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

                    // The back-to-top frame and icon are visible whenever the first visible row is
                    // not position 0.
                    mGoTopFl.setVisibility(firstVisibleItemPosition != 0 ? View.VISIBLE : View.GONE);
                    mRetunTopIv.setVisibility(firstVisibleItemPosition != 0 ? View.VISIBLE : View.GONE);
                }
            }


        });


        mRetunTopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps straight to the top without smooth scrolling; only the frame is hidden
                // here.
                mRvResume.scrollToPosition(0);
                mGoTopFl.setVisibility(View.GONE);
            }
        });


        mLlAreaScreen.setOnClickListener(view->{
            // The shade stays visible until the popup's dismiss listener hides it in
            // showSelectAddrPopupWindow.
            mDialogShadeView.setVisibility(View.VISIBLE);
            mTvAreaChoose.setTextColor(Color.parseColor("#F4BC27"));
            showSelectAddrPopupWindow();
        });

        mLlTypeScreen.setOnClickListener(view->{
            mDialogShadeView.setVisibility(View.VISIBLE);
            mTvTypeChoose.setTextColor(Color.parseColor("#F4BC27"));
            SquareSelectCategoryDialog selectCategoryDialog = new SquareSelectCategoryDialog();
            // Empty strings are passed when nothing is selected yet; otherwise the current titles
            // let the popup pre-select them.
            String squareCategory = "";
            String squareType = "";
            if (recruitFilterEntity.getCurrentCategory()!=null){
                squareCategory = recruitFilterEntity.getCurrentCategory().getTitle();
            }
            if (recruitFilterEntity.getCurrentType()!=null){
                squareType = recruitFilterEntity.getCurrentType().getTitle();
            }
            PopupWindow popupWindow = selectCategoryDialog.showSelectCategoryPopupWindow(getActivity(), mLlScreenView,
                    squareCategory, squareType, new CommonCallback() {
                        @Override
                        public void done(Object o) {
                            // A null result leaves the filters and the list unchanged, with no
                            // reload.
                            if (o != null) {
                                HashMap hashMap = (HashMap)o;
                                AppDictEntity squareCategory = (AppDictEntity)hashMap.get("category");
                                AppDictEntity squareType = (AppDictEntity)hashMap.get("type");
                                recruitFilterEntity.setCurrentCategory(squareCategory);
                                recruitFilterEntity.setCurrentType(squareType);
                                // The label prefers the type title, then the category title; with
                                // neither it goes back to "分类" in the default color.
                                if (squareType!=null){
                                    mTvTypeChoose.setText(squareType.getTitle());
                                    mTvTypeChoose.setTextColor(Color.parseColor("#F4BC27"));
                                }else if (squareCategory!=null){
                                    mTvTypeChoose.setTextColor(Color.parseColor("#F4BC27"));
                                    mTvTypeChoose.setText(squareCategory.getTitle());
                                } else {
                                    mTvTypeChoose.setText("分类");
                                    mTvTypeChoose.setTextColor(Color.parseColor("#3D4553"));
                                }

                                // Both page counters restart at 1 because the filter changed, and
                                // the reload shows the progress dialog.
                                recruitFilterEntity.setCurrentPage(1);
                                resumeFilterEntity.setCurrentPage(1);
                                initResumeData(true,false);
                            }
                        }
                    });

            // The shade is hidden only through this listener, so it is attached only when a popup
            // was actually returned.
            if (popupWindow!=null){
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mDialogShadeView.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Public entry point that reloads the first page quietly with the current filters.
     */
    public void requestData() {
        resumeFilterEntity.setCurrentPage(1);
        initResumeData(false,false);
    }

    /**
     * isShowLoading decides whether onBefore opens a progress dialog. isLoadMore is passed to the
     * adapter and also decides whether a failure rolls the page number back.
     */
    final void initResumeData(boolean isShowLoading,boolean isLoadMore) {
        // A fragment that is not attached has no context, so nothing is requested.
        if (getContext() == null) {
            return;
        }
        // These three values are always taken from recruitFilterEntity, even after
        // updateDateByChoose has swapped in an entity from an event.
        resumeFilterEntity.setCurrentLocalAddr(recruitFilterEntity.getCurrentLocalAddr());
        resumeFilterEntity.setCurrentCategory(recruitFilterEntity.getCurrentCategory());
        resumeFilterEntity.setCurrentType(recruitFilterEntity.getCurrentType());

        // The saved location is a Gson-serialized AMap PoiItem. Coordinates are set only when it
        // has a LatLonPoint, so otherwise the previous lat/lng stay in the entity.
        String current_poi = SpUtils.getString(getContext(), "current_poi");
        if (!StringUtils.isEmpty(current_poi)) {
            Gson gson = new Gson();
            PoiItem poiItem = gson.fromJson(current_poi, PoiItem.class);
            if (poiItem.getLatLonPoint() != null) {
                resumeFilterEntity.setLat(poiItem.getLatLonPoint().getLatitude());
                resumeFilterEntity.setLng(poiItem.getLatLonPoint().getLongitude());
            }
        }
        addDisposable(CommonRequest.requestSquarePersonList(getContext(), resumeFilterEntity.getResumeFilterParams(), new CommonRequest.HttpCallback() {
            // Kept on the callback object so that onError and onFinish can dismiss the same dialog
            // that onBefore created.
            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                if (isShowLoading) {
                    kProgressHUD = CommonDialogUtils.showProgressDialog(getContext(), "", true);
                }
            }

            @Override
            public void onSuccess(String data) {
                // The view may already be unbound if the response arrives after onDestroyView.
                if (mRefreshSquareResumeSrl != null) {
                    mRefreshSquareResumeSrl.finishRefresh();
                }

                if (!TextUtils.isEmpty(data)) {
                    HttpResult httpResult = JSON.parseObject(data, HttpResult.class);
                    if (httpResult != null) {
                        // Only code 0 is handled; any other code, or missing data, leaves the list
                        // as it was.
                        if (httpResult.getCode() == 0) {
                            if (httpResult.getData() != null) {
                                // The data object is turned into a JSON array string and parsed
                                // again into ResumeEntity objects.
                                String dataArrayJson = JSON.parseArray(httpResult.getData().toString()).toJSONString();
                                ArrayList<ResumeEntity> resumeEntities = (ArrayList<ResumeEntity>) JSON.parseArray(dataArrayJson, ResumeEntity.class);
                                if (resumeEntities != null) {
                                    // Only the newly received page is sorted, so each page is
                                    // ordered by the comparator on its own before reaching the
                                    // adapter.
                                    Collections.sort(resumeEntities,new RecruitDistanceComparator());
                                    mRecruitAdapter.updateAllRecruit(resumeEntities,isLoadMore);
                                }
                            }

                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.toString());
                // Undoes the increment made in onLoadMore so that the failed page is requested
                // again.
                if (isLoadMore) {
                    resumeFilterEntity.setCurrentPage(resumeFilterEntity.getCurrentPage() - 1);
                }

                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }

                if (mRefreshSquareResumeSrl != null) {
                    mRefreshSquareResumeSrl.finishRefresh();
                    mRefreshSquareResumeSrl.finishLoadMore();
                }
            }

            @Override
            public void onFinish() {
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }

                // Ends both indicators whichever of them started this request, and dismisses the
                // dialog if one was shown.
                if (mRefreshSquareResumeSrl != null) {
                    mRefreshSquareResumeSrl.finishRefresh();
                    mRefreshSquareResumeSrl.finishLoadMore();
                }
            }
        }));
    }

    /**
     * 修改工作地点
     */
    private void showSelectAddrPopupWindow() {
        SquareSelectAddrDialog squareSelectAddrDialog = new SquareSelectAddrDialog();

        // The current selection is passed so the popup can open on it.
        String province = recruitFilterEntity.getProvinceStr();
        String city = recruitFilterEntity.getCityStr();
        String area = recruitFilterEntity.getArea();

        PopupWindow popupWindow = squareSelectAddrDialog.showSelectAddrPopupWindow2(getActivity(), mLlScreenView, province, city, area, new CommonCallback() {
            @Override
            public void done(Object object) {
                // A non-null result is used as a list of exactly three strings: province, city,
                // area. A null result keeps the label text "全国".
                ArrayList<String> selectedAddr = null;
                if (object != null) {
                    selectedAddr = (ArrayList<String>) object;
                }
                String addrStr = "全国";
                if (selectedAddr == null) {
                    addrStr = "全国";
                } else {
                    String province = selectedAddr.get(0);
                    String city = selectedAddr.get(1);
                    String area = selectedAddr.get(2);

                    // The raw values, including any "全部", are stored in both entities before the
                    // display string is normalized. The area goes through setArea on one entity
                    // and setAreaStr on the other.
                    recruitFilterEntity.setProvinceStr(province);
                    recruitFilterEntity.setCityStr(city);
                    recruitFilterEntity.setArea(area);
                    resumeFilterEntity.setProvinceStr(province);
                    resumeFilterEntity.setCityStr(city);
                    resumeFilterEntity.setAreaStr(area);
                    // "全部" as city drops only the city; "全部" as province empties all three parts.
                    if ("全部".equals(city)) {
                        city = "";
                    }

                    if ("全部".equals(province)) {
                        area = province = city = "";
                    }

                    // Example: province P, city "全部", area A gives "P//A", and collapsing "//"
                    // makes "P/A". If all three parts are empty, "//" becomes "/" and is then
                    // turned into "" below. "市辖区" is removed wherever it occurs.
                    addrStr = StringUtils.defaultIfEmpty(province, "") + "/";
                    addrStr += StringUtils.defaultIfEmpty(city, "") + "/";
                    addrStr += StringUtils.defaultIfEmpty(area, "");
                    addrStr = addrStr.replaceAll("市辖区", "").replaceAll("///", "/").replaceAll("//", "/");
                    // A trailing slash is trimmed, so "P/C/" becomes "P/C".
                    if (addrStr.length() > 1 && addrStr.endsWith("/")) {
                        addrStr = addrStr.substring(0, addrStr.length() - 1);
                    }

                    if ("/".equals(addrStr)) {
                        addrStr = "";
                    }


                }
                // The local address is the display string with every slash removed, so "P/A"
                // becomes "PA". With a null selection it stays "全国". initResumeData sends this
                // value.
                String localAddr = addrStr;
                if (localAddr.contains("/")){
                    localAddr = localAddr.replace("/","");
                }

                recruitFilterEntity.setCurrentLocalAddr(localAddr);
                recruitFilterEntity.setCurrentPage(1);
                resumeFilterEntity.setCurrentPage(1);
                initResumeData(true,false);
                // The label shows only the last segment, so "P/C/A" shows "A". A null selection
                // shows "全国" in the highlight color.
                if (!TextUtils.isEmpty(addrStr)) {
                    String  address = "";
                    if (addrStr.contains("/")){
                        address = addrStr.substring(addrStr.lastIndexOf("/")+1,addrStr.length());
                    }else {
                        address = addrStr;
                    }

                    mTvAreaChoose.setTextColor(Color.parseColor("#F4BC27"));
                    mTvAreaChoose.setText(address);

                }else {
                    // An empty string here means the province was "全部", and the label goes back to
                    // "全国" in the default color.
                    mTvAreaChoose.setTextColor(Color.parseColor("#3D4553"));
                    mTvAreaChoose.setText("全国");

                }


            }
        });


        if (popupWindow!=null){
            // Hides the shade that the area click listener made visible.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mDialogShadeView.setVisibility(View.GONE);
                }
            });
        }
    }


    /**
     * 求职数和招聘数
     */
    private void initPersonAndPositionCount() {
        TreeMap<String, String> params = new TreeMap<>();
        // Any failure is only logged and the adapter keeps its previous statistics.
        addDisposable(CommonRequest.requestStatisticCount(getActivity(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.toString());
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                    if (httpResult != null) {
                        if (httpResult.getCode() == 0) {
                            if (httpResult.getData() != null) {
                                // The data object is parsed as a single StatisticEntity and given
                                // to the adapter.
                                StatisticEntity statisticEntity = JSON.parseObject(httpResult.getData().toString(), StatisticEntity.class);
                                mRecruitAdapter.setStatisticEntity(statisticEntity);
                            }
                        }
                    }
                }

            }

            @Override
            public void onFinish() {

            }
        }));
    }


    /**
     * 公告
     */
    private void requestNotice() {
        List<NoticeEntitiy> noticeEntitiies = new ArrayList<NoticeEntitiy>();
        CommonRequest.app_notice(getActivity(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String result) {

                DataHttpResult dataHttpResult = JSON.parseObject(result, DataHttpResult.class);
                if (dataHttpResult != null) {
                    if (dataHttpResult.getCode() == 0) {
                        // Notices reach the adapter's marquee only when at least one is returned.
                        List<NoticeEntitiy> noticeEntitiiesList = dataHttpResult.getFormedDataList(NoticeEntitiy.class);
                        if (noticeEntitiiesList != null && noticeEntitiiesList.size() > 0) {
                            mRecruitAdapter.initMarqView(noticeEntitiiesList);
                        }
                    } else {
                        // Here onError is empty, so a non-zero code has no visible effect.
                        onError(null);
                    }
                }
            }

        });

    }


    /**
     * 收到筛选事件后,按新的筛选条件刷新列表
     */
    @Subscribe
    public void updateDateByChoose(ChooseEvent chooseEvent) {
        // Only events of type 1 are handled. The whole filter entity is replaced, its page number
        // is kept rather than reset, and the list reloads without a dialog.
        if (chooseEvent != null) {
            if (chooseEvent.getType() == 1) {
                resumeFilterEntity = chooseEvent.getResumeFilterEntity();
                initResumeData(false,false);
            }
        }
    }
}
