/*
 * Displays a work record read-only for a delete request and, when launched with the "isComfirm"
 * extra set to true, lets the user answer that request. onCreate reads the record id from the
 * "data" extra, fetches its detail and renders the "record" field as a form. The form definition
 * is chosen by recordType in the same way as on the record detail screen. The two answer buttons
 * send status "02" or "03" together with the id. A response with code 0 sets RESULT_OK and
 * finishes, while any other code or a failed request shows a toast and keeps the screen open.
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

import org.json.JSONException;
import org.json.JSONObject;

public class WorkRecordApproveDeleteActivity extends BaseActivity {

    /**
     * Taken from the "isComfirm" extra. Only when it is true are the answer buttons revealed and
     * wired.
     */
    boolean isComfirmChangeReuqest = false;
    FormController fromController;

    private String recordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_work_record_change_detail);
        setPageTitle("删除记工申请");

        isComfirmChangeReuqest = getIntent().getBooleanExtra("isComfirm", false);

        if(isComfirmChangeReuqest){
            setPageTitle("删除记工申请");
            initComfirmBtn();
        }

        recordId = getIntent().getStringExtra("data");
        requestDetail(recordId);
          updateUi("");

    }

    /**
     * Makes the submit layout visible and binds the two buttons, so that submit sends status "02"
     * and refuse sends status "03".
     */
    private void initComfirmBtn(){
        findViewById(R.id.layout_submit).setVisibility(View.VISIBLE);
        findView(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Sends the chosen status for recordId. The caller gets RESULT_OK only when the server answers
     * with code 0.
     */
    private void comfirmStatus(String status){
        showProgress();
        CommonRequest.requestRecord_approve_delete_record(getActivity(), recordId, status, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String data) {
                dismissProgress();
                HttpResult httpResult = JSON.parseObject(data, HttpResult.class);
                if(httpResult.getCode() == 0){
                    setResult(RESULT_OK);
                    ToastUtils.showToast(getActivity(), "修改状态成功");
                    finish();
                }else{
                    // A non-zero code reuses onError, so it hides progress and shows the same
                    // retry toast as a network failure.
                    onError(null);
                }
            }

            @Override
            public void onError(Throwable t) {
                dismissProgress();
                ToastUtils.showToast(getActivity(), "确认状态失败，请稍后重试");
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Parses the record text and picks the form asset by recordType: "01", "02" and "03" map to
     * create_work_record_1, _2 and _3, and any other value maps to _1. A JSONException is only
     * logged, and nothing is drawn in that case.
     */
    private void updateUi(String json){

        try {
            JSONObject jsonObject = new JSONObject(json);
            String configFile ;
            if("01".equals(jsonObject.optString("recordType"))){
                configFile = "create_work_record_1";
            }else if("02".equals(jsonObject.optString("recordType"))){
                configFile = "create_work_record_2";
            }else if("03".equals(jsonObject.optString("recordType"))){
                configFile = "create_work_record_3";
            }else{
                configFile = "create_work_record_1";
            }
            fromController = new FormController(this, null);
            fromController.setEditable(false);
            String formJson = FileUtils.configFromAssets(this,configFile + ".json");
            fromController.setupFormData(formJson, jsonObject.toString());
            fromController.setEditable(false);
            fromController.drawViews();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the record detail for the given id, shows progress until a response arrives and passes
     * the result to updateUi.
     */
    private void requestDetail(String id){
        showProgress();
        CommonRequest.requestRecordDetail(getActivity(), id, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String data) {
                dismissProgress();
                HttpResult httpResult = JSON.parseObject(data, HttpResult.class);
                try {
                    // Re-serializes the data payload and reparses it with org.json, then hands its
                    // "record" field to updateUi as text.
                    JSONObject jsonObject = new JSONObject(httpResult.getData().toString());
                    String record = jsonObject.optString("record");
                    updateUi(record);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                dismissProgress();
                ToastUtils.showToast(getActivity(), "获取变更详情失败，请稍后重试");
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
