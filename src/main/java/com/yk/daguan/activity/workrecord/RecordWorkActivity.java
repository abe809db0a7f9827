/*
 * Shows two lists for one project, its work records and its wage payments, both loaded by initData
 * and reloaded after any launched screen returns RESULT_OK. The project comes from the intent's
 * "data", falling back to the Manage tab's current project; with neither, the empty lists are set
 * up but no listeners are attached and nothing loads. Tapping a record opens the delete approval
 * when its deletion is pending and the current user is the delete approver, otherwise the record
 * detail. Tapping a payment opens its detail by pdId, and the 记工 button opens the create screen
 * for the project.
 */
package com.yk.daguan.activity.workrecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.adapter.RecordWordAdapter;
import com.yk.daguan.adapter.WorkRecordDetailMoneyAdapter;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ProjectManageEntity;
import com.yk.daguan.entity.RecordWorkEntity;
import com.yk.daguan.entity.WorkRecordDetailMoneyEntity;
import com.yk.daguan.fragment.ManageFragment;
import com.yk.daguan.network.CommonRequest;

import java.util.ArrayList;

/**
 * 记工管理: the work records of the project ("data", else the Manage tab's current project) and
 * its payments (工资明细). A record opens its detail, or the deletion to approve when one waits
 * for me; "记工" opens the create screen; a payment opens its detail.
 */
public class RecordWorkActivity extends BaseActivity {

    private RecordWordAdapter recordWordAdapter;
    private WorkRecordDetailMoneyAdapter wageAdapter;
    /**
     * Read in every listener and in initData, all of which are attached or called only after the
     * null check below.
     */
    private ProjectManageEntity project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_work);
        setPageTitle("记工管理");
        project = getIntent().getParcelableExtra("data");
        if (project == null) {
            project = ManageFragment.currentProjectEntity;
        }
        ListView recordLv = findViewById(R.id.recordLv);
        recordWordAdapter = new RecordWordAdapter(this, new ArrayList<RecordWorkEntity>());
        recordLv.setAdapter(recordWordAdapter);
        recordLv.setEmptyView(findViewById(R.id.emptyTv));
        ListView wageLv = findViewById(R.id.wageLv);
        wageAdapter = new WorkRecordDetailMoneyAdapter(this, new ArrayList<WorkRecordDetailMoneyEntity>());
        wageLv.setAdapter(wageAdapter);
        if (project == null) {
            // Returning here sets no click listeners and sends no request.
            return;
        }
        navigationRightTv.setText("记工");
        navigationRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), WorkRecordCreateActivity.class)
                        .putExtra("projectId", project.getProjectId()), 1);
            }
        });
        recordLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecordWorkEntity record = (RecordWorkEntity) recordWordAdapter.getItem(position);
                // Example: deleteStatus "01" with deleteApprove equal to the current user opens
                // WorkRecordApproveDeleteActivity with isComfirm true. Any other status, or
                // another approver, opens RecordWorkDetailActivity with the record and the
                // project.
                if ("01".equals(record.getDeleteStatus())
                        && DaguanApplication.getInstance().getCurrentUserId().equals(record.getDeleteApprove())) {
                    startActivityForResult(new Intent(getActivity(), WorkRecordApproveDeleteActivity.class)
                            .putExtra("data", record.getRecordId()).putExtra("isComfirm", true), 1);
                } else {
                    startActivityForResult(new Intent(getActivity(), RecordWorkDetailActivity.class)
                            .putExtra("data", record).putExtra("project", project), 1);
                }
            }
        });
        wageLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WorkRecordDetailMoneyEntity payment = (WorkRecordDetailMoneyEntity) wageAdapter.getItem(position);
                startActivityForResult(new Intent(getActivity(), WorkRecordPayDetailActivity.class)
                        .putExtra("data", payment.getPdId()), 1);
            }
        });
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen started from here reports back with request code 1, and a RESULT_OK from any
        // of them reloads both lists.
        if (resultCode == RESULT_OK) {
            initData();
        }
    }

    private void initData() {
        // The two lists load as separate requests, and each adapter updates when its own answer
        // arrives, in either order.
        addDisposable(CommonRequest.requestRecordList(this, project.getProjectId(), new ListCallback() {
            @Override
            public void onSuccess(String response) {
                HttpResult result = parse(response);
                if (result != null) {
                    // parse has already required code 0 and non-null data before getData is read
                    // here.
                    recordWordAdapter.setDataList(JSON.parseArray(result.getData().toString(), RecordWorkEntity.class));
                }
            }
        }));
        addDisposable(CommonRequest.requestRecordGongZiList(this, project.getProjectId(), new ListCallback() {
            @Override
            public void onSuccess(String response) {
                HttpResult result = parse(response);
                if (result != null) {
                    wageAdapter.setDataList(JSON.parseArray(result.getData().toString(), WorkRecordDetailMoneyEntity.class));
                }
            }
        }));
    }

    /** The answer when it holds a list, else null. */
    private static HttpResult parse(String response) {
        // Returns null for an empty body, a null parse, a non-zero code or missing data, so
        // callers test a single value.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        HttpResult result = JSON.parseObject(response, HttpResult.class);
        return result != null && result.getCode() == 0 && result.getData() != null ? result : null;
    }

    /**
     * Supplies empty onBefore, onError and onFinish, so each list request only defines onSuccess;
     * a failed request leaves its list as it was.
     */
    private abstract static class ListCallback implements CommonRequest.HttpCallback {
        @Override
        public void onBefore() {
        }

        @Override
        public void onError(Throwable throwable) {
        }

        @Override
        public void onFinish() {
        }
    }
}
