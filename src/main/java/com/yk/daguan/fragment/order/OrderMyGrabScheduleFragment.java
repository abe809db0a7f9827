/*
 * Shows the current user's order-progress counts in five rows (grabbed, invited, measure and
 * design, quotation, signed), and opens a detail list for any row whose count is above zero. When
 * the view is built, the views are bound, click handlers are attached and a request for counts
 * grouped by status is sent. The reply is parsed, and each status entry goes through updateType,
 * which stores the count in a field and writes a highlighted label. The same update path is
 * reached from onRefresh, from a delivered UpdateStatisticEvent, and from updateDate with a list
 * the caller supplies. The stored counts gate the click handlers, and a progress title built from
 * the reply goes to the optional CommonCallback.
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

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.order.OrderGrabDetailActivity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.OrderRequest;
import com.yk.daguan.event.UpdateStatisticEvent;
import com.yk.daguan.fragment.CacheViewBaseFrag;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.network.CommonRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的抢单进度Fragment
 */
public class OrderMyGrabScheduleFragment extends CacheViewBaseFrag {
    /**
     * ButterKnife.bind in getView sets these, and unbind in onDestroyView sets them back to null.
     * Code that may run after the view is gone must test them first, as onSuccess and updateDate
     * do with mTvGrabNum.
     */
    TextView mTvOne;
    RelativeLayout mLlGrabSuccess;
    TextView mTvGrabNum;
    TextView mTvTwo;
    RelativeLayout mLlInviteSuccess;
    TextView mTvInviteSuccessNum;
    TextView mTvThree;
    RelativeLayout mLlMeasureSuccess;
    TextView mTvMeasureNum;
    TextView mTvFour;
    RelativeLayout mLlQuotationSuccess;
    TextView mTvQuotationNum;
    TextView mTvFive;
    RelativeLayout mLlSignSuccess;
    TextView mTvSignSuccessNum;
    Unbinder unbinder;

    /**
     * Last count seen for each status. They start at 0, so no row opens its list until a reply or
     * updateDate has set a positive count.
     */
    private int grabNum = 0;
    private int inviteNum = 0;
    private int measureNum = 0;
    private int quotationNum = 0;
    private int signNum = 0;
    private String userId;
    /**
     * Keys for the status code and the page title put in the Intent for OrderGrabDetailActivity.
     * The first four click handlers write the same text as literals rather than using these
     * constants.
     */
    public static final String MY_ORDER_STATUS = "my_order_status";
    public static final String MY_ORDER_STATUS_DETAIL_TITLE = "my_order_status_detail_title";
    /**
     * Request code that every row passes to startActivityForResult.
     */
    public static final int UPDATE_MY_ORDER_STATUS_RESULT = 9998;

    /**
     * Optional receiver of the progress title. When it is null, the title is built but not sent.
     */
    private CommonCallback mCommonCallback;
    private String currentGrabCount;
    private String maxGrabNum;
    private String totalGrabOrderCount;

    public CommonCallback getCommonCallback() {
        return mCommonCallback;
    }

