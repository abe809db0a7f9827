/*
 * Shows three counts of the user's past orders, each keyed by an order status, and opens a detail
 * list for a row when its count is above zero. getView binds the views, then initView sets the
 * three click handlers and initData requests the grouped counts. Each grouped item goes through
 * updateType, which stores the count in a field and writes it, highlighted, into that row's text.
 * updateDate runs the same per-item step for a list supplied from outside. The stored counts are
 * what the click handlers test, so a row stays inert until its status arrives with a positive
 * number.
 */
package com.yk.daguan.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.order.OrderGrabDetailActivity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.OrderRequest;
import com.yk.daguan.fragment.CacheViewBaseFrag;
import com.yk.daguan.network.CommonRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 我的历史订单分布
 */
public class OrderHistoryFragment extends CacheViewBaseFrag {

    @BindView(R.id.tv_invite_num)
    TextView mTvInviteNum;
    @BindView(R.id.ll_invite_fail)
    RelativeLayout mLlInviteFail;
    @BindView(R.id.tv_sign_num)
    TextView mTvSignNum;
    @BindView(R.id.ll_sign_fail)
    RelativeLayout mLlSignFail;
    @BindView(R.id.tv_pay_success)
    TextView mTvPayNum;
    @BindView(R.id.ll_pay_success)
    RelativeLayout mLlPaySuccess;
    Unbinder unbinder;

    /**
     * The counts start at 0, so each row ignores taps until a reply sets its count.
     */
    private int inviteFailNum = 0;
    private int signFailNum = 0;
    private int paySuccessNum = 0;

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_history_order, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();

        return view;
    }

    private void initView() {
        // Each row sends a status and a title to OrderGrabDetailActivity; status 2 here matches
        // case 2 in updateType, which sets inviteFailNum.
        mLlInviteFail.setOnClickListener(v -> {
            if (inviteFailNum > 0) {
                Intent intentOrderInvite = new Intent(getContext(), OrderGrabDetailActivity.class);
                Bundle bundleInvite = new Bundle();
                bundleInvite.putInt("my_order_status", 2);
                bundleInvite.putString("my_order_status_detail_title", "邀约失败列表");
                intentOrderInvite.putExtras(bundleInvite);
                startActivity(intentOrderInvite);
            }
        });
        // Status 7 pairs with case 7 in updateType, which sets signFailNum.
        mLlSignFail.setOnClickListener(v -> {
            if (signFailNum > 0) {

                Intent intentOrderSign = new Intent(getContext(), OrderGrabDetailActivity.class);
                Bundle bundleSign = new Bundle();
                bundleSign.putInt("my_order_status", 7);
                bundleSign.putString("my_order_status_detail_title", "跟进失败列表");
                intentOrderSign.putExtras(bundleSign);
                startActivity(intentOrderSign);
            }
        });
        // Status 8 pairs with case 8 in updateType, which sets paySuccessNum.
        mLlPaySuccess.setOnClickListener(v -> {
            if (paySuccessNum > 0) {

                Intent intentOrderPay = new Intent(getContext(), OrderGrabDetailActivity.class);
                Bundle bundlePay = new Bundle();
                bundlePay.putInt("my_order_status", 8);
                bundlePay.putString("my_order_status_detail_title", "支付成功列表");
                intentOrderPay.putExtras(bundlePay);
                startActivity(intentOrderPay);
            }
        });
    }

    protected void initData() {
        requestMyGrabOrderListGroupByType();
    }

    /**
     * Left empty, so a refresh call does not reload the counts.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * On code 0 it reads the array under grabType and feeds each item to updateType. Items with
     * any other status are ignored, and a status that is absent from the reply keeps its earlier
     * text and count.
     */
    public void requestMyGrabOrderListGroupByType() {
        //发送请求
        String userId = DaguanApplication.getInstance().getCurrentUserId();
        CommonRequest.requestMyOrdersGroupByType(getActivity(), userId, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String result) {
                // A reply that arrives after onDestroyView finds the views unbound; returning here
                // keeps updateType from writing to null views.
                if (mTvInviteNum == null) {
                    return;
                }

                if (!TextUtils.isEmpty(result)) {
                    HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        // The data's text is parsed again as an object; the grabType array is then
                        // turned back into text and parsed into OrderRequest items.
                        JSONObject jsonObject = JSON.parseObject(httpResult.getData().toString());
                        if (jsonObject != null) {
                            String grabTypeList = jsonObject.getJSONArray("grabType").toJSONString();
                            ArrayList<OrderRequest> orderRequests = (ArrayList<OrderRequest>) JSON.parseArray(grabTypeList, OrderRequest.class);
                            if (orderRequests != null && orderRequests.size() > 0) {
                                for (OrderRequest orderRequest : orderRequests) {
                                    updateType(orderRequest);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable exception) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Only statuses 2, 7 and 8 change anything. For example, an item with status 7 and num 3 sets
     * signFailNum to 3 and renders the sign row's label with the 3 wrapped in the coloured font
     * tag through Html.fromHtml.
     */
    private void updateType(OrderRequest orderRequest) {
        int orderStatus = orderRequest.getOrderStatus();
        switch (orderStatus) {
            case 2:
                inviteFailNum = orderRequest.getNum();
                String itemInviteNum = "邀约失败<font color='#F4BC27'>" + inviteFailNum + "单</font>";
                mTvInviteNum.setText(Html.fromHtml(itemInviteNum));
                break;
            case 7:
                signFailNum = orderRequest.getNum();
                String itemSignNum = "签约失败<font color='#F4BC27'>" + signFailNum + "单</font>";
                mTvSignNum.setText(Html.fromHtml(itemSignNum));
                break;
            case 8:
                paySuccessNum = orderRequest.getNum();
                String itemPayNum = "支付成功<font color='#F4BC27'>" + paySuccessNum + "单</font>";
                mTvPayNum.setText(Html.fromHtml(itemPayNum));
                break;
        }
    }

    /**
     * Same per-item update as a network load, for a list the caller already has. The list must not
     * be null. Before the page's view is made it does nothing: the page asks for the counts itself.
     */
    public void updateDate(List<OrderRequest> orderRequests) {
        if (mTvInviteNum == null) {
            return;
        }

        for (OrderRequest orderRequest : orderRequests) {
            updateType(orderRequest);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view field, and the null checks in onSuccess and updateDate
        // rely on that.
        unbinder.unbind();
    }
}
