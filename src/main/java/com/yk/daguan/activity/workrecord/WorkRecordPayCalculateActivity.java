/*
 * Lets the user apply for an advance or settlement on one work record. The record from the "data"
 * extra and the project from the "project" extra prefill a form built from an asset config.
 * Submitting checks that a settlement amount was entered and posts the whole form. On success the
 * page closes with RESULT_OK and hands back the jsPrice value taken from the form.
 */
package com.yk.daguan.activity.workrecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.form.FormController;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ProjectManageEntity;
import com.yk.daguan.entity.RecordWorkEntity;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.FileUtils;
import com.yk.daguan.utils.ToastUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预支/结算
 */

public class WorkRecordPayCalculateActivity extends BaseActivity {

    /**
     * Cast from a Serializable extra and read at once in onCreate, so the extra must be present.
     */
    private RecordWorkEntity recordWorkEntity;
    private ProjectManageEntity currentProject;

    FormController fromController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_record_pay_calculate);
        Serializable serializable = getIntent().getSerializableExtra("data");
        recordWorkEntity = (RecordWorkEntity) serializable;
        // Read as a Parcelable; only its project name is used, as a prefilled form value.
        currentProject = (ProjectManageEntity) getIntent().getParcelableExtra("project");

        setPageTitle("预支/结算");
        JSONObject params;
        try {
            // The record is serialized with fastjson and re-read as an org.json object, so its
            // fields become form values; the puts below then override or add keys.
            params = new JSONObject(JSON.toJSONString(recordWorkEntity));
            params.put("restPrice", recordWorkEntity.getRestPrice());
            // settlePrice starts empty so the user must type it; the submit check rejects an empty
            // value.
            params.put("settlePrice", "");
            params.put("payType", "微信");
            params.put("recordType", recordWorkEntity.recordTypeStr());
            params.put("payUserId", DaguanApplication.getInstance().getCurrentUserId());
            params.put("projectName", currentProject.getProjectName());

            fromController = new FormController(this, null);
            String configPath = "record_pay_calculate.json";
            String configJson = FileUtils.configFromAssets(this, configPath);
            // The two-argument setupFormData receives both the layout config and the prefilled
            // values.
            fromController.setupFormData(configJson, params.toString());
            fromController.drawViews();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = fromController.getAllFormData();
                // Only settlePrice is checked here; all other fields are sent as the form returns
                // them.
                String settlePrice = jsonObject.optString("settlePrice");
                try {
                    if (TextUtils.isEmpty(settlePrice)) {
                        ToastUtils.showToast(getActivity(), "结算金额不能为空");
                        return;
                    }
                    requestData(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getActivity(), "参数输入错误，请重试");
                }
            }
        });
    }

    private void requestData(final JSONObject params) {
        showProgress();
        CommonRequest.rquestRecordPayAdd(getActivity(), params.toString(), new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                dismissProgress();
                HttpResult result = JSON.parseObject(response, HttpResult.class);
                // jsPrice is read from the submitted form data, not from the response, and
                // returned in the result intent; a non-zero code only dismisses the progress.
                if (result.getCode() == 0) {
                    String jsPrice = params.optString("jsPrice");
                    ToastUtils.showToast(getActivity(), "申请结算成功");
                    setResult(RESULT_OK, new Intent().putExtra("jsPrice", jsPrice));
                    finish();
                }

            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                ToastUtils.showToast(getActivity(), "申请失败，请稍后重试");
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
