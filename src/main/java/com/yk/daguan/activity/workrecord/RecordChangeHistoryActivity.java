/*
 * Lists the change requests of one work record, whose id arrives under "data". The list is
 * reloaded whenever a launched detail screen returns RESULT_OK. Each row maps its status code to a
 * label: "02" gives 已同意, "03" gives 已拒绝, and anything else gives 待审批. Tapping a row opens
 * WorkRecordChangeDetailActivity with the change's rcId and an isComfirm flag, which is true only
 * when the change is still "01" and its approve field is the current user.
 */
package com.yk.daguan.activity.workrecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.network.CommonRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史变更: the changes asked for on one work record (its id under "data"). A change opens its
 * detail, with approve and refuse when it waits for me.
 */
public class RecordChangeHistoryActivity extends BaseActivity {

    /**
     * Backs the adapter directly; initData clears and refills it.
     */
    private final List<JSONObject> changes = new ArrayList<>();
    private ArrayAdapter<JSONObject> adapter;
    private String recordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_change_history);
        setPageTitle("历史变更");
        recordId = getIntent().getStringExtra("data");
        ListView changeLv = findViewById(R.id.changeLv);
        // android.R.id.text1 lets the base ArrayAdapter bind into simple_list_item_2. It first
        // writes the JSONObject's toString there, which getView then overwrites with the label.
        adapter = new ArrayAdapter<JSONObject>(this, android.R.layout.simple_list_item_2, android.R.id.text1, changes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                JSONObject change = getItem(position);
                // Example: status "03" gives "记工变更申请  已拒绝", while "01" or a null status gives 待审批.
                String status = change.getString("status");
                ((TextView) view.findViewById(android.R.id.text1)).setText("记工变更申请  "
                        + ("02".equals(status) ? "已同意" : "03".equals(status) ? "已拒绝" : "待审批"));
                ((TextView) view.findViewById(android.R.id.text2)).setText(change.getString("changeTime"));
                return view;
            }
        };
        changeLv.setAdapter(adapter);
        // The ListView shows emptyTv while changes is empty, including before the first load
        // finishes.
        changeLv.setEmptyView(findViewById(R.id.emptyTv));
        changeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject change = changes.get(position);
                // equals is called on the current user id, so a change without an approve field
                // yields false.
                boolean isComfirm = "01".equals(change.getString("status"))
                        && DaguanApplication.getInstance().getCurrentUserId().equals(change.getString("approve"));
                startActivityForResult(new Intent(getActivity(), WorkRecordChangeDetailActivity.class)
                        .putExtra("data", change.getString("rcId")).putExtra("isComfirm", isComfirm), 1);
            }
        });
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked: any RESULT_OK reloads the list, and other results keep
        // it as it is.
        if (resultCode == RESULT_OK) {
            initData();
        }
    }

    private void initData() {
        addDisposable(CommonRequest.requestRecordChangeHistory(this, recordId, new CommonRequest.HttpCallback() {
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
                    // A failed, empty or non-zero answer never reaches this point, so the old rows
                    // stay.
                    changes.clear();
                    changes.addAll(JSON.parseArray(result.getData().toString(), JSONObject.class));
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
}
