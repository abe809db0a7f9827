/*
 * Lists the synced messages of the project chosen on the Manage tab. initData asks the server once
 * for that project's list for the current user. On success it swaps the rows of the shared notices
 * list that the adapter draws from. With no current project nothing is requested, and the list
 * stays on its empty view.
 */
package com.yk.daguan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.fragment.ManageFragment;
import com.yk.daguan.network.CommonRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 同步消息: the messages of the current project synced to me (the Manage tab shows how many are
 * new). Listing them reads them.
 */
public class CooperationNoticeActivity extends BaseActivity {

    private final List<JSONObject> notices = new ArrayList<>();
    private ArrayAdapter<JSONObject> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooperation_notice);
        setPageTitle("同步消息");
        ListView noticeLv = findViewById(R.id.noticeLv);
        // The adapter shows the notices list itself, so rows change by clearing and refilling that
        // list, then notifying.
        adapter = new ArrayAdapter<JSONObject>(this, android.R.layout.simple_list_item_2, android.R.id.text1, notices) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base view writes the item's toString into text1, and that text is then
                // overwritten with the title.
                View view = super.getView(position, convertView, parent);
                JSONObject notice = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(notice.getString("title"));
                ((TextView) view.findViewById(android.R.id.text2)).setText(notice.getString("content") + "  " + notice.getString("createTime"));
                return view;
            }
        };
        noticeLv.setAdapter(adapter);
        // emptyTv shows whenever notices is empty, including before the answer arrives and after a
        // failed request.
        noticeLv.setEmptyView(findViewById(R.id.emptyTv));
        initData();
    }

    private void initData() {
        if (ManageFragment.currentProjectEntity == null) {
            return;
        }
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("uid", DaguanApplication.getInstance().getCurrentUserId());
        params.put("projectId", ManageFragment.currentProjectEntity.getProjectId());
        addDisposable(CommonRequest.requestCooperationNoticeList(this, params, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
                showProgress();
            }

            @Override
            public void onSuccess(String response) {
                // An empty answer keeps the current rows; only a code of 0 with data replaces
                // them.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                HttpResult result = JSON.parseObject(response, HttpResult.class);
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    notices.clear();
                    // The data is serialised again and parsed as plain JSON objects, so getView
                    // reads each field by name.
                    notices.addAll(JSON.parseArray(result.getData().toString(), JSONObject.class));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onFinish() {
                // Hides the progress dialog shown in onBefore.
                dismissProgress();
            }
        }));
    }
}
