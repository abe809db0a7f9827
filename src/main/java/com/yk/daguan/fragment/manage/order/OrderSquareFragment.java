/*
 * Shows a paged, pull-to-refresh list of orders from the server, sorted by distance, where tapping
 * an order asks for confirmation and then sends a grab request. Two comma-joined strings of order
 * numbers in SharedPreferences, orders this user grabbed and orders this user published, are
 * fetched when empty and checked on each tap to block repeat or self grabs. A successful grab
 * appends to the first. Page number and location live in one filter entity shared by refresh,
 * load-more and requestOrderData. ButterKnife fills the view fields in onChildCreateView and
 * clears them in onDestroyView, so callbacks null-check the refresh layout.
 */
package com.yk.daguan.fragment.manage.order;

import android.app.Dialog;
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
import com.alibaba.fastjson.JSONObject;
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
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.dialog.AuthenticationDialog;
import com.yk.daguan.entity.DataHttpResult;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ITypeBean;
import com.yk.daguan.entity.NoticeEntitiy;
import com.yk.daguan.entity.OrderEntity;
import com.yk.daguan.entity.OrderRequest;
import com.yk.daguan.entity.filter.OrderFilterEntity;
import com.yk.daguan.entity.material.OrderDistanceComparator;
import com.yk.daguan.interfaces.DialogListener;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ShowToastUtil;
import com.yk.daguan.utils.SpUtils;
import com.yk.daguan.view.SlideRecyclerView;
import com.yk.daguan.xutils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 订单广场列表
 */

public class OrderSquareFragment extends LogFragment {


    /**
     * SharedPreferences key for the comma-joined order numbers this user has grabbed, written by
     * requestMyGrabOrderList and requestGrabOrder and read on every item tap.
     */
    public static final String SP_GRAB_ORDER_NUM_LIST = "sp_grab_order_list";
    /**
     * SharedPreferences key for the comma-joined order numbers this user published, written by
     * requestRecommendOrder and read on every item tap.
     */
    public static final String SP_MY_RECOMMEND_ORDER_LIST = "sp_my_recommend_order_list";
    View mDialogShadeView;
    SlideRecyclerView mOrderSquareSrv;
    Unbinder unbinder;
    private ArrayList<Integer> imagePath= new ArrayList<Integer>();
    private OrderSquareAdapter mSquareAdapter;
    TextView mPublishWrapperTv;
    SmartRefreshLayout mRefreshOrderSquareSrl;
    ImageView mRetunTopIv;
    FrameLayout mGoTopFl;
    LinearLayout mTvMyRecommend;
    LinearLayout mTvMyOrder;
    /**
     * Holds the current page and the latitude and longitude sent with each list request; refresh
     * resets the page to 1 and load-more raises it by one before calling requestOrderData.
     */
    private OrderFilterEntity mOrderFilterEntity = new OrderFilterEntity();
    /**
     * Root view of the inflated layout, kept so ButterKnife can bind the view fields against it.
     */
    public View inflate;

