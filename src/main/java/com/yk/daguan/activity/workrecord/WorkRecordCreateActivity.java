/*
 * Records one work entry for a project through one of three asset-configured forms, chosen with a
 * radio group, and posts the chosen form's data to the server. The first form is built in
 * onCreate; the other two are built from their preloaded configs the first time their radio button
 * is checked. recordType tracks which form is active so getCurrentForm can return its controller.
 * Submitting validates the active form, adds project, type and user fields and, for the first
 * form, the computed wage. A wage-total bus event shows the same figure in a dialog, and a member
 * list fetched at start feeds the add-member dialog.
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
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.DialogUtils;
import com.yk.daguan.utils.FileUtils;
import com.yk.daguan.utils.TextUtil;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.XRadioGroup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现场记工
 */

public class WorkRecordCreateActivity extends BaseActivity implements MemberListHolder {
    /**
     * Record type codes sent as recordType; the radio listener sets them and getCurrentForm maps
     * each one back to its form controller.
     */
    public static final String record_type_diangong = "01";
    public static final String record_type_baogong = "02";
    public static final String record_type_chengbao = "03";

    /**
     * Read from the "projectId" intent extra; it is sent with each record and used to fetch the
     * member list.
     */
    private String projectId;

    /**
     * Root views of the three forms; each branch of the radio listener makes one visible and hides
     * the other two.
     */
    private View form1, form2, form3;
    /**
     * Starts as the first type to match form 1, which is the only form built in onCreate.
     */
    private String recordType = record_type_diangong;

    /**
     * fromController2 and fromController3 stay null until their radio button is first checked.
     */
    FormController fromController1, fromController2, fromController3;

