/*
 * Collects one expense entry for a project and posts it to the server. onCreate builds the form
 * from the asset add_jizhang.json through FormController and wires the submit button. The click
 * listener reads the form, checks four required fields, adds projectId and userId, then calls
 * requestAdd. requestAdd detaches the listener while the request runs, and the callbacks attach it
 * again. A response with code 0 sets RESULT_OK and closes the screen, so the launching screen can
 * reload.
 */
package com.yk.daguan.activity.jizhang;

import android.os.Bundle;
import android.text.TextUtils;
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

public class AddJiZhangActitiy extends BaseActivity {

    /**
     * Set up in onCreate before the submit listener is attached, so the listener never reads it
     * before the form exists.
     */
    FormController fromController;
    /**
     * Project id taken from the "data" extra and copied into every submitted entry.
     */
    String projectId;
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JSONObject jsonObject = fromController.getAllFormData();

            // The checks run in this order and stop at the first empty field. optString gives an
            // empty string for a missing key, so an absent field fails the same way as a blank
            // one.
            if (TextUtils.isEmpty(jsonObject.optString("tallyId"))) {
                ToastUtils.showToast(getActivity(), "费用类型不能为空");
                return;
            }

            if (TextUtils.isEmpty(jsonObject.optString("reasons"))) {
                ToastUtils.showToast(getActivity(), "事由不能为空");
                return;
            }

            if (TextUtils.isEmpty(jsonObject.optString("expenseTime"))) {
                ToastUtils.showToast(getActivity(), "日期不能为空");
                return;
            }

            if (TextUtils.isEmpty(jsonObject.optString("expense"))) {
                ToastUtils.showToast(getActivity(), "支出不能为空");
                return;
            }


            try {
                // These two values are added after validation, so they are never checked. A
                // JSONException here is only printed, and the request is still sent.
                jsonObject.put("projectId", projectId);
                jsonObject.put("userId", DaguanApplication.getInstance().getCurrentUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            requestAdd(jsonObject);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_new_jizhang);
        projectId = getIntent().getStringExtra("data");
        setPageTitle("记一笔");

        fromController = new FormController(this, null);
        String formJson = FileUtils.configFromAssets(this, "add_jizhang.json");
        // The form data must be set up before drawViews renders it.
        fromController.setupFormData(formJson);
        fromController.drawViews();
        findViewById(R.id.submit).setOnClickListener(onClickListener);

    }

    /**
     * 提交记账，请求期间禁用提交按钮
     */
    private void requestAdd(JSONObject jsonObject) {
        showProgress();
        // Removing the listener makes further taps do nothing until a callback restores it, which
        // blocks duplicate submissions while the request is in flight.
        findViewById(R.id.submit).setOnClickListener(null);
        CommonRequest.rquestJiZhangAdd(getActivity(), jsonObject.toString(), new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String content) {
                dismissProgress();
                try {
                    findViewById(R.id.submit).setOnClickListener(onClickListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HttpResult httpResult = JSON.parseObject(content, HttpResult.class);
                // Any other code leaves the screen open without a message, and the button is
                // already active again.
                if (httpResult.getCode() == 0) {
                    ToastUtils.showToast(getActivity(), "记账成功");
                    setResult(RESULT_OK);
                    finish();
                }

            }

            @Override
            public void onError(Throwable ex) {
                try {

                    findViewById(R.id.submit).setOnClickListener(onClickListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissProgress();
                ToastUtils.showToast(getActivity(), "记账失败，请稍后重试");

            }

            @Override
            public void onFinish() {
                try {

                    // Restores the listener once more whichever path the request took, so the
                    // button stays usable after an error or a non-zero code.
                    findViewById(R.id.submit).setOnClickListener(onClickListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore() {

            }
        });
    }


}
