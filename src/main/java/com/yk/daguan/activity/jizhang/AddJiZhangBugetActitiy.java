/*
 * Adds a new budget item or edits an existing one for a project. onCreate fixes the mode by
 * whether the intent carries a "content" extra. With it, the form from add_jizhang_buget.json is
 * prefilled from that PersonalJiZhangEntity and submit goes to requestUpdate; without it, submit
 * goes to requestAdd. The click listener checks type and budget, adds projectId and userId, sends
 * the request and then disables the button for one second. Either request closes the screen with
 * RESULT_OK only on response code 0.
 */
package com.yk.daguan.activity.jizhang;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.form.FormController;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.PersonalJiZhangEntity;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.FileUtils;
import com.yk.daguan.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AddJiZhangBugetActitiy extends BaseActivity {

    FormController fromController;
    String projectId;
    /**
     * True when editing. It decides the page title, whether the form is prefilled and which
     * request is sent.
     */
    boolean hasContent = false;
    /**
     * Only set when hasContent is true; otherwise it stays null.
     */
    PersonalJiZhangEntity personalJiZhangEntity;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            JSONObject jsonObject = fromController.getAllFormData();

            // Only these two fields are required. An empty value stops the submit with a toast
            // before any request is made.
            if (TextUtils.isEmpty(jsonObject.optString("type"))) {
                ToastUtils.showToast(getActivity(), "费用类型不能为空");
                return;
            }


            if (TextUtils.isEmpty(jsonObject.optString("budget"))) {
                ToastUtils.showToast(getActivity(), "金额不能为空");
                return;
            }


            try {
                jsonObject.put("projectId", projectId);
                jsonObject.put("userId", DaguanApplication.getInstance().getCurrentUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (hasContent) {
                requestUpdate(jsonObject);
            } else
                requestAdd(jsonObject);

            // 防止重复提交，一秒后恢复点击
            findViewById(R.id.submit).setOnClickListener(null);
            // The Runnable goes through the navigation view's handler and restores the listener
            // after 1000 ms, whether or not the request has answered yet.
            navigationLeftIv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.submit).setOnClickListener(onClickListener);
                }
            }, 1000);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_new_jizhang);
        projectId = getIntent().getStringExtra("data");
        setPageTitle("添加预算");
        hasContent = getIntent().hasExtra("content");
        if (hasContent) {
            setPageTitle("修改预算");
            personalJiZhangEntity = (PersonalJiZhangEntity) getIntent().getSerializableExtra("content");
        }


        fromController = new FormController(this, null);
        String formJson = FileUtils.configFromAssets(this, "add_jizhang_buget.json");
        if (hasContent) {
            // The entity is turned into a JSON string and handed over as the starting values of
            // the form.
            fromController.setupFormData(formJson, JSON.toJSONString(personalJiZhangEntity));
        } else
            fromController.setupFormData(formJson);
        fromController.drawViews();
        ((TextView) findViewById(R.id.submit)).setText("确定");
        findViewById(R.id.submit).setOnClickListener(onClickListener);
        // Setting RESULT_OK at once means the caller gets OK even when the user leaves with the
        // back button. The request callbacks set it again on success.
        setResult(RESULT_OK);
    }

    /**
     * 修改预算
     */
    private void requestUpdate(JSONObject jsonObject) {
        showProgress();
        CommonRequest.requestBudgetUpdate(getActivity(), jsonObject.toString(), new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String content) {
                dismissProgress();
                HttpResult httpResult = JSON.parseObject(content, HttpResult.class);
                // On a non-zero code the progress dialog closes, but the screen stays open with no
                // message.
                if (httpResult.getCode() == 0) {
                    ToastUtils.showToast(getActivity(), "修改预算成功");
                    setResult(RESULT_OK);
                    finish();
                }

            }


            @Override
            public void onError(Throwable ex) {
                dismissProgress();
                // The error path only closes the progress dialog and shows a toast; the form keeps
                // what the user entered.
                ToastUtils.showToast(getActivity(), "修改失败，请稍后重试");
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
     * 添加预算
     */
    private void requestAdd(JSONObject jsonObject) {
        showProgress();
        CommonRequest.requestBudgetAdd(getActivity(), jsonObject.toString(), new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String content) {
                dismissProgress();
                HttpResult httpResult = JSON.parseObject(content, HttpResult.class);
                // Same handling as requestUpdate: only code 0 finishes the screen.
                if (httpResult.getCode() == 0) {
                    ToastUtils.showToast(getActivity(), "添加预算成功");
                    setResult(RESULT_OK);
                    finish();
                }

            }


            @Override
            public void onError(Throwable ex) {
                dismissProgress();
                ToastUtils.showToast(getActivity(), "添加失败，请稍后重试");
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onBefore() {

            }
        });
    }


}
