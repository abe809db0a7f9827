/*
 * Shows a paged, pull-to-refresh list of recruitment square items, with area and category filters
 * and a return-to-top button. All filter, page and location state lives in one
 * RecruitFilterEntity. Each refresh, load-more, filter change or ChooseEvent updates that entity
 * and then calls initRecruitData. initRecruitData adds the stored POI coordinates, posts the
 * entity's parameters, sorts the page it gets back by PositionDistanceComparator and hands it to
 * PositionAdapter. The two filter popups open over a shade view and hide it again when dismissed.
 * initData needs the ButterKnife-bound views from onChildCreateView, and it creates the adapter
 * before initListener registers the adapter's click listener.
 */
package com.yk.daguan.fragment.square;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.alibaba.fastjson.JSONArray;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yk.daguan.R;
import com.yk.daguan.activity.position.ProjectDetailActivity;
import com.yk.daguan.adapter.PositionAdapter;
import com.yk.daguan.common.LogFragment;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.dialog.CommonDialogUtils;
import com.yk.daguan.dialog.SquareSelectAddrDialog;
import com.yk.daguan.dialog.SquareSelectCategoryDialog;
import com.yk.daguan.entity.ITypeBean;
import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.entity.DataHttpResult;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.NoticeEntitiy;
import com.yk.daguan.entity.RecruitSquareEntity;
import com.yk.daguan.entity.StatisticEntity;
import com.yk.daguan.entity.filter.RecruitFilterEntity;
import com.yk.daguan.entity.material.PositionDistanceComparator;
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

/**
 * 招聘职位页面
 */
public class PositionFragment extends LogFragment {

    @BindView(R.id.rv_position)
    RecyclerView mRvPosition;
    @BindView(R.id.publishWrapperTv)
    TextView mPublishWrapperTv;
    @BindView(R.id.returnTopIv)
    ImageView mReturnTopIv;
    @BindView(R.id.goTopFl)
    FrameLayout mGoTopFl;
    /**
     * The refresh layout's listeners drive paging, and every request's onFinish ends both its
     * refresh and its load-more animation.
     */
    @BindView(R.id.refresh_square_position_srl)
    SmartRefreshLayout mRefreshSquarePositionSrl;
    /************筛选菜单start******************/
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

    /**
     * Anchor view that both filter popups are shown against.
     */
    @BindView(R.id.ll_screen_view)
    RelativeLayout mLlScreenView;
    /*************筛选界面end**********/
    @BindView(R.id.dialogShadeView)
    View mDialogShadeView;

    /**
     * Created in initData with an empty list, and filled only through updateAllPosition,
     * initMarqView and setStatisticEntity.
     */
    private PositionAdapter mPositionAdapter;
    //banner图片集合
    private ArrayList<String> mUrls = new ArrayList<>();
    //公告内容集合(普通)
    List<String> marqMessages = new ArrayList<String>();

    //筛选条件
    RecruitFilterEntity recruitFilterEntity = new RecruitFilterEntity();
    private ArrayList<Integer> imagePath = new ArrayList<>();

    /**
     * Returned by ButterKnife.bind in onChildCreateView and released in onDestroyView, which sets
     * all bound view fields back to null.
     */
    Unbinder unbinder;