    /**
     * Starts empty and is replaced only when the member request returns code 0 with a non-empty
     * array, so a failed or empty fetch leaves it empty rather than null.
     */
    List<ProjectMemberEntity> synchMemberList = new ArrayList<>();
    /**
     * Held in a field so the selection callback can cancel the dialog it belongs to.
     */
    Dialog syncMemberDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_create_work_record);
        setPageTitle("记工");
        projectId = getIntent().getStringExtra("projectId");

        form1 = findViewById(R.id.layout_form_1);
        form2 = findViewById(R.id.layout_form_2);
        form3 = findViewById(R.id.layout_form_3);

        fromController1 = new FormController(this, form1);
        String configPath1 = "create_work_record_1_1.json";
        String configPath2 = "create_work_record_2.json";
        String configPath3 = "create_work_record_3.json";
        // All three configs are read here up front; the final locals are captured by the radio
        // listener for the lazy builds.
        final String configJson1 = FileUtils.configFromAssets(this, configPath1);
        final String configJson2 = FileUtils.configFromAssets(this, configPath2);
        final String configJson3 = FileUtils.configFromAssets(this, configPath3);
        // Each controller gets setupFormData before drawViews, both here and in the listener.
        fromController1.setupFormData(configJson1);
        fromController1.drawViews();

        XRadioGroup rg = (XRadioGroup) findViewById(R.id.xRadioGroup);
        rg.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId) {
                if (checkedId == R.id.radio1) {
                    //点工
                    recordType = record_type_diangong;
                    form1.setVisibility(View.VISIBLE);
                    form2.setVisibility(View.GONE);
                    form3.setVisibility(View.GONE);

                } else if (checkedId == R.id.radio2) {
                    //包工
                    recordType = record_type_baogong;
                    // Built once; later switches back to this type reuse the same controller
                    // instead of drawing the form again.
                    if (fromController2 == null) {
                        fromController2 = new FormController(WorkRecordCreateActivity.this, form2);
                        fromController2.setupFormData(configJson2);
                        fromController2.drawViews();
                    }
                    form2.setVisibility(View.VISIBLE);
                    form1.setVisibility(View.GONE);
                    form3.setVisibility(View.GONE);
                } else if (checkedId == R.id.radio3) {
                    //承包
                    recordType = record_type_chengbao;
                    if (fromController3 == null) {
                        fromController3 = new FormController(WorkRecordCreateActivity.this, form3);
                        fromController3.setupFormData(configJson3);
                        fromController3.drawViews();
                    }
                    form3.setVisibility(View.VISIBLE);
                    form2.setVisibility(View.GONE);
                    form1.setVisibility(View.GONE);
                }
            }
        });

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned controller exists because selecting a type is what builds its form.
                FormController currentFormController = getCurrentForm();
                // Validation runs before any field is added; a false result aborts here without a
                // request.
                if (!currentFormController.checkForms()) return;
                JSONObject data = currentFormController.getAllFormData();
                try {
                    data.put("projectId", projectId);
                    data.put("recordType", recordType);
                    data.put("uid", DaguanApplication.getInstance().getCurrentUserId());
                    // Only the 点工 form carries a wage total, sent with its cents as the 总工资
                    // dialog shows it. The -1.1 failure value stops the submit.
                    if (currentFormController == fromController1) {
                        double totalWage = getAllTotalWage();
                        if (totalWage == -1.1) return;
                        data.put("totalWage", totalWage);
                    }
                } catch (JSONException e) {
                    // A JSONException is only printed; the request below is still sent with
                    // whatever fields were added before it.
                    e.printStackTrace();
                }
                requestAddRecord(data);
            }
        });
        // Fetched once at start; showSynchMemberList reads the list whenever a form asks for it.
        getSynchMemberList();
        // Registered after the forms are set up; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps the bus from delivering events to this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEvent(ActionEvent event) {
        // Only this event name is handled; any other ActionEvent is ignored. A result of -1.1
        // means a toast was already shown, so no dialog opens.
        if ("work_total_wage_action".equals(event.getEventName())) {
            double total = getAllTotalWage();
            if (total != -1.1) {
                // The total is shown as the plain double text followed by 元, e.g. 266.67元; the
                // dialog's button handler does nothing extra.
                DialogUtils.showComfirmDialog(getActivity(), total + "元", "总工资", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }
    }

    /**
     * Wage = (workTime / jobStandard + jbTime / overtime1) * wageScale, rounded half-up to 2
     * places. Example: 8/8 + 2/4 = 1.5, times 200 gives 300.00. Returns -1.1 when a field is empty
     * or not a usable number, or form 1 is missing.
     */
    private double getAllTotalWage() {
        // fromController1 is assigned in onCreate, so the null branch only applies before that.
        if (fromController1 != null) {
            JSONObject jsonObject = fromController1.getAllFormData();
            String pdTime = jsonObject.optString("workTime");
            String jbTime = jsonObject.optString("jbTime");
            String jobStandard = jsonObject.optString("jobStandard");
            String overtime = jsonObject.optString("overtime1");
            // Keys come from form 1's asset config; optString returns an empty string for a
            // missing key.
            String baseWage = jsonObject.optString("wageScale");
            // Each empty field stops the calculation with its own toast, checked in this order.
            // Values are parsed with Double.parseDouble; non-numeric text shows a toast and
            // returns -1.1.
            if (!TextUtil.isValidate(baseWage)) {
                ToastUtils.showToast(getActivity(), "工资标准不能为空");
                return -1.1;
            }
            if (!TextUtil.isValidate(jobStandard)) {
                ToastUtils.showToast(getActivity(), "正常工时不能为空");
                return -1.1;
            }
            if (!TextUtil.isValidate(overtime)) {
                ToastUtils.showToast(getActivity(), "加班工时不能为空");
                return -1.1;
            }
            if (!TextUtil.isValidate(pdTime)) {
                ToastUtils.showToast(getActivity(), "上班时长不能为空");
                return -1.1;
            }
            if (!TextUtil.isValidate(jbTime)) {
                ToastUtils.showToast(getActivity(), "加班时长不能为空");
                return -1.1;
            }
            try {
                double pdWorkTime = Double.parseDouble(pdTime);
                double jbWorkTime = Double.parseDouble(jbTime);

                double standWorkTime = Double.parseDouble(jobStandard);
                double standOvertime = Double.parseDouble(overtime);

                // A standard of 0 gives Infinity or NaN from the division, and new BigDecimal then
                // throws NumberFormatException, which is caught below.
                double tmpWage = pdWorkTime / standWorkTime + jbWorkTime / standOvertime;
                // Example with a fraction: workTime 8, jobStandard 6, jbTime 0, overtime1 4,
                // wageScale 200 gives 8/6 = 1.3333…, times 200 = 266.666…, which rounds to 266.67.
                double total = tmpWage * Double.parseDouble(baseWage);
                // new BigDecimal(double) keeps the exact binary value of total, so the half-up
                // rounding works on that value, not on its printed decimal text.
                BigDecimal decimal = new BigDecimal(total);
                return decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            } catch (NumberFormatException e) {
                ToastUtils.showToast(getActivity(), "请输入有效的数字");
                return -1.1;
            }
        }
        return -1.1;
    }

    /**
     * The progress indicator is shown before the call and dismissed in both onSuccess and onError.
     */
    private void requestAddRecord(JSONObject params) {
        showProgress();
        CommonRequest.rquestRecordAdd(getActivity(), params.toString(), new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                dismissProgress();
                HttpResult result = JSON.parseObject(response, HttpResult.class);
                // Only code 0 closes the page with RESULT_OK; any other code just dismisses the
                // progress with no message.
                if (result.getCode() == 0) {
                    ToastUtils.showToast(getActivity(), "记工成功");
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                ToastUtils.showToast(getActivity(), "记工失败，请稍后重试");

            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Falls back to form 1 if recordType matches none of the three codes.
     */
    private FormController getCurrentForm() {
        if (record_type_diangong.equals(recordType)) {
            return fromController1;
        } else if (record_type_baogong.equals(recordType)) {
            return fromController2;
        } else if (record_type_chengbao.equals(recordType)) {
            return fromController3;
        }
        return fromController1;
    }


    private void getSynchMemberList() {
        addDisposable(CommonRequest.requestSynchMemberList(this, projectId, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String response) {

                // Each guard returns early and leaves synchMemberList unchanged: an empty body, no
                // parsed result, a non-zero code, or a null or empty data array.
                if (TextUtils.isEmpty(response)) return;
                HttpResult result = JSON.parseObject(response, HttpResult.class);
                if (result == null) return;
                if (result.getCode() != 0) return;

                JSONArray synchMemberJSONArray = JSON.parseArray(result.getData().toString());
                if (synchMemberJSONArray == null) return;
                if (synchMemberJSONArray.size() <= 0) return;

                // The array is serialized again and parsed into ProjectMemberEntity objects,
                // replacing the whole list.
                synchMemberList = JSON.parseArray(synchMemberJSONArray.toJSONString(), ProjectMemberEntity.class);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFinish() {

            }
        }));
    }

    @Override
    public void showSynchMemberList(final CommonCallback commonCallback) {
        // The field starts as an empty list, so before the fetch succeeds the dialog opens with no
        // members instead of showing this toast.
        if (synchMemberList == null) {
            ToastUtils.showToast(getActivity(), "获取人员信息失败");
            return;
        }
        syncMemberDialog = CommonDialogUtils.createAddMemberDialog(this, "添加抄送人", synchMemberList, new CommonCallback() {
            @Override
            public void done(Object data) {
                // The dialog is closed before the caller's callback runs, and the caller's
                // callback may be null.
                syncMemberDialog.cancel();
                if (commonCallback != null) {
                    commonCallback.done(data);
                }
            }
        });
        // show is called after the field is assigned, so the selection callback above can reach
        // the dialog through it.
        syncMemberDialog.show();
    }
}