    public void setCommonCallback(CommonCallback commonCallback) {
        mCommonCallback = commonCallback;
    }

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_grab_schedule, container, false);
        // Binding must come before initView, because the listeners are set on the bound layouts.
        // initData then sends the first request, whose reply writes into those same views.
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    @Override
    public void onRefresh() {
        // Requests the counts again. The labels keep their current text until the reply arrives,
        // unlike onRefreshList, which sets them to zero first.
        requestMyGrabOrderListGroupByType();
    }

    private void initView() {
        // Every row follows the same pattern. If its stored count is 0 or less, the tap does
        // nothing. Otherwise the detail page opens with the row's status code (1, 3, 4, 5 or 6,
        // matching the cases in updateType) and a title.
        mLlGrabSuccess.setOnClickListener(view -> {
            if (grabNum <= 0) {
                return;
            }
            Intent intent = new Intent(getContext(), OrderGrabDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("my_order_status", 1);
            bundle.putString("my_order_status_detail_title", "抢单成功列表");
            intent.putExtras(bundle);
            startActivityForResult(intent, UPDATE_MY_ORDER_STATUS_RESULT);
        });
        mLlInviteSuccess.setOnClickListener(view -> {
            if (inviteNum <= 0) {
                return;
            }
            Intent intent = new Intent(getContext(), OrderGrabDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("my_order_status", 3);
            bundle.putString("my_order_status_detail_title", "邀约成功列表");
            intent.putExtras(bundle);
            startActivityForResult(intent, UPDATE_MY_ORDER_STATUS_RESULT);
        });
        mLlMeasureSuccess.setOnClickListener(view -> {
            if (measureNum <= 0) {
                return;
            }
            Intent intent = new Intent(getContext(), OrderGrabDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("my_order_status", 4);
            bundle.putString("my_order_status_detail_title", "量尺设计列表");
            intent.putExtras(bundle);
            startActivityForResult(intent, UPDATE_MY_ORDER_STATUS_RESULT);
        });
        mLlQuotationSuccess.setOnClickListener(view -> {
            if (quotationNum <= 0) {
                return;
            }
            Intent intent = new Intent(getContext(), OrderGrabDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("my_order_status", 5);
            bundle.putString("my_order_status_detail_title", "报价阶段列表");
            intent.putExtras(bundle);
            startActivityForResult(intent, UPDATE_MY_ORDER_STATUS_RESULT);
        });
        mLlSignSuccess.setOnClickListener(view -> {
            if (signNum <= 0) {
                return;
            }
            Intent intent = new Intent(getContext(), OrderGrabDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt(MY_ORDER_STATUS, 6);
            bundle.putString(MY_ORDER_STATUS_DETAIL_TITLE, "签约成功列表");
            intent.putExtras(bundle);
            startActivityForResult(intent, UPDATE_MY_ORDER_STATUS_RESULT);
        });
    }

    protected void initData() {
        requestMyGrabOrderListGroupByType();
    }

    public void requestMyGrabOrderListGroupByType() {
        // The user id is read again on each request, so a change of current user is picked up by
        // the next refresh.
        userId = DaguanApplication.getInstance().getCurrentUserId();
        CommonRequest.requestMyOrdersGroupByType(getActivity(), userId, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String result) {
                // Once the view has been destroyed the bound views are null, so the reply is
                // ignored.
                if (mTvGrabNum == null) return;
                // An empty body, an unparsable result or a non-zero code returns early and leaves
                // the labels and counts as they were.
                if (TextUtils.isEmpty(result)) return;
                HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                if (httpResult == null || httpResult.getCode() != 0) {
                    return;
                }
                // The data object is turned back into text and parsed again as a JSONObject so
                // that its fields can be read by key.
                String data = httpResult.getData().toString();
                JSONObject dataJson = JSON.parseObject(data);
                if (dataJson == null) return;
                maxGrabNum = dataJson.getString("maxGrabNum");
                currentGrabCount = dataJson.getString("currentGrabCount");
                totalGrabOrderCount = dataJson.getString("totalGrabOrderCount");
                // grabType holds one entry per status, and each entry is mapped to OrderRequest
                // and applied by updateType. For example, an entry with orderStatus 5 and num 3
                // sets quotationNum to 3 and makes the quotation label read 当前报价 followed by 3单 in
                // colour #F4BC27.
                String grabTypeStr = dataJson.getJSONArray("grabType").toJSONString();
                List<OrderRequest> updateList = JSON.parseArray(grabTypeStr, OrderRequest.class);
                if (updateList != null && updateList.size() > 0) {
                    for (OrderRequest orderStatusUpdate : updateList) {
                        updateType(orderStatusUpdate);
                    }
                }
                if (mCommonCallback != null) {
                    // For currentGrabCount "2" and maxGrabNum "5", the callback receives
                    // 订单进度(2/5).
                    String value = "订单进度(" + currentGrabCount + "/" + maxGrabNum + ")";
                    mCommonCallback.done(value);
                }
            }

            @Override
            public void onError(Throwable ex) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Routes one status entry to its row. It stores the count that the row's click handler checks,
     * then writes the label with the count wrapped in a font tag and rendered through
     * Html.fromHtml. A status with no case, such as 2, changes nothing.
     */
    private void updateType(OrderRequest grabTypes) {
        switch (grabTypes.getOrderStatus()) {
            case 6:
                //已签约
                signNum = grabTypes.getNum();
                String signStr = "成功签约" + "<font color='#F4BC27'>" + grabTypes.getNum() + "单</font>";
                mTvSignSuccessNum.setText(Html.fromHtml(signStr));
                break;
            case 5:
                //报价阶段
                quotationNum = grabTypes.getNum();
                String quotationStr = "当前报价" + "<font color='#F4BC27'>" + grabTypes.getNum() + "单</font>";
                mTvQuotationNum.setText(Html.fromHtml(quotationStr));
                break;
            case 4:
                //量尺设计
                measureNum = grabTypes.getNum();
                String designStr = "当前量尺设计" + "<font color='#F4BC27'>" + grabTypes.getNum() + "单</font>";
                mTvMeasureNum.setText(Html.fromHtml(designStr));
                break;
            case 3:
                //已邀约
                inviteNum = grabTypes.getNum();
                String inviteStr = "当前已邀约" + "<font color='#F4BC27'>" + grabTypes.getNum() + "单</font>";
                mTvInviteSuccessNum.setText(Html.fromHtml(inviteStr));
                break;
            case 1:
                //已抢单
                grabNum = grabTypes.getNum();
                String grabStr = "当前已抢" + "<font color='#F4BC27'>" + grabTypes.getNum() + "单</font>";
                mTvGrabNum.setText(Html.fromHtml(grabStr));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound views to null. A reply that arrives after this sees mTvGrabNum as null
        // and returns.
        unbinder.unbind();
    }

    /**
     * 清零统计并重新请求
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshList(UpdateStatisticEvent updateDate) {
        if (updateDate == null) {
            return;
        }
        // The labels are set to zero before the new request, so any status absent from the reply
        // reads 0 once the reply is applied.
        mTvGrabNum.setText("当前已抢0单");
        mTvInviteSuccessNum.setText("当前已邀约0单");
        mTvMeasureNum.setText("当前量尺设计0单");
        mTvQuotationNum.setText("当前报价0单");
        mTvSignSuccessNum.setText("成功签约0单");
        requestMyGrabOrderListGroupByType();
    }

    /**
     * Applies a list of status counts supplied by the caller in place of a network reply. The list
     * must not be null. The labels are first set to zero so that statuses missing from the list
     * read 0. Before the page's view is made it does nothing: the page asks for the counts itself.
     */
    public void updateDate(ArrayList<OrderRequest> updateDate) {
        if (mTvGrabNum == null) {
            return;
        }
        mTvGrabNum.setText("当前已抢0单");
        mTvInviteSuccessNum.setText("当前已邀约0单");
        mTvMeasureNum.setText("当前量尺设计0单");
        mTvQuotationNum.setText("当前报价0单");
        mTvSignSuccessNum.setText("成功签约0单");
        for (OrderRequest updateBean : updateDate) {
            updateType(updateBean);
        }
    }
}
