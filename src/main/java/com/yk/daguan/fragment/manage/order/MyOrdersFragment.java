/*
 * Shows the current user's orders in a pull-to-refresh list, filtered by an order-status spinner,
 * and lets the user open a status dialog, place a call or pay a reward for an order.
 * onChildCreateView inflates and binds the views. initData then fills the spinner, attaches an
 * empty adapter, wires the listeners and registers with EventBus, and onDestroyView undoes the
 * binding and the registration. Spinner selection, pull-to-refresh, the status dialog's refresh
 * callback and a successful payment all go through requestMyGrabOrderList, which replaces the
 * whole adapter content and the total count. Call events carry a list position, so the call reads
 * its order from the adapter's current list.
 */
package com.yk.daguan.fragment.manage.order;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.adapter.MyOrdersAdapter;
import com.yk.daguan.adapter.SpinnerAdapter;
import com.yk.daguan.chat.call.CommunicationHelper;
import com.yk.daguan.common.LogFragment;
import com.yk.daguan.dialog.DialogUtil;
import com.yk.daguan.dialog.MyOrdersStatusDialog;
import com.yk.daguan.entity.Communication;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.OrderRequest;
import com.yk.daguan.entity.SpinnerEntity;
import com.yk.daguan.event.CallPhoneEvent;
import com.yk.daguan.event.PayAwardToPubEvent;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.DensityUtils;
import com.yk.daguan.utils.ShowToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrdersFragment extends LogFragment {

    @BindView(R.id.total_order_tv)
    TextView mTotalOrderTv;
    @BindView(R.id.order_spinner)
    Spinner mOrderSpinner;
    @BindView(R.id.my_order_srv)
    RecyclerView mMyOrderSrv;
    @BindView(R.id.refresh_order_square_srl)
    SmartRefreshLayout mRefreshOrderSquareSrl;
    /**
     * Holds the binding made in onChildCreateView; onDestroyView releases it, which sets the four
     * bound view fields back to null.
     */
    Unbinder unbinder;

    private SpinnerAdapter mSpinnerAdapter;
    private MyOrdersAdapter mMyOrderAdapter;
    /**
     * Both are created once in initData. The single Communication object is reused for every call
     * and overwritten from the chosen order each time.
     */
    private CommunicationHelper communicationHelper;
    private Communication mCommunication;
    /**
     * Set only in requestMyGrabOrderList. requestPayGuandian sends this cached value, so a payment
     * carries the user id stored by the last list load.
     */
    private String userId;

    //拨打电话权限的请求码
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    /**
     * Created once in initListener and shown again for each clicked order, with a fresh arguments
     * bundle per click.
     */
    private MyOrdersStatusDialog ordersStatusDialog;
    /**
     * Bundle keys under which the clicked order's status code and order number are handed to the
     * status dialog.
     */
    public static final String ORDER_STATUS_CURRENT = "order_status_current";
    public static final String ORDER_NUM_CURRENT = "order_num_current";

    @Override
    public View onChildCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_orders, container, false);
        // Binding must come before the RecyclerView setup below, because mMyOrderSrv stays null
        // until ButterKnife assigns it.
        unbinder = ButterKnife.bind(this, view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);  //设置线性管理
        mMyOrderSrv.setLayoutManager(linearLayoutManager);
        mMyOrderSrv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mMyOrderSrv.setItemAnimator(new DefaultItemAnimator());
        return view;
    }

    @Override
    protected void initData() {
        // Each entry pairs the status code sent to the server with its label, and the list index
        // is the spinner position. Here position 0 carries -1, meaning all orders, and positions 1
        // to 8 carry codes 1 to 8.
        List<SpinnerEntity> spinnerEntityList = new ArrayList<>();
        SpinnerEntity allOrder = new SpinnerEntity(-1, "全部订单");
        SpinnerEntity grabOrderSuccess = new SpinnerEntity(1, "抢单成功");
        SpinnerEntity discussOrder = new SpinnerEntity(2, "邀约成功");
        SpinnerEntity trialStage = new SpinnerEntity(3, "量尺阶段");
        SpinnerEntity designStage = new SpinnerEntity(4, "设计阶段");
        SpinnerEntity contractSuccess = new SpinnerEntity(5, "签约成功");
        SpinnerEntity contractFail = new SpinnerEntity(6, "签约失败");
        SpinnerEntity buildFail = new SpinnerEntity(7, "跟进失败");
        SpinnerEntity paySuccess = new SpinnerEntity(8, "支付成功");
        spinnerEntityList.add(allOrder);
        spinnerEntityList.add(grabOrderSuccess);
        spinnerEntityList.add(discussOrder);
        spinnerEntityList.add(trialStage);
        spinnerEntityList.add(designStage);
        spinnerEntityList.add(contractSuccess);
        spinnerEntityList.add(contractFail);
        spinnerEntityList.add(buildFail);
        spinnerEntityList.add(paySuccess);

        //设置下拉框的垂直偏移
        mOrderSpinner.setDropDownVerticalOffset(DensityUtils.dip2px(getContext(), 50));
        mSpinnerAdapter = new SpinnerAdapter(spinnerEntityList);

        mOrderSpinner.setAdapter(mSpinnerAdapter);
        // The list starts empty; only a successful requestMyGrabOrderList fills it.
        mMyOrderAdapter = new MyOrdersAdapter(new ArrayList(), getActivity(), null);
        mMyOrderSrv.setAdapter(mMyOrderAdapter);
        mRefreshOrderSquareSrl.setDisableContentWhenLoading(false);    //加载时不禁止内容操作
        mRefreshOrderSquareSrl.setDisableContentWhenRefresh(true); //刷新时禁止内容操作

        // Must run after both adapters exist, because it sets a callback on mMyOrderAdapter and
        // its spinner listener reads mSpinnerAdapter.
        initListener();
        communicationHelper = new CommunicationHelper(getActivity());
        mCommunication = new Communication();
        requestData();
        // Pairs with unregister in onDestroyView; CallPhoneEvent and PayAwardToPubEvent reach this
        // fragment only while it is registered.
        EventBus.getDefault().register(this);
    }

    private void initListener() {
        // 刷新
        mRefreshOrderSquareSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Always reloads with -1, all orders, whatever status the spinner currently shows.
                requestMyGrabOrderList(-1);
            }
        });

        mOrderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into the list built in initData, so position 0
                // yields -1 and position 4 yields code 4.
                SpinnerEntity spinnerEntity = (SpinnerEntity) mSpinnerAdapter.getList().get(position);
                int orderStatus = spinnerEntity.getIndex();
                requestMyGrabOrderList(orderStatus);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mMyOrderAdapter.setCommonCallback(new CommonCallback() {
            @Override
            public void done(Object o) {
                // The adapter passes the clicked OrderRequest. Its status and number go into the
                // bundle so the dialog works on that order.
                OrderRequest orderRequest = (OrderRequest) o;
                int orderStatus = orderRequest.getOrderStatus();
                String orderNum = orderRequest.getOrderNum();
                Bundle bundle = new Bundle();
                bundle.putInt(ORDER_STATUS_CURRENT, orderStatus);
                bundle.putString(ORDER_NUM_CURRENT, orderNum);
                DialogUtil.showDialogFragment(getActivity(), ordersStatusDialog, bundle);
            }
        });
        ordersStatusDialog = new MyOrdersStatusDialog();
        // When the dialog reports a change, the full list is reloaded with -1 so the new status
        // shows.
        ordersStatusDialog.setRefreshCallBack(new CommonCallback() {
            @Override
            public void done(Object o) {
                requestMyGrabOrderList(-1);
            }
        });
    }

    private void requestData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 按订单状态请求我的订单
     *
     * @param type 订单状态，-1 为全部
     */
    private void requestMyGrabOrderList(int type) {
        DaguanApplication instance = DaguanApplication.getInstance();
        // The user id is read fresh for each load and cached for the payment request.
        userId = instance.getCurrentUserId();

        addDisposable(CommonRequest.requestMyOrders(getContext(), userId, type, new CommonRequest.HttpCallback() {

            // One progress dialog per request, held in this anonymous callback, so overlapping
            // requests each dismiss their own.
            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                kProgressHUD = showProgressDialog("请稍后", true);
            }

            @Override
            public void onSuccess(String str) {
                // An empty body, an unparsable result, a non-zero code or missing data each leave
                // the previous list and count on screen. Only code 0 with data replaces them.
                if (!TextUtils.isEmpty(str)) {
                    HttpResult httpResult = JSON.parseObject(str, HttpResult.class);
                    if (null == httpResult) {
                        return;
                    }
                    if (httpResult.getCode() != 0) {
                        return;
                    }
                    if (null == httpResult.getData()) {
                        return;
                    }
                    // The data is turned back into JSON text and parsed as an array, then
                    // re-serialized and parsed into OrderRequest objects. The cast relies on
                    // fastjson's parseArray returning an ArrayList.
                    String returnData = httpResult.getData().toString();
                    JSONArray jsonArray = JSON.parseArray(returnData);
                    ArrayList<OrderRequest> orderRequestList =
                            (ArrayList<OrderRequest>) JSON.parseArray(jsonArray.toJSONString(), OrderRequest.class);
                    mMyOrderAdapter.updateAllData(orderRequestList);
                    // The count is the number of rows in the filtered result, so five returned
                    // orders display "5".
                    mTotalOrderTv.setText(orderRequestList.size() + "");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Dismisses the progress dialog and stops both refresh indicators, so a pull
                // gesture is released even when the request fails.
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
                mRefreshOrderSquareSrl.finishRefresh();
                mRefreshOrderSquareSrl.finishLoadMore();
            }

            @Override
            public void onFinish() {
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
                mRefreshOrderSquareSrl.finishRefresh();
                mRefreshOrderSquareSrl.finishLoadMore();
            }
        }));
    }

    /**
     * 收到拨号事件后呼叫对应订单的联系人
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshList(CallPhoneEvent event) {
        // The event index is taken as a position in the adapter's current list.
        if (event != null) {
            int index = event.getIndex();
            callPhone(index);
        }
    }


    public void callPhone(int index) {
        // There are three paths. With the permission granted, the call is placed. If it was denied
        // and a rationale applies, a toast shows and the app's system settings page opens.
        // Otherwise the system permission prompt is shown with request code 1.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.CALL_PHONE)) {
                Toast.makeText(getActivity(), "请授权！", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        } else {
            // The index must be within the list the adapter holds at this moment; a reload
            // replaces that list.
            OrderRequest orderRequest = (OrderRequest) mMyOrderAdapter.getList().get(index);
            // The shared Communication is filled from the order and marked as a call action before
            // the helper starts it.
            mCommunication.orderRequestToCommunication(orderRequest);
            mCommunication.setAction(Communication.Action.CALL_to_EMP);
            communicationHelper.start(mCommunication);
        }
    }

    /**
     * No threadMode is given, so EventBus uses its default posting mode and delivers on the thread
     * that posted the event; the payment request starts from there.
     */
    @Subscribe
    public void onRefresh(PayAwardToPubEvent event) {
        if (event != null) {
            OrderRequest orderRequest = event.getOrderRequest();
            int position = event.getPosition();
            requestPayGuandian(orderRequest, position);
        }
    }

    /**
     * 确认支付管点
     *
     * @param orderRequest 要支付的订单
     * @param position     订单在列表中的位置
     */
    private void requestPayGuandian(OrderRequest orderRequest, int position) {
        // The TreeMap keeps its keys sorted: award, orderNum, pubUserId, userId. Serializing and
        // reparsing it yields a map of the same keys holding their JSON-parsed values, and that
        // map is what gets sent.
        TreeMap treeMap = new TreeMap();
        treeMap.put("pubUserId", orderRequest.getPubUserId());
        // Uses the user id cached by the most recent list load.
        treeMap.put("userId", userId);
        treeMap.put("award", orderRequest.getAwardAmount());
        treeMap.put("orderNum", orderRequest.getOrderNum());
        String strObject = JSON.toJSONString(treeMap);
        TreeMap objectTreeMap = JSON.parseObject(strObject, TreeMap.class);
        addDisposable(CommonRequest.requestPayGuandianToPub(getContext(), objectTreeMap, new CommonRequest.HttpCallback() {
            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                kProgressHUD = showProgressDialog("支付中", true);
            }

            @Override
            public void onSuccess(String str) {
                if (!TextUtils.isEmpty(str)) {
                    HttpResult httpResult = JSON.parseObject(str, HttpResult.class);
                    // On code 0 the whole list reloads with -1, so the paid order's new status
                    // appears.
                    if (httpResult != null && httpResult.getCode() == 0) {
                        requestMyGrabOrderList(-1);
                    } else {
                        // For a non-zero code, the server's message is shown as a short toast.
                        ShowToastUtil.ShowShorttoast(getActivity(), httpResult.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only the progress dialog is dismissed here; this request does not start from a
                // pull, so the refresh layout is left alone.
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
}
