package com.yk.daguan.activity.workrecord;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.adapter.RecordWordAdapter;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ProjectManageEntity;
import com.yk.daguan.entity.RecordWorkEntity;
import com.yk.daguan.fragment.ManageFragment;
import com.yk.daguan.network.CommonRequest;

import java.util.ArrayList;

/**
 * 记工管理: the work records of the project ("data", else the Manage tab's current project).
 */
public class RecordWorkActivity extends BaseActivity {

    private RecordWordAdapter recordWordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_work);
        setPageTitle("记工管理");
        ProjectManageEntity project = getIntent().getParcelableExtra("data");
        if (project == null) {
            project = ManageFragment.currentProjectEntity;
        }
        ListView recordLv = findViewById(R.id.recordLv);
        recordWordAdapter = new RecordWordAdapter(this, new ArrayList<RecordWorkEntity>());
        recordLv.setAdapter(recordWordAdapter);
        recordLv.setEmptyView(findViewById(R.id.emptyTv));
        if (project == null) {
            return;
        }
        addDisposable(CommonRequest.requestRecordList(this, project.getProjectId(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                HttpResult result = JSON.parseObject(response, HttpResult.class);
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    recordWordAdapter.setDataList(JSON.parseArray(result.getData().toString(), RecordWorkEntity.class));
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
