/*
 * Lets the user edit an existing work record as a change request and submit it for the current
 * project. onCreate needs ManageFragment.currentProjectEntity for the project id. It then builds
 * an editable form from the record passed in the data extra, wires the submit button, loads the
 * project's member list for the copy-to picker and registers for EventBus events. For 点工 records
 * (recordType "01"), getAllTotalWage computes the total wage from five form fields; both the
 * submit path and the wage-preview event use it, and -1.1 is its "no value" result. A successful
 * submit closes the screen with RESULT_OK.
 */
package com.yk.daguan.activity.workrecord;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.form.FormController;
import com.yk.daguan.activity.form.MemberListHolder;
import com.yk.daguan.dialog.CommonDialogUtils;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ProjectMemberEntity;
import com.yk.daguan.event.ActionEvent;
import com.yk.daguan.fragment.ManageFragment;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.DialogUtils;
import com.yk.daguan.utils.FileUtils;
import com.yk.daguan.utils.TextUtil;
import com.yk.daguan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请变更
 * 记工记账
 */
public class WorkRecordChangeRequestActivity extends BaseActivity implements MemberListHolder {
    FormController fromController;
    private String projectId;
    /**
     * Set in onCreate only when recordType is "01"; it turns on the wage calculation and its
     * required-field checks.
     */
    public boolean isDiangong = false;//是否点工



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_new_record_change);
        setPageTitle("申请记工变更");

        String data = getIntent().getStringExtra("data");

        // Without a selected project there is no id for the member list request, so the screen
        // closes before any form or listener is set up.
        if (ManageFragment.currentProjectEntity == null) {
            ToastUtils.showToast(getActivity(), "项目信息缺失");
            finish();
            return;
        }

        projectId = ManageFragment.currentProjectEntity.getProjectId();

        try {
            JSONObject jsonObject = new JSONObject(data);

            String formName = "create_work_record_1";
            // 点工 uses its own layout, create_work_record_1_1, unlike the detail screen's
            // create_work_record_1; unknown types keep the default.
            if ("01".equals(jsonObject.optString("recordType"))) {//点工
                formName = "create_work_record_1_1";
                isDiangong = true;
            } else if ("02".equals(jsonObject.optString("recordType"))) {
                formName = "create_work_record_2";
            } else if ("03".equals(jsonObject.optString("recordType"))) {
                formName = "create_work_record_3";
            }

            fromController = new FormController(this, null);
            String formData = FileUtils.configFromAssets(this, formName + ".json");


            // The record's current values pre-fill the form, so the user edits from what was
            // saved.
            fromController.setupFormData(formData, jsonObject.toString());
            fromController.drawViews();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Snapshot of every field as a JSON object; totalWage and applyUserId are added to
                // it before sending.
                JSONObject jsonObject2 = fromController.getAllFormData();
                // This call can show a validation toast; a blank 点工 field stops the submit here.
                double totalWage = getAllTotalWage();
                // Non-点工 records also get -1.1 back, but the isDiangong check lets them go on to
                // submit.
                if (isDiangong && totalWage == -1.1) {
                    return;
                }

                try {
                    // The wage keeps its cents. A non-点工 record sends the amount typed in its
                    // form.
                    if (isDiangong) {
                        jsonObject2.put("totalWage", totalWage);
                    }
                    // JSONObject.put replaces any existing key, so applyUserId always comes from
                    // the logged-in user rather than from the form.
                    jsonObject2.put("applyUserId", DaguanApplication.getInstance().getCurrentUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                requestChangeRecord(jsonObject2);
            }
        });

        getSynchMemberList();

        // Registered last, after the early-return check; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it shows a dialog; only the work_total_wage_action event is
     * handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEvent(ActionEvent event) {
        if ("work_total_wage_action".equals(event.getEventName())) {

            double money = getAllTotalWage();

            if (money != -1.1) {
                // The amount is truncated for display, not rounded, so 450.7 becomes "450元"; the
                // dialog's click handler does nothing extra.
                DialogUtils.showComfirmDialog(getActivity(), (int) money + "元", "总工资", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        }
    }


    /**
     * Returns the 点工 wage, or -1.1 when the record is not 点工 or an input is blank. The checks stop
     * at the first blank field and show its toast, in the order wage scale, normal hours, overtime
     * hours, work time, overtime time.
     */
    private double getAllTotalWage(){
        if(isDiangong){
            JSONObject jsonObject2 = this.fromController.getAllFormData();
            String workTime= jsonObject2.optString("workTime");
            String jbTime= jsonObject2.optString("jbTime");
            String jobStandard= jsonObject2.optString("jobStandard");
            String overtime1= jsonObject2.optString("overtime1");
            String wageScale= jsonObject2.optString("wageScale");
            if(!TextUtil.isValidate(wageScale)){
                ToastUtils.showToast(getActivity(),"工资标准不能为空");
                return -1.1;
            }
            if(!TextUtil.isValidate(jobStandard)){
                ToastUtils.showToast(getActivity(),"正常工时不能为空");
                return -1.1;
            }
            if(!TextUtil.isValidate(overtime1)){
                ToastUtils.showToast(getActivity(),"加班工时不能为空");
                return -1.1;
            }
            if(!TextUtil.isValidate(workTime)){
                ToastUtils.showToast(getActivity(),"上班时长不能为空");
                return -1.1;
            }
            if(!TextUtil.isValidate(jbTime)){
                ToastUtils.showToast(getActivity(),"加班时长不能为空");
                return -1.1;
            }

            // Wage = (workTime / jobStandard + jbTime / overtime1) × wageScale; for example,
            // workTime 8, jobStandard 8, jbTime 2, overtime1 4 and wageScale 300 give (1 + 0.5) ×
            // 300 = 450.
            double money =  (Double.parseDouble(workTime)/Double.parseDouble(jobStandard)
                    +Double.parseDouble(jbTime)/Double.parseDouble(overtime1))
                    *Double.parseDouble(wageScale);

            return  money;

        }
        return -1.1;
    }


    /**
     * 申请变更
     */
    private void requestChangeRecord(JSONObject jsonObject) {
        showProgress();
        CommonRequest.rquestRecordChangeInfo(getActivity(), jsonObject.toString(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String s) {
                dismissProgress();

                HttpResult httpResult = JSON.parseObject(s, HttpResult.class);
                // On a non-zero code the spinner is cleared, but no message is shown and the
                // screen stays open for another try.
                if (httpResult.getCode() == 0) {
                    ToastUtils.showToast(getActivity(), "修改成功");
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                dismissProgress();
                ToastUtils.showToast(getActivity(), "修改失败，请稍后重试");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Starts empty and is replaced only when the server returns a non-empty array, so the picker
     * can open with no members if the request has not finished.
     */
    List<ProjectMemberEntity> synchMemberList = new ArrayList<>();

    @Override
    public void showSynchMemberList(final CommonCallback commonCallback) {
        if (synchMemberList == null) {
            ToastUtils.showToast(getActivity(), "获取人员信息失败");
            return;
        }
        // The dialog is kept in a field so the selection callback can close it before passing the
        // chosen result to the form's callback.
        syncMemberDialog = CommonDialogUtils.createAddMemberDialog(this, "添加抄送人", synchMemberList, new CommonCallback() {
            @Override
            public void done(Object o) {
                syncMemberDialog.cancel();
                if (commonCallback != null) {
                    commonCallback.done(o);
                }
            }
        });
        syncMemberDialog.show();
    }

    Dialog syncMemberDialog = null;

    private void getSynchMemberList() {

        // The returned handle goes to addDisposable; failures are ignored and leave the list as it
        // was.
        addDisposable(CommonRequest.requestSynchMemberList(this, projectId, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    HttpResult httpResult = JSON.parseObject(s, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        // The data field is serialised and parsed twice: first to check that it is
                        // a non-empty array, then into ProjectMemberEntity objects.
                        JSONArray jsonArray = JSON.parseArray(httpResult.getData().toString());
                        if (jsonArray != null && jsonArray.size() > 0) {
                            synchMemberList = JSON.parseArray(jsonArray.toJSONString(), ProjectMemberEntity.class);
                        }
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
}
