/*
 * Shows the members of the project currently selected in ManageFragment and opens a one-to-one
 * chat with whichever member is tapped. getView attaches an empty adapter to the list.
 * requestMembers then fetches the members of that project and hands the parsed entries to the
 * adapter. The click handler reads those entries back by position. The host activity must be a
 * BaseActivity, because the progress dialog is shown and dismissed through it, and
 * ManageFragment.currentProjectEntity must already be set when the view is created.
 */
package com.yk.daguan.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.adapter.ChatProjectMemberAdapter;
import com.yk.daguan.chat.SessionHelper;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ProjectMemberEntity;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天项目人员列表
 */
public class ChatProjectMemberFragment extends CacheViewBaseFrag {
    private ListView expand_list;
    private ChatProjectMemberAdapter chatProjectMemberAdapter;

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "getView: 来了吗:??");
        View view = inflater.inflate(R.layout.fragment_chat_project_member, null);
        expand_list = (ListView) view.findViewById(R.id.expend_list);
        // The adapter starts empty so the list can be attached at once; requestMembers fills it
        // later, asynchronously, through setDataList.
        chatProjectMemberAdapter = new ChatProjectMemberAdapter(getActivity(), new ArrayList<>());
        expand_list.setAdapter(chatProjectMemberAdapter);
        requestMembers();
        expand_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e(TAG, "onItemClick: 我屁股这呢"+((ProjectMemberEntity) chatProjectMemberAdapter.getItem(position)).getUid());
                // The cast relies on the adapter holding only ProjectMemberEntity items, which is
                // the only type requestMembers puts into it.
                String uid = ((ProjectMemberEntity) chatProjectMemberAdapter.getItem(position)).getUid();
                SessionHelper.startP2PSession(getActivity(), uid);
            }
        });
        return view;
    }

    private void requestMembers() {
        ((BaseActivity) getActivity()).showProgress();
        // The project id comes from static state on ManageFragment, so this fragment lists the
        // members of whatever project was stored there last.
        CommonRequest.requestProjectBuilderList(getActivity(), ManageFragment.currentProjectEntity.getProjectId(), new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // The callback may arrive after the fragment has detached; returning early avoids
                // dismissing progress or showing a toast with a null activity.
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).dismissProgress();
                // An empty response body dismisses the progress dialog but shows neither data nor
                // a message.
                if (!TextUtils.isEmpty(response)) {
                    HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        JSONArray jsonArray = JSON.parseArray(httpResult.getData().toString());

                        // A success code with an empty array is reported as an empty project
                        // rather than as a failure, and the adapter keeps its previous contents.
                        if (jsonArray != null && jsonArray.size() > 0) {
                            List<ProjectMemberEntity> projectMemberTestEntityList = JSON.parseArray(jsonArray.toJSONString(), ProjectMemberEntity.class);
                            chatProjectMemberAdapter.setDataList(projectMemberTestEntityList);
                        } else {
                            ToastUtils.showToast(getActivity(), "当前项目人员为空");
                        }
                    } else {
                        // A missing result or a non-zero code is routed through onError, so both
                        // failure paths dismiss progress and show the same toast.
                        onError(null);
                    }
                }

            }

            @Override
            public void onError(Throwable throwable) {
                if (getActivity() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).dismissProgress();
                ToastUtils.showToast(getActivity(), "获取项目人员失败");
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
    public void onRefresh() {

    }
}
