/*
 * Edits one work-plan stage through a form built from an asset definition. The stage arrives as a
 * Parcelable under "data" and supplies the form's starting values. The project's builders are then
 * fetched and become the choices of the leader field. Submit checks the form and refuses a start
 * after the end. It then adds the stage, project and leader ids and posts the whole as JSON,
 * closing with RESULT_OK on success. leaderId starts as the stage's current leader and changes
 * through setLeaderId.
 */
package com.yk.daguan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yk.daguan.R;
import com.yk.daguan.activity.form.FormController;
import com.yk.daguan.activity.form.FormElementBean;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.KeyValuePair;
import com.yk.daguan.entity.ProjectMemberEntity;
import com.yk.daguan.entity.WorkPlanPeriodEntity;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.FileUtils;
import com.yk.daguan.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑阶段: a stage's name, leader (one of the project's builders) and dates, on the asset form
 * edit_period.json; "projectDate" is the project's period shown above it.
 */
public class EditPeriodActivity extends BaseActivity {

    private WorkPlanPeriodEntity periodEntity;
    private FormController formController;
    private String leaderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_period);
        setPageTitle("编辑阶段");
        // Without a stage, the form is never built and formController stays null, so submit does
        // nothing.
        periodEntity = getIntent().getParcelableExtra("data");
        ((TextView) findViewById(R.id.projectDateTv)).setText(getIntent().getStringExtra("projectDate"));
        findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        if (periodEntity == null) {
            return;
        }
        // The leader is kept apart from the form values and sent as leaderId at submit.
        leaderId = periodEntity.getLeaderId();
        formController = new FormController(this, null);
        // The stage is serialised to JSON so that each form field can take its starting value from
        // it.
        formController.setupFormData(FileUtils.configFromAssets(this, "edit_period.json"), JSON.toJSONString(periodEntity));
        formController.drawViews();
        requestBuilders();
    }

    public void setLeaderId(String leaderId) {
        this.leaderId = leaderId;
    }

    /**
     * The project's builders are the leaders to choose from.
     */
    private void requestBuilders() {
        addDisposable(CommonRequest.requestProjectBuilderList(this, periodEntity.getProjectId(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String response) {
                HttpResult result = JSON.parseObject(response, HttpResult.class);
                if (result == null || result.getCode() != 0 || result.getData() == null) {
                    return;
                }
                // Each builder becomes one option, keyed by uid and shown by user name.
                List<KeyValuePair> options = new ArrayList<>();
                for (ProjectMemberEntity member : JSON.parseArray(result.getData().toString(), ProjectMemberEntity.class)) {
                    options.add(new KeyValuePair(member.getUid(), member.getUserName()));
                }
                for (FormElementBean bean : formController.getmFormDataList()) {
                    // Only the field whose request key is stageLeader gets these options.
                    if ("stageLeader".equals(bean.getRequestKey())) {
                        bean.setOptions(options);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    private void submit() {
        if (formController == null || !formController.checkForms()) {
            return;
        }
        JSONObject data = formController.getAllFormData();
        // The two values are compared as text, character by character, so equal values pass and a
        // later start is refused.
        if (data.optString("timeBegin").compareTo(data.optString("timeEnd")) > 0) {
            ToastUtils.showToast(this, "开始时间不能大于结束时间！");
            return;
        }
        try {
            // These ids are not form fields, so they are added to the form data before posting; an
            // unset leader is sent as an empty string.
            data.put("stageId", periodEntity.getStageId());
            data.put("projectId", periodEntity.getProjectId());
            data.put("leaderId", TextUtils.isEmpty(leaderId) ? "" : leaderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addDisposable(CommonRequest.requestUpdateWorkPlanPeriod(this, data.toString(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
                showProgress();
            }

            @Override
            public void onSuccess(String response) {
                HttpResult result = JSON.parseObject(response, HttpResult.class);
                if (result != null && result.getCode() == 0) {
                    ToastUtils.showToast(EditPeriodActivity.this, "修改阶段成功");
                    // RESULT_OK tells the caller that the stage changed.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // A refusal shows the server's msg; an unparsable answer shows the generic
                    // failure text.
                    ToastUtils.showToast(EditPeriodActivity.this, result != null ? result.getMsg() : "修改阶段失败");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showToast(EditPeriodActivity.this, "修改阶段失败");
            }

            @Override
            public void onFinish() {
                dismissProgress();
            }
        }));
    }
}
