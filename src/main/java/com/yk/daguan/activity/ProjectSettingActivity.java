/*
 * Runs the project settings screen: it shows the user's position in the project, the member count
 * and a grid of members, and lets the user add or remove members, leave the project or delete it.
 * The project comes in as the parcelable intent extra "data", and every server call returns early
 * when it is missing. onCreate starts two requests that do not wait for each other: the friend
 * list and the project detail. The add dialog compares friends against whatever member list has
 * loaded by the time the tile is tapped. After an add or remove succeeds, initData runs again, so
 * the grid and the count are reloaded from the server instead of being edited locally.
 */
package com.yk.daguan.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.adapter.ProjectFriendEntity;
import com.yk.daguan.adapter.ProjectSettingMemberAdapter;
import com.yk.daguan.dialog.CommonDialogUtils;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ProjectManageEntity;
import com.yk.daguan.entity.ProjectMemberEntity;
import com.yk.daguan.event.DeleteProjectEvent;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ActivityManager;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.CustomGridView;
import com.yk.daguan.xutils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 项目设置
 *
 */

public class ProjectSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Project read from the intent. Its projectId keys every request in this class, and when it is
     * null each request method returns without sending anything.
     */
    private ProjectManageEntity currentProject;

    private TextView exitProjectTv;
    private TextView closeAndDeleteProjectTv;
    private TextView tx_my_position;
    private TextView tx_user_count;
    private ProjectSettingMemberAdapter projectSettingMemberAdapter;
    /**
     * Members from the last initData response, replaced as a whole on each refresh. The adapter
     * holds its own copy, but the add filter and the delete dialog read this list directly.
     */
    private List<ProjectMemberEntity> projectMemberEntities;
    private String position;
    /**
     * Friends who can be offered for adding, filled by getFriendList. It starts empty, so tapping
     * add before that request finishes opens a dialog with no candidates.
     */
    private List<ProjectMemberEntity> allFriendEntities =new ArrayList<>();
    private ProjectMemberEntity addEntity;
    private ProjectMemberEntity deleteEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_project_setting);
        tx_my_position = findViewById(R.id.tx_my_position);
        tx_user_count = findViewById(R.id.tx_user_count);
        exitProjectTv = findViewById(R.id.exitProjectTv);
        exitProjectTv.setOnClickListener(this);
        closeAndDeleteProjectTv = findViewById(R.id.closeAndDeleteProjectTv);
        closeAndDeleteProjectTv.setOnClickListener(this);

        currentProject = getIntent().getParcelableExtra("data");


        setPageTitle("项目设置");
        navigationRightIv.setImageResource(R.drawable.ic_more);


        CustomGridView customGridView = findViewById(R.id.list_members);
        projectMemberEntities = new ArrayList<>();
        // The adapter starts with an empty list and is filled only when initData succeeds.
        projectSettingMemberAdapter = new ProjectSettingMemberAdapter(this, projectMemberEntities);
        customGridView.setAdapter(projectSettingMemberAdapter);
        customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // One dialog reference is shared by the add and delete branches, so whichever callback
            // fires can dismiss the dialog that produced it.
            private Dialog addMemberDialog;
            @Override
            public void onItemClick(AdapterView<?> customGridView, View view, int position, long l) {
                ProjectMemberEntity projectMemberEntity = (ProjectMemberEntity) projectSettingMemberAdapter.getItem(position);
                // Real members and action tiles sit in the same grid, and the tiles are told apart
                // only by user name. The tile named 添加 opens the add dialog, and the tile named 删除
                // opens the delete dialog.
                if ("添加".equals(projectMemberEntity.getUserName())) {
                    List<ProjectMemberEntity> toAddList = new ArrayList<>();
                    if (projectMemberEntities != null && allFriendEntities != null){
                        for (int i = 0; i < allFriendEntities.size(); i++) {
                            // contains relies on ProjectMemberEntity.equals. For example, with
                            // friends A, B and C and current members A and D, only B and C are
                            // offered.
                            if (!projectMemberEntities.contains(allFriendEntities.get(i))){
                                toAddList.add(allFriendEntities.get(i));
                            }
                        }
                    }
                    addMemberDialog = CommonDialogUtils.createAddMemberDialog(ProjectSettingActivity.this, "添加成员", toAddList, new CommonCallback() {
                        @Override
                        public void done(Object o) {
                            if (addMemberDialog != null) {
                                addMemberDialog.dismiss();
                            }
                            // A null result sends no request, and the dialog has already been
                            // dismissed. A selection is reduced to its uids before it goes to
                            // addProjectMember.
                            if (o!=null){
                                List<ProjectMemberEntity> list =(List<ProjectMemberEntity>) o;
                                List<String> uids = new ArrayList<>();
                                for (int i = 0; i < list.size(); i++) {
                                    uids.add(list.get(i).getUid());
                                }
                                addProjectMember(uids);
                            }
                        }
                    });
                    addMemberDialog.show();
                } else if("删除".equals(projectMemberEntity.getUserName())){
                    List<ProjectMemberEntity> toDeleteList = new ArrayList<>();

                    // Offers the whole current member list for removal. The chosen members are
                    // reduced to uids and passed to deleteProjectMember.
                    addMemberDialog = CommonDialogUtils.createAddMemberDialog(ProjectSettingActivity.this, "删除成员", projectMemberEntities, new CommonCallback() {
                        @Override
                        public void done(Object o) {
                            if (addMemberDialog != null) {
                                addMemberDialog.dismiss();
                            }
                            if (o!=null){
                                List<ProjectMemberEntity> list =(List<ProjectMemberEntity>) o;
                                List<String> uids = new ArrayList<>();
                                for (int i = 0; i < list.size(); i++) {
                                    uids.add(list.get(i).getUid());
                                }
                                deleteProjectMember(uids);
                            }
                        }
                    });
                    addMemberDialog.show();
                }
            }
        });

        // Both requests are asynchronous and run side by side, so their callbacks can arrive in
        // either order.
        getFriendList();
        initData();
    }

    @Override
    public void onClick(View view) {
        if (view == exitProjectTv) {
            exitProject();
        } else if (view == closeAndDeleteProjectTv) {
            deleteProject();
        }
    }

    private void getFriendList() {
        addDisposable(CommonRequest.requestGetFriend(this, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // The body is parsed into HttpResult, and its data is parsed again as a JSON
                    // array of friend entries.
                    HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        if (httpResult.getData() != null) {
                            JSONArray jsonArray = JSON.parseArray(httpResult.getData().toString());
                            if (jsonArray != null && jsonArray.size() > 0) {
                                List<ProjectFriendEntity> projectFriendEntities = JSON.parseArray(jsonArray.toJSONString(), ProjectFriendEntity.class);
                                if (projectFriendEntities != null) {
                                    // The list is cleared only after a non-empty array parses, so
                                    // an empty or failed response keeps the friends loaded
                                    // earlier.
                                    allFriendEntities.clear();
                                    for (int i = 0; i < projectFriendEntities.size(); i++) {
                                        // Friends whose group name is 客服 are skipped and never
                                        // offered. Each remaining friend becomes a member entity
                                        // that carries only name, avatar and uid.
                                        if (!"客服".equals(projectFriendEntities.get(i).getGroupName())) {
                                            ProjectMemberEntity projectMemberEntity = new ProjectMemberEntity();
                                            projectMemberEntity.setUserName(projectFriendEntities.get(i).getUsername());
                                            projectMemberEntity.setAvatar(projectFriendEntities.get(i).getAvatar());
                                            projectMemberEntity.setUid(projectFriendEntities.get(i).getUid());
                                            allFriendEntities.add(projectMemberEntity);
                                        }
                                    }
                                }
                            }
                        }
                        // Any response with code 0 returns here, even one with no data. Only an
                        // empty body, an unparsable body or a non-zero code reaches onError, which
                        // does nothing in this callback.
                        return;
                    }
                }
                onError(new RuntimeException());
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    private void addProjectMember(List<String> uids) {
        // A missing project or an empty selection sends nothing, so cancelling the dialog with no
        // choices costs no request.
        if (currentProject == null || uids == null || uids.size() == 0) {
            return;
        }
        // The request body holds the acting user's id, the selected member ids under memberIdList,
        // and the project id.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("uid", DaguanApplication.getInstance().getCurrentUserId());
        treeMap.put("memberIdList", uids);
        treeMap.put("projectId", currentProject.getProjectId());

        addDisposable(CommonRequest.requestAddProjectMember(this, treeMap, new CommonRequest.HttpCallback() {
            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                // The progress dialog is kept on this callback so that onFinish can dismiss it
                // whatever the outcome.
                kProgressHUD = showProgressDialog(true);
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        //刷新当前页
                        initData();
                        // On code 0 the page reloads through initData before the success toast is
                        // shown. initData shows its own progress dialog.
                        ToastUtils.showToast(ProjectSettingActivity.this, "添加成员成功！");
                        return;
                    }
                }
                // An empty body, a parse failure or a non-zero code is sent to onError, so the
                // user sees the failure toast.
                onError(new RuntimeException());
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showToast(ProjectSettingActivity.this, "添加成员失败！");
            }

            @Override
            public void onFinish() {
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
            }
        }));
    }

    private void deleteProjectMember(List<String> uids) {
        if (currentProject == null || uids == null || uids.size() == 0) {
            return;
        }
        // Unlike adding, this call passes the project id and the member ids as separate arguments,
        // and it shows no progress dialog.
        addDisposable(CommonRequest.requestDeleteProjectMember(this, currentProject.getProjectId(), uids, new CommonRequest.HttpCallback() {

            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                    // Code 0 reloads the page. Every other reply ends without a toast, because
                    // this onSuccess never calls onError.
                    if (httpResult != null && httpResult.getCode() == 0) {
                        //刷新当前页
                        initData();
                        return;
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.e("");
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    private void exitProject() {
        if (currentProject == null) {
            return;
        }
        // Leaving the project only shows a toast. This screen stays open afterwards.
        addDisposable(CommonRequest.requestExitProject(this, currentProject.getProjectId(), new CommonRequest.HttpCallback() {
            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                kProgressHUD = null;
            }

            @Override
            public void onSuccess(String response) {

                if (!TextUtils.isEmpty(response)) {
                    HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        ToastUtils.showToast(ProjectSettingActivity.this, "退出项目成功！");
                        return;
                    }
                }
                // A reply that is not code 0 is turned into the failure toast through onError.
                onError(new RuntimeException());
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showToast(ProjectSettingActivity.this, "退出项目失败！");
            }

            @Override
            public void onFinish() {
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
            }
        }));
    }

    /**
     * Fetches the project detail and rebuilds the member count, the member grid and the position
     * label from it. It runs once from onCreate and again after each successful add or remove.
     */
    private void initData(){
        if (currentProject == null) {
            return;
        }
        addDisposable(CommonRequest.requestProjectSettingDetail(this, currentProject.getProjectId(), new CommonRequest.HttpCallback() {

            KProgressHUD kProgressHUD = null;
            @Override
            public void onBefore() {
                kProgressHUD = showProgressDialog(true);
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        if (httpResult.getData() != null) {
                            // The data field is a JSON object holding a position string and a
                            // projectMemberList array.
                            JSONObject jsonObject = JSON.parseObject(httpResult.getData().toString());
                            position = jsonObject.getString("position");
                            JSONArray jsonArray = jsonObject.getJSONArray("projectMemberList");
                            if (jsonArray != null) {
                                // The field is replaced by the freshly parsed list, and a separate
                                // copy goes to the adapter so the two lists stay independent.
                                projectMemberEntities = JSON.parseArray(jsonArray.toJSONString(), ProjectMemberEntity.class);
                                // The count falls back to 0 if parsing gives null. For example, a
                                // list of three members shows 3人.
                                int size = projectMemberEntities != null ? projectMemberEntities.size() : 0;
                                tx_user_count.setText(size + "人");
                                    List<ProjectMemberEntity> memberEntityList = new ArrayList<>();
                                    memberEntityList.addAll(projectMemberEntities);
                                    projectSettingMemberAdapter.setDataList(memberEntityList);
                                    projectSettingMemberAdapter.notifyDataSetChanged();
                            }

                            // The label is set even when projectMemberList is missing, so the
                            // position can update while the grid stays as it was.
                            tx_my_position.setText(position);

                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onFinish() {

                // The dialog is dismissed here rather than in onSuccess, so it also closes after
                // an error.
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
            }
        }));
    }

    /**
     * 删除项目
     */
    private void deleteProject() {
        if (currentProject == null) {
            return;
        }
        addDisposable(CommonRequest.requestDeleteProject(this, currentProject.getProjectId(), new CommonRequest.HttpCallback() {
            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                // A blocking progress dialog covers the delete request until onFinish.
                kProgressHUD = showProgressDialog(true);
            }

            @Override
            public void onSuccess(String response) {

                if (!TextUtils.isEmpty(response)) {
                    HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        ToastUtils.showToast(ProjectSettingActivity.this, "删除项目成功！");
                        // Screens subscribed to DeleteProjectEvent are told about the deletion.
                        // ActivityManager is then asked to pop every activity except MainActivity.
                        EventBus.getDefault().post(new DeleteProjectEvent());
                        ActivityManager.getInstance().popAllActivityExceptOne(MainActivity.class);
                        return;
                    }
                }
                // Any outcome other than code 0 shows the failure toast, and this screen stays
                // open.
                onError(new RuntimeException());
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showToast(ProjectSettingActivity.this, "删除项目失败！");
            }

            @Override
            public void onFinish() {
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
            }
        }));
    }

}
