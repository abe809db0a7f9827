/*
 * Edits an existing work-plan node: it loads the node detail from the server, fills a form, and
 * lets the user change the node name, start and end dates within the stage's dates, sample images
 * and builder members before sending an update. onCreate reads the intent extras and wires the
 * views and adapters, then starts two requests: initData, whose onFinish calls setView to fill the
 * form, and getProjectBuilderList, which loads candidates for the add-member dialog.
 * currentWorkNodeEntity is the working node, and nodeImageList is shared in place with the image
 * adapter. The builder adapter's list is the editable member set that updateNode converts back
 * into builder entities.
 */
package com.yk.daguan.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.yk.daguan.R;
import com.yk.daguan.adapter.ImagesAdapter;
import com.yk.daguan.adapter.SelectMemberAdapter;
import com.yk.daguan.biz.UploadFileBiz;
import com.yk.daguan.dialog.CommonDialogUtils;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.NodeGradesEntity;
import com.yk.daguan.entity.ProjectBuilderEntity;
import com.yk.daguan.entity.ProjectMemberEntity;
import com.yk.daguan.entity.WorkNodeEntity;
import com.yk.daguan.entity.WorkPlanPeriodEntity;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.DateUtils;
import com.yk.daguan.utils.DialogUtils;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.GridItemDecoration;
import com.yk.daguan.xutils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

/**
 * Acts as the click listener for the confirm button and both date rows; onClick tells them apart
 * by comparing view references.
 */
public class EditNodeActivity extends BaseActivity implements View.OnClickListener {
    private TextView projectTitleTv, projectManageTv, workPeriodTv, workPersonTv, selectStartDateTv, selectEndDateTv, periodDateTv;
    private EditText nodeTitleTv;
    private RecyclerView projectBuilderRv, sampleMapRv;
    private ImagesAdapter sampleAdapter;
    private SelectMemberAdapter projectBuilderAdapter;
    private Button confirmBtn;
    /**
     * Starts as the node passed under the "data" extra; initData replaces it with the parsed
     * server copy.
     */
    private WorkNodeEntity currentWorkNodeEntity;
    private CommonDialogUtils commonDialogUtils;
    /**
     * Candidates for the add-builder dialog. getProjectBuilderList replaces this reference, and
     * showAddProjectBuilderList reads the field each time it runs, so the dialog sees the newest
     * list.
     */
    private List<ProjectMemberEntity> allProjectBuilderList = new ArrayList<>();
    private List<ProjectMemberEntity> synchMemberList = new ArrayList<>();
    private Dialog addBuilderDialog;
    /**
     * Kept in a field so the dialog's own callback can cancel it.
     */
    Dialog deleteSyncMemberDialog = null;
    /**
     * One list instance handed to sampleAdapter; code adds and removes in place so the adapter
     * keeps seeing the same object.
     */
    private ArrayList<String> nodeImageList;
    private ImageView selectStartDateIv, selectEndDateIv;
    private RelativeLayout selectStartDateRl, selectEndDateRl;

    private String periodDate;      // 所属的阶段

