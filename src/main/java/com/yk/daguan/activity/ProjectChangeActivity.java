/*
 * One activity plays two roles, chosen by the pcId extra. Without it, the screen lists the changes
 * of the project in ManageFragment.currentProjectEntity and offers a 新增 dialog; submitting the
 * dialog posts the change and reloads the list. Tapping a row reopens this same class with that
 * row's pcId, for a result. With pcId, the list is hidden, that one change is loaded into
 * detailTv, and the approval row is shown only to its approver while the status is 审批中; the choice
 * is handed to ApprovalBiz. A RESULT_OK from the detail instance makes the list instance reload.
 */
package com.yk.daguan.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.biz.AppDictBiz;
import com.yk.daguan.biz.ApprovalBiz;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.KeyValuePair;
import com.yk.daguan.entity.ProjectChangeEntity;
import com.yk.daguan.fragment.ManageFragment;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 项目变更: the change requests of the current project, and a new one ("新增"). Opened with a
 * change's "pcId" it shows that change instead, with agree and refuse for its approver while it
 * waits.
 */
public class ProjectChangeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the detail instance started from a tapped row.
     */
    private static final int REQUEST_DETAIL = 1130;

    /**
     * Backs the list adapter; only the list role fills it.
     */
    private final List<ProjectChangeEntity> changes = new ArrayList<>();
    /**
     * Created only in the list role and null in the detail role; initData is reached only from
     * paths that exist in the list role.
     */
    private ArrayAdapter<ProjectChangeEntity> adapter;
    /**
     * Set by initDetail once the detail has loaded; agree and refuse pass it to ApprovalBiz, and
     * approvalLl is made visible only in the same step that sets it.
     */
    private ProjectChangeEntity projectChangeEntity;
    private TextView detailTv;
    private View approvalLl;
    /**
     * Created only in the detail role, where the approval buttons act.
     */
    private ApprovalBiz approvalBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_change);
        setPageTitle("项目变更");
        String pcId = getIntent().getStringExtra("pcId");
        ListView changeLv = findViewById(R.id.changeLv);
        detailTv = findViewById(R.id.detailTv);
        approvalLl = findViewById(R.id.approvalLl);
        // Both roles register the approval buttons, and onClick reaches ApprovalBiz only through
        // them.
        findViewById(R.id.agreeBtn).setOnClickListener(this);
        findViewById(R.id.notAgreeBtn).setOnClickListener(this);
        // A non-empty pcId selects the detail role and returns before any list setup, so the 新增
        // button is never wired in that role.
        if (!TextUtils.isEmpty(pcId)) {
            changeLv.setVisibility(View.GONE);
            approvalBiz = new ApprovalBiz();
            initDetail(pcId);
            return;
        }
        detailTv.setVisibility(View.GONE);
        navigationRightTv.setText("新增");
        navigationRightTv.setVisibility(View.VISIBLE);
        navigationRightTv.setOnClickListener(this);
        adapter = new ArrayAdapter<ProjectChangeEntity>(this, android.R.layout.simple_list_item_2, android.R.id.text1, changes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // The second line joins type, applicant and status with two spaces; for example,
                // type A, user B and status C give "A  B  C".
                ProjectChangeEntity entity = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(entity.getChangeTitle());
                ((TextView) view.findViewById(android.R.id.text2)).setText(entity.getChangeType() + "  " + entity.getUsername() + "  " + entity.getStatus());
                return view;
            }
        };
        changeLv.setAdapter(adapter);
        changeLv.setEmptyView(findViewById(R.id.emptyTv));
        changeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProjectChangeActivity.this, ProjectChangeActivity.class);
                // Opens this class again in the detail role for the tapped change, and for a
                // result, so an approval made there can refresh this list.
                intent.putExtra("pcId", changes.get(position).getPcId());
                startActivityForResult(intent, REQUEST_DETAIL);
            }
        });
        initData();
    }

    private void initData() {
        // With no project chosen, nothing is requested and the list stays empty.
        if (ManageFragment.currentProjectEntity == null) {
            return;
        }
        // Parameters go in a TreeMap, so they are held sorted by key.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("projectId", ManageFragment.currentProjectEntity.getProjectId());
        params.put("uid", DaguanApplication.getInstance().getCurrentUserId());
        addDisposable(CommonRequest.requestProjectChangeList(this, params, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String response) {
                HttpResult result = JSON.parseObject(response, HttpResult.class);
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    // Replaces the whole list each time, so a reload after adding or approving
                    // shows the current state.
                    changes.clear();
                    changes.addAll(JSON.parseArray(result.getData().toString(), ProjectChangeEntity.class));
                    adapter.notifyDataSetChanged();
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

    private void initDetail(String pcId) {
        addDisposable(CommonRequest.requestProjectChangeDetail(this, pcId, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String response) {
                HttpResult result = JSON.parseObject(response, HttpResult.class);
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    projectChangeEntity = JSON.parseObject(result.getData().toString(), ProjectChangeEntity.class);
                    detailTv.setText("变更类型：" + projectChangeEntity.getChangeType()
                            + "\n变更标题：" + projectChangeEntity.getChangeTitle()
                            + "\n变更内容：" + projectChangeEntity.getContent()
                            + "\n申请人：" + projectChangeEntity.getUsername()
                            + "\n审批人：" + projectChangeEntity.getApproveName()
                            + "\n状态：" + projectChangeEntity.getStatus());
                    // Compares the current user id with the change's approver id; equals is called
                    // on the current id, so a missing approver gives false.
                    boolean myApproval = DaguanApplication.getInstance().getCurrentUserId().equals(projectChangeEntity.getApprove());
                    // Agree and refuse show only to the approver, and only while the status text
                    // is exactly 审批中; every other case hides them.
                    approvalLl.setVisibility(myApproval && "审批中".equals(projectChangeEntity.getStatus()) ? View.VISIBLE : View.GONE);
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

    /**
     * Asks the type (from the app dictionary), the title and the content of a new change.
     */
    private void showAddDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_project_change, null);
        final Spinner changeTypeSp = view.findViewById(R.id.changeTypeSp);
        final EditText changeTitleEt = view.findViewById(R.id.changeTitleEt);
        final EditText changeContentEt = view.findViewById(R.id.changeContentEt);
        final List<String> types = new ArrayList<>();
        // The spinner's choices are the values (getV) of the project_change_type dictionary
        // entries, so the submitted changeType is the text shown, not a key.
        for (KeyValuePair type : AppDictBiz.getInstance().getAppdicOptionsByKey("project_change_type")) {
            types.add(type.getV());
        }
        changeTypeSp.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, types));
        // The positive button gets a null listener here and its real listener after show, so a
        // failed check leaves the dialog open; a listener given to the builder would close it on
        // any click.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("新增变更")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("提交", null)
                .show();
        // getButton returns the button only after show, which is why this follows the builder
        // chain.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = changeTitleEt.getText().toString().trim();
                String content = changeContentEt.getText().toString().trim();
                // Title and content are trimmed first, so input that is only whitespace counts as
                // empty and is rejected with a toast.
                if (TextUtils.isEmpty(title)) {
                    ToastUtils.showToast(ProjectChangeActivity.this, "变更标题不能为空！");
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(ProjectChangeActivity.this, "变更内容不能为空！");
                    return;
                }
                TreeMap<String, Object> params = new TreeMap<>();
                // Reads currentProjectEntity again when the form is submitted; onClick already
                // refused to open the dialog without one.
                params.put("projectId", ManageFragment.currentProjectEntity.getProjectId());
                params.put("uid", DaguanApplication.getInstance().getCurrentUserId());
                // With no selection, as when the dictionary is empty, an empty type is submitted.
                params.put("changeType", changeTypeSp.getSelectedItem() != null ? changeTypeSp.getSelectedItem().toString() : "");
                params.put("changeTitle", title);
                params.put("content", content);
                addProjectChange(params, dialog);
            }
        });
    }

    private void addProjectChange(TreeMap<String, Object> params, final AlertDialog dialog) {
        addDisposable(CommonRequest.requestAddProjectChange(this, params, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
                showProgress();
            }

            @Override
            public void onSuccess(String response) {
                HttpResult result = JSON.parseObject(response, HttpResult.class);
                if (result != null && result.getCode() == 0) {
                    ToastUtils.showToast(ProjectChangeActivity.this, "提交成功！");
                    // The dialog closes only on success; after a failed submission it stays open
                    // with the typed text for another try.
                    dialog.dismiss();
                    initData();
                } else {
                    // Shows the server's message when a result was parsed, and a generic failure
                    // otherwise.
                    ToastUtils.showToast(ProjectChangeActivity.this, result != null ? result.getMsg() : "提交失败！");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showToast(ProjectChangeActivity.this, "提交失败！");
            }

            @Override
            public void onFinish() {
                dismissProgress();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // The navigation text is matched by reference and the two buttons by id.
        if (v == navigationRightTv) {
            // Guards the add dialog, which reads currentProjectEntity when the form is submitted.
            if (ManageFragment.currentProjectEntity == null) {
                ToastUtils.showToast(this, "请选择项目");
                return;
            }
            showAddDialog();
        } else if (v.getId() == R.id.agreeBtn) {
            approvalBiz.projectChangeApproval(this, projectChangeEntity, true);
        } else if (v.getId() == R.id.notAgreeBtn) {
            approvalBiz.projectChangeApproval(this, projectChangeEntity, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the detail instance reloads the list; backing out leaves the list
        // as it was loaded.
        if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK) {
            initData();
        }
    }
}
