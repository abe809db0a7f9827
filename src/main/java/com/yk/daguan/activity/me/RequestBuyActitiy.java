/*
 * Runs a purchase request form in two modes. With no "data" Parcelable extra it starts a blank
 * request: it fetches candidate copy recipients for the current project, looks up the approver and
 * adds one empty item row, and submit validates the fields, builds a RequestApprovalEntity and
 * posts it. With a "data" extra the form is a read-only preview: initData fetches the application
 * detail by its apply id, and setView fills the locked fields; with "isApproval" also true, the
 * agree and reject buttons hand the entity to ApprovalBiz. Item rows in procurementLl and entries
 * in procurementEntityList are appended together, so row i always maps to entity i. Picked images
 * are uploaded at once, and their URLs collect in imgUrlList for submit.
 */
package com.yk.daguan.activity.me;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bigkoo.pickerview.view.TimePickerView;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.form.FormController;
import com.yk.daguan.adapter.ImagesAdapter;
import com.yk.daguan.adapter.SelectMemberAdapter;
import com.yk.daguan.biz.ApprovalBiz;
import com.yk.daguan.biz.UploadFileBiz;
import com.yk.daguan.dialog.CommonDialogUtils;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ProcurementEntity;
import com.yk.daguan.entity.ProjectMemberEntity;
import com.yk.daguan.entity.RequestApprovalEntity;
import com.yk.daguan.fragment.ManageFragment;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.DateUtils;
import com.yk.daguan.utils.DialogUtils;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.GridItemDecoration;
import com.yk.daguan.xutils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

public class RequestBuyActitiy extends BaseActivity implements View.OnClickListener {

    /**
     * Receives photo picker results. A success whose first image has a compressed path uploads the
     * picked images on the UI thread, a failure shows a toast, and a cancel does nothing.
     */
    TakePhoto.TakeResultListener takeResultListener = new TakePhoto.TakeResultListener() {
        @Override
        public void takeSuccess(final TResult result) {

            // Only the first image's compress path is checked, but doUpload walks every image in
            // the result.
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
            ToastUtils.showToast(getActivity(), "获取图片失败");
        }

        @Override
        public void takeCancel() {

        }
    };
    FormController fromController;
    private LinearLayout procurementLl, btn_add_buy_item;
    private RecyclerView procurementPhotoRv, procurementSyncRv;
    private EditText procurementCauseEt, procurementDescEt;
    private ApprovalBiz approvalBiz;
    private TextView deliverDateTv, addProcurementLabelTv, approvalPersonTv;
    private Button requestBuyCommitBtn;
    private LinearLayout approvalLl;
    private Button notAgreeBtn, agreeBtn;
    private FrameLayout requestButCommitFl;
    private RequestApprovalEntity requestApprovalEntity;
    /**
     * True when an existing request arrived in the "data" extra. It makes the inputs read-only,
     * sends onCreate to initData, and makes addProcurementDetail lock each row it adds.
     */
    private boolean isPreview;
    /**
     * Set from the "isApproval" extra. approvalBiz is created only when this is true, and setView
     * changes the approval bar's visibility only in this case.
     */
    private boolean isApproval;
    private List<String> imgUrlList;
    private ImagesAdapter imgAdapter;
    private List<ProjectMemberEntity> synchMemberList;
    private SelectMemberAdapter syncAdapter;
    private Dialog selectProcurementTypeDialog;
    private TimePickerView selectDateDialog;
    /**
     * Holds one entity per item row in procurementLl, in the same order. submit reads entity i for
     * child i, so rows and entities must be added in step.
     */
    private List<ProcurementEntity> procurementEntityList = new ArrayList<ProcurementEntity>();
    /**
     * Stays null until getSynchMemberList gets a non-empty list, and while it is null
     * showSynchMemberList only shows a failure toast.
     */
    private List<ProjectMemberEntity> selectSynchMemberList;  // 可选的抄送人员列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_procurement_apply);
        requestApprovalEntity = getIntent().getParcelableExtra("data");
        isApproval = getIntent().getBooleanExtra("isApproval", false);
        if (isApproval) {
            approvalBiz = new ApprovalBiz();
        }
        // No "data" extra means a new request, so a blank entity is made and isPreview stays
        // false.
        if (requestApprovalEntity == null) {
            requestApprovalEntity = new RequestApprovalEntity();
        } else {
            isPreview = true;

        }
        procurementCauseEt = (EditText) findViewById(R.id.procurementCauseEt);
        deliverDateTv = (TextView) findViewById(R.id.deliverDateTv);
        procurementLl = (LinearLayout) findViewById(R.id.procurementLl);
        btn_add_buy_item = (LinearLayout) findViewById(R.id.btn_add_buy_item);
        procurementPhotoRv = (RecyclerView) findViewById(R.id.procurementPhotoRv);
        procurementSyncRv = (RecyclerView) findViewById(R.id.procurementSyncRv);
        procurementDescEt = (EditText) findViewById(R.id.procurementDescEt);
        addProcurementLabelTv = (TextView) findViewById(R.id.addProcurementLabelTv);
        approvalPersonTv = (TextView) findViewById(R.id.approvalPersonTv);
        requestButCommitFl = (FrameLayout) findViewById(R.id.requestButCommitFl);
        approvalLl = (LinearLayout) findViewById(R.id.approvalLl);
        notAgreeBtn = (Button) findViewById(R.id.notAgreeBtn);
        agreeBtn = (Button) findViewById(R.id.agreeBtn);
        notAgreeBtn.setOnClickListener(this);
        agreeBtn.setOnClickListener(this);
        // Both grids show five cells per row and share one transparent spacing decoration.
        GridLayoutManager photoGl = new GridLayoutManager(this, 5);
        GridLayoutManager syncGl = new GridLayoutManager(this, 5);
        GridItemDecoration gridItemDecoration = (new GridItemDecoration.Builder(this)).setHorizontalSpan(R.dimen.dp_5).setVerticalSpan(R.dimen.dp_2).setColorResource(R.color.transparent).setShowLastLine(false).build();

