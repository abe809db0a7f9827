/*
 * Shows one payment record read-only and, for the record's own user while its status is 01, offers
 * confirm and refuse actions. The payment id comes from the "data" extra. The detail request fills
 * a form built from an asset config, and either button posts a status flag for that id. The action
 * row stays hidden until the detail response meets both conditions, and a successful status change
 * closes the page with RESULT_OK.
 */
package com.yk.daguan.activity.workrecord;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.form.FormController;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.FileUtils;
import com.yk.daguan.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认支付信息
 */

public class WorkRecordPayDetailActivity extends BaseActivity {

    FormController fromController;

    /**
     * Read from the "data" extra and used by both the detail request and the status request.
     */
    private String payId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_comfirm_pay_info);
        setPageTitle("支付明细");
        payId = getIntent().getStringExtra("data");
        // isComfirm only changes the page title; whether the buttons appear depends on the loaded
        // detail instead.
        boolean isComfirm = getIntent().getBooleanExtra("isComfirm", false);
        if (isComfirm) {
            setPageTitle("确认支付信息");
        }
        // Hidden up front so the actions can't be used before updateDetailUI decides they apply.
        findView(R.id.layout_submit).setVisibility(View.GONE);
        findView(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit sends flag 02 and refuse sends flag 03, both for the same payId.
                comfirmStatus("02");
            }
        });
        findView(R.id.refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comfirmStatus("03");
            }
        });
        requestRecordDetail();
    }

    private void comfirmStatus(String flag) {
        // The progress is dismissed on success, on a non-zero code and on a request error.
        showProgress();
        CommonRequest.requestComfirmPay(getActivity(), payId, flag, new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                dismissProgress();
                HttpResult result = JSON.parseObject(response, HttpResult.class);
                if (result.getCode() == 0) {
                    setResult(RESULT_OK);
                    ToastUtils.showToast(getActivity(), "修改状态成功");
                    finish();
                    return;
                }
                // A non-zero code reuses onError with a null throwable so both failure kinds show
                // the same toast.
                onError(null);
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                ToastUtils.showToast(getActivity(), "确认状态失败，请稍后重试");
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void requestRecordDetail() {
        showProgress();
        CommonRequest.requestRecordPayDetail(getActivity(), payId, new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                dismissProgress();
                HttpResult result = JSON.parseObject(response, HttpResult.class);
                if (result.getCode() == 0) {
                    try {
                        // data is turned to text and re-parsed as an org.json object; a parse
                        // failure falls through to the onError call below.
                        JSONObject jsonObject = new JSONObject(result.getData().toString());
                        updateDetailUI(jsonObject);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                onError(null);
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                ToastUtils.showToast(getActivity(), "获取支付详情失败，请稍后重试");
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void updateDetailUI(JSONObject jsonObject) {
        // Both conditions must hold, status 01 and the record's uid equal to the current user id;
        // otherwise the action row stays hidden.
        if (jsonObject.optString("status").equals("01") &&
                DaguanApplication.getInstance().getCurrentUserId().equals(jsonObject.optString("uid"))) {
            findView(R.id.layout_submit).setVisibility(View.VISIBLE);
        }
        // The form is built only after the detail arrives, from record_pay_detail.json filled with
        // the whole response object, and is made not editable before it is drawn.
        fromController = new FormController(this, null);
        String configPath = "record_pay_detail.json";
        String configJson = FileUtils.configFromAssets(this, configPath);
        fromController.setupFormData(configJson, jsonObject.toString());
        fromController.setEditable(false);
        fromController.drawViews();
    }
}
