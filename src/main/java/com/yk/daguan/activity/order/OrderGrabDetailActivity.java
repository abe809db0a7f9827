/*
 * Shows the logged-in user's grabbed orders for one status, taken from the launching intent, in a
 * pull-to-refresh list. onCreate reads the status and title and starts a fetch, then initData
 * builds the adapter, whose buttons either open UpdateStatusActivity for a result or open a pay
 * dialog. An OK result from that screen fetches the same status again. The row's phone callback
 * checks the CALL_PHONE permission before handing the order to CommunicationHelper. Leaving
 * through the back icon or any key press posts a sticky UpdateStatisticEvent.
 */
package com.yk.daguan.activity.order;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.adapter.MyOrdersAdapter;
import com.yk.daguan.chat.call.CommunicationHelper;
import com.yk.daguan.dialog.PayGDForOrderAuthenticationDialog;
import com.yk.daguan.entity.Communication;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.OrderRequest;
import com.yk.daguan.event.UpdateStatisticEvent;
import com.yk.daguan.interfaces.DialogListener;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ShowToastUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 我抢的单列表
 */
public class OrderGrabDetailActivity extends BaseActivity {
    /**
     * Request code for UpdateStatusActivity; onActivityResult matches it before fetching the list
     * again.
     */
    public final static int UPDATE_ORDER_STATUS_RESULT = 9999;
    /**
     * Request code passed with the CALL_PHONE permission request in callPhone.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    /**
     * Extras keys under which the tapped order's status and number are passed to
     * UpdateStatusActivity.
     */
    public static final String ORDER_STATUS_CURRENT = "order_status_current";
    public static final String ORDER_NUM_CURRENT = "order_num_current";

    private Unbinder unbinder;

    /**
     * Package-private so OrderGrabDetailActivity_ViewBinding can assign it during ButterKnife.bind
     * and null it on unbind.
     */
    RecyclerView mMyOrderSrv;
    SmartRefreshLayout mRefreshOrderSquareSrl;

    private MyOrdersAdapter mMyOrderAdapter;

