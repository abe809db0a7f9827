/*
 * Main accounting screen of a project. requestList fetches the project's accounting data and fills
 * the list with its "rows". It also rebuilds the shared "my_jizhang_type" dictionary from those
 * rows and shows the spending, budget and balance totals from "reckon". From here the user opens
 * the budget list, the expense form or the payment list, all with request code 1211, so an OK
 * result from any of them reloads the data. Tapping a row opens the payments of that budget item.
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
import com.yk.daguan.adapter.PersonalJiZhangAdapter;
import com.yk.daguan.biz.AppDictBiz;
import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.PersonalJiZhangEntity;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalJiZhangActivity extends BaseActivity {

    /**
     * Starts empty; its contents are the rows of the last successful load.
     */
    PersonalJiZhangAdapter jiZhangAdapter = null;
    private TextView tx_payout_all;
    private TextView tx_yusuan_all;
    private TextView tx_left_all;
    private String projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_personal_jizhang);
        projectId = getIntent().getStringExtra("data");
        ListView listView = findViewById(R.id.listview);

        jiZhangAdapter = new PersonalJiZhangAdapter(this, new ArrayList<PersonalJiZhangEntity>());
        listView.setAdapter(jiZhangAdapter);

        tx_payout_all = findViewById(R.id.tx_payout_all);
        tx_yusuan_all = findViewById(R.id.tx_all_yusuan);
        tx_left_all = findViewById(R.id.tx_left_all);
        //点击款详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped entity is passed under "content" together with the project id. This
                // screen is started without expecting a result.
                PersonalJiZhangEntity personalJiZhangEntity = jiZhangAdapter.getItem(position);
                startActivity(new Intent(getActivity(),
                        PersonalJiZhangPaylistOfBudgetActivity.class).putExtra("content", personalJiZhangEntity).putExtra("projectId", projectId));
            }
        });

        //记一笔按钮
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count comes from the last load. Until the first response arrives it is zero,
                // and the user is asked to add a budget first.
                if (jiZhangAdapter == null || jiZhangAdapter.getCount() <= 0) {
                    ToastUtils.showToast(PersonalJiZhangActivity.this.getActivity(), "请您先添加预算");
                    return;
                }
                startActivityForResult(new Intent(getActivity(), AddJiZhangActitiy.class).putExtra("data", projectId), 1211);
            }
        });

        //预算列表
        findViewById(R.id.btn_add_yusuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BudgetListActivity reports RESULT_OK as soon as it is created, so coming back
                // from it always reloads this screen.
                startActivityForResult(new Intent(getActivity(), BudgetListActivity.class).putExtra("data", projectId), 1211);

            }
        });

        requestList();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1211) {
            if (resultCode == RESULT_OK) {
                requestList();
            }

        }
    }


    private void requestList() {
        showProgress();
        CommonRequest.requestJiZhangAllInfo(getActivity(), projectId, new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String content) {
                dismissProgress();
                HttpResult httpResult = JSON.parseObject(content, HttpResult.class);
                if (httpResult.getCode() == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(httpResult.getData().toString().trim());
                        List<PersonalJiZhangEntity> personalwordJiZhangEntities = JSON.parseArray(jsonObject.optString("rows"), PersonalJiZhangEntity.class);
                        if (personalwordJiZhangEntities != null) {
                            jiZhangAdapter.setDataList(personalwordJiZhangEntities);
                            // Runs only when rows were parsed, so a failed parse keeps the
                            // previous dictionary entry.
                            refreshAppDic(personalwordJiZhangEntities);
                        }

                        // optJSONObject returns null when "reckon" is missing, in which case the
                        // totals are left as they are.
                        JSONObject reckonObject = jsonObject.optJSONObject("reckon");
                        if (reckonObject == null) {
                            return;
                        }
                        jsonObject.optInt("total");
                        // Values are shown as the strings the server sent. A missing key yields an
                        // empty string, so the label reads "总预算/" with nothing after it.
                        tx_payout_all.setText(reckonObject.optString("expense"));
                        // For a budget of "5000" the label reads "总预算/5000".
                        tx_yusuan_all.setText("总预算/" + reckonObject.optString("budget"));
                        tx_left_all.setText("总余额/" + reckonObject.optString("residue"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }


            @Override
            public void onError(Throwable ex) {
                dismissProgress();
                ToastUtils.showToast(getActivity(), "查询记账信息失败，请稍后重试");
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onBefore() {

            }
        });
    }

    /**
     * Builds a fresh "my_jizhang_type" entry whose children map each row's tallyId to its type
     * text, one child per row in list order. For two rows with tallyId "7" and "9", the entry gets
     * two children keyed "7" and "9". An empty list gives an entry with no children.
     */
    private void refreshAppDic(List<PersonalJiZhangEntity> personalwordJiZhangEntities) {
        AppDictEntity appDictEntity = new AppDictEntity();
        appDictEntity.setKey("my_jizhang_type");
        ArrayList<AppDictEntity> arrayList = new ArrayList<>();
        if (personalwordJiZhangEntities != null && personalwordJiZhangEntities.size() > 0) {
            for (PersonalJiZhangEntity personalwordJiZhangEntity : personalwordJiZhangEntities) {
                AppDictEntity temp = new AppDictEntity();
                temp.setKey(personalwordJiZhangEntity.getTallyId());
                temp.setText(personalwordJiZhangEntity.getType());
                arrayList.add(temp);
            }
        }
        appDictEntity.setChildren(arrayList);
        // put replaces any earlier entry under the same key in the map held by the AppDictBiz
        // singleton. Anything that later reads this key sees the latest rows.
        AppDictBiz.getInstance().getDictEntityHashMap().put("my_jizhang_type", appDictEntity);
    }

    @Override
    protected void setNavigation() {
        super.setNavigation();
        navigationTitleTv.setText("个人记账");
        // The right-hand action opens the payment list with the same request code, so an OK result
        // from it also reloads this screen.
        navigationRightTv.setText("支出列表");
        navigationRightTv.setVisibility(View.VISIBLE);
        navigationRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), PersonalJiZhangPaylistActivity.class).putExtra("data", projectId), 1211);
            }
        });
    }

}
