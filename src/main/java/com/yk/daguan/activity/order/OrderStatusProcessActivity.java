/*
 * Shows an order's progress as a vertical timeline of stages: waiting, grabbed, invited,
 * measuring, quoting, signed and paid. The screen takes an OrderEntity from the launching intent,
 * fills the first stage with the order number and creation time, then requests per-status counts
 * for that order number. Each returned entry writes a count line into its own stage. Only the
 * first entry's status decides how far the yellow dots and connecting lines reach. All of this
 * runs through the ButterKnife-bound views, so binding must happen before any data is written.
 */
package com.yk.daguan.activity.order;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.OrderEntity;
import com.yk.daguan.network.CommonRequest;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Each stage in the layout is a dot plus the line segments above and below it, with one or two
 * text rows. The first stage's top line and the last stage's missing down line are never recolored
 * here.
 */
public class OrderStatusProcessActivity extends BaseActivity {

    /**
     * Dot, top and down line, content and time of the first stage, which holds the order number
     * and creation time set in initData and is never given a count.
     */
    @Bind(R.id.tv_wait_dot)
    TextView mTvWaitDot;
    @Bind(R.id.tv_wait_top_line)
    TextView mTvWaitTopLine;
    @Bind(R.id.tv_wait_down_line)
    TextView mTvWaitDownLine;
    @Bind(R.id.tv_wait_content)
    TextView mTvWaitContent;
    @Bind(R.id.tv_pub_success_time)
    TextView mTvPubSuccessTime;
    @Bind(R.id.ll_wait)
    LinearLayout mLlWait;
    /**
     * The grab stage's content row receives the count for status 1.
     */
    @Bind(R.id.tv_grab_dot)
    TextView mTvGrabDot;
    @Bind(R.id.tv_grab_top_line)
    TextView mTvGrabTopLine;
    @Bind(R.id.tv_grab_down_line)
    TextView mTvGrabDownLine;
    @Bind(R.id.tv_grab_content)
    TextView mTvGrabContent;
    @Bind(R.id.ll_grab)
    LinearLayout mLlGrab;
    @Bind(R.id.tv_invite_dot)
    TextView mTvInviteDot;
    @Bind(R.id.tv_invite_top_line)
    TextView mTvInviteTopLine;
    @Bind(R.id.tv_invite_down_line)
    TextView mTvInviteDownLine;
    /**
     * Invite has separate rows for failure (status 2) and success (status 3), so both counts can
     * be shown at once.
     */
    @Bind(R.id.tv_invite_fail_content)
    TextView mTvInviteFailContent;
    @Bind(R.id.tv_invite_success_content)
    TextView mTvInviteSuccessContent;
    @Bind(R.id.ll_invite)
    LinearLayout mLlInvite;
    /**
     * The measure stage's content row takes the status 4 count, and the quotation stage's row
     * takes the status 5 count.
     */
    @Bind(R.id.tv_measure_dot)
    TextView mTvMeasureDot;
    @Bind(R.id.tv_measure_top_line)
    TextView mTvMeasureTopLine;
    @Bind(R.id.tv_measure_down_line)
    TextView mTvMeasureDownLine;
    @Bind(R.id.tv_measure_content)
    TextView mTvMeasureContent;
    @Bind(R.id.ll_measure)
    LinearLayout mLlMeasure;
    @Bind(R.id.tv_quotation_dot)
    TextView mTvQuotationDot;
    @Bind(R.id.tv_quotation_top_line)
    TextView mTvQuotationTopLine;
    @Bind(R.id.tv_quotation_down_line)
    TextView mTvQuotationDownLine;
    @Bind(R.id.tv_quotation_content)
    TextView mTvQuotationContent;
    @Bind(R.id.ll_quotation)
    LinearLayout mLlQuotation;
    @Bind(R.id.tv_sign_dot)
    TextView mTvSignDot;
    @Bind(R.id.tv_sign_top_line)
    TextView mTvSignTopLine;
    @Bind(R.id.tv_sign_down_line)
    TextView mTvSignDownLine;
    /**
     * Sign also splits into a failure row (status 7) and a success row (status 6), mirroring
     * invite.
     */
    @Bind(R.id.tv_sign_fail_content)
    TextView mTvSignFailContent;
    @Bind(R.id.tv_sign_success_content)
    TextView mTvSignSuccessContent;
    @Bind(R.id.ll_sign)
    LinearLayout mLlSign;
    /**
     * The pay stage has no down line because it ends the timeline. Its time and content rows are
     * filled only by a status 8 entry.
     */
    @Bind(R.id.tv_pay_dot)
    TextView mTvPayDot;
    @Bind(R.id.tv_pay_top_line)
    TextView mTvPayTopLine;
    @Bind(R.id.tv_pay_success_time)
    TextView mTvPaySuccessTime;
    @Bind(R.id.tv_pay_success_content)
    TextView mTvPaySuccessContent;
    @Bind(R.id.ll_pay_success)
    LinearLayout mLlPaySuccess;
    @Bind(R.id.scroll)
    ScrollView mScroll;
    @Bind(R.id.draw_layout)
    LinearLayout mDrawLayout;
    @Bind(R.id.tv_child_address)
    TextView mTvChildAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because binding looks up each
        // annotated id in the current content view.
        setContentView(R.layout.activity_order_schedule_detail);
        ButterKnife.bind(this);
        // navigationTitleTv and navigationRightTv are inherited from BaseActivity. The title reads
        // "order status", and the right-hand action is hidden on this screen.
        navigationTitleTv.setText("订单状态");
        navigationRightTv.setVisibility(View.GONE);
        // Runs after binding because initData writes straight into the bound views and starts the
        // request whose callback also uses them.
        initData();
    }

    /**
     * Fills the static parts of the first stage and then starts the status-count request keyed by
     * the order number.
     */
    private void initData() {
        // Precondition: the starting intent must carry a Serializable OrderEntity under
        // "my_recommend_order". The next line dereferences it without a null check.
        OrderEntity order_entity= (OrderEntity) getIntent().getSerializableExtra("my_recommend_order");
        // The waiting stage's content is a fixed label followed by the order number.
        mTvWaitContent.setText("订单编号：" + order_entity.getOrderNum());

            // The creation time is shown as-is, with no formatting applied.
            mTvPubSuccessTime.setText(order_entity.getCreateTime());


        // The request runs asynchronously. Until it answers, only the first stage's text is filled
        // and every dot keeps its layout default.
        requestOrderCountByStatus(order_entity.getOrderNum());
    }

    /**
    *0发布成功，1已抢单,2邀约失败，3已邀约，4设计中，5报价中，6已签约，7签约失败,8已付款
    */
    public void requestOrderCountByStatus(String orderNum) {
        // A TreeMap keeps parameter keys in sorted order. Here it holds one entry, the order
        // number.
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("orderNum", orderNum);
        // Round-trips the map through fastjson text. The result is a new TreeMap with the same
        // single orderNum entry.
        params = JSON.parseObject(JSON.toJSONString(params), TreeMap.class);
        // getActivity() comes from BaseActivity. The callback methods below are the only places
        // the response is handled.
        CommonRequest.requestRecommendOrder(getActivity(), params,
                new CommonRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {

                        // An empty body is ignored silently and the timeline keeps its initial
                        // state.
                        if (!TextUtils.isEmpty(result)) {
                            HttpResult httpResult = JSON.parseObject(result,
                                    HttpResult.class);
                            // Only a parsed result whose code equals 0 is processed. Any other
                            // code, or an unparsable HttpResult, leaves the screen unchanged.
                            if (httpResult != null && httpResult.getCode()==0){

                                if (httpResult.getData() != null) {
                                    // The data payload is turned back into text and parsed as a
                                    // JSON array. If it parses to null, the method returns with
                                    // nothing drawn.
                                    JSONArray jsonArray = JSON.parseArray(httpResult.getData()
                                            .toString());
                                    if (jsonArray == null) {
                                        return;
                                    }
                                    // The array is re-serialized and parsed again, this time into
                                    // TypeInfoEntity objects, each carrying an orderStatus and its
                                    // count.
                                    ArrayList<OrderEntity.TypeInfoEntity> typeInfoList = (ArrayList<OrderEntity.TypeInfoEntity>) (JSON
                                            .parseArray(jsonArray.toJSONString(),
                                                    OrderEntity.TypeInfoEntity.class));
                                    // A null or empty list ends handling, so no stage gets a count
                                    // and no dot is highlighted.
                                    if (typeInfoList == null ||typeInfoList.size()<=0) {
                                        return;
                                    } else {
                                        // Every entry updates its own stage's text, but coloring
                                        // uses only index 0. For example, [status 5 with count 3,
                                        // status 1 with count 10] writes 3 into quotation and 10
                                        // into grab. It then colors the dots for wait, grab,
                                        // invite, measure and quotation. If the entries arrive in
                                        // another order, the highlight follows whichever status
                                        // comes first.
                                        for (int i = 0; i < typeInfoList.size(); i++) {
                                            updateScheduleStatus(typeInfoList.get(i));
                                            if (i==0){
                                                // Each case repeats the previous case's highlighting
                                                // and adds the next dot plus the two line halves
                                                // that join it. A status outside 0 to 8 matches no
                                                // case, so nothing is colored.
                                                switch (typeInfoList.get(0).getOrderStatus()){
                                                    case 0:
                                                        // Status 0 lights only the first dot. No line is
                                                        // colored because no stage after it has been
                                                        // reached.
                                                        mTvWaitDot.setBackgroundResource(R.drawable.ic_shape_circular_select_yellow);
                                                        break;
                                                    case 1:
                                                        mTvWaitDot.setBackgroundResource(R.drawable.ic_shape_circular_select_yellow);
                                                        mTvGrabDot.setBackgroundResource(R.drawable.ic_shape_circular_select_yellow);
                                                        // The down line of one stage and the top line of the
                                                        // next together form the connector between two dots,
                                                        // so both are colored together. The yellow is the
                                                        // same one used for counts in updateScheduleStatus.
                                                        mTvWaitDownLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvGrabTopLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        break;
                                                    // Failed and successful invitations both reach the
                                                    // invite stage, so statuses 2 and 3 share one
                                                    // branch.
                                                    case 2:
                                                    case 3:
                                                        mTvWaitDot.setBackgroundResource(R.drawable.ic_shape_circular_select_yellow);
                                                        mTvGrabDot.setBackgroundResource(R.drawable.ic_shape_circular_select_yellow);
                                                        mTvWaitDownLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvGrabTopLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvInviteDot.setBackgroundResource(R.drawable.ic_shape_circular_select_yellow);
                                                        mTvGrabDownLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvInviteTopLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        break;
                                                    case 4:
                                                        mTvWaitDot.setBackgroundResource(R.drawable.ic_shape_circular_select_yellow);
                                                        mTvGrabDot.setBackgroundResource(R.drawable.ic_shape_circular_select_yellow);
                                                        mTvWaitDownLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvGrabTopLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvInviteDot.setBackgroundResource(R.drawable.ic_shape_circular_select_yellow);
                                                        mTvGrabDownLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvInviteTopLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvMeasureDot.setBackgroundResource(R.drawable.ic_shape_circular_select_yellow);
                                                        mTvInviteDownLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvMeasureTopLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        break;
                                                    case 5:
                                                        mTvWaitDot.setBackgroundResource(R.drawable.ic_shape_circular_select_yellow);
                                                        mTvGrabDot.setBackgroundResource(R.drawable.ic_shape_circular_select_yellow);
                                                        mTvWaitDownLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvGrabTopLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvInviteDot.setBackgroundResource(R.drawable.ic_shape_circular_select_yellow);
                                                        mTvGrabDownLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvInviteTopLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvMeasureDot.setBackgroundResource(R.drawable.ic_shape_circular_select_yellow);
                                                        mTvInviteDownLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvMeasureTopLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvQuotationDot.setBackgroundResource(R.drawable.ic_shape_circular_select_yellow);
                                                        mTvMeasureDownLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvQuotationTopLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        break;
                                                    // As with invite, signing failure (7) and success
                                                    // (6) both light the sign dot and the connector
                                                    // leading to it.
                                                    case 6:
                                                    case 7:
                                                        mTvWaitDot.setBackgroundResource(R.drawable.ic_shape_circular_select_yellow);
                                                        mTvGrabDot.setBackgroundResource(R.drawable.ic_shape_circular_select_yellow);
                                                        mTvWaitDownLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvGrabTopLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvInviteDot.setBackgroundResource(R.drawable.ic_shape_circular_select_yellow);
                                                        mTvGrabDownLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvInviteTopLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvMeasureDot.setBackgroundResource(R.drawable.ic_shape_circular_select_yellow);
                                                        mTvInviteDownLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvMeasureTopLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvQuotationDot.setBackgroundResource(R.drawable.ic_shape_circular_select_yellow);
                                                        mTvMeasureDownLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvQuotationTopLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvSignDot.setBackgroundResource(R.drawable.ic_shape_circular_select_yellow);
                                                        mTvQuotationDownLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvSignTopLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        break;
                                                    // Status 8 lights every stage. The pay dot takes a
                                                    // different drawable from the yellow circle used for
                                                    // the other dots.
                                                    case 8:
                                                        mTvWaitDot.setBackgroundResource(R.drawable.ic_shape_circular_select_yellow);
                                                        mTvGrabDot.setBackgroundResource(R.drawable.ic_shape_circular_select_yellow);
                                                        mTvWaitDownLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvGrabTopLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvInviteDot.setBackgroundResource(R.drawable.ic_shape_circular_select_yellow);
                                                        mTvGrabDownLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvInviteTopLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvMeasureDot.setBackgroundResource(R.drawable.ic_shape_circular_select_yellow);
                                                        mTvInviteDownLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvMeasureTopLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvQuotationDot.setBackgroundResource(R.drawable.ic_shape_circular_select_yellow);
                                                        mTvMeasureDownLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvQuotationTopLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvSignDot.setBackgroundResource(R.drawable.ic_shape_circular_select_yellow);
                                                        mTvQuotationDownLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvSignTopLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvPayDot.setBackgroundResource(R.drawable.resumes_sex_boy_selected);
                                                        mTvSignDownLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        mTvPayTopLine.setBackgroundColor(Color.parseColor("#F4BC27"));
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // A failed request is swallowed. The screen keeps the order number and
                    // creation time from initData, and no error is shown.
                    @Override
                    public void onError(Throwable ex) {
                    }

                    // No cleanup or progress handling is attached to the start or end of the
                    // request.
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onBefore() {

                    }
                });
    }



    /**
     * Maps one status entry to its stage's text row. The count is wrapped in a yellow font tag,
     * and Html.fromHtml renders that markup as a styled span. For example, status 4 with typeCount
     * 2 gives the measure label followed by "2人" in yellow. Status 0 has no case, so the wait
     * stage keeps its order-number text.
     */
    private void updateScheduleStatus(OrderEntity.TypeInfoEntity order) {
        // Stays null for statuses 0, 8 and any unlisted value. Only cases 1 to 7 build it before
        // rendering.
        String content = null;
        switch (order.getOrderStatus()){
            case 1:
                content = "当前抢单人数：<font color='#F4BC27'>" + order.getTypeCount() + "人</font>";
                mTvGrabContent.setText(Html.fromHtml(content));
                break;
            // Status 2 fills the failure row of the invite stage, while status 3 below fills the
            // success row of the same stage.
            case 2:
                content = "邀约失败：<font color='#F4BC27'>" + order.getTypeCount() + "人</font>";
                mTvInviteFailContent.setText(Html.fromHtml(content));
                break;
            case 3:
                content = "邀约成功：<font color='#F4BC27'>" + order.getTypeCount() + "人</font>";
                mTvInviteSuccessContent.setText(Html.fromHtml(content));
                break;
            case 4:
                content = "量尺设计中：<font color='#F4BC27'>" + order.getTypeCount() + "人</font>";
                mTvMeasureContent.setText(Html.fromHtml(content));
                break;
            case 5:
                content = "报价阶段：<font color='#F4BC27'>" + order.getTypeCount() + "人</font>";
                mTvQuotationContent.setText(Html.fromHtml(content));
                break;
            // Statuses 6 and 7 write to separate success and failure rows of the sign stage.
            case 6:
                content = "签约成功：<font color='#F4BC27'>" + order.getTypeCount() + "人</font>";
                mTvSignSuccessContent.setText(Html.fromHtml(content));
                break;
            case 7:
                content = "签约失败：<font color='#F4BC27'>" + order.getTypeCount() + "人</font>";
                mTvSignFailContent.setText(Html.fromHtml(content));
                break;
            // Payment ignores typeCount. It shows a fixed message and uses the entry's update time
            // as the payment time.
            case 8:
                // The message is rendered in red, #E91A00, and its commission text is a constant
                // rather than a value taken from the order.
                mTvPaySuccessContent.setText(Html.fromHtml("<font color='#E91A00'>恭喜您获得佣金2000观点，尽快去提现吧！</font>"));
                mTvPaySuccessTime.setText(order.getUpdateDateTime());
                break;
        }
    }

}