        procurementPhotoRv.addItemDecoration(gridItemDecoration);
        procurementSyncRv.addItemDecoration(gridItemDecoration);
        procurementPhotoRv.setLayoutManager(photoGl);
        procurementSyncRv.setLayoutManager(syncGl);
        imgUrlList = new ArrayList<>();
        synchMemberList = new ArrayList<>();
        syncAdapter = new SelectMemberAdapter(synchMemberList);
        // Chosen members are merged into synchMemberList, and members already in it are skipped by
        // equals. For example, current [A] plus picked [A, B] gives [A, B].
        syncAdapter.setAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSynchMemberList(new CommonCallback() {
                    @Override
                    public void done(Object obj) {
                        if (obj != null) {
                            List<ProjectMemberEntity> data = (List<ProjectMemberEntity>) obj;
                            for (int i = 0; i < data.size(); i++) {
                                if (!synchMemberList.contains(data.get(i))) {
                                    synchMemberList.add(data.get(i));
                                }
                            }
                            syncAdapter.setmDatas(synchMemberList);
                            syncAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        // The chosen members are removed from the adapter's own list. A member that is not in the
        // list is ignored by List.remove.
        syncAdapter.setDeleteCallback(new CommonCallback() {
            @Override
            public void done(Object object) {
                showDeleteSynchMemberList(new CommonCallback() {
                    @Override
                    public void done(Object obj) {
                        if (obj != null) {
                            List<ProjectMemberEntity> data = (List<ProjectMemberEntity>) obj;
                            List<ProjectMemberEntity> list = syncAdapter.getmDatas();
                            if (list != null) {
                                for (int i = 0; i < data.size(); i++) {
                                    list.remove(data.get(i));
                                }
                            }

                            syncAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        imgAdapter = new ImagesAdapter(imgUrlList);
        imgAdapter.setAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choice 0 picks several images from the gallery, and any other choice takes one
                // photo. Results arrive in takeResultListener. The notify here runs before any
                // upload, and doUpload refreshes the grid again when the URLs come back.
                DialogUtils.showMenuChooseDialog(RequestBuyActitiy.this, new String[]{"相册", "拍照"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        if (which == 0) {
                            takePhotoMulti(false, takeResultListener);
                        } else {
                            takePhoto(true, takeResultListener);
                        }
                        imgAdapter.notifyDataSetChanged();
                    }
                });
            }

        });

        procurementPhotoRv.setAdapter(imgAdapter);
        procurementSyncRv.setAdapter(syncAdapter);
        deliverDateTv.setOnClickListener(this);
        btn_add_buy_item.setOnClickListener(this);

        requestBuyCommitBtn = (Button) findViewById(R.id.requestBuyCommitBtn);
        requestBuyCommitBtn.setOnClickListener(this);
        setPageTitle("采购申请");
        // A preview loads its content from the server. A new form instead loads the recipient
        // candidates and the approver, and shows one empty, editable item row.
        if (isPreview) {
            initData();
        } else {
            getSynchMemberList();
            getApprovalPerson(new CommonCallback() {
                @Override
                public void done(Object obj) {
                    // The callback ignores its argument and reads the inherited
                    // approvalPersonEntity field, which submit also uses for the approver's id and
                    // name.
                    if (approvalPersonEntity != null) {
                        approvalPersonTv.setText(approvalPersonEntity.getUsername());
                    }
                }
            });
            addProcurementDetail(new ProcurementEntity(), isPreview);
        }
    }

    /**
     * Returns early when the entity has no applyId. In that case setView is never called, and the
     * form keeps its editable layout.
     */
    private void initData() {
        String applyId = requestApprovalEntity.getApplyId();
        if (TextUtils.isEmpty(applyId)) {
            return;
        }
        addDisposable(
                CommonRequest.requestApplyDetail(
                        this,
                        applyId,
                        new CommonRequest.HttpCallback() {
                            @Override
                            public void onSuccess(String responseStr) {
                                if (!TextUtils.isEmpty(responseStr)) {
                                    HttpResult httpResult = JSON.parseObject(responseStr, HttpResult.class);
                                    if (httpResult != null && httpResult.getCode() == 0) {
                                        // On code 0 the Intent's entity is replaced by the
                                        // server's full detail. Any other result keeps the entity
                                        // from the Intent.
                                        requestApprovalEntity = JSON.parseObject(httpResult.getData().toString(), RequestApprovalEntity.class);

                                    }
                                }
                            }

                            @Override
                            public void onBefore() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.e("");
                            }

                            @Override
                            public void onFinish() {
                                // The form is filled from onFinish, not onSuccess. When the detail
                                // request returns a non-zero code, the form shows the entity from
                                // the Intent.
                                setView();
                            }
                        }
                ));
    }

    /**
     * In preview it disables the inputs, hides the add-item and submit controls, and then copies
     * the entity's fields into the views. Its item rows are added through addProcurementDetail in
     * read-only mode.
     */
    private void setView() {
        if (isPreview) {
            procurementCauseEt.setEnabled(false);
            deliverDateTv.setEnabled(false);
            addProcurementLabelTv.setVisibility(View.GONE);
            btn_add_buy_item.setVisibility(View.GONE);
            procurementDescEt.setEnabled(false);
            requestButCommitFl.setVisibility(View.GONE);
            if (isApproval) {
                // The agree and reject bar shows only while the status equals "审批中", the
                // in-approval state. Requests in any other state cannot be decided from here.
                if ("审批中".equals(requestApprovalEntity.getStatus())) {
                    approvalLl.setVisibility(View.VISIBLE);
                } else {
                    approvalLl.setVisibility(View.GONE);
                }
            }
            if (requestApprovalEntity != null) {
                procurementCauseEt.setText(requestApprovalEntity.getApplyTitle());
                deliverDateTv.setText(DateUtils.getFormatDateStr(requestApprovalEntity.getApplyTimeTo(), "yyyy-MM-dd"));
                List<ProcurementEntity> mData = requestApprovalEntity.getProcurementLists();
                if (mData != null) {
                    for (int i = 0; i < mData.size(); i++) {
                        addProcurementDetail(mData.get(i), isPreview);
                    }
                }

                // From here the two adapters show the entity's image URLs and copy recipients, not
                // imgUrlList or synchMemberList.
                imgAdapter.setAddListener(null);
                imgAdapter.setmDatas(requestApprovalEntity.getImgUrls());
                imgAdapter.notifyDataSetChanged();
                approvalPersonTv.setText(requestApprovalEntity.getApproveName());
                procurementDescEt.setText(requestApprovalEntity.getContent());
                syncAdapter.setAddListener(null);
                syncAdapter.setmDatas(requestApprovalEntity.getPlanPersonList());
                syncAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == btn_add_buy_item) {
            // Rows added by the user are always editable, because false is passed whatever
            // isPreview is.
            addProcurementDetail(new ProcurementEntity(), false);
        } else if (view == deliverDateTv) {
            CommonDialogUtils commonDialogUtils = new CommonDialogUtils();
            // The picked date is written into deliverDateTv as text. submit later parses that same
            // text with DateUtils.strTodate, so the picker's output format and the parser have to
            // agree.
            selectDateDialog = commonDialogUtils.showDatePickerDialog(this, null, null, new CommonCallback() {
                @Override
                public void done(Object obj) {
                    deliverDateTv.setTextColor(getResources().getColor(R.color.main_text_color));
                    deliverDateTv.setText(obj != null ? obj.toString() : "");
                    // The dialog reference is dropped once a date is chosen, and the next click
                    // builds a new picker.
                    selectDateDialog = null;
                }
            });
            selectDateDialog.show();
        } else if (view == requestBuyCommitBtn) {
            submit();

        } else if (view == agreeBtn) {
            // Agree and reject differ only in the boolean passed to ApprovalBiz.requestApproval.
            approvalBiz.requestApproval(this, requestApprovalEntity, true);

        } else if (view == notAgreeBtn) {
            approvalBiz.requestApproval(this, requestApprovalEntity, false);

        }
    }

    private void submit() {
        // isSubmit blocks a second submit while a request is in flight. It is set just before the
        // request is sent and cleared in onFinish.
        if (isSubmit) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        RequestApprovalEntity requestApprovalEentity = new RequestApprovalEntity();
        // Every request sent from this screen carries apply type "03" and an empty specific type.
        requestApprovalEentity.setApplyType("03");
        // Reads the current project from ManageFragment when one is set, as getSynchMemberList
        // does.
        if (ManageFragment.currentProjectEntity != null) {
            // Without a current project, the request is sent with no project id.
            requestApprovalEentity.setProjectId(ManageFragment.currentProjectEntity.getProjectId());
        }
        requestApprovalEentity.setApplyUser(DaguanApplication.getInstance().getCurrentUserId());
        if (approvalPersonEntity != null) {
            requestApprovalEentity.setApprove(approvalPersonEntity.getUid());
            requestApprovalEentity.setApproveName(approvalPersonEntity.getUsername());
        }
        requestApprovalEentity.setImgUrls(imgUrlList);
        // The delivery date is parsed from the text shown in deliverDateTv, as the picker wrote
        // it.
        requestApprovalEentity.setApplyTimeTo(DateUtils.strTodate(deliverDateTv.getText().toString()));
        requestApprovalEentity.setApplySpecificType("");
        requestApprovalEentity.setApplyTitle(procurementCauseEt.getText().toString());
        // Checks run in order: reason, date, then each row's name, spec, quantity and unit. The
        // first empty field shows a toast and returns, so nothing is sent and isSubmit stays
        // false.
        if (TextUtils.isEmpty(procurementCauseEt.getText().toString())) {
            ToastUtils.showToast(this, "申请事由不能为空！");
            return;
        }
        if (TextUtils.isEmpty(deliverDateTv.getText().toString())) {
            ToastUtils.showToast(this, "期望交付日期不能为空！");
            return;
        }
        for (int i = 0; i < procurementLl.getChildCount(); i++) {
            View child = procurementLl.getChildAt(i);
            EditText procurmentNameEt = (EditText) child.findViewById(R.id.procurementTitleEt);
            EditText procurmentModelEt = (EditText) child.findViewById(R.id.procurementModelEt);
            EditText procurmentNumEt = (EditText) child.findViewById(R.id.procurementNumEt);
            EditText procurmentUnitEt = (EditText) child.findViewById(R.id.procurementUnitEt);
            // Looks up the entity by the child's index, which relies on addProcurementDetail
            // adding views and entities in the same order.
            ProcurementEntity procurementEntity = procurementEntityList.get(i);
            // Each field is trimmed before it is stored and checked, so a field holding only
            // spaces counts as empty.
            procurementEntity.setProcurementName(procurmentNameEt.getText().toString().trim());
            if (TextUtils.isEmpty(procurmentNameEt.getText().toString().trim())) {
                ToastUtils.showToast(this, "采购明细名称不能为空！");
                return;
            }
            procurementEntity.setProcurementNorms(procurmentModelEt.getText().toString().trim());
            if (TextUtils.isEmpty(procurmentModelEt.getText().toString().trim())) {
                ToastUtils.showToast(this, "采购明细规格不能为空！");
                return;
            }
            procurementEntity.setProcurementNumber(procurmentNumEt.getText().toString().trim());
            if (TextUtils.isEmpty(procurmentNumEt.getText().toString().trim())) {
                ToastUtils.showToast(this, "采购明细数量不能为空！");
                return;
            }
            procurementEntity.setProcurementUnit(procurmentUnitEt.getText().toString().trim());
            if (TextUtils.isEmpty(procurmentUnitEt.getText().toString().trim())) {
                ToastUtils.showToast(this, "采购明细单位不能为空！");
                return;
            }
        }
        // The copy recipients come from the adapter's current list, which includes additions and
        // deletions made through the dialogs.
        requestApprovalEentity.setProcurementLists(procurementEntityList);
        requestApprovalEentity.setContent(procurementDescEt.getText().toString());
        requestApprovalEentity.setPlanPersonList(syncAdapter.getmDatas());
        TreeMap<String, Object> params = new TreeMap<>();
        // The entity is converted by fastjson into a JSONObject and sent under the single key
        // "apply".
        params.put("apply", JSON.parseObject(JSON.toJSONString(requestApprovalEentity)));
        isSubmit = true;

        addDisposable(
                CommonRequest.requestAddApply(
                        this,
                        params,
                        new CommonRequest.HttpCallback() {
                            @Override
                            public void onSuccess(String responseStr) {
                                if (!TextUtils.isEmpty(responseStr)) {
                                    HttpResult httpResult = JSON.parseObject(responseStr, HttpResult.class);
                                    if (httpResult != null && httpResult.getCode() == 0) {
                                        ToastUtils.showToast(RequestBuyActitiy.this, "提交采购申请成功！");
                                        setResult(RESULT_OK);
                                        // On success the screen returns RESULT_OK to the activity
                                        // that launched it, and then closes.
                                        finish();
                                        return;

                                    }

                                }
                                // An empty response, an unparsable response or a non-zero code
                                // goes to onError, so the user sees the same failure toast in each
                                // case.
                                onError(new RuntimeException());
                            }

                            @Override
                            public void onBefore() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showToast(RequestBuyActitiy.this, "提交采购申请失败！");

                            }

                            @Override
                            public void onFinish() {
                                // Clearing the flag lets the user submit again after a failure.
                                isSubmit = false;
                            }
                        }
                ));

    }

    /**
     * Makes a File from each image's compress path and uploads them all in one batch. The returned
     * URLs are appended to imgUrlList, which imgAdapter shows and submit sends.
     */
    private void doUpload(TResult result) {
        List<TImage> imgList = result.getImages();
        List<File> fileList = new ArrayList<>();
        for (TImage image : imgList) {
            fileList.add(new File(image.getCompressPath()));
        }
        UploadFileBiz uploadFileBiz = new UploadFileBiz();
        uploadFileBiz.doUploadMulti(this, fileList, new CommonCallback() {
            @Override
            public void done(Object obj) {
                if (obj != null) {
                    List<String> imgList = (List<String>) obj;
                    imgUrlList.addAll(imgList);
                    imgAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * With no current project nothing is requested. With an empty or missing array in the
     * response, selectSynchMemberList keeps its previous value, which is null at first.
     */
    private void getSynchMemberList() {
        if (ManageFragment.currentProjectEntity == null) {
            return;
        }
        addDisposable(
                CommonRequest.requestSynchMemberList(
                        this,
                        ManageFragment.currentProjectEntity.getProjectId(),
                        new CommonRequest.HttpCallback() {
                            @Override
                            public void onSuccess(String responseStr) {
                                if (!TextUtils.isEmpty(responseStr)) {
                                    HttpResult httpResult = JSON.parseObject(responseStr, HttpResult.class);
                                    if (httpResult != null && httpResult.getCode() == 0) {
                                        JSONArray listStr = JSON.parseArray(httpResult.getData().toString());
                                        if (listStr != null && listStr.size() > 0) {
                                            selectSynchMemberList = JSON.parseArray(listStr.toJSONString(), ProjectMemberEntity.class);
                                        }

                                    }
                                }
                            }

                            @Override
                            public void onBefore() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onFinish() {

                            }
                        }
                ));
    }

    /**
     * The dialogs are kept in fields so their own done callbacks can cancel them before passing
     * the selection on.
     */
    Dialog syncMemberDialog = null;
    Dialog deleteSyncMemberDialog = null;

    /**
     * Opens a member picker built from the fetched candidates. Its selection is passed to
     * commonCallback after the dialog is cancelled, and a null selection is passed on unchanged.
     */
    public void showSynchMemberList(final CommonCallback commonCallback) {
        if (selectSynchMemberList == null) {
            ToastUtils.showToast(this, "获取人员信息失败");
            return;
        }
        syncMemberDialog = CommonDialogUtils.createAddMemberDialog(this, "添加抄送人", selectSynchMemberList, new CommonCallback() {
            @Override
            public void done(Object obj) {
                syncMemberDialog.cancel();
                if (commonCallback != null) {
                    commonCallback.done(obj);
                }
            }
        });
        syncMemberDialog.show();
    }

    /**
     * Reuses the add-member dialog, with the adapter's current recipients as the choices, so the
     * members picked here are the ones to remove.
     */
    public void showDeleteSynchMemberList(final CommonCallback commonCallback) {
        List<ProjectMemberEntity> projectMemberEntityList = syncAdapter != null ? syncAdapter.getmDatas() : null;
        deleteSyncMemberDialog = CommonDialogUtils.createAddMemberDialog(this, "删除抄送人", projectMemberEntityList, new CommonCallback() {
            @Override
            public void done(Object obj) {
                deleteSyncMemberDialog.cancel();
                if (commonCallback != null) {
                    commonCallback.done(obj);
                }
            }
        });
        deleteSyncMemberDialog.show();
    }

    /**
     * Inflates one item row and tags it with its entity. In preview it disables the fields and
     * blanks their hints. It then appends the view and the entity together and labels the row by
     * position, so the third row reads "采购明细(3)".
     */
    private void addProcurementDetail(ProcurementEntity procurementEntity, boolean isPreView) {
        View procurementItem = LayoutInflater.from(this).inflate(R.layout.item_procurement_detail, procurementLl, false);
        procurementItem.setTag(procurementEntity);
        TextView indexTv = (TextView) procurementItem.findViewById(R.id.procurementIndexTv);
        EditText procurmentNameEt = (EditText) procurementItem.findViewById(R.id.procurementTitleEt);
        EditText procurmentModelEt = (EditText) procurementItem.findViewById(R.id.procurementModelEt);
        EditText procurmentNumEt = (EditText) procurementItem.findViewById(R.id.procurementNumEt);
        EditText procurmentUnitEt = (EditText) procurementItem.findViewById(R.id.procurementUnitEt);
        if (isPreView) {
            indexTv.setEnabled(false);
            procurmentNameEt.setEnabled(false);
            procurmentNameEt.setHint("");
            procurmentModelEt.setEnabled(false);
            procurmentModelEt.setHint("");
            procurmentNumEt.setEnabled(false);
            procurmentNumEt.setHint("");
            procurmentUnitEt.setEnabled(false);
            procurmentUnitEt.setHint("");
        }
        // The row is added before the child count is read, which makes the label start at 1.
        procurementLl.addView(procurementItem);
        procurmentNameEt.setText(procurementEntity.getProcurementName());
        procurmentModelEt.setText(procurementEntity.getProcurementNorms());
        procurmentNumEt.setText(procurementEntity.getProcurementNumber());
        procurmentUnitEt.setText(procurementEntity.getProcurementUnit());
        procurementEntityList.add(procurementEntity);
        indexTv.setText("采购明细(" + procurementLl.getChildCount() + ")");
    }


}
