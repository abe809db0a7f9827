/*
 * Shows the current user's orders in a swipeable list, filtered by a status type and an optional
 * start and end date, and lets the user open an order's progress screen or delete it after a
 * confirmation dialog. Every filter change funnels into requestRecommendOrder, which reads both
 * date text views and the shared currentType and replaces the adapter's whole list on success.
 * These changes are a status grid tap, either date pick, the toolbar clear button and pull to
 * refresh. A status panel slides in and out while the arrow rotates, and the isAnimStart flag
 * stops taps from overlapping a running rotation.
 */
package com.yk.daguan.activity.order;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.adapter.MyRecommendAdapter;
import com.yk.daguan.adapter.ShowTitleAdapter;
import com.yk.daguan.adapter.SpinnerAdapter;
import com.yk.daguan.dialog.AuthenticationDialog;
import com.yk.daguan.dialog.CommonDialogUtils;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.OrderEntity;
import com.yk.daguan.entity.SpinnerEntity;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.interfaces.DialogListener;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.DateUtils;
import com.yk.daguan.utils.ShowToastUtil;
import com.yk.daguan.view.CustomGridView;
import com.yk.daguan.view.SlideRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class MyRecommendActivity extends BaseActivity {

    /**
     * Adapter for the status grid inside the collapsible panel; created in initChangeTitleLayout
     * and told which entry to highlight on every panel toggle.
     */
    private ShowTitleAdapter mShowTitleAdapter;
    /**
     * Rotate the arrow from 0 to 180 degrees when the panel opens and back when it closes, 500 ms
     * each.
     */
    private ValueAnimator mAnimUp, mAnimDown;
    /**
     * Slide the status panel in from above and back out; both run alongside the arrow rotation in
     * MyClickListener.
     */
    private TranslateAnimation mTranslateAnimShow, mTranslateAnimHide;
    private SpinnerAdapter mSpinnerAdapter;
    /**
     * Status entries backing the grid; a tapped grid position indexes this list to get both the
     * type sent to the server and the label shown in mTvCurrentStatus.
     */
    private ArrayList<SpinnerEntity> asList;
    /**
     * True while the panel is closed; flipped once by each accepted arrow click.
     */
    private boolean isDown = true;
    /**
     * Set by MyAnimListenerAdapter while either rotation plays, so MyClickListener ignores taps
     * until it ends.
     */
    private boolean isAnimStart = false;
    /**
     * Grid position of the selected status, passed to updateTab so the grid highlights it whenever
     * the panel is toggled.
     */
    private int currentIndex = 0;
    private CommonDialogUtils commonDialogUtils;
    private MyRecommendAdapter mMyRecommendAdapter;
    /**
     * Intent extra key under which the tapped OrderEntity is handed to OrderStatusProcessActivity.
     */
    public static final String MY_RECOMMEND_ORDER = "my_recommend_order";

    @BindView(R.id.my_recommend_srv)
    SlideRecyclerView mMyRecommendSrv;
    @BindView(R.id.refresh_order_square_srl)
    SmartRefreshLayout mRefreshOrderSquareSrl;
    @BindView(R.id.tv_start_date)
    TextView mTvStartDate;
    @BindView(R.id.tv_end_date)
    TextView mTvEndDate;
    @BindView(R.id.tv_change_tip)
    TextView mTvChangeTip;
    @BindView(R.id.tv_current_status)
    TextView mTvCurrentStatus;
    @BindView(R.id.ibtn_arrow)
    ImageView mIbtnArrow;
    @BindView(R.id.ll_arrow)
    LinearLayout mLlArrow;
    @BindView(R.id.fl_change_title)
    FrameLayout mFlChangeTitle;
    private CustomGridView mGvShowTitle;
    Unbinder unbinder;
    /**
     * Status type of the current filter; it starts at -1, the type of the first grid entry, and is
     * reused by every refresh, date change and date clear.
     */
    int currentType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recommend);
        // Binding must happen before any line below touches the annotated views; the Unbinder is
        // released again in onDestroy.
        unbinder = ButterKnife.bind(this);
        navigationTitleTv.setText("我的发布");
        navigationRightTv.setText("清空时间");
        navigationRightTv.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMyRecommendSrv.setLayoutManager(layoutManager);
        mMyRecommendSrv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mMyRecommendSrv.setItemAnimator(new DefaultItemAnimator());
        commonDialogUtils = new CommonDialogUtils();
        // initView runs before initData because it creates the status panel and mShowTitleAdapter,
        // which the arrow click listener relies on.
        initView();
        initData();
    }

    private void initView() {
        MyAnimUpdateListener myAnimUpdateListener = new MyAnimUpdateListener();
        MyAnimListenerAdapter myAnimListenerAdapter = new MyAnimListenerAdapter();
        mAnimUp = ValueAnimator.ofFloat(0f, 180f);
        mAnimUp.setDuration(500);
        mAnimUp.addUpdateListener(myAnimUpdateListener);
        mAnimDown = ValueAnimator.ofFloat(180f, 0f);
        mAnimDown.setDuration(500);
        mAnimDown.addUpdateListener(myAnimUpdateListener);
        mAnimDown.addListener(myAnimListenerAdapter);
        mAnimUp.addListener(myAnimListenerAdapter);
        // The show animation moves the panel from one full own height above its place (Y from -1
        // relative to itself) down to 0; the hide animation below does the reverse.
        mTranslateAnimShow = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mTranslateAnimShow.setDuration(500);


        mTranslateAnimHide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1f);
        mTranslateAnimHide.setDuration(500);
        mIbtnArrow.setOnClickListener(new MyClickListener());
        // The whole arrow row forwards taps to the arrow, so both go through one toggle path and
        // the same animation guard.
        mLlArrow.setOnClickListener(v -> {
            mIbtnArrow.performClick();
        });
        initChangeTitleLayout();
    }


    protected void initData() {
        ArrayList<SpinnerEntity> strings = new ArrayList<>();
        SpinnerEntity allOrder = new SpinnerEntity(-1, "全部订单");
        SpinnerEntity waitOrder = new SpinnerEntity(0, "等待抢单");
        SpinnerEntity rushOrderSuc = new SpinnerEntity(1, "抢单成功");
        SpinnerEntity contractClause = new SpinnerEntity(6, "签约成功");
        SpinnerEntity paySuc = new SpinnerEntity(8, "支付成功");
        strings.add(allOrder);
        strings.add(waitOrder);
        strings.add(rushOrderSuc);
        strings.add(contractClause);
        strings.add(paySuc);
        // The adapter starts empty and requestData below fills it; its callback reports which
        // button in a row was tapped together with that row's order and position.
        mMyRecommendAdapter = new MyRecommendAdapter(new ArrayList<OrderEntity>(), getActivity(), new MyRecommendAdapter.UpdateStatusBtnListener() {
            @Override
            public void onButtonClick(View view, OrderEntity orderRequest, int position) {
                // The schedule button opens the progress screen with the order attached; the
                // delete button first shows a confirmation dialog and deletes only on confirm,
                // while cancel just closes the dialog.
                if (view.getId() == R.id.btn_schedule) {
                    Intent intent = new Intent(MyRecommendActivity.this, OrderStatusProcessActivity.class);
                    intent.putExtra(MY_RECOMMEND_ORDER, orderRequest);
                    startActivity(intent);
                } else if (view.getId() == R.id.btn_del) {
                    TreeMap<String, Object> map = new TreeMap<>();
                    map.put("message", "您确定要删除该订单么？");
                    map.put("href", "");
                    map.put("cancel", "取消");
                    map.put("confirm", "确认");
                    AuthenticationDialog deleteConfirmDialog = new AuthenticationDialog(MyRecommendActivity.this, map);
                    deleteConfirmDialog.setDialogListener(new DialogListener() {
                        @Override
                        public void onConfirm(Dialog dialog, Object obj) {
                            // Position is the row index at the moment of the tap;
                            // requestDeleteOrder removes that index from the adapter's list once
                            // the server answers with code 0.
                            requestDeleteOrder(DaguanApplication.getInstance().getCurrentUserId(), orderRequest.getOrderNum(), position);
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onDismiss(Dialog dialog) {

                        }
                    });
                    deleteConfirmDialog.show();
                }
            }
        });
        mMyRecommendSrv.setAdapter(mMyRecommendAdapter);
        // Row content is locked during refresh and load so rows can't be tapped while data is in
        // flight; the request callbacks end both states, which unlocks it.
        mRefreshOrderSquareSrl.setDisableContentWhenLoading(true);
        mRefreshOrderSquareSrl.setDisableContentWhenRefresh(true);
        initListener();
        requestData();
    }

    private void initChangeTitleLayout() {
        View view = View.inflate(this, R.layout.view_change_title, null);
        mGvShowTitle = view.findViewById(R.id.gv_show_title);
        mFlChangeTitle.addView(view);

        asList = new ArrayList<>();
        SpinnerEntity allOrder = new SpinnerEntity(-1, "全部订单");
        SpinnerEntity waitOrder = new SpinnerEntity(0, "等待抢单");
        SpinnerEntity rushOrderSuc = new SpinnerEntity(1, "抢单成功");
        SpinnerEntity inviteOrderSuc = new SpinnerEntity(3, "邀约成功");
        SpinnerEntity amountDesign = new SpinnerEntity(4, "量尺设计");
        SpinnerEntity quotationPhase = new SpinnerEntity(5, "报价阶段");
        SpinnerEntity contractClause = new SpinnerEntity(6, "签约成功");
        SpinnerEntity paySuc = new SpinnerEntity(8, "支付成功");
        SpinnerEntity inviteFail = new SpinnerEntity(2, "邀约失败");
        SpinnerEntity contractFail = new SpinnerEntity(7, "签约失败");
        asList.add(allOrder);
        asList.add(waitOrder);
        asList.add(rushOrderSuc);
        asList.add(inviteOrderSuc);
        asList.add(amountDesign);
        asList.add(quotationPhase);
        asList.add(contractClause);
        asList.add(paySuc);
        asList.add(inviteFail);
        asList.add(contractFail);

        mShowTitleAdapter = new ShowTitleAdapter(this, asList);
        mGvShowTitle.setAdapter(mShowTitleAdapter);
        // A tap records the position and its status type, requests the filtered list, clicks the
        // arrow to close the open panel and shows the entry's label as the current status.
        mGvShowTitle.setOnItemClickListener((parent, view1, position, id) -> {
            currentIndex = position;
            currentType = asList.get(position).getIndex();
            requestRecommendOrder(DaguanApplication.getInstance().getCurrentUserId(), currentType);
            mIbtnArrow.performClick();
            mTvCurrentStatus.setText(asList.get(position).getContent());
        });
    }

    private void initListener() {
        mRefreshOrderSquareSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull to refresh reuses the current status type and whatever dates are currently
                // shown.
                requestData();
            }
        });
        mTvStartDate.setOnClickListener(view -> {
            if (null != commonDialogUtils) {
                commonDialogUtils.showDatePickerDialog(MyRecommendActivity.this, null, null, new CommonCallback() {
                    @Override
                    public void done(Object obj) {
                        // Rejects a start date later than the end date: when an end date is shown
                        // and compareDate on the picked and end dates is positive, a toast appears
                        // and both the text and the list stay unchanged. Otherwise the picked
                        // value, or an empty string when the dialog returns null, is shown and the
                        // list is requested again.
                        String endTime = mTvEndDate.getText().toString();
                        if (!TextUtils.isEmpty(endTime)) {
                            if (obj != null) {
                                int compareDate = DateUtils.compareDate(DateUtils.strTodate(obj.toString()), DateUtils.strTodate(endTime));
                                if (compareDate > 0) {
                                    ShowToastUtil.ShowLongtoast(MyRecommendActivity.this, "起始时间不能大于结束时间");
                                    return;
                                }
                            }
                        }
                        mTvStartDate.setText(obj != null ? obj.toString() : "");
                        requestRecommendOrder(DaguanApplication.getInstance().getCurrentUserId(), currentType);
                    }
                }).show();
            }
        });
        mTvEndDate.setOnClickListener(view -> {
            if (null != commonDialogUtils) {
                commonDialogUtils.showDatePickerDialog(MyRecommendActivity.this, null, null, new CommonCallback() {
                    @Override
                    public void done(Object obj) {
                        // Mirror of the start check: the picked end date is refused when
                        // compareDate on the shown start date and the picked date is positive.
                        String startTime = mTvStartDate.getText().toString();
                        if (!TextUtils.isEmpty(startTime)) {
                            if (obj != null) {
                                Date date = DateUtils.strTodate(obj.toString());
                                int compareDate = DateUtils.compareDate(DateUtils.strTodate(startTime), date);
                                if (compareDate > 0) {
                                    ShowToastUtil.ShowLongtoast(MyRecommendActivity.this, "结束时间不能小于起始时间");
                                    return;
                                }
                            }
                        }
                        mTvEndDate.setText(obj != null ? obj.toString() : "");
                        requestRecommendOrder(DaguanApplication.getInstance().getCurrentUserId(), currentType);
                    }
                }).show();
            }
        });

        // The right toolbar button empties both date fields and re-queries, keeping the status
        // filter.
        navigationRightTv.setOnClickListener(v -> {
            mTvStartDate.setText("");
            mTvEndDate.setText("");
            requestRecommendOrder(DaguanApplication.getInstance().getCurrentUserId(), currentType);
        });

    }

    private void requestData() {
        requestRecommendOrder(DaguanApplication.getInstance().getCurrentUserId(), currentType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound views; the request callbacks check mRefreshOrderSquareSrl for
        // null because they can still arrive after this point.
        unbinder.unbind();
    }

    private class MyClickListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            // Taps during a running rotation are dropped, so isDown flips exactly once per
            // rotation.
            if (isAnimStart) {
                return;
            }
            // Closed panel: rotate the arrow up, show the tip and panel, slide it in. Open panel:
            // rotate down, hide both, then play the slide-out.
            if (isDown) {
                mAnimUp.start();
                mTvChangeTip.setVisibility(View.VISIBLE);
                mFlChangeTitle.setVisibility(View.VISIBLE);
                mFlChangeTitle.startAnimation(mTranslateAnimShow);

            } else {
                mAnimDown.start();
                mTvChangeTip.setVisibility(View.GONE);
                mFlChangeTitle.setVisibility(View.GONE);
                mFlChangeTitle.startAnimation(mTranslateAnimHide);

            }
            isDown = !isDown;
            // The grid re-highlights the selected status on every toggle, open or close.
            mShowTitleAdapter.updateTab(currentIndex);
        }
    }

    private class MyAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animated float is the arrow's rotation in degrees, 0 when closed and 180 when
            // open.
            float currentValue = (Float) animation.getAnimatedValue();
            mIbtnArrow.setRotation(currentValue);
        }
    }

    private class MyAnimListenerAdapter extends AnimatorListenerAdapter {

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            // Both animators share this listener, so the flag covers whichever rotation is
            // playing.
            isAnimStart = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            isAnimStart = false;

        }
    }

    /**
     * Builds the query from the arguments plus the two date text views; an unset date is sent as
     * an empty string.
     */
    final void requestRecommendOrder(String userId, int type) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("type", type);
        map.put("userId", userId);
        map.put("startTime", mTvStartDate.getText().toString().trim());
        // A set end date is sent as the following day in yyyy-MM-dd, so the query reaches past the
        // chosen day; Calendar.add rolls over months and years, so the last day of December
        // becomes the first of January.
        if (StringUtils.isNotEmpty(mTvEndDate.getText().toString().trim())) {
            Date date = DateUtils.strTodate(mTvEndDate.getText().toString().trim());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, 1);
            Date time = calendar.getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            map.put("endTime", simpleDateFormat.format(time));
        } else {
            map.put("endTime", mTvEndDate.getText().toString().trim());
        }
        // Round-trips the map through JSON text to produce the parameter TreeMap; its keys stay
        // sorted as endTime, startTime, type, userId.
        TreeMap<String, Object> paramsMap = JSON.parseObject(JSON.toJSONString(map), TreeMap.class);
        addDisposable(CommonRequest.requestMyRecommendList(getActivity(), paramsMap, new CommonRequest.HttpCallback() {

            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String bean) {
                if (!TextUtils.isEmpty(bean)) {
                    HttpResult httpResult = JSON.parseObject(bean, HttpResult.class);
                    // Only code 0 with non-null data replaces the list; an empty body, any other
                    // code or missing data leaves the current rows in place.
                    if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
                        // The data field is turned back into text and parsed twice, first as a
                        // generic array and then into OrderEntity objects.
                        JSONArray arrays = JSON.parseArray(httpResult.getData().toString());
                        if (arrays != null) {
                            List<OrderEntity> jsonBeanList = JSON.parseArray(arrays.toJSONString(), OrderEntity.class);
                            ArrayList<OrderEntity> orderDataList = (ArrayList<OrderEntity>) jsonBeanList;
                            // Replaces the entire list instead of appending to it.
                            mMyRecommendAdapter.updateAllData(orderDataList);
                        }
                    }
                }
            }


            @Override
            public void onError(Throwable e) {
                // Error and finish both end the refresh and load-more indicators, which also
                // unlocks the content locked in initData.
                if (mRefreshOrderSquareSrl != null) {
                    mRefreshOrderSquareSrl.finishRefresh();
                    mRefreshOrderSquareSrl.finishLoadMore();
                }
            }

            @Override
            public void onFinish() {
                if (mRefreshOrderSquareSrl != null) {
                    mRefreshOrderSquareSrl.finishRefresh();
                    mRefreshOrderSquareSrl.finishLoadMore();
                }
            }
        }));
    }

    /**
     * Sends the order number and user id; on code 0 it toasts, removes the row at position from
     * the adapter's list and redraws the whole list, while any other result leaves the list as it
     * was.
     */
    private void requestDeleteOrder(String userId, String orderNum, int position) {
        TreeMap<String, Object> map = new TreeMap<>();
        map.put("orderNum", orderNum);
        map.put("userId", userId);
        TreeMap<String, Object> paramsMap = JSON.parseObject(JSON.toJSONString(map), TreeMap.class);
        addDisposable(CommonRequest.requestDelOrder(getActivity(), paramsMap, new CommonRequest.HttpCallback() {

            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String bean) {
                if (!TextUtils.isEmpty(bean)) {
                    HttpResult httpResult = JSON.parseObject(bean, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        ShowToastUtil.ShowLongtoast(getActivity(), "删除成功");
                        mMyRecommendAdapter.getList().remove(position);
                        mMyRecommendAdapter.notifyDataSetChanged();
                    }
                }
            }


            @Override
            public void onError(Throwable e) {
                if (mRefreshOrderSquareSrl != null) {
                    mRefreshOrderSquareSrl.finishRefresh();
                    mRefreshOrderSquareSrl.finishLoadMore();
                }
            }

            @Override
            public void onFinish() {
                if (mRefreshOrderSquareSrl != null) {
                    mRefreshOrderSquareSrl.finishRefresh();
                    mRefreshOrderSquareSrl.finishLoadMore();
                }
            }
        }));
    }

}