    @Override
    public View onChildCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_order_square, container, false);
        // Binding must come before the RecyclerView setup below, because it assigns
        // mOrderSquareSrv and the other view fields.
        unbinder = ButterKnife.bind(this, inflate);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        //给RecyclerView对象添加布局管理器
        mOrderSquareSrv.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mOrderSquareSrv.addItemDecoration(new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL));//添加分隔线
        mOrderSquareSrv.setItemAnimator(new DefaultItemAnimator());
        return inflate;
    }

    @Override
    protected void initData() {
        //初始化我抢过的订单列表和 我自己发布的订单列表
        String orderList = SpUtils.getString(getContext(), SP_GRAB_ORDER_NUM_LIST);
        // The grab list is fetched only when nothing is cached; later grabs are appended locally
        // in requestGrabOrder instead of being fetched again.
        if (StringUtils.isEmpty(orderList)) {
            requestMyGrabOrderList(-1);
        }
        String recommendList = SpUtils.getString(getContext(), SP_MY_RECOMMEND_ORDER_LIST);
        if (StringUtils.isEmpty(recommendList)) {
            requestRecommendOrder();
        }

        // The adapter starts empty and must exist before initListener, which registers the item
        // click listener on it.
        ArrayList<ITypeBean> mList = new ArrayList<>();
        mSquareAdapter = new OrderSquareAdapter(mList, getContext());
        mOrderSquareSrv.setAdapter(mSquareAdapter);
        initListener();
        // Blocks touches on the list while a refresh or load-more is running.
        mRefreshOrderSquareSrl.setDisableContentWhenLoading(true);
        mRefreshOrderSquareSrl.setDisableContentWhenRefresh(true);
        requestData();

    }

    private void initListener() {
        //初始化刷新
        mRefreshOrderSquareSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh always goes back to page 1, so the response replaces the list
                // rather than appending.
                mOrderFilterEntity.setCurrentPage(1);
                requestOrderData();
            }
        });
        //初始化加载更多
        mRefreshOrderSquareSrl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more asks for the next page, e.g. from page 2 to page 3, and updateAllOrder
                // then appends because the page is above 1.
                mOrderFilterEntity.setCurrentPage(1+mOrderFilterEntity.getCurrentPage());
                requestOrderData();
            }
        });
        //监听列表点击事件
        mSquareAdapter.setOnItemClickListener(new MyBaseRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                final ITypeBean iTypeBean = (ITypeBean) mSquareAdapter.getList().get(position);

                // Only display type 3 rows are orders and can be grabbed; taps on any other row
                // type do nothing.
                if (3 == iTypeBean.getDisplayType()) {//传递点击的是订单内容
                    String orderList = SpUtils.getString(getContext(), SP_GRAB_ORDER_NUM_LIST);
                    if (StringUtils.isNotEmpty(orderList)) {
                        // This is a substring test on the stored comma-joined string rather than a
                        // split into separate numbers.
                        boolean contains = orderList.contains(((OrderEntity) iTypeBean).getOrderNum());
                        if (contains) {
                            ShowToastUtil.ShowShorttoast(getContext(), "您已抢过此单");
                            return;
                        }
                    }

                    String recommendList = SpUtils.getString(getContext(), SP_MY_RECOMMEND_ORDER_LIST);
                    if (StringUtils.isNotEmpty(recommendList)) {
                        boolean contains = recommendList.contains(((OrderEntity) iTypeBean).getOrderNum());
                        if (contains) {
                            ShowToastUtil.ShowShorttoast(getContext(), "不能抢自己发布的订单");
                            return;
                        }
                    }

                    //联盟机构
                    if (DaguanApplication.getInstance().getUserInfoEntity().getIsAlliance() == 0) {
                        ShowToastUtil.ShowShorttoast(getContext(),"您还不是联盟机构，暂时无法参与抢单,请联系客服");
                        return;
                    }
                    final String orderNum = ((OrderEntity) mSquareAdapter.getList().get(position)).getOrderNum();
                    String userId = DaguanApplication.getInstance().getCurrentUserId();
                    // The current user id must be a numeric string, since Long.parseLong throws
                    // NumberFormatException otherwise.
                    showGrabConfirmDialog(orderNum, Long.parseLong(userId), position);

                }
            }
        });
        //滑动行为监听
        mOrderSquareSrv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                //得到当前屏幕处于第一个位置的Item
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    //获取当前显示第一个条目的索引位置
                    int firstItem = (linearLayoutManager).findFirstVisibleItemPosition();
                    //控制返回顶部的控件显示逻辑
                    mGoTopFl.setVisibility(firstItem == 0 ? View.GONE : View.VISIBLE);
                    mRetunTopIv.setVisibility(firstItem == 0 ? View.GONE : View.VISIBLE);

                }
            }
        });
        //回到顶部的监听
        mRetunTopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the first row without smooth scrolling and hides the wrapper at once.
                mOrderSquareSrv.scrollToPosition(0);
                mGoTopFl.setVisibility(View.GONE);
            }
        });

        mTvMyRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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


    public void requestData() {
        // A fresh request always starts at page 1, so the result replaces the adapter's list.
        mOrderFilterEntity.setCurrentPage(1); //重新请求的时候需要从第一页开始
        requestOrderData();
    }

    /**
     * 请求列表数据
     */
    public void requestOrderData() {

        // The last chosen location is stored as Gson JSON of a map PoiItem; when none is stored,
        // the filter keeps whatever coordinates it already had.
        String currentPoi = SpUtils.getString(getContext(), "current_poi");
        if (!StringUtils.isEmpty(currentPoi)) {
            Gson gson = new Gson();
            PoiItem mPoiItem = gson.fromJson(currentPoi, PoiItem.class);
            mOrderFilterEntity.setLat(mPoiItem.getLatLonPoint().getLatitude());
            mOrderFilterEntity.setLng(mPoiItem.getLatLonPoint().getLongitude());
        }

        // The request is registered with addDisposable, so it is tied to the fragment's lifecycle
        // handling in the base class.
        addDisposable(CommonRequest.requestOrderSquareList(getActivity(), mOrderFilterEntity.getOrderFilterParams(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
                        //  transform orderArray to String
                        JSONArray jsonArray = JSON.parseArray(httpResult.getData().toString());
                        String jsonString = jsonArray.toJSONString();
                        // The first page replaces the adapter's orders and later pages are added
                        // below them, each sorted by distance. Non-success codes or empty data
                        // leave the list unchanged.
                        ArrayList<OrderEntity> orderArrayList = (ArrayList<OrderEntity>) JSON.parseArray(jsonString, OrderEntity.class);
                        if (orderArrayList != null) {
                            // The list is sorted by OrderDistanceComparator per page only, so rows
                            // from different pages are not sorted against each other.
                            orderArrayList.sort(new OrderDistanceComparator());
                            mSquareAdapter.updateAllOrder(orderArrayList, mOrderFilterEntity.getCurrentPage() > 1);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.e(throwable.toString());
                // The null check covers callbacks arriving after onDestroyView, when unbind has
                // set the layout field to null.
                if (mRefreshOrderSquareSrl != null) {
                    mRefreshOrderSquareSrl.finishRefresh();
                    mRefreshOrderSquareSrl.finishLoadMore();
                }
            }

            @Override
            public void onFinish() {
                // Both finish calls run whichever gesture started the request, so the refresh
                // header and load-more footer always stop.
                if (mRefreshOrderSquareSrl != null) {
                    mRefreshOrderSquareSrl.finishRefresh();
                    mRefreshOrderSquareSrl.finishLoadMore();
                }
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view field; unbinding twice throws IllegalStateException from the
        // binding class.
        unbinder.unbind();
    }


    /**
     * 抢单的弹框。
     * @param orderNum
     * @param userId
     */
    private void showGrabConfirmDialog(final String orderNum, final Long userId, final int position) {
        // AuthenticationDialog reads its text from these four keys: the question, an empty link,
        // and the cancel and confirm button labels.
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("message", "您确定要抢该订单么？");
        map.put("href", "");
        map.put("cancel", "取消");
        map.put("confirm", "确认");
        AuthenticationDialog authenticationDialog = new AuthenticationDialog(getContext(), map);
        authenticationDialog.setDialogListener(new DialogListener() {
            @Override
            public void onConfirm(Dialog dialog, Object o) {
                // The dialog is dismissed before the request starts, so the progress HUD from
                // requestGrabOrder is not shown under it.
                dialog.dismiss();
                requestGrabOrder(orderNum, userId, position);
            }


            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();

            }

            @Override
            public void onDismiss(Dialog dialog) {

            }
        });
        authenticationDialog.show();
    }

    /**
     * 抢单的网络请求
     *
     * @param orderNum
     * @param userId
     * @param position
     */
    private void requestGrabOrder(String orderNum, Long userId, final int position) {
        TreeMap<String, Object> stringObjectTreeMap = new TreeMap<>();
        stringObjectTreeMap.put("orderNum", orderNum);
        stringObjectTreeMap.put("userId", userId);

        String jsonString = JSON.toJSONString(stringObjectTreeMap);
        // Round-tripping through JSON text yields a TreeMap with the same two keys in the form
        // requestGrabOrder accepts.
        TreeMap<String, Object> params = JSON.parseObject(jsonString, TreeMap.class);

        addDisposable(CommonRequest.requestGrabOrder(getContext(), params, new CommonRequest.HttpCallback() {

            // Each request gets its own HUD field, created in onBefore and dismissed in onError or
            // onFinish.
            private KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                kProgressHUD = showProgressDialog(true);
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        String grabarray = SpUtils.getString(getContext(), SP_GRAB_ORDER_NUM_LIST);
                        // Appends the grabbed number to the cache so a second tap on the row shows
                        // the already-grabbed message, e.g. cache "C" becomes "C,D" after grabbing
                        // D, and an empty cache becomes just "D".
                        if (!StringUtils.isEmpty(grabarray)) {
                            StringBuffer stringBuffer = new StringBuffer(grabarray);
                            String str = stringBuffer.append(",").append(orderNum).toString();
                            SpUtils.setString(getContext(), SP_GRAB_ORDER_NUM_LIST, str);
                        } else {
                            SpUtils.setString(getContext(), SP_GRAB_ORDER_NUM_LIST, orderNum);
                        }

                        ShowToastUtil.ShowShorttoast(getContext(), "恭喜抢单成功");
                        // Rebinds only the tapped row so it can reflect the new state without
                        // reloading the list.
                        mSquareAdapter.notifyItemChanged(position);
                    }else {
                        ShowToastUtil.ShowShorttoast(getActivity(),httpResult.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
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


    public KProgressHUD showProgressDialog(boolean isCanCellabel) {
        // Uses the base class overload with a fixed "please wait" message and passes the
        // cancelable flag through.
        return showProgressDialog("请稍候", isCanCellabel);
    }



    private void requestNotice() {
        CommonRequest.app_notice(getActivity(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String result) {
                DataHttpResult entitiyDataHttpResult = JSON.parseObject(result, DataHttpResult.class);
                // With a success code, a non-empty notice list is handed to the adapter's marquee
                // view; an empty or missing list leaves the marquee unchanged.
                if (entitiyDataHttpResult.getCode() == 0) {
                    List<NoticeEntitiy> formedDataList = entitiyDataHttpResult.getFormedDataList(NoticeEntitiy.class);
                    if (formedDataList != null && formedDataList.size() > 0) {
                        mSquareAdapter.initMarqView(formedDataList);
                    }
                } else {
                    onError(null);
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * 请求我抢过的订单列表
     *
     * @param orderStatus
     */
    private void requestMyGrabOrderList(int orderStatus) {
        // The orderStatus value goes straight to requestMyOrders; initData passes -1.
        String currentUserId = DaguanApplication.getInstance().getCurrentUserId();
        addDisposable(CommonRequest.requestMyOrders(getActivity(), currentUserId, orderStatus, new CommonRequest.HttpCallback() {
            private KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
                        //  transform orderArray to String
                        JSONArray jsonArray = JSON.parseArray(httpResult.getData().toString());
                        String jsonString = jsonArray.toJSONString();
                        ArrayList<OrderRequest> orderRequestArrayList = (ArrayList<OrderRequest>) JSON.parseArray(jsonString, OrderRequest.class);
                        // Each non-empty order number is followed by a comma, e.g. orders A, an
                        // empty number and B produce "A,B,".
                        StringBuffer stringBuffer = new StringBuffer();
                        for (OrderRequest orderRequest :
                                orderRequestArrayList) {
                            String orderNum = orderRequest.getOrderNum();
                            if (StringUtils.isNotEmpty(orderNum)) {
                                stringBuffer.append(orderNum).append(",");
                            }
                        }
                        // Overwrites any cached grab list with the server's full set.
                        SpUtils.setString(getActivity(), SP_GRAB_ORDER_NUM_LIST, stringBuffer.toString());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onFinish() {
            }
        }));
    }


    /**
     * 请求我发布过的订单列表
     */
    private void requestRecommendOrder() {
        TreeMap<String, Object> map = new TreeMap<>();
        // Sends type -1 with the user id to ask for this user's published orders.
        map.put("type", -1);
        map.put("userId", DaguanApplication.getInstance().getCurrentUserId());

        String jsonString = JSON.toJSONString(map);
        TreeMap<String, Object> params = JSON.parseObject(jsonString, TreeMap.class);

        CommonRequest.requestMyRecommendList(getActivity(), params, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
                        // The published orders sit under the "orderInfo" key of the data object,
                        // not directly in data.
                        JSONObject jsonObject = (JSONObject) JSON.parse(httpResult.getData().toString());
                        String orderListStr = jsonObject.getString("orderInfo");
                        ArrayList<OrderEntity> orderRequestArrayList = (ArrayList<OrderEntity>) JSON.parseArray(orderListStr, OrderEntity.class);
                        if (orderRequestArrayList != null && !orderRequestArrayList.isEmpty() && orderRequestArrayList.size() > 0) {
                            StringBuffer stringBuffer = new StringBuffer();
                            for (OrderEntity orderRequest : orderRequestArrayList) {
                                String orderNum = orderRequest.getOrderNum();
                                if (StringUtils.isNotEmpty(orderNum)) {
                                    stringBuffer.append(orderNum).append(",");
                                }
                                // The cache is rewritten on each pass through the loop with the
                                // text built so far, so after the last order it holds the full
                                // comma-joined list.
                                SpUtils.setString(getActivity(), SP_MY_RECOMMEND_ORDER_LIST, stringBuffer.toString());
                            }
                        }
                    }else{
                        ShowToastUtil.ShowShorttoast(getActivity(),httpResult.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

}