    /**
     * 订单类型
     */
    private int orderType;
    /**
     * Refreshed on every list request and reused as the payer id in requestPayGuandian, so payment
     * relies on a list request having run first.
     */
    private String userId;
    private CommunicationHelper communicationHelper;
    /**
     * 通话记录
     */
    private Communication mCommunication;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_order_type_detail);
        // Must run before initData and initListener, which use the two bound views.
        unbinder = ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Kept in orderType so pull-to-refresh and status-update results fetch with the same
            // filter; without extras it stays 0 and no initial fetch is made.
            orderType = bundle.getInt("my_order_status");
            String title = bundle.getString("my_order_status_detail_title");
            navigationTitleTv.setText(title);
            updateDataByType(orderType);
        }
        navigationRightTv.setVisibility(View.GONE);
        initData();
        initListener();
    }

    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMyOrderSrv.setLayoutManager(linearLayoutManager);
        mMyOrderSrv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mMyOrderSrv.setItemAnimator(new DefaultItemAnimator());
        // 关联item的点击事件
        mMyOrderAdapter = new MyOrdersAdapter(new ArrayList<OrderRequest>(),
                getActivity(), new MyOrdersAdapter.UpdateStatusBtnListener() {
            @Override
            public void onButtonClick(View view, OrderRequest orderRequest, int position) {
                // Read for every button, but only the status-update branch uses them.
                int orderStatus = orderRequest.getOrderStatus();
                String orderNum = orderRequest.getOrderNum();
                if (view.getId() == R.id.update_status_btn) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(ORDER_STATUS_CURRENT, orderStatus);
                    bundle.putString(ORDER_NUM_CURRENT, orderNum);
                    Intent intent = new Intent(OrderGrabDetailActivity.this, UpdateStatusActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, UPDATE_ORDER_STATUS_RESULT);

                }else if(view.getId() == R.id.pay_btn){
                    //支付观点将触发 支付操作 和 短信验证
                    payGuandianConfirmDialog(orderRequest,position);

                }
            }
        });
        mMyOrderSrv.setAdapter(mMyOrderAdapter);
        communicationHelper = new CommunicationHelper(this);
        mCommunication = new Communication();
        // The adapter reports the tapped row index as an Object; it is unboxed and used as an
        // index into the adapter's list.
        mMyOrderAdapter.setCommonCallback(obj -> {
            int position = (int) obj;
            callPhone(position);
        });
    }

    public void updateDataByType(int type) {
        requestMyGrabOrderList(type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound views, which is why onFinish checks the refresh layout for null.
        unbinder.unbind();
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        // 下拉刷新
        mRefreshOrderSquareSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh fetches the whole list again and replaces it; there is no paging.
                requestMyGrabOrderList(orderType);
            }
        });
        // 返回
        navigationLeftIv.setOnClickListener(v -> {
            // Sticky, so a subscriber that registers after this screen closes still receives the
            // event.
            EventBus.getDefault().postSticky(new UpdateStatisticEvent(true));
            finish();
        });
    }

    /**
     * 查询订单列表
     */
    public void requestMyGrabOrderList(int orderStatus) {
        userId = DaguanApplication.getInstance().getCurrentUserId();
        CommonRequest.requestMyOrders(getActivity(), userId, orderStatus, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String response) {
                // An empty response, a non-zero code or null data leave the current list
                // unchanged, and onError does nothing, so on failure only the refresh indicator
                // stops.
                if (!TextUtils.isEmpty(response)) {
                    HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
                        // The data is parsed as a JSON array, written back to JSON text, then
                        // parsed again into OrderRequest objects.
                        ArrayList<OrderRequest> list = (ArrayList<OrderRequest>) JSON.parseArray(JSON.parseArray(httpResult.getData().toString()).toJSONString(), OrderRequest.class);
                        mMyOrderAdapter.updateAllData(list);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFinish() {
                if (mRefreshOrderSquareSrl != null) {
                    // Stops both the refresh and load-more indicators.
                    mRefreshOrderSquareSrl.finishRefresh();
                    mRefreshOrderSquareSrl.finishLoadMore();
                }
            }

        });
    }

    /**
     * 拨打订单相关人电话
     *
     * @param position 列表中的位置
     */
    public void callPhone(int position) {
        // 判断是否有电话权限
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // If the system says to show a rationale, the user is sent to this app's settings page
            // instead of being asked again; otherwise the system permission dialog is shown.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                Toast.makeText(getActivity(), "请授权！", Toast.LENGTH_LONG).show();
                // 跳转到系统设置权限页面
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            } else {
                // 申请授权
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        } else {
            //拨打订单相关人电话

            OrderRequest orderRequest = (OrderRequest) mMyOrderAdapter.getList().get(position);
            // The position indexes the adapter's current list; the shared mCommunication is
            // refilled from that order before the action is set and the call starts.
            mCommunication.orderRequestToCommunication(orderRequest);
            mCommunication.setAction(Communication.Action.CALL_to_EMP);
            communicationHelper.start(mCommunication);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored.
        if (requestCode == UPDATE_ORDER_STATUS_RESULT && resultCode == RESULT_OK) {
            // 更新我的订单列表状态
            requestMyGrabOrderList(orderType);
        }
    }

    private void payGuandianConfirmDialog(OrderRequest orderRequest,int position){
        // The dialog texts are passed by key: the hint, the cancel label and the confirm label.
        Map<String,String> map =new TreeMap<>();
        // For an award amount of 10, the hint reads 您确定要支付【10观点】给您的推荐人吗？
        map.put("hint","您确定要支付【"+orderRequest.getAwardAmount()+"观点】给您的推荐人吗？");
        map.put("cancel","取消");
        map.put("confirm","确认支付");

        PayGDForOrderAuthenticationDialog payGDForOrderAuthenticationDialog = new PayGDForOrderAuthenticationDialog(OrderGrabDetailActivity.this,map);
        payGDForOrderAuthenticationDialog.setDialogListener(new DialogListener() {
            @Override
            public void onDismiss(Dialog dialog) {
                dialog.cancel();
            }

            @Override
            public void onConfirm(Dialog dialog, Object mobile) {
                // The verification code is read from the dialog's own view; the mobile argument is
                // not used, and the phone number comes from the logged-in user.
                TextView tv_verification_code=dialog.findViewById(R.id.tv_verification_code);
                // A blank code after trimming only shows a toast and leaves the dialog open.
                if (StringUtils.isEmpty(tv_verification_code.getText().toString().trim())){
                    ShowToastUtil.ShowLongtoast(OrderGrabDetailActivity.this,"验证码不能为空");
                }else {
                    requestPayGuandian(orderRequest,position,DaguanApplication.getInstance().getUserInfoEntity().getMobile(),tv_verification_code.getText().toString().trim(),dialog);
                }
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });

        payGDForOrderAuthenticationDialog.show();
    }


    /**
     * userId here is the field set by the last list request, not a fresh read.
     */
    private void requestPayGuandian(OrderRequest orderRequest, int position,String phone,String verification_code,Dialog dialog) {
        Map<String,String> requestParam = new TreeMap<>();
        requestParam.put("pubUserId", orderRequest.getPubUserId());
        requestParam.put("userId", userId);
        requestParam.put("award",orderRequest.getAwardAmount());
        requestParam.put("orderNum",orderRequest.getOrderNum());
        requestParam.put("phoneNum", phone);
        requestParam.put("verifyCode",verification_code);

        // The JSON round trip turns the String map into the TreeMap<String, Object> that
        // requestPayGuandianToPub takes, and the keys stay sorted.
        TreeMap<String, Object> requestParamMap =
                JSON.parseObject(JSON.toJSONString(requestParam), TreeMap.class);
        CommonRequest.requestPayGuandianToPub(getActivity(), requestParamMap, new CommonRequest.HttpCallback() {
            // Holds the HUD created in onBefore; the success, error and finish callbacks each
            // dismiss it, and the null checks cover a callback that arrives before onBefore.
            KProgressHUD kProgressHUD = null;
            @Override
            public void onBefore() {
                kProgressHUD = showProgressDialog("支付中", true);
            }

            @Override
            public void onSuccess(String response) {
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
                if (!TextUtils.isEmpty(response)) {
                    HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {

                        // On success the dialog closes, and clicking the back icon posts the
                        // statistics event and finishes the screen instead of reloading the list.
                        dialog.dismiss();
                        ShowToastUtil.ShowLongtoast(getActivity(),"支付成功！");
                        navigationLeftIv.performClick();
                    } else {
                        // A non-zero code shows the server message and keeps the dialog open for
                        // another try.
                        ShowToastUtil.ShowLongtoast(getActivity(),httpResult.getMsg());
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

        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Posted for every key, not only back, before the default key handling runs.
        EventBus.getDefault().postSticky(new UpdateStatisticEvent(true));
        return super.onKeyDown(keyCode, event);
    }
}
