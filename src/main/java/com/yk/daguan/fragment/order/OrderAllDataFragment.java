/*
 * Shows the current user's orders for one status in a pull-to-refresh list and handles the actions
 * on each row. getView inflates and binds the layout. initData then wires the list and the
 * adapter, and initListener ties the pull gesture to requestMyGrabOrderList, which fetches orders
 * for the stored orderType and replaces the adapter's data. One row button opens
 * UpdateStatusActivity for a result, and an OK return reloads the list. The other opens a payment
 * dialog whose confirm posts the award payment and reloads on success. The adapter's common
 * callback passes a row index to callPhone, which checks the call permission before starting a
 * call through CommunicationHelper.
 */
package com.yk.daguan.fragment.order;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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
import com.yk.daguan.activity.order.UpdateStatusActivity;
import com.yk.daguan.adapter.MyOrdersAdapter;
import com.yk.daguan.chat.call.CommunicationHelper;
import com.yk.daguan.dialog.PayGDForOrderAuthenticationDialog;
import com.yk.daguan.entity.Communication;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.OrderRequest;
import com.yk.daguan.fragment.CacheViewBaseFrag;
import com.yk.daguan.interfaces.DialogListener;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ShowToastUtil;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * description：当前订单分类展示列表
 */
public class OrderAllDataFragment extends CacheViewBaseFrag {
    // 标记权限申请
    private final static int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    // 修改订单状态
    public static final int UPDATE_ORDER_STATUS_RESULT = 9999;
    @BindView(R.id.my_order_srv)
    RecyclerView mMyOrderSrv;
    @BindView(R.id.refresh_order_square_srl)
    SmartRefreshLayout mRefreshOrderSquareSrl;
    /**
     * Held from the bind in getView so onDestroyView can release the bound views. After unbind
     * both view fields are null, which is what onFinish checks for.
     */
    Unbinder unbinder;

