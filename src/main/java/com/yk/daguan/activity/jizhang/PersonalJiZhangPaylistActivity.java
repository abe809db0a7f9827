/*
 * Shows the expense records of one project, whose id arrives as the "data" intent extra. onCreate
 * puts an empty adapter on the list view and then calls requestList, which fetches the rows and an
 * expense total and swaps them into the adapter and the total label. Tapping a row calls
 * requestPayInfo with that row's te id; on success it opens JiZhangContentActitiy with the parsed
 * record and the project id. projectId is state shared by both requests, so it is set before
 * requestList first runs.
 */
package com.yk.daguan.activity.jizhang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.adapter.PersonalJiZhangPayoutListAdapter;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.PersonalJiZhangEntity;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记账支出列表
 */
public class PersonalJiZhangPaylistActivity extends BaseActivity {



    /**
     * Filled with the raw "expenseSum" string from the list response, with no prefix.
     */
    private TextView tx_payout_all;
    /**
     * One instance serves both the click lookup by position and the row replacement after each
     * load.
     */
    PersonalJiZhangPayoutListAdapter jiZhangAdapter = null ;

    private String projectId ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_jizhang_paylist);

        // Passed unchanged to both the list request and the detail screen; it is null if the extra
        // is absent.
        projectId =  getIntent().getStringExtra("data") ;

        ListView listView = findViewById(R.id.listview);
        // Starts with an empty list, so the screen shows no rows until the first successful load.
        jiZhangAdapter = new PersonalJiZhangPayoutListAdapter(this,new ArrayList<PersonalJiZhangEntity>());
        listView.setAdapter(jiZhangAdapter);

        tx_payout_all = findViewById(R.id.tx_total);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the list most recently set on the adapter.
                PersonalJiZhangEntity entity =  jiZhangAdapter.getItem(position) ;
                requestPayInfo(entity.getTeId());
            }
        });

        requestList();

    }
    /**
     * Progress is dismissed on both success and error; a response whose code is not 0 neither
     * opens a screen nor shows a toast.
     */
    private void requestPayInfo(String id){
        showProgress();
        CommonRequest.requestTallyInfoById(getActivity(), id, new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                dismissProgress();
                HttpResult httpResult = JSON.parseObject(result,HttpResult.class);
                if (httpResult.getCode() == 0){
                    // The data payload is turned back into a string and parsed again as a record,
                    // which then travels as the "data" extra.
                    PersonalJiZhangEntity entity = JSON.parseObject(httpResult.getData().toString() ,PersonalJiZhangEntity.class);
                    startActivity(new Intent(getActivity(),JiZhangContentActitiy.class).putExtra("data",entity).putExtra("projectId",projectId));
                }
            }

            @Override
            public void onError(Throwable error) {
                dismissProgress();
                ToastUtils.showToast(getActivity(),"查询信息失败，请稍后重试");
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
     * 返回刷新
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the list only when request code 1211 comes back with RESULT_OK; any other result
        // is ignored.
        if (requestCode == 1211&& resultCode == RESULT_OK){
            requestList();
        }
    }

    /**
     * The data payload is expected to be an object holding a "rows" array of records and an
     * "expenseSum" value; optString gives an empty string for a missing key.
     */
    private void requestList(){
        showProgress();
        CommonRequest.requestJiZhangAllPaylist(getActivity(), projectId, new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                dismissProgress();
                HttpResult httpResult = JSON.parseObject(result,HttpResult.class);
                if (httpResult.getCode() == 0){
                    try {
                        JSONObject rootJosn = new JSONObject(httpResult.getData().toString().trim());
                        List<PersonalJiZhangEntity> list = JSON.parseArray(rootJosn.optString("rows"),PersonalJiZhangEntity.class);
                        // If rows yields null, the rows already shown are kept while the total
                        // below is still updated.
                        if (list!=null){
                            jiZhangAdapter.setDataList(list);
                        }
                        tx_payout_all.setText(rootJosn.optString("expenseSum"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(Throwable error) {
                dismissProgress();
                ToastUtils.showToast(getActivity(),"查询信息失败，请稍后重试");
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onFinish() {

            }
        });
    }


    @Override
    protected void setNavigation() {
        super.setNavigation();
        // Fixed page title; the budget variant sets its title from the passed record instead.
        navigationTitleTv.setText("支出列表");
    }
}