    public PositionFragment() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the view fields are null, so request callbacks that finish later must
        // null-check views before touching them.
        unbinder.unbind();
    }

    @Override
    public View onChildCreateView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_square_position, container, false);
        // Binding has to happen before initView, because initView uses mRvPosition right away.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRvPosition.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvPosition.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRvPosition.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initData() {
        // The adapter must exist before requestData runs, because the response callback calls
        // mPositionAdapter directly.
        mPositionAdapter = new PositionAdapter(new ArrayList<ITypeBean>(), getContext());
        mRvPosition.setAdapter(mPositionAdapter);
        // Blocks touches on the list while a refresh or load-more is running, so items cannot be
        // clicked mid-update.
        mRefreshSquarePositionSrl.setDisableContentWhenLoading(true);
        mRefreshSquarePositionSrl.setDisableContentWhenRefresh(true);
        requestData();
        initListener();
    }


    /**
     * Resets to the first page and reloads without a progress dialog; the pull-to-refresh listener
     * does the same thing.
     */
    public void requestData() {
        recruitFilterEntity.setCurrentPage(1);
        initRecruitData(false, false);
    }

    private void initListener() {

        mRefreshSquarePositionSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                recruitFilterEntity.setCurrentPage(1);
                initRecruitData(false, false);

            }
        });
        mRefreshSquarePositionSrl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request is sent; if the request fails,
                // onError lowers it again so the next load-more asks for the same page.
                recruitFilterEntity.setCurrentPage(recruitFilterEntity.getCurrentPage() + 1);
                initRecruitData(false, true);
            }
        });

        mPositionAdapter.setOnItemClickListener(new MyBaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Assumes every adapter item is a RecruitSquareEntity; a different ITypeBean at
                // this position would throw ClassCastException.
                RecruitSquareEntity recruitSquareEntity = (RecruitSquareEntity) mPositionAdapter.getList().get(position);
                // Only items whose display type is 3 open a screen, passing the whole entity as
                // the "data" parcelable; clicks on other items do nothing.
                if (3 == recruitSquareEntity.getDisplayType()) {
                    // 项目详情
                    Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putParcelable("data", recruitSquareEntity);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        });

        mRvPosition.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // The return-to-top frame and icon are hidden only while the first item is the
                    // top visible one, and shown as soon as it scrolls out of view.
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    mGoTopFl.setVisibility(firstVisibleItemPosition == 0 ? View.GONE : View.VISIBLE);
                    mReturnTopIv.setVisibility(firstVisibleItemPosition == 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
        mReturnTopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps without animation; the scroll callback that follows sees position 0 and
                // hides the icon as well.
                mRvPosition.scrollToPosition(0);
                mGoTopFl.setVisibility(View.GONE);
            }
        });
        mLlAreaScreen.setOnClickListener(v -> {
            //弹出遮罩
            mDialogShadeView.setVisibility(View.VISIBLE);
            showSelectAddrPopupWindow();
        });

        mLlTypeScreen.setOnClickListener(v -> {
            mDialogShadeView.setVisibility(View.VISIBLE);
            // The label turns #F4BC27 as soon as the popup opens, and the callback below sets its
            // final colour.
            mTvTypeChoose.setTextColor(Color.parseColor("#F4BC27"));
            SquareSelectCategoryDialog dialog = new SquareSelectCategoryDialog();
            String categoryId = "";
            String typeId = "";
            // The current category and type titles are passed as the preselection; an empty string
            // means nothing is preselected.
            if (recruitFilterEntity.getCurrentCategory() != null) {
                categoryId = recruitFilterEntity.getCurrentCategory().getTitle();
            }
            if (recruitFilterEntity.getCurrentType() != null) {
                typeId = recruitFilterEntity.getCurrentType().getTitle();
            }
            PopupWindow popupWindow = dialog.showSelectCategoryPopupWindow(getActivity(), mLlScreenView, categoryId, typeId, new CommonCallback() {
                @Override
                public void done(Object o) {
                    // A null result leaves the filter and the list unchanged.
                    if (o != null) {
                        HashMap<String, AppDictEntity> appDictEntityHashMap = (HashMap<String, AppDictEntity>) o;
                        AppDictEntity appDictEntity = appDictEntityHashMap.get("category");
                        AppDictEntity appDictTypeEntity = appDictEntityHashMap.get("type");
                        recruitFilterEntity.setCurrentCategory(appDictEntity);
                        recruitFilterEntity.setCurrentType(appDictTypeEntity);
                        // The label shows the most specific choice: the type's title, then the
                        // category's title, and otherwise "分类" in #3D4553.
                        if (appDictTypeEntity != null) {
                            mTvTypeChoose.setText(appDictTypeEntity.getTitle());
                            mTvTypeChoose.setTextColor(Color.parseColor("#F4BC27"));
                        } else if (appDictEntity != null) {
                            mTvTypeChoose.setText(appDictEntity.getTitle());
                            mTvTypeChoose.setTextColor(Color.parseColor("#F4BC27"));
                        } else {
                            mTvTypeChoose.setText("分类");
                            mTvTypeChoose.setTextColor(Color.parseColor("#3D4553"));
                        }
                        // A new filter always starts from page 1 and shows a progress dialog.
                        recruitFilterEntity.setCurrentPage(1);
                        initRecruitData(true, false);
                    }
                }
            });
            // The dismiss listener that hides the shade can only be set when the dialog actually
            // returns a popup.
            if (popupWindow != null) {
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
     * 获取网络公告并初始化公告
     */
    private void requestNotice() {
        // Loads notices and passes them to the adapter's marquee only when the response code is 0
        // and the list is not empty.
        CommonRequest.app_notice(getActivity(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String response) {
                DataHttpResult dataHttpResult = JSON.parseObject(response, DataHttpResult.class);
                if (dataHttpResult.getCode() == 0) {
                    List<NoticeEntitiy> datas = dataHttpResult.getFormedDataList(NoticeEntitiy.class);
                    if (datas != null && datas.size() > 0) {
                        mPositionAdapter.initMarqView(datas);
                    }
                } else {
                    onError(null);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 初始化招聘列表信息
     */
    final void initRecruitData(boolean isShowLoading, boolean isLoadMore) {
        // The last chosen POI is stored as Gson JSON under "current_poi"; if it is empty or has no
        // LatLonPoint, the entity keeps the coordinates it already had.
        String poiJson = SpUtils.getString(getContext(), "current_poi");
        if (!StringUtils.isEmpty(poiJson)) {
            PoiItem poiItem = new Gson().fromJson(poiJson, PoiItem.class);
            if (poiItem.getLatLonPoint() != null) {
                recruitFilterEntity.setLat(poiItem.getLatLonPoint().getLatitude());
                recruitFilterEntity.setLng(poiItem.getLatLonPoint().getLongitude());
            }
        }
        // Page, location, address and category all travel in this one parameter map, so every
        // caller must update recruitFilterEntity before calling here.
        TreeMap<String, Object> params = recruitFilterEntity.getRecruitFilterParams();
        CommonRequest.requestSquareRecruitList(getContext(), params, new CommonRequest.HttpCallback() {
            // Kept on the callback object, so onFinish can dismiss the same dialog that onBefore
            // opened.
            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                if (isShowLoading) {
                    kProgressHUD = CommonDialogUtils.showProgressDialog(getActivity(), "", true);
                }
            }

            @Override
            public void onSuccess(String response) {
                // An empty body, a non-zero code or null data leave the list as it was; only
                // onFinish still runs.
                if (!TextUtils.isEmpty(response)) {
                    HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
                        JSONArray json = JSON.parseArray(httpResult.getData().toString());
                        String itemModel = json.toJSONString();
                        // The data is serialized back to JSON text and then parsed again, this
                        // time as typed RecruitSquareEntity items.
                        ArrayList<RecruitSquareEntity> codeTypeVos = (ArrayList<RecruitSquareEntity>) JSON.parseArray(itemModel, RecruitSquareEntity.class);
                        if (codeTypeVos != null) {
                            // Only the page just fetched is sorted by distance, not the items
                            // already in the adapter.
                            Collections.sort(codeTypeVos, new PositionDistanceComparator());
                            // isLoadMore tells the adapter whether these items belong to a later
                            // page or replace the first one.
                            mPositionAdapter.updateAllPosition(codeTypeVos, isLoadMore);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.toString());
                if (isLoadMore) {
                    recruitFilterEntity.setCurrentPage(recruitFilterEntity.getCurrentPage() - 1);
                }
            }

            @Override
            public void onFinish() {
                if (isShowLoading && kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
                // The null check covers a response that arrives after onDestroyView has cleared
                // the bound views.
                if (mRefreshSquarePositionSrl != null) {
                    mRefreshSquarePositionSrl.finishRefresh();
                    mRefreshSquarePositionSrl.finishLoadMore();
                }
            }
        });
    }

    /**
     * 初始化招聘相关数据
     */
    private void initPersonAndPositionCount() {
        TreeMap<String, Object> params = new TreeMap<>();
        // The returned request is registered through addDisposable, so the base fragment keeps
        // track of it.
        this.addDisposable(CommonRequest.requestStatisticCount(getActivity(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
                        String dataContent = httpResult.getData().toString();
                        // The data object is converted to text and parsed as a single
                        // StatisticEntity for the adapter's header.
                        StatisticEntity dataEntity = JSON.parseObject(dataContent, StatisticEntity.class);
                        mPositionAdapter.setStatisticEntity(dataEntity);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.toString());
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * EventBus delivers ChooseEvent here; only events of type 2 apply to this list.
     */
    @Subscribe
    public void updateDateByChoose(ChooseEvent event) {
        if (event != null) {
            if (event.getType() == 2) {
                // The event's filter replaces the whole entity, including its page and location,
                // and the list reloads from that state without a progress dialog.
                recruitFilterEntity = event.getRecruitFilterEntity();
                initRecruitData(false, false);
            }
        }
    }

    /**
     * 选择地区
     */
    private void showSelectAddrPopupWindow() {
        SquareSelectAddrDialog dialog = new SquareSelectAddrDialog();
        // The current province, city and area are passed as the preselection for the address
        // popup.
        String province = recruitFilterEntity.getProvinceStr();
        String city = recruitFilterEntity.getCityStr();
        String area = recruitFilterEntity.getArea();
        PopupWindow popupWindow = dialog.showSelectAddrPopupWindow2(getActivity(), mLlScreenView, province, city, area, new CommonCallback() {
            @Override
            public void done(Object o) {
                // A null result means no region was chosen, and the filter then shows "全国".
                ArrayList<String> resultAddress = o != null ? (ArrayList<String>) o : null;
                String address = "";
                if (resultAddress == null) {
                    address = "全国";
                } else {
                    String provinceStr = resultAddress.get(0);
                    String cityStr = resultAddress.get(1);
                    String areaStr = resultAddress.get(2);
                    recruitFilterEntity.setProvinceStr(provinceStr);
                    recruitFilterEntity.setCityStr(cityStr);
                    recruitFilterEntity.setArea(areaStr);
                    //对地址进行拼接
                    if ("全部".equals(cityStr)) {
                        cityStr = "";
                    }
                    if ("全部".equals(provinceStr)) {
                        provinceStr = "";
                        cityStr = "";
                        areaStr = "";
                    }
                    // Example: province "P", city "全部", area "A" becomes "P" + "/" + "" + "/" +
                    // "A", which is "P//A" before cleanup.
                    address = ((String) StringUtils.defaultIfEmpty(provinceStr, ""))
                            .concat("/").concat((String) StringUtils.defaultIfEmpty(cityStr, ""))
                            .concat("/").concat((String) StringUtils.defaultIfEmpty(areaStr, ""));

                    // Removes "市辖区" and collapses repeated slashes, so "P//A" becomes "P/A". A
                    // province of "全部" leaves "//", which becomes "/".
                    address = address.replaceAll("市辖区", "").replaceAll("///", "/").replaceAll("//", "/");
                    // The length check keeps a lone "/" from being cut here; the next check clears
                    // it instead.
                    if (address.length() > 1 && address.endsWith("/")) {
                        address = address.substring(0, address.length() - 1);
                    }
                    if ("/".equals(address)) {
                        address = "";
                    }

                }
                // The address sent to the filter has its slashes removed: "P/A" becomes "PA", and
                // "" stays empty.
                String currentAddr = address.contains("/") ? address.replace("/", "") : address;
                recruitFilterEntity.setCurrentLocalAddr(currentAddr);
                recruitFilterEntity.setCurrentPage(1);
                initRecruitData(true, false);

                if (!TextUtils.isEmpty(address)) {
                    if (address.contains("/")) {
                        // Only the last segment is shown on the label, so "P/A" displays "A" in
                        // #F4BC27.
                        address = address.substring(address.lastIndexOf("/") + 1, address.length());
                    }
                    mTvAreaChoose.setText(address);
                    mTvAreaChoose.setTextColor(Color.parseColor("#F4BC27"));
                } else {
                    mTvAreaChoose.setText("全国");
                    mTvAreaChoose.setTextColor(Color.parseColor("#3D4553"));
                }
            }
        });

        // Same pattern as the category popup: hide the shade when the popup goes away.
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mDialogShadeView.setVisibility(View.GONE);
                }
            });
        }
    }
}