    /**
     * The helper and the single Communication object below are reused for every call; callPhone
     * overwrites the object's fields from the chosen order before each start.
     */
    private CommunicationHelper communicationHelper;
    private Communication mCommunication;
    private MyOrdersAdapter mMyOrderAdapter;
    /**
     * Status sent with every list request. It starts at 1 and changes only through
     * updateDataByType, so pulls, reloads after a status update and reloads after a payment all
     * ask for the last chosen type.
     */
    private int orderType = 1;
    /**
     * Refreshed from the application at each list request and reused as the payer id in
     * requestPayGuandian, so a payment carries whatever id the last list request read.
     */
    private String userId;

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_order_type, container, false);
        // Binding must come before the refresh setup, initData and initListener below, since all
        // of them dereference the bound views.
        unbinder = ButterKnife.bind(this, view);
        // 下拉刷新
        mRefreshOrderSquareSrl.setDisableContentWhenLoading(false);//是否在加载的时候禁止列表的操作 默认false
        mRefreshOrderSquareSrl.setDisableContentWhenRefresh(true);// 刷新时禁止列表的操作
        initData();
        initListener();
        return view;
    }

    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMyOrderSrv.setLayoutManager(linearLayoutManager);
        mMyOrderSrv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mMyOrderSrv.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with an empty list; rows appear only when updateAllData runs after a
        // successful request. px is the row position the adapter hands back.
        mMyOrderAdapter = new MyOrdersAdapter(new ArrayList<>(), getActivity(), new MyOrdersAdapter.UpdateStatusBtnListener() {
            @Override
            public void onButtonClick(View view, OrderRequest item, int px) {
                int orderStatus = item.getOrderStatus();
                String orderNum = item.getOrderNum();
                // One listener serves two buttons. The view id decides which action runs, and any
                // other id is ignored.
                if (view.getId() == R.id.update_status_btn) {

                    Bundle bundle = new Bundle();
                    bundle.putInt("order_status_current", orderStatus);
                    bundle.putString("order_num_current", orderNum);

                    Intent intent = new Intent(getContext(), UpdateStatusActivity.class);
                    intent.putExtras(bundle);
                    // Started from the fragment so that the result comes back to this fragment's
                    // onActivityResult under UPDATE_ORDER_STATUS_RESULT.
                    startActivityForResult(intent, UPDATE_ORDER_STATUS_RESULT);

                } else if (view.getId() == R.id.pay_btn) {
                    payGuandianConfirmDialog(item, px);
                }
            }
        });
        mMyOrderSrv.setAdapter(mMyOrderAdapter);

        communicationHelper = new CommunicationHelper(getActivity());
        mCommunication = new Communication();
        // The callback's Object is cast to Integer and unboxed as a row index into the adapter's
        // list.
        mMyOrderAdapter.setCommonCallback(o -> callPhone((Integer) o));
    }

    @Override
    public void onRefresh() {
        requestMyGrabOrderList(orderType);
    }

    /**
     * Stores the type before requesting so later refreshes reuse it; for example,
     * updateDataByType(3) makes every following pull ask for status 3.
     */
    public void updateDataByType(int type) {
        this.orderType = type;
        requestMyGrabOrderList(orderType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views. A request reply can still arrive after this, which is why
        // onFinish tests the layout for null.
        unbinder.unbind();
    }

    private void initListener() {
        mRefreshOrderSquareSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestMyGrabOrderList(orderType);
            }
        });
    }

    /**
     * Replaces the whole adapter list only when the reply is non-empty, has code 0 and has
     * non-null data; any other reply, or an error, leaves the current rows as they are. onFinish
     * stops both the refresh and the load-more indicators.
     */
    public void requestMyGrabOrderList(int orderStatus) {
        //发送请求
        userId = DaguanApplication.getInstance().getCurrentUserId();
        CommonRequest.requestMyOrders(getActivity(), userId, orderStatus, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String result) {

                if (!TextUtils.isEmpty(result)) {
                    HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        if (httpResult.getData() != null) {
                            // The data is turned to text and parsed as a JSONArray, back to text
                            // again, and then parsed into OrderRequest objects for the adapter.
                            JSONArray jsonArray = JSON.parseArray(httpResult.getData().toString());
                            String orderJsonObject = jsonArray.toJSONString();
                            ArrayList<OrderRequest> orderRequests = (ArrayList<OrderRequest>) JSON.parseArray(orderJsonObject, OrderRequest.class);
                            mMyOrderAdapter.updateAllData(orderRequests);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable exception) {

            }

            @Override
            public void onFinish() {
                // 结束刷新和加载更多
                if (mRefreshOrderSquareSrl != null) {
                    mRefreshOrderSquareSrl.finishRefresh();
                    mRefreshOrderSquareSrl.finishLoadMore();
                }
            }
        });
    }

    /**
     * px is an index into the adapter's current list. Without the permission, if the system says a
     * rationale should be shown, the user is sent to this app's settings page; otherwise the
     * permission is requested with code 1. In either case no call starts on this tap.
     */
    public void callPhone(int px) {

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE)) {
                Toast.makeText(getActivity(), "请授权！", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                startActivity(intent);
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        } else {

            // The row is looked up at call time, so px must still be in range for the list as it
            // stands now.
            OrderRequest orderRequest = (OrderRequest) mMyOrderAdapter.getList().get(px);
            mCommunication.orderRequestToCommunication(orderRequest);
            // The action is set after the order's fields are copied in, and start then uses the
            // combined object.
            mCommunication.setAction(Communication.Action.CALL_to_EMP);
            communicationHelper.start(mCommunication);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the status screen reloads the list; a cancel or any other request
        // code leaves it unchanged.
        if (requestCode == UPDATE_ORDER_STATUS_RESULT && resultCode == Activity.RESULT_OK) {
            // 刷新列表
            requestMyGrabOrderList(orderType);
        }
    }

    /**
     * 支付观点奖励弹框 [输入验证码]
     */
    private void payGuandianConfirmDialog(OrderRequest orderRequest, int position) {
        TreeMap<String, Object> contentParam = new TreeMap<>();
        // The hint embeds the order's award amount, so the user sees the exact number that
        // requestPayGuandian will send as award.
        contentParam.put("hint", "您确定要支付【" + orderRequest.getAwardAmount() + "观点】给您的推荐人吗？");
        contentParam.put("cancel", "取消");
        contentParam.put("confirm", "确认支付");

        PayGDForOrderAuthenticationDialog dialog = new PayGDForOrderAuthenticationDialog(getContext(), contentParam);
        dialog.setDialogListener(new DialogListener() {
            @Override
            public void onDismiss(Dialog myDialog) {
                myDialog.cancel();
            }

            @Override
            public void onConfirm(Dialog myDialog, Object object) {
                // The code is read from the dialog's own view at confirm time and trimmed. The
                // phone number comes from the stored user info, not from the dialog.
                TextView tvVerificationCode = (TextView) myDialog.findViewById(R.id.tv_verification_code);
                requestPayGuandian(orderRequest, position,
                        DaguanApplication.getInstance().getUserInfoEntity().getMobile(),
                        tvVerificationCode.getText().toString().trim());
            }

            @Override
            public void onCancel(Dialog myDialog) {
                myDialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 支付观点给推荐人
     */
    private void requestPayGuandian(OrderRequest orderRequest, int position, final String phoneNum, String verifyCode) {
        // The payload pairs the order's publisher, award and order number with the current userId,
        // plus the phone number and the code typed into the dialog.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("pubUserId", orderRequest.getPubUserId());
        treeMap.put("userId", userId);

        treeMap.put("award", orderRequest.getAwardAmount());//支付的观点数
        treeMap.put("orderNum", orderRequest.getOrderNum());// 订单号

        treeMap.put("phoneNum", phoneNum);
        treeMap.put("verifyCode", verifyCode);
        // A round trip through JSON text builds a new TreeMap from the parsed values; the keys
        // stay in sorted order.
        TreeMap<String, Object> params = JSON.parseObject(JSON.toJSONString(treeMap), TreeMap.class);

        CommonRequest.requestPayGuandianToPub(getActivity(), params, new CommonRequest.HttpCallback() {
            // One spinner handle is shared by the callbacks: it is shown in onBefore and dismissed
            // by onSuccess, onError and onFinish, whichever of them run.
            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                kProgressHUD = showProgressDialog("支付中", true);
            }

            @Override
            public void onSuccess(String result) {
                if (kProgressHUD != null)
                    kProgressHUD.dismiss();
                if (!TextUtils.isEmpty(result)) {
                    HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        // A successful payment reloads the list with the stored type so the paid
                        // row shows its new state.
                        requestMyGrabOrderList(orderType);
                    } else {
                        // On a non-zero code the server's message is shown as a long toast and the
                        // list is left as it is.
                        ShowToastUtil.ShowLongtoast(getActivity(), httpResult.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable exception) {
                if (kProgressHUD != null)
                    kProgressHUD.dismiss();
            }

            @Override
            public void onFinish() {
                if (kProgressHUD != null)
                    kProgressHUD.dismiss();
            }
        });

    }

}
