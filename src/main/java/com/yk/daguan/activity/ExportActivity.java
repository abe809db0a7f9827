/*
 * Lists the export types fetched from the server and lets the user attach a date range to each
 * one. Tapping a row stores its title in selectedTitle and opens the date picker for a result.
 * onActivityResult stores the returned start and end under that title in ranges and redraws the
 * list, so the row's second line changes from the prompt to the range. The adapter reads both
 * exportTypes and ranges on every getView, and both requests and results refresh it through
 * notifyDataSetChanged.
 */
package com.yk.daguan.activity;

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
import com.yk.daguan.R;
import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.network.CommonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计导出: the statistics that can be exported (the export types of the app dictionary); each is
 * given the date range it covers (ExportDateSelectActivity).
 */
public class ExportActivity extends BaseActivity {

    /**
     * Request code that onActivityResult checks to tell the date picker's answer apart from any
     * other result.
     */
    private static final int REQUEST_DATE = 1140;

    private final List<AppDictEntity> exportTypes = new ArrayList<>();
    /** Export type title -> the date range chosen for it */
    private final Map<String, String> ranges = new HashMap<>();
    private ArrayAdapter<AppDictEntity> adapter;
    /**
     * Title of the row tapped last. The result is read only for startTime and endTime, so this
     * field is what ties the returned range to a row.
     */
    private String selectedTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export);
        setPageTitle("统计导出");
        ListView exportLv = findViewById(R.id.exportLv);
        // The base getView first fills text1 from the item's toString; the override below then
        // overwrites both lines with the title and the range or prompt.
        adapter = new ArrayAdapter<AppDictEntity>(this, android.R.layout.simple_list_item_2, android.R.id.text1, exportTypes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Ranges are keyed by title, so two export types with the same title would show
                // and share one range.
                String title = getItem(position).getTitle();
                ((TextView) view.findViewById(android.R.id.text1)).setText(title);
                ((TextView) view.findViewById(android.R.id.text2)).setText(ranges.containsKey(title) ? ranges.get(title) : "选择导出时间");
                return view;
            }
        };
        exportLv.setAdapter(adapter);
        exportLv.setEmptyView(findViewById(R.id.emptyTv));
        exportLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedTitle = exportTypes.get(position).getTitle();
                Intent intent = new Intent(ExportActivity.this, ExportDateSelectActivity.class);
                intent.putExtra("title", selectedTitle);
                startActivityForResult(intent, REQUEST_DATE);
            }
        });
        addDisposable(CommonRequest.requestExportList(this, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String response) {
                // An empty body is ignored, and the list stays as it was.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                HttpResult result = JSON.parseObject(response, HttpResult.class);
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    JSONObject data = JSON.parseObject(result.getData().toString());
                    // The list is cleared before it is refilled, so a response replaces the
                    // entries rather than adding to them; when exportType is absent the list ends
                    // up empty and the empty view shows.
                    exportTypes.clear();
                    if (data.getJSONArray("exportType") != null) {
                        exportTypes.addAll(JSON.parseArray(data.getJSONArray("exportType").toJSONString(), AppDictEntity.class));
                    }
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for a tapped row changes anything. For example, startTime a and
        // endTime b put "a 至 b" on that row's second line, and a cancelled picker leaves any
        // earlier range in place.
        if (requestCode == REQUEST_DATE && resultCode == RESULT_OK && selectedTitle != null) {
            ranges.put(selectedTitle, data.getStringExtra("startTime") + " 至 " + data.getStringExtra("endTime"));
            adapter.notifyDataSetChanged();
        }
    }
}
