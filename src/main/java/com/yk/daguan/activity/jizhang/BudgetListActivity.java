/*
 * Lists the budget items of one project in a SlideRecyclerView whose rows open a side menu.
 * requestList fetches the project's accounting data, parses the "rows" array into
 * PersonalJiZhangEntity objects and hands them to the adapter. The submit button opens
 * AddJiZhangBugetActitiy to add an item, and startModify opens it with an existing item to edit.
 * Both use request code 1211, and an OK result triggers requestList again.
 */
package com.yk.daguan.activity.jizhang;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.adapter.JiZhangBudgetRvAdapter;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.PersonalJiZhangEntity;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.DensityUtils;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.SlideRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BudgetListActivity extends BaseActivity {
    /**
     * Created with an empty list in onCreate; requestList replaces its contents.
     */
    JiZhangBudgetRvAdapter jiZhangAdapter = null;
    private String projectId;
    /**
     * Kept as a field so closeMenu can reach it after onCreate.
     */
    SlideRecyclerView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_budget_list);
        projectId = getIntent().getStringExtra("data");
        listView = findViewById(R.id.list_resume);
        //设置单项view 打开关闭的最大数值。
        listView.setMenuViewWidth((int) DensityUtils.getResourceDpToPix(this,R.dimen.dp_60));
        // The list starts empty, and requestList fills it once the server answers.
        jiZhangAdapter = new JiZhangBudgetRvAdapter(this, new ArrayList<PersonalJiZhangEntity>());
        setListDataView(listView, jiZhangAdapter, null);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivityForResult(new Intent(getActivity(),
                        AddJiZhangBugetActitiy.class).putExtra("data", projectId), 1211);
            }
        });
        requestList();
        // RESULT_OK is set up front, so the launching screen always gets OK back and reloads its
        // own data.
        setResult(RESULT_OK);
    }



    public void setListDataView(final RecyclerView listView, final RecyclerView.Adapter adapter, Drawable divider) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);

        listView.setAdapter(adapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for 1211 cause a reload. Both the add button and startModify use that code.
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
                // A non-zero code is ignored, and the current list stays on screen.
                if (httpResult.getCode() == 0) {
                    try {
                        // The data payload must be a JSON object. If parsing throws, the exception
                        // is printed and the list is left unchanged.
                        JSONObject jsonObject = new JSONObject(httpResult.getData().toString().trim());
                        List<PersonalJiZhangEntity> personalwordJiZhangEntities = JSON.parseArray(jsonObject.optString("rows"), PersonalJiZhangEntity.class);
                        // A null result keeps the previous list rather than clearing it.
                        if (personalwordJiZhangEntities != null) {
                            jiZhangAdapter.setDatas(personalwordJiZhangEntities);
                        }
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

    @Override
    protected void setNavigation() {
        super.setNavigation();
        navigationTitleTv.setText("预算");
    }

    public void closeMenu() {
        // Asks the list to close its row menu. The null check covers calls made before onCreate
        // assigned listView.
        if(listView!=null)
        listView.closeMenu();
    }

    public void startModify(PersonalJiZhangEntity personalJiZhangEntity) {
        // Passing the entity under "content" puts the form into edit mode. "data" carries the
        // project id, as it does for adding.
        startActivityForResult(new Intent(getActivity(),
                AddJiZhangBugetActitiy.class).putExtra("content", personalJiZhangEntity).putExtra("data", projectId), 1211);
    }



}
