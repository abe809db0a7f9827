/*
 * Shows the user's followed orders on two pages, schedule and history, held in a ViewPager and
 * switched by two radio buttons whose underline views track the current page. initView links the
 * buttons, the pager and the order-rule dialog, and initData builds both fragments and asks the
 * server for order counts grouped by type. The success handler writes the current and maximum
 * count into the schedule button and hands the per-type list to both fragments. Any
 * UpdateStatisticEvent on the EventBus repeats that request.
 */
package com.yk.daguan.activity.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.adapter.OrderManageFragmentAdapter;
import com.yk.daguan.dialog.DialogUtil;
import com.yk.daguan.dialog.OrderRuleDialog;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.OrderRequest;
import com.yk.daguan.event.UpdateStatisticEvent;
import com.yk.daguan.fragment.order.OrderHistoryFragment;
import com.yk.daguan.fragment.order.OrderMyGrabScheduleFragment;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.network.CommonRequest;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的跟进
 */
public class MyGrabOrdersActivity extends BaseActivity {

    RadioButton mRbtSchedule;
    View mScheduleView;
    RadioButton mRbtHistory;
    View mHistoryView;
    ViewPager mViewPager;
    private String totalGrabOrderCount;
    /**
     * Both counts are kept as the raw strings from the response and placed unformatted into the
     * schedule tab text.
     */
    private String currentGrabCount;
    /**
     * Index 0 holds the schedule fragment and index 1 the history fragment; the page positions
     * used in initView's listeners depend on that order.
     */
    private ArrayList<Fragment> fragments;
    private FragmentManager mFragmentManager;
    private OrderManageFragmentAdapter mOrderManageFragmentAdapter;
    private OrderMyGrabScheduleFragment orderMyGrabScheduleFragment;
    private OrderHistoryFragment orderHistoryFragment;

    public static final String MY_ORDER_STATUS = "my_order_status";

    public static final String MY_ORDER_STATUS_DETAIL_TITLE = "my_order_status_detail_title";

    /**
     * Created on the first tap of the header text and reused for later taps.
     */
    private OrderRuleDialog dialog;
    private String maxGrabNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_orders_schedule);
        // Must run before any field access below, since the bound views are null until now.
        ButterKnife.bind(this);
        navigationTitleTv.setText("我的跟进");
        navigationRightTv.setVisibility(View.GONE);
        navigationRightTv.setText("订单规则");

        // The right-hand header text ends up visible, labelled as the entry that opens the
        // order-rule dialog.
        navigationRightTv.setVisibility(View.VISIBLE);
        // Subscribes onRefreshList; it is paired with the unregister in onDestroy, without which
        // the bus would keep a reference to the destroyed activity.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // A tap shows this button's underline, hides the other, moves the pager and unchecks the
        // other button by hand, so only one button appears selected.
        mRbtSchedule.setOnClickListener((view) -> {
            mScheduleView.setVisibility(View.VISIBLE);
            mHistoryView.setVisibility(View.INVISIBLE);
            mViewPager.setCurrentItem(0);
            mRbtHistory.setChecked(false);
        });

        mRbtHistory.setOnClickListener((v) -> {
            mScheduleView.setVisibility(View.INVISIBLE);
            mHistoryView.setVisibility(View.VISIBLE);
            mViewPager.setCurrentItem(1);
            mRbtSchedule.setChecked(false);
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Mirrors the button clicks for swipes; positions other than 0 and 1 are ignored,
            // which matches the two-fragment list.
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mScheduleView.setVisibility(View.VISIBLE);
                    mHistoryView.setVisibility(View.INVISIBLE);
                    mRbtHistory.setChecked(false);
                } else if (position == 1) {
                    mScheduleView.setVisibility(View.INVISIBLE);
                    mHistoryView.setVisibility(View.VISIBLE);
                    mRbtSchedule.setChecked(false);
                }
            }
        });

        navigationRightTv.setOnClickListener((v) -> {
            if (dialog == null) {
                dialog = new OrderRuleDialog();
            }
            // The same dialog instance is shown each time the header text is tapped.
            DialogUtil.showDialogFragment(MyGrabOrdersActivity.this, dialog, null);
        });
    }

    protected void initData() {
        mFragmentManager = getSupportFragmentManager();
        fragments = new ArrayList<>();
        orderMyGrabScheduleFragment = new OrderMyGrabScheduleFragment();
        // The schedule fragment may replace the schedule tab text with a string of its own; it
        // must pass a String, or the cast throws a ClassCastException.
        orderMyGrabScheduleFragment.setCommonCallback(new CommonCallback() {
            @Override
            public void done(Object object) {
                mRbtSchedule.setText((String) object);
            }
        });
        orderHistoryFragment = new OrderHistoryFragment();
        fragments.add(orderMyGrabScheduleFragment);
        fragments.add(orderHistoryFragment);
        mOrderManageFragmentAdapter = new OrderManageFragmentAdapter(mFragmentManager, fragments);
        mViewPager.setAdapter(mOrderManageFragmentAdapter);
        // Its success handler calls updateDate on both fragments, which skip it until their views
        // are made; each then asks for the counts itself.
        requestMyGrabOrderListGroupByType();
    }

    /**
     * 我的订单分组查询
     */
    public void requestMyGrabOrderListGroupByType() {
        // Fetches the current user's orders grouped by type. The before, error and finish hooks do
        // nothing, so a failed call leaves the tab text and both fragments as they were.
        CommonRequest.requestMyOrdersGroupByType(getActivity(), DaguanApplication.getInstance().getCurrentUserId(),
                new CommonRequest.HttpCallback() {
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        // An empty response or any code other than 0 is dropped without any
                        // message.
                        if (!TextUtils.isEmpty(result)) {
                            HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                            if (httpResult != null && httpResult.getCode() == 0) {
                                JSONObject jsonObjectResult = JSON.parseObject(httpResult.getData().toString());
                                if (jsonObjectResult != null) {
                                    maxGrabNum = jsonObjectResult.getString("maxGrabNum");
                                    currentGrabCount = jsonObjectResult.getString("currentGrabCount");
                                    totalGrabOrderCount = jsonObjectResult.getString("totalGrabOrderCount");
                                    // For example, currentGrabCount "3" and maxGrabNum "10" give
                                    // 订单进度(3/10); if a key is absent, getString returns null and
                                    // the text shows "null".
                                    mRbtSchedule.setText("订单进度(" + currentGrabCount + "/" + maxGrabNum + ")");
                                    ArrayList<OrderRequest> grabOrderRequestList = (ArrayList<OrderRequest>) JSON
                                            .parseArray(jsonObjectResult.getJSONArray("grabType").toJSONString(),
                                                    OrderRequest.class);
                                    // An empty grabType list leaves both fragments with their
                                    // previous data; only a non-empty list is passed to them.
                                    if (grabOrderRequestList != null && grabOrderRequestList.size() > 0) {
                                        orderMyGrabScheduleFragment.updateDate(grabOrderRequestList);
                                        orderHistoryFragment.updateDate(grabOrderRequestList);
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

    /**
     * Delivered on the main thread; any non-null event re-runs the count request, and its handler
     * then updates the tab text and fragments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshList(UpdateStatisticEvent updateStatisticEvent) {
        if (updateStatisticEvent != null) {
            requestMyGrabOrderListGroupByType();
        }
    }
}
