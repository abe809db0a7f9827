/*
 * Lists the expense records filed under one budget item, reusing the layout and adapter of the
 * project expense list. The budget record arrives as the serializable "content" extra and the
 * project id as "projectId". The record's type becomes the page title and its expense fills the
 * total label at once, and its tally id drives requestBudgetCostList. When that list arrives, it
 * replaces the adapter rows and overwrites the total with the server's expenseSum. Tapping a row
 * fetches that record's details by te id and opens JiZhangContentActitiy, passing the project id
 * along.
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
 * 预算下的记账支出列表
 */
public class PersonalJiZhangPaylistOfBudgetActivity extends BaseActivity {

    private TextView tx_payout_all;
    PersonalJiZhangPayoutListAdapter jiZhangAdapter = null ;
    /**
     * Used only when opening the detail screen; the list request is keyed by the budget record's
     * tally id instead.
     */
    private String projectId ;
    /**
     * The budget record; title, initial total and list request all read from it.
     */
    PersonalJiZhangEntity personalJiZhangEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_jizhang_paylist);


        projectId =  getIntent().getStringExtra("projectId") ;
        // This extra is required: setPageTitle dereferences the record immediately, so a missing
        // extra fails here in onCreate.
        personalJiZhangEntity = (PersonalJiZhangEntity) getIntent().getSerializableExtra("content") ;

        setPageTitle(personalJiZhangEntity.getType());

        ListView listView = findViewById(R.id.listview);
        jiZhangAdapter = new PersonalJiZhangPayoutListAdapter(this,new ArrayList<PersonalJiZhangEntity>());
        listView.setAdapter(jiZhangAdapter);



        tx_payout_all = findViewById(R.id.tx_total);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PersonalJiZhangEntity entity =  jiZhangAdapter.getItem(position) ;
                requestPayInfo(entity.getTeId());
            }
        });

        // Shows the record's own total before any network reply; for example, an expense of 500
        // reads "总支出：500" until requestList replaces it.
        tx_payout_all.setText("总支出："+personalJiZhangEntity.getExpense());
        requestList();

    }
    /**
     * Progress is dismissed on both outcomes; a code other than 0 leaves the user on this list
     * without a message.
     */
    private void requestPayInfo(String id){
        showProgress();
        CommonRequest.requestTallyInfoById(getActivity(), id, new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                dismissProgress();
                HttpResult httpResult = JSON.parseObject(result,HttpResult.class);
                if (httpResult.getCode() == 0){
                    // The data payload is parsed again as a full record and passed as "data" along
                    // with the project id.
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
        // Only request code 1211 with RESULT_OK triggers a reload; other results leave the list as
        // it is.
        if (requestCode == 1211&& resultCode == RESULT_OK){
            requestList();
        }
    }

    private void requestList(){
        showProgress();
        // Keyed by the budget record's tally id, so it lists only that budget item's expenses, not
        // the whole project's.
        CommonRequest.requestBudgetCostList(getActivity(),personalJiZhangEntity.getTallyId(), new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                dismissProgress();
                HttpResult httpResult = JSON.parseObject(result,HttpResult.class);
                if (httpResult.getCode() == 0){
                    try {
                        JSONObject rootJosn = new JSONObject(httpResult.getData().toString().trim());
                        List<PersonalJiZhangEntity> list = JSON.parseArray(rootJosn.optString("rows"),PersonalJiZhangEntity.class);
                        // A null rows parse keeps the current rows while the total is still
                        // overwritten below.
                        if (list!=null){
                            jiZhangAdapter.setDataList(list);
                        }
                        // Keeps the same prefix as the initial text; a missing expenseSum leaves
                        // only the prefix, because optString returns an empty string.
                        tx_payout_all.setText("总支出："+rootJosn.optString("expenseSum"));
                    } catch (JSONException e) {
                        // A bad payload is only logged, so the title and the initial total set in
                        // onCreate stay.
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
        // Only delegates; the title was already set from the budget record in onCreate.
        super.setNavigation();
    }
}