    /**
     * Both bounds are set only by setView from the stage entity. The date pickers open only when
     * both are non-null and the start is not after the end.
     */
    private Date periodStartDate;   // 所属阶段的开始时间
    private Date periodEndDate;     // 所属阶段的结束时间


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_node);
        // Read before the views are bound because periodDateTv shows it straight away.
        periodDate = getIntent().getStringExtra("periodDate");
        currentWorkNodeEntity = getIntent().getParcelableExtra("data");
        projectTitleTv = (TextView) findViewById(R.id.projectTitleTv);
        projectManageTv = (TextView) findViewById(R.id.projectManageTv);
        workPeriodTv = (TextView) findViewById(R.id.workPeriodTv);
        workPersonTv = (TextView) findViewById(R.id.workPersonTv);
        nodeTitleTv = (EditText) findViewById(R.id.nodeTitleTv);
        projectBuilderRv = (RecyclerView) findViewById(R.id.addMemberRv);
        sampleMapRv = (RecyclerView) findViewById(R.id.sampleMapRv);
        confirmBtn = (Button) findViewById(R.id.confirmBtn);
        selectStartDateTv = (TextView) findViewById(R.id.selectStartDateTv);
        selectStartDateIv = (ImageView) findViewById(R.id.selectStartDateIv);
        selectEndDateTv = (TextView) findViewById(R.id.selectEndDateTv);
        selectEndDateIv = (ImageView) findViewById(R.id.selectEndDateIv);
        selectStartDateRl = (RelativeLayout) findViewById(R.id.selectStartDateRl);
        selectEndDateRl = (RelativeLayout) findViewById(R.id.selectEndDateRl);
        periodDateTv = (TextView) findViewById(R.id.periodDateTv);
        periodDateTv.setText("阶段" + periodDate);


        selectStartDateRl.setOnClickListener(this);
        selectEndDateRl.setOnClickListener(this);
        commonDialogUtils = new CommonDialogUtils();
        confirmBtn.setOnClickListener(this);
        // Builder avatars are laid out six per row and sample images five per row; both grids
        // share one decoration with transparent spacing.
        GridLayoutManager pbLayoutManager = new GridLayoutManager(this, 6);
        GridLayoutManager sampleLayoutManager = new GridLayoutManager(this, 5);
        GridItemDecoration itemDeco = new GridItemDecoration.Builder(this).
                setHorizontalSpan(R.dimen.dp_5).setVerticalSpan(R.dimen.dp_2).
                setColorResource(R.color.transparent).
                setShowLastLine(false).build();
        projectBuilderRv.addItemDecoration(itemDeco);
        sampleMapRv.addItemDecoration(itemDeco);
        projectBuilderRv.setLayoutManager(pbLayoutManager);
        sampleMapRv.setLayoutManager(sampleLayoutManager);
        // Created before the adapter so the adapter holds this exact instance.
        nodeImageList = new ArrayList<>();
        projectBuilderAdapter = new SelectMemberAdapter(allProjectBuilderList);
        sampleAdapter = new ImagesAdapter(nodeImageList);
        // The add tile opens a two-item menu. Index 0 picks from the album through takePhotoMulti,
        // and any other index uses the camera through takePhoto; both report to
        // takeResultListener, which uploads the result.
        sampleAdapter.setAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showMenuChooseDialog(EditNodeActivity.this, new String[]{"相册", "拍照"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        if (which == 0) {   // 从相册选
                            takePhotoMulti(false, takeResultListener);
                        } else {            // 拍照
                            takePhoto(true, takeResultListener);
                        }
                        // Runs as soon as picking starts, before any image returns; new images
                        // appear later when doUpload's callback notifies again.
                        sampleAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // The callback gets the tapped item. List.remove(Object) on its string form drops only the
        // first equal URL.
        sampleAdapter.setDeleteListener(new CommonCallback() {
            @Override
            public void done(Object o) {
                if (o != null) {
                    nodeImageList.remove(o.toString());
                    sampleAdapter.notifyDataSetChanged();
                }
            }
        });
        projectBuilderRv.setAdapter(projectBuilderAdapter);
        sampleMapRv.setAdapter(sampleAdapter);
        // initData's onFinish calls setView, so the form fills after the detail request ends. When
        // the node is null or has no id, initData returns at once and setView never runs.
        initData();
        // Loads the add-dialog candidates independently of the detail request; neither waits for
        // the other.
        getProjectBuilderList();
    }

    /**
     * Most fields are filled only when the node carries its stage entity. Without it, only the add
     * listener is set, and the stage bounds stay null, so neither date picker will open.
     */
    private void setView() {
        if (currentWorkNodeEntity != null) {
            if (currentWorkNodeEntity.getWorkPlanPeriodEntity() != null) {
                WorkPlanPeriodEntity entity = currentWorkNodeEntity.getWorkPlanPeriodEntity();
                String projectTitle = currentWorkNodeEntity.getProject();
                String projectManager = currentWorkNodeEntity.getManager();
                String period = entity.getStageName();
                String chargeBy = currentWorkNodeEntity.getStageLeader();
                // Shown as yyyy-MM-dd; onClick and updateNode later parse these texts back with
                // DateUtils.strTodate.
                String startDate = DateUtils.getFormatDateStr(currentWorkNodeEntity.getTimeBegin(), "yyyy-MM-dd");
                String endDate = DateUtils.getFormatDateStr(currentWorkNodeEntity.getTimeEnd(), "yyyy-MM-dd");
                List<String> sampleList = currentWorkNodeEntity.getNodeImgList();
                projectTitleTv.setText(StringUtils.defaultIfEmpty(projectTitle, ""));
                projectManageTv.setText(StringUtils.defaultIfEmpty(projectManager, ""));
                workPeriodTv.setText(StringUtils.defaultIfEmpty(period, ""));
                workPersonTv.setText(chargeBy);
                nodeTitleTv.setText(StringUtils.defaultIfEmpty(currentWorkNodeEntity.getNodeName(), ""));
                // Copies the stage bounds that limit both date pickers.
                if (entity != null) {
                    periodStartDate = entity.getTimeBegin();
                    periodEndDate = entity.getTimeEnd();
                }
                selectStartDateTv.setText(StringUtils.defaultIfEmpty(startDate, ""));
                selectEndDateTv.setText(StringUtils.defaultIfEmpty(endDate, ""));
                // Replaces the images only when the server list is non-empty; a null or empty list
                // leaves nodeImageList as it was.
                if (sampleList != null && sampleList.size() > 0) {
                    nodeImageList.clear();
                    nodeImageList.addAll(sampleList);
                    sampleAdapter.setmDatas(nodeImageList);
                    sampleAdapter.notifyDataSetChanged();
                }
                // 显示施工人员
                if (currentWorkNodeEntity.getProjectBuilders() != null) {
                    // The adapter works on ProjectMemberEntity, so each builder's userId, avatar
                    // and username are mapped to uid, avatar and userName; updateNode maps them
                    // back.
                    List<ProjectMemberEntity> list = new ArrayList<>();
                    for (int i = 0; i < currentWorkNodeEntity.getProjectBuilders().size(); i++) {
                        ProjectMemberEntity entity1 = new ProjectMemberEntity();
                        entity1.setUid(currentWorkNodeEntity.getProjectBuilders().get(i).getUserId());
                        entity1.setAvatar(currentWorkNodeEntity.getProjectBuilders().get(i).getAvatar());
                        entity1.setUserName(currentWorkNodeEntity.getProjectBuilders().get(i).getUsername());
                        list.add(entity1);
                    }
                    // From here the adapter holds this new list, not allProjectBuilderList.
                    projectBuilderAdapter.setmDatas(list);
                    // The tapped item passed in is ignored; a dialog over the current members
                    // decides which ones are removed.
                    projectBuilderAdapter.setDeleteCallback(new CommonCallback() {
                        @Override
                        public void done(Object o) {
                            showDeleteSynchMemberList(new CommonCallback() {
                                @Override
                                public void done(Object o) {
                                    if (o != null) {
                                        // The dialog result is treated as a list of the members
                                        // chosen for deletion.
                                        List<ProjectMemberEntity> deleteList = (List<ProjectMemberEntity>) o;
                                        List<ProjectMemberEntity> originList = projectBuilderAdapter.getmDatas();
                                        if (originList != null) {
                                            for (int i = 0; i < deleteList.size(); i++) {
                                                // Uses List.remove(Object), so each chosen entry
                                                // removes the first element equal to it from the
                                                // adapter's own list, and the change shows after the
                                                // notify.
                                                originList.remove(deleteList.get(i));
                                            }
                                        }
                                        projectBuilderAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    });
                }
            }
            // Set whether or not the stage entity is present, so members can always be added.
            projectBuilderAdapter.setAddListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddProjectBuilderList();
                }
            });
            projectBuilderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the shared member dialog over the adapter's current list and passes its result on only
     * after the dialog is cancelled. If the adapter is null, the dialog gets a null list.
     */
    public void showDeleteSynchMemberList(CommonCallback callback) {

        List<ProjectMemberEntity> datas = null;
        if (projectBuilderAdapter != null) {
            datas = projectBuilderAdapter.getmDatas();
        }
        // Copied into a final local so the anonymous callback can capture it.
        final CommonCallback finalCallback = callback;
        deleteSyncMemberDialog = CommonDialogUtils.createAddMemberDialog(this, "删除施工成员", datas, new CommonCallback() {
            @Override
            public void done(Object o) {
                deleteSyncMemberDialog.cancel();
                if (finalCallback != null) {
                    finalCallback.done(o);
                }
            }
        });
        deleteSyncMemberDialog.show();
    }


    /**
     * Opens a picker over allProjectBuilderList and merges the picked members into those already
     * shown, rebuilding the adapter's data from the node's new builder list.
     */
    private void showAddProjectBuilderList() {
        addBuilderDialog = CommonDialogUtils.createAddMemberDialog(this, "添加施工人员", allProjectBuilderList, new CommonCallback() {
            @Override
            public void done(Object o) {
                // Dismisses the dialog and clears the field before handling the result, so a later
                // call builds a fresh dialog.
                if (addBuilderDialog != null) {
                    addBuilderDialog.dismiss();
                    addBuilderDialog = null;
                }
                if (o != null) {
                    List<ProjectMemberEntity> synchMembers = (List<ProjectMemberEntity>) o;
                    // An empty or null selection changes nothing.
                    if (synchMembers.size() > 0) {
                        // Starts from the members already shown, converted to builder entities, so
                        // adding never drops existing members.
                        List<ProjectBuilderEntity> addBuilderList = new ArrayList<>();
                        List<ProjectMemberEntity> currentMembers = projectBuilderAdapter.getmDatas();
                        if (currentMembers != null) {
                            for (ProjectMemberEntity member : currentMembers) {
                                ProjectBuilderEntity current = new ProjectBuilderEntity();
                                current.setAvatar(member.getAvatar());
                                current.setUserId(member.getUid());
                                current.setUsername(member.getUserName());
                                addBuilderList.add(current);
                            }
                        }
                        for (int i = 0; i < synchMembers.size(); i++) {
                            ProjectBuilderEntity projectBuilderEntity = new ProjectBuilderEntity();
                            projectBuilderEntity.setAvatar(synchMembers.get(i).getAvatar());
                            projectBuilderEntity.setUserId(synchMembers.get(i).getUid());
                            projectBuilderEntity.setUsername(synchMembers.get(i).getUserName());
                            // A picked member is skipped when an equal entry is already present,
                            // as decided by ProjectBuilderEntity.equals. For example, if A and B
                            // are shown and B and C are picked, the result is A, B, C only if
                            // equals matches on content.
                            if (!addBuilderList.contains(projectBuilderEntity)) {
                                addBuilderList.add(projectBuilderEntity);
                            }
                        }
                        // Writes the merged list back to the node, because it is a new list built
                        // from the members currently shown.
                        currentWorkNodeEntity.setProjectBuilders(addBuilderList);
                        // Converts the merged builders back into member entities for the adapter,
                        // mirroring the mapping in setView.
                        List<ProjectMemberEntity> list = new ArrayList<>();
                        for (int i = 0; i < currentWorkNodeEntity.getProjectBuilders().size(); i++) {
                            ProjectMemberEntity entity = new ProjectMemberEntity();
                            entity.setUid(currentWorkNodeEntity.getProjectBuilders().get(i).getUserId());
                            entity.setAvatar(currentWorkNodeEntity.getProjectBuilders().get(i).getAvatar());
                            entity.setUserName(currentWorkNodeEntity.getProjectBuilders().get(i).getUsername());
                            list.add(entity);
                        }
                        projectBuilderAdapter.setmDatas(list);
                        projectBuilderAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        addBuilderDialog.show();
    }

    /**
     * Fetches the node's full detail by its id and swaps in the parsed node.
     */
    private void initData() {
        // Without a node or node id there is nothing to request; note that this path skips setView
        // entirely.
        if (currentWorkNodeEntity == null || TextUtils.isEmpty(currentWorkNodeEntity.getNodeId())) {
            return;
        }
        addDisposable(CommonRequest.requestWorkPlanNodeDetail(this, currentWorkNodeEntity.getNodeId(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    HttpResult result = JSON.parseObject(data, HttpResult.class);
                    // Parses the body only when the wrapper's code is 0 and data is present;
                    // otherwise the intent node stays current.
                    if (result != null && result.getCode() == 0 && result.getData() != null) {
                        JSONObject jsonObject = JSON.parseObject(result.getData().toString());
                        if (jsonObject != null) {
                            // The "node" object becomes a fresh WorkNodeEntity; builders and
                            // grades come from sibling arrays and are attached only when those
                            // arrays exist.
                            WorkNodeEntity entity = JSON.parseObject(jsonObject.getJSONObject("node").toJSONString(), WorkNodeEntity.class);
                            JSONArray buildersArray = jsonObject.getJSONArray("projectBuilders");
                            JSONArray nodeGradeArray = jsonObject.getJSONArray("nodeGrades");
                            if (buildersArray != null) {
                                List<ProjectBuilderEntity> builderEntityList = JSON.parseObject(buildersArray.toJSONString(), new TypeReference<List<ProjectBuilderEntity>>() {
                                });
                                entity.setProjectBuilders(builderEntityList);
                            }
                            if (nodeGradeArray != null) {
                                List<NodeGradesEntity> gradeEntityList = JSON.parseObject(nodeGradeArray.toJSONString(), new TypeReference<List<NodeGradesEntity>>() {
                                });
                                entity.setNodeGrades(gradeEntityList);
                            }
                            // The stage entity is not read from the response, so it is carried
                            // over from the old node. setView needs it to fill the form and the
                            // date bounds.
                            entity.setWorkPlanPeriodEntity(currentWorkNodeEntity.getWorkPlanPeriodEntity());
                            currentWorkNodeEntity = entity;

                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("");
            }

            @Override
            public void onFinish() {
                // Runs from onFinish, so setView shows whichever node is current: the server copy
                // after a parsed success, otherwise the node from the intent.
                setView();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference to the fields bound in onCreate.
        if (v == confirmBtn) {
            updateNode();
        } else if (v == selectEndDateRl) {     // 选择结束日期
            // Both stage bounds must exist and be in order before a picker opens; otherwise the
            // user is asked to complete the stage schedule.
            if (periodStartDate == null || periodEndDate == null) {
                ToastUtils.showToast(this, "请先完善阶段计划工期");
                return;
            }
            if (periodStartDate.getTime() > periodEndDate.getTime()) {
                ToastUtils.showToast(this, "请先完善阶段计划工期");
                return;
            }
            if (commonDialogUtils != null) {
                // The picker is bounded by the stage dates, but the callback still checks the
                // chosen end. For example, with a stage from day 1 to day 10 and a node start of
                // day 4, picking day 3 passes both stage checks but fails the start-order check,
                // and the old text stays.
                commonDialogUtils.showDatePickerDialog(this, periodStartDate, periodEndDate, new CommonCallback() {
                    @Override
                    public void done(Object o) {
                        // When the picker returns null, the checks are skipped and the end text is
                        // cleared.
                        if (periodEndDate != null && periodStartDate != null && o != null) {
                            Date currentEndDate = DateUtils.strTodate(o.toString());
                            if (DateUtils.compareDate(currentEndDate, periodStartDate) < 0) {
                                ToastUtils.showToast(EditNodeActivity.this, "节点结束时间不能小于阶段的开始时间！", 2000);
                                return;
                            }
                            if (DateUtils.compareDate(currentEndDate, periodEndDate) > 0) {
                                ToastUtils.showToast(EditNodeActivity.this, "节点结束时间不能大于阶段的结束时间！", 2000);
                                return;
                            }
                            // The node start is read back from its text; when strTodate gives null
                            // for it, the order check is skipped.
                            Date nodeStartDate = DateUtils.strTodate(selectStartDateTv.getText().toString());
                            if (nodeStartDate != null && nodeStartDate.getTime() > currentEndDate.getTime()) {
                                ToastUtils.showToast(EditNodeActivity.this, "节点结束时间不能小于节点的开始时间！", 2000);
                                return;
                            }

                        }
                        // Reached only after every check passes, since each failed check returns
                        // and keeps the old text.
                        selectEndDateTv.setText(o != null ? o.toString() : "");
                    }
                }).show();
            }
        } else if (v == selectStartDateRl) {       // 选择开始日期
            if (periodStartDate == null || periodEndDate == null) {
                ToastUtils.showToast(this, "请先完善阶段计划工期");
                return;
            }
            if (periodStartDate.getTime() > periodEndDate.getTime()) {
                ToastUtils.showToast(this, "请先完善阶段计划工期");
                return;
            }
            if (commonDialogUtils != null) {
                // Same bounds as the end picker. The chosen start must fall inside the stage and
                // must not be after the current node end.
                commonDialogUtils.showDatePickerDialog(this, periodStartDate, periodEndDate, new CommonCallback() {
                    @Override
                    public void done(Object o) {
                        if (periodEndDate != null && periodStartDate != null && o != null) {
                            Date currentStartDate = DateUtils.strTodate(o.toString());
                            if (DateUtils.compareDate(currentStartDate, periodStartDate) < 0) {
                                ToastUtils.showToast(EditNodeActivity.this, "节点开始时间不能小于阶段的开始时间！", 2000);
                                return;
                            }
                            if (DateUtils.compareDate(currentStartDate, periodEndDate) > 0) {
                                ToastUtils.showToast(EditNodeActivity.this, "节点开始时间不能大于阶段的结束时间！", 2000);
                                return;
                            }
                            // The node end comes from the displayed text; a null parse skips the
                            // order check.
                            Date nodeEndDate = DateUtils.strTodate(selectEndDateTv.getText().toString());
                            if (nodeEndDate != null && nodeEndDate.getTime() < currentStartDate.getTime()) {
                                ToastUtils.showToast(EditNodeActivity.this, "节点开始时间不能大于节点的结束时间！", 2000);
                                return;
                            }
                        }
                        // Updated only when no check has returned early; a null result clears the
                        // text.
                        selectStartDateTv.setText(o != null ? o.toString() : "");
                    }
                }).show();
            }
        }
    }

    // 更改后重新修改节点
    private void updateNode() {
        // Copies the form into currentWorkNodeEntity and sends it; with no node loaded, nothing
        // happens.
        if (currentWorkNodeEntity != null) {
            // The name is trimmed, and a blank name stops the update before anything is written to
            // the node.
            String currentNodeTitle = nodeTitleTv.getText().toString().trim();
            if (TextUtils.isEmpty(currentNodeTitle)) {
                ToastUtils.showToast(this, "节点名称不能为空！");
                return;
            } else {
                currentWorkNodeEntity.setNodeName(currentNodeTitle);
            }
            // Dates come from the displayed text, so whatever strTodate returns for an empty text
            // is what gets stored.
            String startTime = selectStartDateTv.getText().toString();
            String endTime = selectEndDateTv.getText().toString();
            currentWorkNodeEntity.setTimeBegin(DateUtils.strTodate(startTime));
            currentWorkNodeEntity.setTimeEnd(DateUtils.strTodate(endTime));
            // After this, the node and sampleAdapter share nodeImageList.
            currentWorkNodeEntity.setNodeImgList(nodeImageList);
            // Members are mapped back to builder entities, skipping null entries.
            List<ProjectMemberEntity> members = projectBuilderAdapter.getmDatas();
            List<ProjectBuilderEntity> builders = new ArrayList<>();
            if (members != null && members.size() > 0) {
                for (int i = 0; i < members.size(); i++) {
                    ProjectMemberEntity entity = members.get(i);
                    if (entity != null) {
                        ProjectBuilderEntity builder = new ProjectBuilderEntity();
                        builder.setUsername(entity.getUserName());
                        builder.setAvatar(entity.getAvatar());
                        builder.setUserId(entity.getUid());
                        builders.add(builder);
                    }
                }
                currentWorkNodeEntity.setProjectBuilders(builders);
            } else {
                // An empty or missing member list is sent as null builders rather than an empty
                // list.
                currentWorkNodeEntity.setProjectBuilders(null);
            }
            // The request body comes from the node's own getUpdateNodeParams, so every field set
            // above must be written first.
            addDisposable(CommonRequest.requestUpdateWorkPlanNode(this, currentWorkNodeEntity.getUpdateNodeParams(), new CommonRequest.HttpCallback() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onSuccess(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        HttpResult result = JSON.parseObject(data, HttpResult.class);
                        // Code 0 counts as success: the detail is requested again, RESULT_OK is
                        // set and the screen closes.
                        if (result != null && result.getCode() == 0) {
                            initData();     // 重新加载详情
                            ToastUtils.showToast(EditNodeActivity.this, "更新成功！");
                            setResult(RESULT_OK);
                            finish();
                            return;
                        }
                    }
                    // Any other response goes to this callback's own onError, so all failures show
                    // the same toast.
                    this.onError(new RuntimeException());
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showToast(EditNodeActivity.this, "更新失败！");
                }

                @Override
                public void onFinish() {

                }
            }));
        }
    }

    @Override
    protected void setNavigation() {
        // navigationTitleTv is provided by BaseActivity.
        navigationTitleTv.setText("编辑节点");
    }

    /**
     * Shows one tile per string plus a trailing add tile. For example, three strings give four
     * items, and position 3 gets the add icon; other positions bind nothing.
     */
    public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.VH> {
        private List<String> mDatas;

        public MemberAdapter(List<String> mDatas) {
            this.mDatas = mDatas;
        }

        public class VH extends RecyclerView.ViewHolder {
            public final ImageView iv;

            public VH(View itemView) {
                super(itemView);
                iv = (ImageView) itemView;
            }
        }


        @Override
        public void onBindViewHolder(VH holder, int position) {
            if (position == getItemCount() - 1) {
                holder.iv.setImageDrawable(getResources().getDrawable(R.drawable.icon_add_image));
            }
        }

        @Override
        public int getItemCount() {
            // A null list still yields one item, the add tile.
            return mDatas != null ? mDatas.size() + 1 : 1;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            // Built in code, not inflated: a 40dp square image with zero margins, scaled with
            // FIT_XY.
            ImageView view = new ImageView(EditNodeActivity.this);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            int size = (int) getResources().getDimension(R.dimen.dp_40);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size,
                    size);
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.topMargin = 0;
            params.bottomMargin = 0;
            view.setLayoutParams(params);
            return new VH(view);
        }


    }

    /**
     * Created with the activity and handed to both picker calls in the add menu.
     */
    TakePhoto.TakeResultListener takeResultListener = new TakePhoto.TakeResultListener() {
        @Override
        public void takeSuccess(final TResult result) {
            // Checks only the single image from getImage for a compressed path, but doUpload
            // uploads every entry in getImages; the upload is posted to the UI thread.
            if (result != null && !TextUtils.isEmpty(result.getImage().getCompressPath())) {
                ((BaseActivity) getActivity()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doUpload(result);
                    }
                });
            }
        }

        @Override
        public void takeFail(TResult result, String msg) {
            // A failed pick only shows a toast; nothing is uploaded.
            ToastUtils.showToast(getActivity(), "获取图片失败");
        }

        @Override
        public void takeCancel() {

        }
    };

    /**
     * Uploads the compressed file of every picked image in one batch; the callback receives the
     * resulting URL list.
     */
    void doUpload(TResult result) {
        List<TImage> images = result.getImages();
        List<File> files = new ArrayList<>();
        for (TImage image : images) {
            files.add(new File(image.getCompressPath()));
        }
        UploadFileBiz biz = new UploadFileBiz();
        biz.doUploadMulti(this, files, new CommonCallback() {
            @Override
            public void done(Object o) {
                if (o != null) {
                    List<String> urls = (List<String>) o;
                    // Creates the node's image list when it has none, so the URLs can be appended.
                    if (currentWorkNodeEntity.getNodeImgList() == null) {
                        currentWorkNodeEntity.setNodeImgList(new ArrayList<String>());
                    }
                    currentWorkNodeEntity.getNodeImgList().addAll(urls);
                    // nodeImageList is the instance held by sampleAdapter, so the URLs are appended
                    // to it rather than reassigning it. Reassigning would leave the adapter showing
                    // the old list. When the node already shares that list, they are already in it.
                    if (currentWorkNodeEntity.getNodeImgList() != nodeImageList) {
                        nodeImageList.addAll(urls);
                    }
                    // Refreshes the grid after the URLs are in nodeImageList.
                    sampleAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    // 获取施工人员名单
    private void getProjectBuilderList() {
        // Loads every builder of the node's project as candidates for the add dialog.
        if (currentWorkNodeEntity == null) {
            return;
        }
        addDisposable(CommonRequest.requestProjectBuilderList(this, currentWorkNodeEntity.getProjectId(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    HttpResult result = JSON.parseObject(data, HttpResult.class);
                    if (result != null && result.getCode() == 0 && result.getData() != null) {
                        JSONArray array = JSON.parseArray(result.getData().toString());
                        // Replaces the candidates only when the array has entries; an empty array,
                        // a failed response or an error keeps the current list.
                        if (array != null && array.size() > 0) {
                            allProjectBuilderList = JSON.parseArray(array.toJSONString(), ProjectMemberEntity.class);
                            return;
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFinish() {

            }
        }));
    }
}
