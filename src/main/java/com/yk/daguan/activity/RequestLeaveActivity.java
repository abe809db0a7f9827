/*
 * Shows a leave-request form that runs in one of two modes, chosen from the launching intent. With
 * no "data" extra it builds a new RequestApprovalEntity and loads the project's member list and
 * the approver; the user picks a leave type, start and end dates and CC members, and submit()
 * posts the entity and finishes with RESULT_OK. With a "data" extra the form becomes a preview:
 * initData fetches the full record by applyId, and setView fills in and locks every field. When
 * "isApproval" is also set, agree and reject buttons appear and hand the entity to ApprovalBiz.
 * The chosen CC members live in the SelectMemberAdapter's list, which submit() reads back when it
 * builds the request.
 */
package com.yk.daguan.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.adapter.SelectMemberAdapter;
import com.yk.daguan.biz.AppDictBiz;
import com.yk.daguan.biz.ApprovalBiz;
import com.yk.daguan.dialog.CommonDialogUtils;
import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ProjectMemberEntity;
import com.yk.daguan.entity.RequestApprovalEntity;
import com.yk.daguan.fragment.ManageFragment;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.DateUtils;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.GridItemDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class RequestLeaveActivity extends BaseActivity implements View.OnClickListener {

    private Button requestLeaveCommitBtn;

    private TextView requestLeaveEndTimeTv;
    private TextView requestLeaveStartTimeTv;

    private RelativeLayout requestLeaveStartRl;
    private RelativeLayout requestLeaveEndTimeRl;

    /**
     * Candidate members for the add dialog, filled by getSynchMemberList. It stays null until a
     * non-empty list arrives, and showAddSynchMemberList refuses to open while it is null.
     */
    private List<ProjectMemberEntity> synchMemberList;
    /**
     * Gathers the members picked in the add dialog. It is created only for a new request, and once
     * setmDatas hands it to the adapter, it is the same list the delete callback edits in place.
     */
    private List<ProjectMemberEntity> selectSynchMemberList;
    /**
     * Titles of the "leave_type" dictionary children, filled once in onCreate. The type dialog
     * builds its own fresh list on every click instead of reading this one.
     */
    private ArrayList<String> requestLeaveTypeList;

    Dialog addSyncMemberDialog = null;
    Dialog deleteSyncMemberDialog = null;

    private TextView requestLeaveTypeTv;

    private Dialog selectLeaveType;
    /**
     * Holds the leave-type dialog only while it is showing, because its dismiss listener sets it
     * back to null.
     */
    private Dialog selectLeaveTypeDialog;
    private EditText requestLeaveDaysEt;
    private EditText contentEt;
    private TextView approvalPersonTv;
    private LinearLayout approvalLl;
    private Button notAgreeBtn;
    private Button agreeBtn;
    private ImageView requestLeaveStartTimeIv;
    private ImageView requestLeaveEndTimeIv;
    private FrameLayout requestButCommitFl;

    private RecyclerView procurementSyncRv;
    private SelectMemberAdapter procurementSyncAdapter;

    /**
     * The request being filled in for a new leave, or the one being shown in preview. initData may
     * swap it for the server's copy.
     */
    private RequestApprovalEntity requestApprovalEntity;
    private boolean isPreview;
    private boolean isApproval;
    private ApprovalBiz approvalBiz;
    private CommonDialogUtils commonDialogUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_leave);
        // isPreview is read first but is forced to true below whenever a "data" entity arrives, so
        // passing an entity always gives a read-only form.
        isPreview = getIntent().getBooleanExtra("isPreview", false);
        requestApprovalEntity = getIntent().getParcelableExtra("data");
            isApproval = getIntent().getBooleanExtra("isApproval",false);
        // approvalBiz exists only in approval mode. setView shows the approve and reject row under
        // that same flag, and onClick uses approvalBiz only from those buttons.
        if (isApproval){
            approvalBiz = new ApprovalBiz();
        }
        // A new request gets an empty entity and an empty selection list. A passed-in entity
        // switches the screen to preview.
        if (requestApprovalEntity == null) {

            requestApprovalEntity = new RequestApprovalEntity();
            selectSynchMemberList = new ArrayList<>();
        } else {
            isPreview = true;
        }
        commonDialogUtils = new CommonDialogUtils();

        requestLeaveTypeList = new ArrayList<>();
        // Reads the leave types from the app dictionary. A missing dictionary or a missing child
        // list leaves the title list empty instead of failing.
        AppDictEntity leaveList = AppDictBiz.getInstance().getAppDictEntityByKey("leave_type");
        if (leaveList != null && leaveList.getChildren() != null) {
            for (int i = 0; i < leaveList.getChildren().size(); i++) {
                AppDictEntity tmp = (AppDictEntity) (leaveList.getChildren().get(i));
                requestLeaveTypeList.add(tmp.getTitle());
            }
        }

        requestLeaveCommitBtn = (Button) findViewById(R.id.requestLeaveCommitBtn);
        requestButCommitFl = (FrameLayout) findViewById(R.id.requestButCommitFl);
        requestLeaveEndTimeTv = (TextView) findViewById(R.id.requestLeaveEndTimeTv);
        requestLeaveStartTimeTv = (TextView) findViewById(R.id.requestLeaveStartTimeTv);
        requestLeaveStartTimeIv = (ImageView) findViewById(R.id.requestLeaveStartTimeIv);
        requestLeaveEndTimeIv = (ImageView) findViewById(R.id.requestLeaveEndTimeIv);
        requestLeaveStartRl = (RelativeLayout) findViewById(R.id.requestLeaveStartRl);
        requestLeaveEndTimeRl = (RelativeLayout) findViewById(R.id.requestLeaveEndTimeRl);
        requestLeaveDaysEt = (EditText) findViewById(R.id.requestLeaveDaysEt);
        approvalPersonTv = (TextView) findViewById(R.id.approvalPersonTv);
        contentEt = (EditText) findViewById(R.id.contentEt);
        approvalLl = (LinearLayout) findViewById(R.id.approvalLl);
        notAgreeBtn = (Button) findViewById(R.id.notAgreeBtn);
        agreeBtn = (Button) findViewById(R.id.agreeBtn);

        requestLeaveStartRl.setOnClickListener(this);
        requestLeaveEndTimeRl.setOnClickListener(this);

        notAgreeBtn.setOnClickListener(this);
        agreeBtn.setOnClickListener(this);

        requestLeaveTypeTv = (TextView) findViewById(R.id.requestLeaveTypeTv);
        requestLeaveTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AppDictEntity leaveDict = AppDictBiz.getInstance().getAppDictEntityByKey("leave_type");

                // Does nothing while the "leave_type" dictionary or its children are not loaded,
                // matching the check in onCreate.
                if (leaveDict == null || leaveDict.getChildren() == null) {
                    return;
                }
                final List<AppDictEntity> children = leaveDict.getChildren();
                ArrayList<String> leaveTypeList = new ArrayList<>();
                for (AppDictEntity dict : children) {
                    leaveTypeList.add(dict.getTitle());
                }
                // Items follow the order of children, so the Integer index passed to done picks
                // the same child. The first listener clears the type text. The field is then set
                // from the child's getText, while the list shows getTitle.
                selectLeaveTypeDialog = CommonDialogUtils.createBottomListDialog(RequestLeaveActivity.this, "请假类型", leaveTypeList, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestLeaveTypeTv.setText("");
                    }


                }, new CommonCallback() {
                    @Override
                    public void done(Object e) {
                        AppDictEntity tmp = children.get((Integer) e);
                        requestLeaveTypeTv.setText(tmp.getText());
                        // Dismissing here fires the dismiss listener below, which clears the
                        // field.
                        selectLeaveTypeDialog.dismiss();
                    }
                });
                selectLeaveTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        selectLeaveTypeDialog = null;
                    }
                });

                selectLeaveTypeDialog.show();
            }
        });

        requestLeaveCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });


        // Lays out the CC member chips five to a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        GridItemDecoration gridItemDecoration = new GridItemDecoration.Builder(this)
                .setHorizontalSpan(R.dimen.dp_5)
                .setVerticalSpan(R.dimen.dp_2)
                .setColorResource(R.color.transparent)
                .setShowLastLine(false)
                .build();
        procurementSyncRv = (RecyclerView) findViewById(R.id.procurementSyncRv);
        procurementSyncRv.addItemDecoration(gridItemDecoration);
        procurementSyncRv.setLayoutManager(gridLayoutManager);
        // The adapter starts on the entity's plan-person list. For a preview, setView later resets
        // it to the fetched list.
        procurementSyncAdapter = new SelectMemberAdapter(requestApprovalEntity.getPlanPersonList());

        procurementSyncAdapter.setAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddSynchMemberList(new CommonCallback() {
                    @Override
                    public void done(Object e) {
                        if (e != null) {
                            // The add dialog returns the picked members as a List of
                            // ProjectMemberEntity, and a null result means nothing is added.
                            List<ProjectMemberEntity> memberList = (List<ProjectMemberEntity>) e;
                            for (int i = 0; i < memberList.size(); i++) {
                                // contains depends on ProjectMemberEntity equality, so a member
                                // who is already selected is not added a second time.
                                if (!selectSynchMemberList.contains(memberList.get(i))) {
                                    selectSynchMemberList.add(memberList.get(i));
                                }
                            }
                            // After the first add, the adapter points at selectSynchMemberList, so
                            // later deletions and submit() work on that same list.
                            procurementSyncAdapter.setmDatas(selectSynchMemberList);
                            procurementSyncAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        procurementSyncAdapter.setDeleteCallback(new CommonCallback() {
            @Override
            public void done(Object e) {
                showDeleteSynchMemberList(new CommonCallback() {
                    @Override
                    public void done(Object e) {
                        if (e != null) {
                            List<ProjectMemberEntity> memberList = (List<ProjectMemberEntity>) e;
                            // Deletes straight from the adapter's own list rather than a copy,
                            // then refreshes the grid.
                            List<ProjectMemberEntity> recyclerAdapterDatas = procurementSyncAdapter.getmDatas();
                            if (recyclerAdapterDatas != null) {
                                for (int i = 0; i < memberList.size(); i++) {
                                    recyclerAdapterDatas.remove(memberList.get(i));
                                }
                            }
                            procurementSyncAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        procurementSyncRv.setAdapter(procurementSyncAdapter);

        // Preview turns off the date pickers and loads the saved record. A new request instead
        // loads the member candidates and the approver, whose username fills approvalPersonTv when
        // it is known.
        if (isPreview) {
            requestLeaveStartRl.setOnClickListener(null);
            requestLeaveEndTimeRl.setOnClickListener(null);
            initData();
        } else {
            getSynchMemberList();
            getApprovalPerson(new CommonCallback() {
                @Override
                public void done(Object e) {
                    if (approvalPersonEntity != null){
                        approvalPersonTv.setText(approvalPersonEntity.getUsername());
                    }

                }
            });
        }

    }

    /**
     * Fills and locks the form from requestApprovalEntity, but only in preview. It hides the
     * submit area, formats both dates as yyyy-MM-dd, and turns off the add-member button.
     */
    private void setView(){
        if (isPreview && requestApprovalEntity != null) {
            requestButCommitFl.setVisibility(View.GONE);
            String applyTimeFrom = DateUtils.getFormatDateStr(requestApprovalEntity.getApplyTimeFrom(),"yyyy-MM-dd");
            String applyTimeTo = DateUtils.getFormatDateStr(requestApprovalEntity.getApplyTimeTo(),"yyyy-MM-dd");
            requestLeaveTypeTv.setText(requestApprovalEntity.getApplySpecificType());
            requestLeaveTypeTv.setEnabled(false);

            requestLeaveStartTimeTv.setText(applyTimeFrom);
            requestLeaveStartTimeTv.setEnabled(false);
            requestLeaveStartTimeIv.setEnabled(false);
            requestLeaveEndTimeTv.setText(applyTimeTo);
            requestLeaveEndTimeTv.setEnabled(false);
            requestLeaveEndTimeIv.setEnabled(false);
            // The day count includes both ends. Start and end on the same day give daysBetween 0
            // and show 1, and dates three days apart show 4. calculationLeaveDays uses the same
            // rule.
            int days = DateUtils.daysBetween(applyTimeFrom,applyTimeTo);
            requestLeaveDaysEt.setEnabled(false);
            requestLeaveDaysEt.setText(String.valueOf(days + 1));

            contentEt.setEnabled(false);
            contentEt.setText(requestApprovalEntity.getContent());
            approvalPersonTv.setText(requestApprovalEntity.getApproveName());
            procurementSyncAdapter.setmDatas(requestApprovalEntity.getPlanPersonList());
            // Clearing the add listener stops new CC members from being added to a record under
            // review.
            procurementSyncAdapter.setAddListener(null);
            procurementSyncAdapter.notifyDataSetChanged();

            // The approve and reject row appears only for an approver, and only while the record's
            // status equals the in-approval text.
            if (isApproval && "审批中".equals(requestApprovalEntity.getStatus())){
                approvalLl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fetches the full record by the applyId of the entity passed in. On a reply with code 0 it
     * replaces requestApprovalEntity with the parsed data.
     */
    private void initData() {
        if (requestApprovalEntity == null) {
            return;
        }
        addDisposable(CommonRequest.requestApplyDetail(this, requestApprovalEntity.getApplyId(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    HttpResult result = JSON.parseObject(response, HttpResult.class);
                    if (result != null) {
                        if (result.getCode() == 0) {
                            // Replaces the entity parsed from the intent, so the approval calls in
                            // onClick send the server's version.
                            requestApprovalEntity = JSON.parseObject(result.getData().toString(), RequestApprovalEntity.class);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFinish() {
                // setView runs from onFinish rather than onSuccess. When the reply wasn't code 0,
                // the entity from the intent stays in place and is what gets shown.
                setView();
            }
        }));
    }

    @Override
    protected void setNavigation() {
        navigationTitleTv.setText("请假申请");
        navigationTitleIv.setVisibility(View.GONE);
        navigationRightTv.setVisibility(View.GONE);
        navigationRightIv.setVisibility(View.GONE);
    }


    /**
     * Opens a member picker over synchMemberList and passes the chosen list to commonCallback once
     * the dialog closes. If the candidates never loaded, it only shows a toast.
     */
    public void showAddSynchMemberList(final CommonCallback commonCallback) {
        if (synchMemberList == null) {
            ToastUtils.showToast(this, "获取人员信息失败");
            return;
        }

        addSyncMemberDialog = CommonDialogUtils.createAddMemberDialog(this, "添加抄送人", synchMemberList, new CommonCallback() {
            @Override
            public void done(Object e) {
                // Cancels the dialog before forwarding, so the caller sees the result after the
                // picker is gone.
                addSyncMemberDialog.cancel();
                if (commonCallback != null) {
                    commonCallback.done(e);
                }
            }
        });
        addSyncMemberDialog.show();
    }

    /**
     * Reuses the add-member dialog to pick members to remove, offering only those currently in the
     * adapter. This local list shadows the synchMemberList field.
     */
    public void showDeleteSynchMemberList(final CommonCallback commonCallback) {
        List<ProjectMemberEntity> synchMemberList = procurementSyncAdapter!=null?procurementSyncAdapter.getmDatas():null;

        deleteSyncMemberDialog = CommonDialogUtils.createAddMemberDialog(this, "删除抄送人", synchMemberList, new CommonCallback() {
            @Override
            public void done(Object e) {
                deleteSyncMemberDialog.cancel();
                if (commonCallback != null) {
                    commonCallback.done(e);
                }
            }
        });
        deleteSyncMemberDialog.show();
    }

    /**
     * Checks the form, copies it into requestApprovalEntity and posts it wrapped under the "apply"
     * key. isSubmit, shared with the base activity, blocks a second post until the first one
     * finishes.
     */
    private void submit() {
        // Ignores taps while a post is in flight or the activity is closing.
        if (!isSubmit && !isFinishing()) {
            String requestLeaveType = requestLeaveTypeTv.getText().toString().trim();
            String requestLeaveStartTime = requestLeaveStartTimeTv.getText().toString().trim();
            String requestLeaveEndTime = requestLeaveEndTimeTv.getText().toString().trim();
            String content = contentEt.getText().toString().trim();

            // The checks run in the order type, start, end, then reason. The first empty value
            // shows its toast and stops the submit.
            if (TextUtils.isEmpty(requestLeaveType)) {
                ToastUtils.showToast(this, "请假申请不能为空！");
                return;
            }

            if (TextUtils.isEmpty(requestLeaveStartTime)) {
                ToastUtils.showToast(this, "请假申请开始时间不能为空！");
                return;
            }
            if (TextUtils.isEmpty(requestLeaveEndTime)) {
                ToastUtils.showToast(this, "请假申请结束时间不能为空！");
                return;
            }
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast(this, "请假事由不能为空！");
                return;
            }


            requestApprovalEntity.setApplySpecificType(requestLeaveType);
            // The date strings come from the picker callbacks and are turned back into Date with
            // DateUtils.strTodate.
            requestApprovalEntity.setApplyTimeFrom(DateUtils.strTodate(requestLeaveStartTime));
            requestApprovalEntity.setApplyTimeTo(DateUtils.strTodate(requestLeaveEndTime));
            requestApprovalEntity.setContent(StringUtils.defaultIfEmpty(content, ""));
            // "02" is the apply type this screen always sends, and the title is fixed to the
            // leave-request text.
            requestApprovalEntity.setApplyType("02");
            requestApprovalEntity.setApplyUser(DaguanApplication.getInstance().getCurrentUserId());
            // The project comes from the static current project on ManageFragment. With no current
            // project, an empty id is sent.
            requestApprovalEntity.setProjectId(ManageFragment.currentProjectEntity != null ?
                    ManageFragment.currentProjectEntity.getProjectId() : "");
            requestApprovalEntity.setApplyTitle("请假申请");

            //审核人
            if (approvalPersonEntity != null){
                requestApprovalEntity.setApprove(approvalPersonEntity.getUid());
                requestApprovalEntity.setApproveName(approvalPersonEntity.getUsername());
            }


            // Sends whatever list the adapter holds, which may be selectSynchMemberList after adds
            // or the list it started with.
            requestApprovalEntity.setPlanPersonList(procurementSyncAdapter.getmDatas());

            // Round-trips through a JSON string so the entity goes into the map as a fastjson
            // JSONObject under "apply".
            String reqStr = JSON.toJSONString(requestApprovalEntity);
            TreeMap<String, Object> treeMap = new TreeMap<>();
            treeMap.put("apply", JSON.parseObject(reqStr));
            // Set just before the request starts and cleared in onFinish, so the button works
            // again after either success or error.
            isSubmit = true;
            addDisposable(CommonRequest.requestAddApply(this, treeMap, new CommonRequest.HttpCallback() {
                @Override
                public void onBefore() {
                }

                @Override
                public void onSuccess(String response) {
                    if (!TextUtils.isEmpty(response)) {
                        HttpResult result = JSON.parseObject(response, HttpResult.class);
                        if (result != null) {
                            // Only a code-0 reply closes the screen with RESULT_OK. Any other code
                            // leaves the form open.
                            if (result.getCode() == 0) {
                                ToastUtils.showToast(RequestLeaveActivity.this, "提交成功！");
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showToast(RequestLeaveActivity.this, "提交失败！");
                }

                @Override
                public void onFinish() {
                    isSubmit = false;
                }
            }));
        }
    }

    @Override
    public void onClick(View view) {
        // Each date row opens a picker. A new date is refused with a toast if it would put the
        // start after the end. Otherwise it is stored and the day count is worked out again.
        if (view == requestLeaveStartRl) {
            commonDialogUtils.showDatePickerDialog(this, null, null, new CommonCallback() {
                @Override
                public void done(Object e) {
                    if (e != null) {
                        // Checks the new start against the end already chosen. If either string
                        // fails to parse, the check is skipped and the date is accepted.
                        Date endTime = DateUtils.strTodate(requestLeaveEndTimeTv.getText().toString());
                        Date startTime = DateUtils.strTodate(e.toString());

                        if (startTime != null && endTime != null) {
                            long startTimeMillis = startTime.getTime();
                            long endTimeMillis = endTime.getTime();
                            // Equal start and end pass, which gives a one-day leave.
                            if (startTimeMillis > endTimeMillis) {
                                ToastUtils.showToast(RequestLeaveActivity.this, "开始时间不能大于结束时间！");
                                return;
                            }

                        }
                        requestLeaveStartTimeTv.setText(e != null ? e.toString() : "");
                        calculationLeaveDays();
                    }
                }
            }).show();
        } else if (view == requestLeaveEndTimeRl) {
            commonDialogUtils.showDatePickerDialog(this, null, null, new CommonCallback() {
                @Override
                public void done(Object e) {
                    if (e != null) {
                        // The same check from the other side: the new end is compared with the
                        // start already chosen.
                        Date startTime = DateUtils.strTodate(requestLeaveStartTimeTv.getText().toString());
                        Date endTime = DateUtils.strTodate(e.toString());

                        if (startTime != null && endTime != null) {
                            long startTimeMillis = startTime.getTime();
                            long endTimeMillis = endTime.getTime();
                            if (startTimeMillis > endTimeMillis) {
                                ToastUtils.showToast(RequestLeaveActivity.this, "结束时间不能小于开始时间！");
                                return;
                            }
                        }


                        requestLeaveEndTimeTv.setText(e != null ? e.toString() : "");
                        calculationLeaveDays();
                    }
                }
            }).show();
        } else if (view == notAgreeBtn){
            // Sends the reject or approve decision for the current entity through ApprovalBiz,
            // with false for reject and true for agree.
            approvalBiz.requestApproval(this,requestApprovalEntity,false);
        } else if (view == agreeBtn){
            approvalBiz.requestApproval(this,requestApprovalEntity,true);
        }
    }

    /**
     * Recomputes the day field from the two date texts once both hold a real date, using the
     * inclusive count. For example, a start and end one day apart give 2.
     */
    private void calculationLeaveDays() {
        String requestLeaveStartTime = requestLeaveStartTimeTv.getText().toString();
        String requestLeaveEndTime = requestLeaveEndTimeTv.getText().toString();

        // The date texts hold the "请选择" placeholder until a date is picked, so a half-filled range
        // leaves the day field as it is.
        if ("请选择".equals(requestLeaveStartTime)) {
            return;
        }
        if ("请选择".equals(requestLeaveEndTime)) {
            return;
        }

        if (TextUtils.isEmpty(requestLeaveStartTime) || TextUtils.isEmpty(requestLeaveEndTime)) {
            return;
        }
        int days = DateUtils.daysBetween(requestLeaveStartTime, requestLeaveEndTime);
        requestLeaveDaysEt.setText("" + (days + 1));
    }

    /**
     * Loads the project's members as CC candidates. With no current project it does nothing, and
     * synchMemberList stays null.
     */
    private void getSynchMemberList() {
        if (ManageFragment.currentProjectEntity == null) {
            return;
        }
        addDisposable(CommonRequest.requestSynchMemberList(this, ManageFragment.currentProjectEntity.getProjectId(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    HttpResult result = JSON.parseObject(response, HttpResult.class);
                    if (result != null) {
                        if (result.getCode() == 0) {
                            JSONArray jsonArray = JSON.parseArray(result.getData().toString());
                            // An empty or missing array leaves synchMemberList unset, so the add
                            // dialog shows its failure toast instead of an empty picker.
                            if (jsonArray != null && jsonArray.size() > 0) {
                                synchMemberList = JSON.parseArray(jsonArray.toJSONString(), ProjectMemberEntity.class);
                            }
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
