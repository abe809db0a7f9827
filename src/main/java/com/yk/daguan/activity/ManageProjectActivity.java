/*
 * Shows the current user's projects in two collapsible swipe-menu lists, one in progress and one
 * completed, lets the user pick one, and hands that pick back to the calling screen on leaving.
 * initData fetches the full project list, splits it by status into workingEntities and
 * completeEntities, and sets a menu width for each row. The two ProjectAdapter instances read
 * those same lists directly, so each reload clears and refills them in place. Creating, editing,
 * deleting and leaving a project each finish by calling initData again. selectedEntity is shared
 * by the adapters, the delete and exit callbacks and onBackPressed.
 */
package com.yk.daguan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.dialog.CommonDialogUtils;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ProjectManageEntity;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.DensityUtils;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.SlideRecyclerView;
import com.yk.daguan.xutils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ManageProjectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the edit screen started from a row's edit button; a RESULT_OK reply reloads
     * the lists.
     */
    public static final int REQUEST_CODE_EDIT_PROJECT = 1100;
    private LinearLayout workingLl;
    private LinearLayout completeLl;
    private ImageView workingIv;
    private ImageView completeIv;
    private TextView workingNumTv;
    private TextView completeNumTv;
    private SlideRecyclerView workingRv;
    private SlideRecyclerView completeRv;
    /**
     * Filled in place by initData and read directly by workingAdapter, so it must be cleared and
     * refilled, never replaced.
     */
    private ArrayList<ProjectManageEntity> workingEntities;
    private ArrayList<ProjectManageEntity> completeEntities;
    private ProjectAdapter workingAdapter;
    private ProjectAdapter completeAdapter;
    /**
     * Project the user has ticked. It starts as the "data" extra from the launching Intent,
     * changes on row taps, and becomes null when that project is deleted or left. It is returned
     * to the caller by onBackPressed.
     */
    private ProjectManageEntity selectedEntity;
    private CommonDialogUtils commonDialogUtils;
    private AddProjectActivity addProjectDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_manage);
        commonDialogUtils = new CommonDialogUtils();
        // May be null when the caller passed no project, in which case no row shows the tick mark.
        selectedEntity = (ProjectManageEntity) getIntent().getParcelableExtra("data");
        workingLl = findViewById(R.id.workingLl);
        completeLl = findViewById(R.id.completeLl);
        workingIv = findViewById(R.id.workingIv);
        completeIv = findViewById(R.id.completeIv);
        workingNumTv = findViewById(R.id.workingNumTv);
        completeNumTv = findViewById(R.id.completeNumTv);
        workingLl.setOnClickListener(this);
        completeLl.setOnClickListener(this);
        workingRv = findViewById(R.id.workingRv);
        completeRv = findViewById(R.id.completeRv);
		// Gives each list a default menu width of dp_140 converted to pixels. initData later
		// replaces it with a per-row width list.
		workingRv.setMenuViewWidth((int) DensityUtils.getResourceDpToPix(this, R.dimen.dp_140));
		completeRv.setMenuViewWidth((int) DensityUtils.getResourceDpToPix(this, R.dimen.dp_140));
        workingEntities = new ArrayList<>();
        completeEntities = new ArrayList<>();
        // Each adapter holds a reference to its list rather than a copy, which is why initData
        // only clears and refills the lists.
        workingAdapter = new ProjectAdapter(workingEntities);
        completeAdapter = new ProjectAdapter(completeEntities);
        // Hands each list and its adapter to setProjectListData with a null third argument, before
        // any data has arrived.
        setProjectListData(workingRv, workingAdapter,null);
        setProjectListData(completeRv, completeAdapter,null);
        initData();
        findViewById(R.id.navigationRightIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ManageProjectActivity.this,AddProjectActivity.class);
                // Request code 1120 is matched in onActivityResult, which reads the title and
                // dates from the reply and calls addProject.
                startActivityForResult(i,1120);
            }
        });
        // This button only leaves the screen, going through onBackPressed so the current selection
        // is still returned.
        findViewById(R.id.createProjectBtn).setOnClickListener(view -> onBackPressed());

        // Runs the header toggle in onClick once. If the in-progress list starts hidden, this
        // shows it and hides the completed list.
        workingLl.performClick();

    }

    /**
     * Sends a create request for the signed-in user. The dates are passed through as the strings
     * received from the add screen.
     */
    private void addProject(String projectTitle,String startTime,String endTime){
        String uid = DaguanApplication.getInstance().getCurrentUserId();
        TreeMap<String, Object> requestParams = new TreeMap<>();
        requestParams.put("projectName", projectTitle);
        requestParams.put("uid", uid);
        requestParams.put("projectDayFrom", startTime);
        requestParams.put("projectDayTo", endTime);
        // The request is registered with addDisposable. Only a reply with code 0 triggers a
        // reload, and failures are only logged, so the user sees no message.
        addDisposable(CommonRequest.requestCreateProject(ManageProjectActivity.this, requestParams, new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    HttpResult result = JSON.parseObject(response, HttpResult.class);
                    if (result != null && result.getCode() == 0) {
                        initData();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.toString());
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK, even when selectedEntity is null after the selected project
        // was deleted or left.
        Intent intent = new Intent();
        intent.putExtra("data", selectedEntity);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Reloads both lists from the server. A progress dialog is shown in onBefore and dismissed in
     * onFinish, and the header counts are refreshed there as well.
     */
    private void initData() {
        addDisposable(CommonRequest.requestProjectManageList(this, new CommonRequest.HttpCallback() {
            // Held in the callback object so onFinish can dismiss the same dialog that onBefore
            // opened.
            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                kProgressHUD = showProgressDialog(true);
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    HttpResult result = JSON.parseObject(response, HttpResult.class);
                    // The lists are only touched when the reply is non-empty, has code 0 and
                    // carries data. Any other reply leaves the previous rows and widths on screen.
                    if (result != null && result.getCode() == 0 && result.getData() != null) {
                        JSONArray job = JSON.parseArray(result.getData().toString());
                        ArrayList<Integer> workingWidths = new ArrayList<>();//设置每个item的菜单宽度
                        ArrayList<Integer> completeWidths = new ArrayList<>();//设置每个item的菜单宽度

                        // An empty or missing array still clears both lists, so the screen shows
                        // zero projects.
                        if (job != null && job.size() > 0) {
                            List<ProjectManageEntity> datas = JSON.parseArray(job.toJSONString(), ProjectManageEntity.class);

                            workingEntities.clear();
                            completeEntities.clear();
                            if (datas != null) {
                                String uid = DaguanApplication.getInstance().getCurrentUserId();
                                // Builds each width list parallel to its entity list, one entry
                                // per row in the same order. Example: with uid "u1", A (01,
                                // created by u1), B (01, created by u2) and C (02, created by u1)
                                // give working widths [dp_140, dp_70] and complete widths
                                // [dp_140]. A status other than 01 or 02 drops the project from
                                // both lists.
                                for (int i = 0; i < datas.size(); i++) {
                                    ProjectManageEntity entity = datas.get(i);
                                    String status = entity.getStatus();
                                    //进行中
                                    if (status.equals("01")) {
                                        workingEntities.add(entity);
                                        // Compares createUser with the signed-in id here, while
                                        // the adapter labels rows with isMyCreate. Both should
                                        // agree on ownership for the wider menu to line up with
                                        // the delete label.
                                        if (!TextUtils.isEmpty(uid) && uid.equals(entity.getCreateUser())) {//我创建的项目，菜单更宽
                                            workingWidths.add(getResources().getDimensionPixelSize(R.dimen.dp_140));
                                        } else {
                                            workingWidths.add(getResources().getDimensionPixelSize(R.dimen.dp_70));
                                        }

                                    }
                                    //已完成
                                    else if (status.equals("02")) {
                                        completeEntities.add(entity);
                                        if (!TextUtils.isEmpty(uid) && uid.equals(entity.getCreateUser())) {//我创建的项目，菜单更宽
                                            completeWidths.add(getResources().getDimensionPixelSize(R.dimen.dp_140));
                                        } else {
                                            completeWidths.add(getResources().getDimensionPixelSize(R.dimen.dp_70));
                                        }
                                    }
                                }
                            }
                        } else {
                            workingEntities.clear();
                            completeEntities.clear();
                        }
                        if (workingAdapter != null) {
                            // Closes any open slide menu before the widths and rows change
                            // underneath it, then installs the new widths before notifying the
                            // adapter.
                            workingRv.closeMenu();
                            workingRv.setMenuViewWidthList(workingWidths);
                            workingAdapter.notifyDataSetChanged();
                        }
                        if (completeAdapter != null) {
                            completeRv.closeMenu();
                            completeRv.setMenuViewWidthList(completeWidths);
                            completeAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            // Runs after both success and failure, so the counts always match whatever the
            // adapters currently hold.
            @Override
            public void onFinish() {
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
                setProjectNum();
            }
        }));
    }

    private void setProjectNum() {
        // Counts come from the adapters, so they reflect the lists as they stand after the last
        // reload.
        workingNumTv.setText("正在进行中的项目（" + workingAdapter.getItemCount() + "）");
        completeNumTv.setText("已经完成的项目（" + completeAdapter.getItemCount() + "）");
    }

    @Override
    protected void setNavigation() {
        navigationTitleTv.setText("项目管理");
        navigationRightTv.setVisibility(View.GONE);
        navigationRightIv.setVisibility(View.VISIBLE);
        navigationLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == workingLl) {
            workingRv.setVisibility((workingRv.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
            workingIv.setVisibility((workingRv.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
            if (workingRv.getVisibility() == View.VISIBLE) {
                completeRv.setVisibility(View.GONE);
            }
        } else if (v == completeLl) {
            completeRv.setVisibility((completeRv.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
            completeIv.setVisibility((completeRv.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
            if (completeRv.getVisibility() == View.VISIBLE) {
                workingRv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Deletes a project the user created. A null entity is ignored.
     */
    private void deleteProject(final ProjectManageEntity projectManageEntity) {
        if (projectManageEntity == null) {
            return;
        }
        addDisposable(CommonRequest.requestDeleteProject(this, projectManageEntity.getProjectId(), new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    HttpResult result = JSON.parseObject(response, HttpResult.class);
                    if (result != null && result.getCode() == 0) {
                        // Drops the selection when it points at the deleted project, matching on
                        // projectId, so it is not handed back to the caller.
                        if (selectedEntity != null && (selectedEntity.getProjectId() != null && selectedEntity.getProjectId().equals(projectManageEntity.getProjectId()))) {
                            selectedEntity = null;
                        }
                        ToastUtils.showToast(ManageProjectActivity.this, "成功删除项目：" + projectManageEntity.getProjectName());
                        initData();
                    } else {
                        // Server-side failures reuse this callback's own onError, so every failure
                        // shows the same toast.
                        onError(new RuntimeException());
                    }
                } else {
                    onError(new RuntimeException());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(ManageProjectActivity.this, "删除失败！");
            }

            @Override
            public void onBefore() {
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    /**
     * Leaves a project someone else created. It follows the same flow as deleteProject: clear a
     * matching selection, toast, then reload.
     */
    private void exitProject(final ProjectManageEntity projectManageEntity) {
        if (projectManageEntity == null) {
            return;
        }
        addDisposable(CommonRequest.requestExitProject(this, projectManageEntity.getProjectId(), new CommonRequest.HttpCallback() {
            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                kProgressHUD = null;
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    HttpResult result = JSON.parseObject(response, HttpResult.class);
                    if (result != null && result.getCode() == 0) {
                        if (selectedEntity != null && (selectedEntity.getProjectId() != null && selectedEntity.getProjectId().equals(projectManageEntity.getProjectId()))) {
                            selectedEntity = null;
                        }
                        ToastUtils.showToast(ManageProjectActivity.this, "退出项目成功！");
                        initData();
                    } else {
                        onError(new RuntimeException());
                    }
                } else {
                    onError(new RuntimeException());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showToast(ManageProjectActivity.this, "退出项目失败！");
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
     * Binds one project list. The list passed in is shared with the activity and refilled in
     * place, so a notify call is all that is needed after a reload.
     */
    public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.VH> {
        private List<ProjectManageEntity> mDatas;
        private String uid;

        public ProjectAdapter(List<ProjectManageEntity> datas) {
            mDatas = datas;
            uid = DaguanApplication.getInstance().getCurrentUserId();
        }

        @Override
        public void onBindViewHolder(VH holder, final int position) {
            // Holders are recycled, so the owner text and tick mark are reset before being set for
            // this entity.
            final ProjectManageEntity entity = mDatas.get(position);
            holder.projectTitleTv.setText(entity.getProjectName());
            holder.projectOwnTv.setText(null);
            holder.selectIv.setVisibility(View.INVISIBLE);
            if (selectedEntity != null) {
                // Selection is matched by projectId, not by object identity, so the tick survives
                // a reload that creates new entity objects.
                holder.selectIv.setVisibility((entity.getProjectId().equals(selectedEntity.getProjectId())) ? View.VISIBLE : View.INVISIBLE);
            }

            holder.projectManageRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row makes it the selection and rebinds this adapter's rows so the
                    // tick moves.
                    selectedEntity = (entity);
                    notifyDataSetChanged();
                }
            });
            if (entity.isMyCreate()) {
                holder.projectOwnTv.setText("（我创建的项目）");
            } else {
                holder.projectOwnTv.setText("（" + entity.getCreateUserName() + "创建的项目）");
            }

            // Ownership decides both the button label and the action after confirming: delete for
            // the creator, leave for everyone else.
            holder.deleteProjectBtn.setText(entity.isMyCreate() ? "删除" : "退出");
            holder.deleteProjectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for confirmation first. The cancel action only closes the dialog, and
                    // the confirm action closes it and then sends the request.
                    CommonDialogUtils.showAlertDailog(ManageProjectActivity.this, "温馨提示", "确定要" + ((entity.isMyCreate()) ? "删除" : "退出") + "项目：" + entity.getProjectName() + "？", "取消", "确定",
                            new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                }
                            }, new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    if (entity.isMyCreate()) {
                                        deleteProject(entity);
                                    } else {
                                        exitProject(entity);
                                    }
                                }
                            });
                }
            });
            holder.editProjectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the edit screen with this project. A RESULT_OK reply under
                    // REQUEST_CODE_EDIT_PROJECT triggers a full reload.
                    Intent i = new Intent(ManageProjectActivity.this, CreateProjectActivity.class);
                    i.putExtra("data", entity);
                    startActivityForResult(i, REQUEST_CODE_EDIT_PROJECT);
                }
            });
        }

        @Override
        public int getItemCount() {
            return (mDatas != null) ? mDatas.size() : 0;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates against the parent without attaching, as RecyclerView attaches the row
            // itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project_manage, parent, false);
            return new VH(v);
        }

        /**
         * Caches the row's views once per holder so binding does no lookups. The tick image is
         * looked up under the id selectedIv.
         */
        public class VH extends RecyclerView.ViewHolder {

            public final TextView projectTitleTv;
            public final RelativeLayout projectManageRl;
            public final Button deleteProjectBtn;
            public final Button editProjectBtn;
            public final TextView projectOwnTv;
            public final ImageView selectIv;


            public VH(View itemView) {
                super(itemView);
                projectTitleTv = itemView.findViewById(R.id.projectTitleTv);
                projectManageRl = itemView.findViewById(R.id.projectManageRl);
                deleteProjectBtn = itemView.findViewById(R.id.deleteProjectBtn);
                editProjectBtn = itemView.findViewById(R.id.editProjectBtn);
                projectOwnTv = itemView.findViewById(R.id.projectOwnTv);
                selectIv = itemView.findViewById(R.id.selectedIv);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CODE_EDIT_PROJECT == requestCode && resultCode == RESULT_OK) {
            initData();
        }else if (1120==requestCode&&resultCode== RESULT_OK){
            addProject(data.getStringExtra("projectTitle"),data.getStringExtra("startTime"),data.getStringExtra("endTime"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
