/*
 * Shows the current user's withdrawal records in a pull-to-refresh list, filtered by an optional
 * start and end date chosen in date picker dialogs. onCreate binds the views and sets up the list,
 * then initData builds the adapters, wires the listeners through initEvent and fires the first
 * request. Pull-to-refresh and the search button both end in requestWithDrawMoneyHistory, which
 * reads the two date text views at call time, so the dates on screen are the ones sent. A good
 * response replaces every row in the adapter, and the refresh indicator is stopped from the
 * callback's finish and error paths.
 */
package com.yk.daguan.activity.recharge;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.view.TimePickerView;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.adapter.SpinnerAdapter;
import com.yk.daguan.adapter.WithdrawHistoryAdapter;
import com.yk.daguan.dialog.CommonDialogUtils;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.SpinnerEntity;
import com.yk.daguan.entity.WithdrawEntity;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.DensityUtils;
import com.yk.daguan.utils.ShowToastUtil;
import com.yk.daguan.utils.SoftKeyboardUtils;
import com.yk.daguan.xutils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class WithdrawHistoryActivity extends BaseActivity {
    /**
     * View fields filled by the generated binding when ButterKnife.bind runs in onCreate; they are
     * null before that and again after unbind in onDestroy.
     */
    TextView mStartDateTv;
    TextView mEndDateTv;
    Spinner mSpinner;
    RecyclerView mHistoryRv;
    SmartRefreshLayout mRefreshLayoutHistory;
    AppCompatButton mSearchBtn;

    private WithdrawHistoryAdapter mWithdrawHistoryAdapter;
    private SpinnerAdapter mSpinnerAdapter;
    /**
     * Handle returned by ButterKnife.bind, kept so onDestroy can clear the view fields.
     */
    Unbinder unbinder;
    /**
     * Holds whichever picker was opened last; each click on either date field replaces it with a
     * new dialog.
     */
    private TimePickerView selectDateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_history);
        // Binding must come before any use of the view fields below, or they are still null.
        unbinder = ButterKnife.bind(this);
        navigationTitleTv.setText("提现明细");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mHistoryRv.setLayoutManager(layoutManager);
        mHistoryRv.addItemDecoration(new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL));
        mHistoryRv.setItemAnimator(new DefaultItemAnimator());

        // Runs after the RecyclerView has its layout manager, so the adapter set in initData can
        // lay out rows straight away.
        initData();
    }

    /**
     * Builds the spinner options and an empty list adapter, then attaches listeners and loads once
     * with both date fields empty, which the request fills with defaults.
     */
    private void initData() {
        ArrayList<SpinnerEntity> spinnerList = new ArrayList<>();
        SpinnerEntity spinnerEntity0 = new SpinnerEntity(-1, "全部");
        SpinnerEntity spinnerEntity1 = new SpinnerEntity(1, "本月");
        SpinnerEntity spinnerEntity2 = new SpinnerEntity(2, "最近3个月");
        SpinnerEntity spinnerEntity3 = new SpinnerEntity(2, "最近一年");
        spinnerList.add(spinnerEntity0);
        spinnerList.add(spinnerEntity1);
        spinnerList.add(spinnerEntity2);
        spinnerList.add(spinnerEntity3);
        // Drops the spinner's popup 50 dp below its anchor, converted to pixels for the screen
        // density.
        mSpinner.setDropDownVerticalOffset(DensityUtils.dip2px(NimUIKitImpl.getContext(), 50));
        mSpinnerAdapter = new SpinnerAdapter(spinnerList);
        mSpinner.setAdapter(mSpinnerAdapter);

        // Starts empty; rows appear only after updateAllData on a successful response.
        mWithdrawHistoryAdapter = new WithdrawHistoryAdapter(new ArrayList<>());
        mHistoryRv.setAdapter(mWithdrawHistoryAdapter);
        mRefreshLayoutHistory.setDisableContentWhenLoading(false);    //是否在加载的时候禁止列表的操作
        mRefreshLayoutHistory.setDisableContentWhenRefresh(true);    //是否在刷新的时候禁止列表的操作
        initEvent();
        requestData();
    }

    private void initEvent() {
        mRefreshLayoutHistory.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestData();
            }
        });
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only logs the chosen entry; the request builds its parameters from the date
                // fields alone.
                LogUtil.i("spinner选项：", mSpinnerAdapter.getList().get(position) + "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mStartDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardUtils.hideSoftInput(WithdrawHistoryActivity.this);
                selectDateDialog = new CommonDialogUtils().showDatePickerDialog(WithdrawHistoryActivity.this,
                        null, null, new CommonCallback() {
                            @Override
                            public void done(Object o) {
                                // A null result clears the field, so the next request falls back
                                // to its fixed earliest start date.
                                mStartDateTv.setText(o != null ? o.toString() : "");
                            }
                        });
                selectDateDialog.show();
            }
        });
        mEndDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardUtils.hideSoftInput(WithdrawHistoryActivity.this);
                selectDateDialog = new CommonDialogUtils().showDatePickerDialog(WithdrawHistoryActivity.this,
                        null, null, new CommonCallback() {
                            @Override
                            public void done(Object o) {
                                // A null result clears the field, so the next request uses the
                                // current time as the end.
                                mEndDateTv.setText(o != null ? o.toString() : "");
                            }
                        });
                selectDateDialog.show();
            }
        });
        // A start date is required, and an end date, when present, must not be earlier. Example:
        // start 2020-03-01 and end 2020-02-01 compare greater than zero, so a toast is shown and
        // nothing is sent; equal dates pass.
        mSearchBtn.setOnClickListener(view -> {
            try {
                String startDateStr = mStartDateTv.getText().toString();
                String endDateStr = mEndDateTv.getText().toString();
                // parse reads only a leading yyyy-MM-dd date and ignores any trailing time text.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                if (StringUtils.isEmpty(startDateStr)) {
                    ShowToastUtil.ShowLongtoast(this, "请选择开始日期");
                    return;
                }
                if (!StringUtils.isEmpty(endDateStr)) {
                    if (dateFormat.parse(startDateStr).compareTo(dateFormat.parse(endDateStr)) > 0) {
                        ShowToastUtil.ShowLongtoast(this, "开始日期不能大于结束日期");
                        return;
                    }
                }
                requestWithDrawMoneyHistory();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Shared entry for the first load and pull-to-refresh; it only delegates.
     */
    private void requestData() {
        requestWithDrawMoneyHistory();
    }

    /**
     * Sends the user id and a date range as strings: an empty start becomes a fixed earliest
     * moment, an empty end becomes now formatted to seconds, and text from the views is sent
     * unchanged.
     */
    private void requestWithDrawMoneyHistory() {
        String currentUserId = DaguanApplication.getInstance().getCurrentUserId();
        // TreeMap keeps the parameter keys in sorted order.
        TreeMap<String, Object> params = new TreeMap<>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String startDate = StringUtils.isEmpty(mStartDateTv.getText()) ? "2010-01-01 00:00:00" : mStartDateTv.getText().toString();
        String endDate = StringUtils.isEmpty(mEndDateTv.getText()) ? dateFormat.format(new Date()) : mEndDateTv.getText().toString();
        params.put("uid", currentUserId);
        params.put("startDateTime", startDate);
        params.put("endDateTime", endDate);
        addDisposable(CommonRequest.requestWithdrawList(getActivity(), params, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String data) {
                // Only a non-empty body whose code is 0 and whose data is non-null changes the
                // list; any other response leaves the previous rows in place.
                if (!TextUtils.isEmpty(data)) {
                    HttpResult httpResult = JSON.parseObject(data, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
                        ArrayList<WithdrawEntity> list = (ArrayList<WithdrawEntity>) JSON.parseArray(httpResult.getData().toString(), WithdrawEntity.class);
                        mWithdrawHistoryAdapter.updateAllData(list);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.toString());
                // Both refresh and load-more indicators are stopped so neither keeps spinning
                // after a failure.
                mRefreshLayoutHistory.finishRefresh();
                mRefreshLayoutHistory.finishLoadMore();
            }

            @Override
            public void onFinish() {
                // Stops the indicators after every completed request, including ones whose
                // response was ignored above.
                mRefreshLayoutHistory.finishRefresh();
                mRefreshLayoutHistory.finishLoadMore();
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
