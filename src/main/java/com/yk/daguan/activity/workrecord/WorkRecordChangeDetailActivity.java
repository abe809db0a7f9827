/*
 * Shows one work-record change read-only and, when opened with the isComfirm extra set, lets the
 * user accept or refuse it. onCreate reads the change id from the data extra, starts the detail
 * request and draws an empty placeholder. When the request succeeds, its data string goes to
 * updateUi, which picks a form layout from recordType, puts two date rows first and hands layout
 * and values to a non-editable FormController. The accept and refuse buttons share the changeId
 * field with the detail request and post a status code through comfirmStatus, which closes the
 * screen with RESULT_OK on success.
 */
package com.yk.daguan.activity.workrecord;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.form.FormController;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.FileUtils;
import com.yk.daguan.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 变更历史详情
 */
public class WorkRecordChangeDetailActivity extends BaseActivity {
    /**
     * Replaced with a new controller on every updateUi call, so it holds only the most recently
     * drawn form.
     */
    FormController fromController;
    private String changeId;
    /**
     * Set once from the isComfirm intent extra, false when absent; it decides whether the
     * accept/refuse bar is shown.
     */
    boolean isComfirmChangeReuqest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_work_record_change_detail);
        setPageTitle("变更历史详情");


        isComfirmChangeReuqest = getIntent().getBooleanExtra("isComfirm",false);
        if(isComfirmChangeReuqest){
            setPageTitle("记工变更申请");
            // The buttons read changeId only when tapped, and by then it has been set a few lines
            // below.
            initComfirmBtn();
        }

        changeId = getIntent().getStringExtra("data");

        requestChangeRecord(changeId);

        // An empty string cannot be parsed as a JSON object, so this call ends in the
        // JSONException catch and draws nothing; the form appears once requestChangeRecord passes
        // real data to updateUi.
        updateUi("");

    }

    private void initComfirmBtn() {
        // The bar holding both buttons is made visible only in confirm mode.
        findViewById(R.id.layout_submit).setVisibility(View.VISIBLE);

        findView(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept sends status "02" and refuse sends "03"; both go to the same endpoint
                // with the current changeId.
                comfirmStatus("02");
            }
        });

        findView(R.id.refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               comfirmStatus("03");
            }
        });

    }

    /**
     * 确认状态
     */
    private void comfirmStatus(String status){
        showProgress();
        CommonRequest.requestComfirmRecordChange(getActivity(), changeId, status, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String s) {
                dismissProgress();
                HttpResult httpResult = JSON.parseObject(s,HttpResult.class);
                // A non-zero code is routed through onError so the user sees the same failure
                // toast as for a network error; dismissProgress then runs a second time.
                if (httpResult.getCode() == 0) {
                    // RESULT_OK tells the caller that a status changed before this screen closes.
                    setResult(RESULT_OK);
                    ToastUtils.showToast(getActivity(),"修改状态成功");
                    finish();
                } else {
                    onError(null);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                dismissProgress();
                ToastUtils.showToast(getActivity(), "确认状态失败，请稍后重试");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void updateUi(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);

            // Default layout, kept when recordType is missing or is not one of "01", "02", "03";
            // for example, "02" maps to create_work_record_2.
            String changeFormName = "create_work_record_1";
            if ("01".equals(jsonObject.optString("recordType"))) {
                changeFormName = "create_work_record_1";
            } else if ("02".equals(jsonObject.optString("recordType"))) {
                changeFormName = "create_work_record_2";
            } else if ("03".equals(jsonObject.optString("recordType"))) {
                changeFormName = "create_work_record_3";
            }

            fromController = new FormController(this, null);
            fromController.setEditable(false);

            String formData = FileUtils.configFromAssets(this, changeFormName + ".json");
            JSONArray jsonArray = new JSONArray(formData);

            // Two extra read-only text rows whose requestKey values look up approveTime and
            // changeTime in the record data.
            JSONObject submit = new JSONObject();
            submit.put("requestKey", "approveTime");
            submit.put("type", "text");
            submit.put("name", "审批日期");


            JSONObject submit2 = new JSONObject();
            submit2.put("requestKey", "changeTime");
            submit2.put("type", "text");
            submit2.put("name", "变更申请日期");


            // The change-request date and approval date come first, ahead of the asset form fields.
            JSONArray withDates = new JSONArray();
            withDates.put(submit2);
            withDates.put(submit);
            for (int i = 0; i < jsonArray.length(); i++) {
                withDates.put(jsonArray.get(i));
            }


            // Layout rows and record values are both passed as JSON strings, and
            // setEditable(false) is applied again after setup, before drawViews.
            fromController.setupFormData(withDates.toString(), jsonObject.toString());
            fromController.setEditable(false);
            fromController.drawViews();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestChangeRecord(String changeRecordId) {
        showProgress();
        CommonRequest.requestRecordChangeHistroyDetail(getActivity(), changeRecordId, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String s) {
                dismissProgress();
                HttpResult httpResult = JSON.parseObject(s,HttpResult.class);
                // On a non-zero code only the spinner is cleared; the form stays unfilled and no
                // toast is shown.
                if (httpResult.getCode() == 0) {
                    String data = httpResult.getData().toString();
                    updateUi(data);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                dismissProgress();
                ToastUtils.showToast(getActivity(), "获取变更详情失败，请稍后重试");
            }

            @Override
            public void onFinish() {

            }
        });

    }
}
