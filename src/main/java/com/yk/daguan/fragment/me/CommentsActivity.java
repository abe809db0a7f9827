/*
 * Shows the current user's comments in a list. onCreate binds the layout, attaches an empty view
 * and requests the comments; the success callback parses the response and installs a
 * CommentsAdapter.
 */
package com.yk.daguan.fragment.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.adapter.CommentsAdapter;
import com.yk.daguan.entity.CommentEntity;
import com.yk.daguan.entity.DataHttpResult;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ToastUtils;

import java.util.List;

public class CommentsActivity extends BaseActivity {

    ListView listcoments;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_comments_list);
        listcoments=(ListView)findViewById(R.id.list_comments);
        View emptyView=findViewById(R.id.empty_view);
        // ListView shows this placeholder while no adapter is set or the adapter is empty, which
        // covers failed and empty responses.
        listcoments.setEmptyView(emptyView);
        requestComments();
    }
    private void requestComments(){
        showProgress();
        // The progress shown just before this call is dismissed in both onSuccess and onError.
        CommonRequest.requestUserComments(getActivity(), DaguanApplication.getInstance().getCurrentUserId(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(String data) {
                dismissProgress();
                // Only a non-empty body with code 0 and a non-null list sets the adapter. Other
                // responses are ignored without a message, so the empty view stays.
                if(!TextUtils.isEmpty(data)) {

                    DataHttpResult result = JSON.parseObject(data, DataHttpResult.class);
                    if (result != null && result.getCode() == 0) {
                        List<CommentEntity> list = result.getFormedDataList(CommentEntity.class);
                        if (list != null) {
                            CommentsAdapter out = new CommentsAdapter(getActivity(), list);
                            listcoments.setAdapter(out);
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                dismissProgress();
                ToastUtils.showToast(getActivity(), "接口请求失败");
            }
        });
    }


    @Override
    protected void setNavigation() {
        super.setNavigation();
        navigationTitleTv.setText("评论");
    }
}
