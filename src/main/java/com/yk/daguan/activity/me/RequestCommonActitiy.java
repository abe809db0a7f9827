/*
 * Works in two modes, chosen by whether the intent carries a RequestApprovalEntity under "data".
 * Without one, it is a blank form: it loads the approver into the inherited approvalPersonEntity
 * and, on commit, posts a new entity with type "01", the current user, the Manage tab's current
 * project and that approver. With one, the fields are read-only, the commit button is hidden and
 * the full application is fetched by its applyId. Agree and refuse are shown only when the caller
 * passed isApproval and the status is 审批中, and they hand the entity to ApprovalBiz.
 */
package com.yk.daguan.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.biz.ApprovalBiz;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.RequestApprovalEntity;
import com.yk.daguan.fragment.ManageFragment;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ToastUtils;

import java.util.TreeMap;

/**
 * 通用申请 (applyType "01"): a title and its content, sent to the project's approver. Opened with
 * an application ("data") it shows it, with agree and refuse for the approver ("isApproval")
 * while it waits.
 */
public class RequestCommonActitiy extends BaseActivity implements View.OnClickListener {

    private EditText titleEt;
    private EditText contentEt;
    private TextView approvalPersonTv;
    /**
     * Holds either the new application being built or the one being viewed; in view mode a
     * successful detail fetch replaces it.
     */
    private RequestApprovalEntity requestApprovalEntity;
    /**
     * Created only in view mode, where the agree and refuse buttons use it.
     */
    private ApprovalBiz approvalBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_common);
        setPageTitle("通用申请");
        titleEt = findViewById(R.id.titleEt);
        contentEt = findViewById(R.id.contentEt);
        approvalPersonTv = findViewById(R.id.approvalPersonTv);
        findViewById(R.id.commitBtn).setOnClickListener(this);
        findViewById(R.id.agreeBtn).setOnClickListener(this);
        findViewById(R.id.notAgreeBtn).setOnClickListener(this);
        requestApprovalEntity = getIntent().getParcelableExtra("data");
        if (requestApprovalEntity == null) {
            requestApprovalEntity = new RequestApprovalEntity();
            // The callback reads the inherited approvalPersonEntity field, not its data argument,
            // and leaves the label unchanged while that field is null.
            getApprovalPerson(new CommonCallback() {
                @Override
                public void done(Object data) {
                    if (approvalPersonEntity != null) {
                        approvalPersonTv.setText(approvalPersonEntity.getUsername());
                    }
                }
            });
            // Form mode stops here, so none of the read-only setup or detail loading below runs.
            return;
        }
        approvalBiz = new ApprovalBiz();
        findViewById(R.id.commitBtn).setVisibility(View.GONE);
        titleEt.setEnabled(false);
        contentEt.setEnabled(false);
        addDisposable(CommonRequest.requestApplyDetail(this, requestApprovalEntity.getApplyId(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String response) {
                HttpResult result = JSON.parseObject(response, HttpResult.class);
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    requestApprovalEntity = JSON.parseObject(result.getData().toString(), RequestApprovalEntity.class);
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onFinish() {
                // If the fetch did not replace the entity, the copy passed in through the intent
                // is what these fields show.
                titleEt.setText(requestApprovalEntity.getApplyTitle());
                contentEt.setText(requestApprovalEntity.getContent());
                approvalPersonTv.setText(requestApprovalEntity.getApproveName());
                // Example: opened with isApproval true and status 审批中, approvalLl is shown; any
                // other status, or a missing isApproval, hides it.
                boolean waiting = getIntent().getBooleanExtra("isApproval", false) && "审批中".equals(requestApprovalEntity.getStatus());
                findViewById(R.id.approvalLl).setVisibility(waiting ? View.VISIBLE : View.GONE);
            }
        }));
    }

    private void submit() {
        // The inherited isSubmit flag is set just before the request and cleared in onFinish, so
        // taps while a submission is pending return here.
        if (isSubmit || isFinishing()) {
            return;
        }
        String title = titleEt.getText().toString().trim();
        String content = contentEt.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast(this, "申请标题不能为空！");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(this, "申请内容不能为空！");
            return;
        }
        requestApprovalEntity.setApplyType("01");
        requestApprovalEntity.setApplyTitle(title);
        requestApprovalEntity.setContent(content);
        requestApprovalEntity.setApplyUser(DaguanApplication.getInstance().getCurrentUserId());
        // With no current project in the Manage tab, the project id is sent as an empty string.
        requestApprovalEntity.setProjectId(ManageFragment.currentProjectEntity != null ?
                ManageFragment.currentProjectEntity.getProjectId() : "");
        // If the approver lookup has not returned yet, approve and approveName stay unset on the
        // entity.
        if (approvalPersonEntity != null) {
            requestApprovalEntity.setApprove(approvalPersonEntity.getUid());
            requestApprovalEntity.setApproveName(approvalPersonEntity.getUsername());
        }
        TreeMap<String, Object> treeMap = new TreeMap<>();
        // The entity is serialised and parsed back into a JSONObject, so it goes out as a nested
        // object under "apply" rather than as a string.
        treeMap.put("apply", JSON.parseObject(JSON.toJSONString(requestApprovalEntity)));
        isSubmit = true;
        addDisposable(CommonRequest.requestAddApply(this, treeMap, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String response) {
                HttpResult result = JSON.parseObject(response, HttpResult.class);
                if (result != null && result.getCode() == 0) {
                    ToastUtils.showToast(RequestCommonActitiy.this, "提交成功！");
                    // RESULT_OK lets the caller refresh its list. A non-zero code neither closes
                    // the screen nor shows a message.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showToast(RequestCommonActitiy.this, "提交失败！");
            }

            @Override
            public void onFinish() {
                isSubmit = false;
            }
        }));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.commitBtn) {
            submit();
        } else if (v.getId() == R.id.agreeBtn) {
            // Agree and refuse differ only in the boolean passed to requestApproval.
            approvalBiz.requestApproval(this, requestApprovalEntity, true);
        } else if (v.getId() == R.id.notAgreeBtn) {
            approvalBiz.requestApproval(this, requestApprovalEntity, false);
        }
    }
}
