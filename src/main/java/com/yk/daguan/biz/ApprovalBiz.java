/*
 * Sends approve or reject decisions for two kinds of record: an apply request identified by
 * applyId, and a project change identified by pcId. On success it closes the calling screen. Both
 * methods build a two-entry parameter map and call the matching CommonRequest endpoint. The
 * returned handle goes to the activity's addDisposable, and a JSON response whose code is 0 counts
 * as success.
 */
package com.yk.daguan.biz;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ProjectChangeEntity;
import com.yk.daguan.entity.RequestApprovalEntity;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ToastUtils;

import java.util.TreeMap;

public class ApprovalBiz {

    public void requestApproval(final BaseActivity activity, RequestApprovalEntity entity, boolean isApproval) {
        if (entity == null) return;
        TreeMap<String, Object> params = new TreeMap<>();
        String applyId = entity.getApplyId();
        String status = "";
        // Approving sends status "02" and rejecting sends "03"; the initial empty string is always
        // overwritten.
        if (isApproval) {
            status = "02";
        } else {
            status = "03";
        }
        params.put("applyId", applyId);
        params.put("status", status);
        activity.addDisposable(CommonRequest.requestApplyApproval(activity, params, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String result) {
                // An empty response body produces neither a toast nor a finish. A parsed body with
                // a non-zero code, or one that parses to null, goes to onError and shows the
                // failure toast.
                if (!TextUtils.isEmpty(result)) {

                    HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        ToastUtils.showToast(activity, "审批成功！");
                        // RESULT_OK is set before finish so the screen that opened this activity
                        // can tell the decision went through.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        onError(new RuntimeException());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(activity, "审批失败！");
            }
        }));
    }

    /**
     * Follows the same flow as requestApproval, using the project change endpoint and the pcId
     * parameter.
     */
    public void projectChangeApproval(final BaseActivity activity, ProjectChangeEntity entity, boolean isApproval) {
        if (entity == null) return;
        TreeMap<String, Object> params = new TreeMap<>();
        String pcId = entity.getPcId();
        String status = "";
        if (isApproval) {
            status = "02";
        } else {
            status = "03";
        }
        params.put("pcId", pcId);
        params.put("status", status);
        activity.addDisposable(CommonRequest.requestProjectChangeApproval(activity, params, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {

                    HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        ToastUtils.showToast(activity, "审批成功！");
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {
                        onError(new RuntimeException());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(activity, "审批失败！");
            }
        }));
    }
}
