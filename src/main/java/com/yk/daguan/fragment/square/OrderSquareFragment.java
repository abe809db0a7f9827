/*
 * Shows a paged, pull-to-refresh list of orders and caches, in preferences via SpUtils, the order
 * numbers the user has grabbed or was recommended. onChildCreateView binds the layout with
 * ButterKnife. initData then fetches the grabbed and recommended lists only when their stored
 * values are empty, creates the adapter and listeners, and loads page one. Every list load copies
 * a saved location into the shared mOrderFilterEntity, sends its filter params, sorts the returned
 * orders with OrderDistanceComparator and passes them to OrderSquareAdapter together with
 * isLoadMore. Refresh resets the page to 1 and load-more increments it, and both go through
 * requestOrderData, whose onFinish ends the refresh and load-more animations.
 */
package com.yk.daguan.fragment.square;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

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
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.order.MyGrabOrdersActivity;
import com.yk.daguan.activity.order.MyRecommendActivity;
import com.yk.daguan.adapter.OrderSquareAdapter;
import com.yk.daguan.common.LogFragment;
import com.yk.daguan.entity.DataHttpResult;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ITypeBean;
import com.yk.daguan.entity.NoticeEntitiy;
import com.yk.daguan.entity.OrderEntity;
import com.yk.daguan.entity.OrderRequest;
import com.yk.daguan.entity.filter.OrderFilterEntity;
import com.yk.daguan.entity.material.OrderDistanceComparator;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ShowToastUtil;
import com.yk.daguan.utils.SpUtils;
import com.yk.daguan.view.SlideRecyclerView;
import com.yk.daguan.xutils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class OrderSquareFragment extends LogFragment {

    /**
     * Root of the inflated layout, replaced each time onChildCreateView runs.
     */
    public View inflate;
    /**
     * These view fields are filled by the generated binding during onChildCreateView and set to
     * null by unbind in onDestroyView, so callbacks that arrive later can see null.
     */
    SmartRefreshLayout mRefreshOrderSquareSrl;
    SlideRecyclerView mOrderSquareSrv;
    TextView mPublishWrapperTv;
    ImageView mRetunTopIv;
    FrameLayout mGoTopFl;
    View mDialogShadeView;
    LinearLayout mTvMyRecommend;
    LinearLayout mTvMyOrder;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView, which therefore needs the view
     * to have been created first.
     */
    Unbinder unbinder;
    private OrderSquareAdapter mSquareAdapter;
    /**
     * Preferences key for a comma-separated list of grabbed order numbers; an empty or missing
     * value makes initData fetch the list from the server.
     */
    public static final String SP_GRAB_ORDER_NUM_LIST = "sp_grab_order_list";
    /**
     * Preferences key for a comma-separated list of recommended order numbers, rebuilt by
     * requestRecommendOrder while the stored value is empty.
     */
    public static final String SP_MY_RECOMMEND_ORDER_LIST = "sp_my_recommend_order_list";


    @Override
    public View onChildCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_order_square, container, false);
        // Binding must come before the RecyclerView setup below, because mOrderSquareSrv is null
        // until it runs.
        unbinder = ButterKnife.bind(this, inflate);

        // 设置Recyclerview为纵向线性列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        mOrderSquareSrv.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        mOrderSquareSrv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));//添加分割线
        mOrderSquareSrv.setItemAnimator(new DefaultItemAnimator());

        return inflate;
    }

    @Override
    protected void initData() {
        //本地没有抢单记录时, 请求全部抢过的单子
         String grabOrderList = SpUtils.getString
                (getContext(), SP_GRAB_ORDER_NUM_LIST);
        // StringUtils.isEmpty treats null as empty, so a key that was never written also triggers
        // the fetch; -1 is passed through as the page size.
        if(StringUtils.isEmpty(grabOrderList)){
            requestMyGrabOrderList(-1);
        }

        //本地没有推荐记录时, 请求推荐的单子
        String recommendOrderList = SpUtils.getString(getContext(), SP_MY_RECOMMEND_ORDER_LIST);
        if(StringUtils.isEmpty(recommendOrderList)){
            requestRecommendOrder();
        }

        // The adapter starts with an empty list and must exist before requestData, since each load
        // callback writes into it.
        mSquareAdapter = new OrderSquareAdapter(new ArrayList<>(),getContext());
        mOrderSquareSrv.setAdapter(mSquareAdapter);

        // The list content is disabled while a refresh or load-more runs, so the user cannot act
        // on rows that are about to change.
        mRefreshOrderSquareSrl.setDisableContentWhenLoading(true);
        mRefreshOrderSquareSrl.setDisableContentWhenRefresh(true);
        initListener();

        // First load: page 1, with isLoadMore false.
        requestData();

    }

    private void initListener() {


        mRefreshOrderSquareSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts paging; for example, after pages 1 to 3 have loaded,
                // the page goes back to 1 and isLoadMore is false.
                mOrderFilterEntity.setCurrentPage(1);
                requestOrderData(false);
            }
        });
        mRefreshOrderSquareSrl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more advances the shared page counter before the request is sent, for
                // example from 2 to 3.
                mOrderFilterEntity.setCurrentPage(mOrderFilterEntity.getCurrentPage() + 1);


                requestOrderData(true);
            }
        });

        mOrderSquareSrv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // Example: with row 4 at the top, the go-top frame and its icon both become
                    // visible; once row 0 is first again, both are hidden.
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

                    mGoTopFl.setVisibility(firstVisibleItemPosition != 0 ? View.VISIBLE : View.GONE);
                    mRetunTopIv.setVisibility(firstVisibleItemPosition == 0 ? View.GONE : View.VISIBLE);

                }
            }
        });
        mRetunTopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scrollToPosition jumps without animation, and the frame is hidden at once
                // instead of waiting for a scroll event.
                mOrderSquareSrv.scrollToPosition(0);
                mGoTopFl.setVisibility(View.GONE);
            }
        });
        mTvMyRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both shortcuts open their screens with a plain intent that carries no extras.
                startActivity(new Intent(getContext(), MyRecommendActivity.class));
            }
        });

        mTvMyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyGrabOrdersActivity.class));
            }
        });

    }

    /**
     * Public entry point for a full reload: resets to page 1 and calls requestOrderData in
     * non-load-more mode.
     */
    public void requestData() {
        mOrderFilterEntity.setCurrentPage(1);
        requestOrderData(false);
    }


    /**
     * Shared filter and paging state, created with the fragment so the listeners and requestData
     * can use it before any request; location and page changes modify it in place.
     */
    private OrderFilterEntity mOrderFilterEntity = new OrderFilterEntity();

    /**
     * Sends the current filter. On success it parses the orders and sorts them, then hands them to
     * the adapter along with isLoadMore, which the refresh and load-more paths set differently.
     */
    public void requestOrderData(final boolean isLoadMore) {
        final Context context = getContext();
        // A detached fragment has no context, so the method returns before any request is made.
        if (context == null) {
            return;
        }

        //先获取当前的定位 通过SP的方式

        String currentPoiStr = SpUtils.getString(getContext(), "current_poi");
        // The location comes from a PoiItem JSON stored under current_poi. When that value is
        // absent or has no point, the filter keeps the latitude and longitude it already held.
        if (StringUtils.isNotEmpty(currentPoiStr)) {
            PoiItem item = new Gson().fromJson(currentPoiStr, PoiItem.class);

            if (item.getLatLonPoint() != null) {
                mOrderFilterEntity.setLat(item.getLatLonPoint().getLatitude());
                mOrderFilterEntity.setLng(item.getLatLonPoint().getLongitude());
            }

        }

        addDisposable(CommonRequest.requestOrderSquareList(getActivity(), mOrderFilterEntity.getOrderFilterParams(), new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    HttpResult httpResult = JSON.parseObject(s, HttpResult.class);
                    // Only code 0 with non-null data updates the list; any other result leaves the
                    // adapter untouched.
                    if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
                        // Data is serialized again through JSON.parseArray, so that whatever
                        // object the parser returned for it becomes a JSON array string that
                        // parseArray can map to OrderEntity.
                        String formedData = JSON.parseArray(httpResult.getData().toString()).toJSONString();
                        ArrayList<OrderEntity> orderList = (ArrayList<OrderEntity>) JSON.parseArray(formedData, OrderEntity.class);
                        if (orderList != null) {
                            // Sorting covers only the orders in this response, not rows loaded by
                            // earlier pages.
                            Collections.sort(orderList, new OrderDistanceComparator());
                        }
                        mSquareAdapter.updateAllOrder(orderList, isLoadMore);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.toString());
                // The views may already be unbound when the response arrives, hence the null check
                // before finishing the animations.
                if (mRefreshOrderSquareSrl != null) {
                    mRefreshOrderSquareSrl.finishRefresh();
                    mRefreshOrderSquareSrl.finishLoadMore();
                }
            }

            @Override
            public void onFinish() {
                // A new top-description item is handed to the adapter each time a request
                // finishes.
                OrderTopDescription description = new OrderTopDescription();

                mSquareAdapter.updateTopDescription(description);
                if (mRefreshOrderSquareSrl != null) {
                    mRefreshOrderSquareSrl.finishRefresh();
                    mRefreshOrderSquareSrl.finishLoadMore();

                }

            }

            @Override
            public void onBefore() {

            }
        }));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; callbacks that arrive later rely on the null checks above.
        unbinder.unbind();
    }


    private ArrayList<Integer> imagePath = new ArrayList<>();


    /**
     * Grabs one order for a user. On success it appends the order number to the locally stored
     * grabbed list and asks the adapter to redraw the row at position.
     */
    private void requestGrabOrder(final String ordernum, Long userId,final int position) {
        TreeMap<String, Object> hashMap = new TreeMap<>();
        hashMap.put("orderNum", ordernum);
        hashMap.put("userId", userId);
        // Passes the map through fastjson to get a TreeMap, whose keys stay sorted (orderNum
        // before userId).
        TreeMap<String, Object> stringObjectTreeMap = JSON.parseObject(JSON.toJSONString(hashMap), TreeMap.class);
        addDisposable(CommonRequest.requestGrabOrder(getContext(),
                stringObjectTreeMap, new CommonRequest.HttpCallback() {

                    // Progress dialog for this request: created in onBefore and dismissed in
                    // onError or onFinish, with null checks in case those run without onBefore.
                    KProgressHUD kProgressHUD = null;

                    @Override
                    public void onBefore() {
                        kProgressHUD = showProgressDialog(true);

                    }

                    @Override
                    public void onSuccess(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            HttpResult httpResult = JSON.parseObject(s, HttpResult.class);
                            if (httpResult != null && httpResult.getCode() == 0) {
                                //将其存在本地
                                String  preOrderNum = SpUtils.getString(getContext(), SP_GRAB_ORDER_NUM_LIST);
                                // Example: stored "A" with order "B" becomes "A,B"; when nothing
                                // is stored, the value becomes just "B".
                                if(!StringUtils.isEmpty(preOrderNum)){
                                    StringBuffer stringBuffer = new StringBuffer(preOrderNum);
                                    stringBuffer.append(",");
                                    preOrderNum = stringBuffer.append(ordernum).toString();
                                    SpUtils.setString(getContext(), SP_GRAB_ORDER_NUM_LIST, preOrderNum);
                                }else{
                                    SpUtils.setString(getContext(), SP_GRAB_ORDER_NUM_LIST, ordernum);
                                }
                                ShowToastUtil.ShowLongtoast(getContext(), "恭喜抢单成功");
                                //更新对应的抢单的item
                                mSquareAdapter.notifyItemChanged(position);
                            } else {
                                ShowToastUtil.ShowLongtoast(getActivity(), httpResult.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (kProgressHUD != null) {
                            kProgressHUD.dismiss();
                        }

                    }

                    @Override
                    public void onFinish() {
                        if (kProgressHUD != null) {
                            kProgressHUD.dismiss();
                        }
                    }
                }));

    }

    /**
     * Overload with a default message; openShade is forwarded to the two-argument version.
     */
    public KProgressHUD showProgressDialog(boolean openShade) {
        return showProgressDialog("请稍候", openShade);
    }

    /**
     * Loads notices and passes them to the adapter's initMarqView when the list has at least one
     * entry. A non-zero code calls this callback's own onError, which is empty, so nothing is
     * shown.
     */
    private void requestNotice() {
        CommonRequest.app_notice(getActivity(), new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String s) {

                DataHttpResult httpResult = JSON.parseObject(s, DataHttpResult.class);
                if (httpResult.getCode() == 0) {
                    List<NoticeEntitiy> noticeEntitiys = httpResult.getFormedDataList(NoticeEntitiy.class);
                    if (noticeEntitiys != null && noticeEntitiys.size() > 0) {
                        mSquareAdapter.initMarqView(noticeEntitiys);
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

            @Override
            public void onBefore() {

            }
        });

    }


    //列表顶部的说明项
    class OrderTopDescription implements ITypeBean {

        /**
         * Fixed type code that each instance reports through ITypeBean.getDisplayType.
         */
        int displayType = 5;


        @Override
        public int getDisplayType() {
            return displayType;
        }


    }

    //请求抢单的列表，检查自己是否已经抢过单了

    private void requestMyGrabOrderList(int pageSize) {

        // Fetches the current user's orders and rebuilds the grabbed list; for example, order
        // numbers A, empty and B are stored as "A,B,", because blanks are skipped and a trailing
        // comma is kept.
        String currentUserId = DaguanApplication.getInstance().getCurrentUserId();
        addDisposable(CommonRequest.requestMyOrders(getActivity(), currentUserId, pageSize , new CommonRequest.HttpCallback() {

            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    HttpResult httpResult = JSON.parseObject(s, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
                        String formedData = JSON.parseArray(httpResult.getData().toString()).toJSONString();
                        ArrayList<OrderRequest>  orderList = (ArrayList<OrderRequest>) JSON.parseArray(formedData, OrderRequest.class);

                        StringBuffer stringBuffer = new StringBuffer();
                        for(OrderRequest request : orderList){
                            if(StringUtils.isNotEmpty(request.getOrderNum())){
                                stringBuffer.append(request.getOrderNum());
                                stringBuffer.append(",");
                            }
                        }
                        // Replaces the stored value completely, so this server answer overwrites
                        // any grabs appended locally before it.
                        SpUtils.setString(getActivity(), SP_GRAB_ORDER_NUM_LIST, stringBuffer.toString());

                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    /**
     *  初始化推荐的单子
     */
    private void requestRecommendOrder() {
        // The query is type -1 plus the current user id, passed through fastjson into a sorted
        // TreeMap in the same way as requestGrabOrder.
        TreeMap<String, Object> hashMap = new TreeMap<>();
        hashMap.put("type", -1);
        hashMap.put("userId", DaguanApplication.getInstance().getCurrentUserId());

        TreeMap<String, Object> treeMap = JSON.parseObject(JSON.toJSONString(hashMap), TreeMap.class);
        // Unlike the other requests, this one is not passed to addDisposable.
        CommonRequest.requestMyRecommendList(getActivity(), treeMap, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    HttpResult httpResult = JSON.parseObject(s, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
                        // This cast needs data to parse as a JSON array. An empty array stores
                        // nothing, so the preference stays empty and initData asks again on its
                        // next run.
                        JSONArray data = (JSONArray) JSON.parse((httpResult.getData().toString()));
                        if (data != null && data.size() > 0) {
                            ArrayList<OrderEntity> orderList = (ArrayList<OrderEntity>) JSON.parseArray(data.toString(), OrderEntity.class);
                            if (orderList != null && !orderList.isEmpty() && orderList.size() > 0) {
                                //存入sp中
                                StringBuffer stringBuffer = new StringBuffer();
                                 for(OrderEntity orderEntity : orderList){
                                     String orderNum = orderEntity.getOrderNum();
                                     if(StringUtils.isNotEmpty(orderNum)){
                                         stringBuffer.append(orderNum);
                                         stringBuffer.append(",");
                                     }
                                     // The value is written on each iteration, so after the loop
                                     // it holds all non-empty order numbers with a trailing comma,
                                     // for example "A,B,".
                                     SpUtils.setString(getActivity(), SP_MY_RECOMMEND_ORDER_LIST, stringBuffer.toString());
                                 }

                            }

                        }
                    }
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


}
