/*
 * Creates a new quality rectification record or shows an existing one, depending on whether the
 * launching intent carries a "data" entity. In create mode the user fills in a title, description
 * and completion date and adds photos and attachments, and submit sends all of it to the server.
 * In preview mode, initData loads the record's details by qrId and setView then locks the form and
 * fills it. The commit and refuse buttons then change the record's status through
 * modifyOptimizeStatus. Every picked image goes through a TakePhoto listener into doUpload, and
 * the list returned by the upload is appended to one of three shared lists whose adapter is
 * refreshed.
 */
package com.yk.daguan.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.view.TimePickerView;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.adapter.ImagesAdapter;
import com.yk.daguan.biz.AttachmentBiz;
import com.yk.daguan.biz.UploadFileBiz;
import com.yk.daguan.dialog.CommonDialogUtils;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ProjectMemberEntity;
import com.yk.daguan.entity.QualityOptimizeEntity;
import com.yk.daguan.fragment.ManageFragment;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.DateUtils;
import com.yk.daguan.utils.DialogUtils;
import com.yk.daguan.utils.SoftKeyboardUtils;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.GridItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

// 发起质量优化
public class CreateQualityOptimizeActivity extends BaseActivity {
    /**
     * Read from the "type" extra with a default of -1. In create mode, 0 makes the current user
     * the rectifier and 1 lets the user pick one from the project's builders. Any other value, -1
     * included, leaves both the button handlers and submit's assignee logic inert.
     */
    private int type = -1; //预览时 0 完成整改  1 验收或拒绝 2 仅查看
    private Button qualityCommitBtn, refuseBtn;
    private TextView completeDateTv, approvalPersonTv;

    /**
     * Set only by the builder picker dialog. Null means nothing was picked, and then submit leaves
     * recUserId unset for type 1.
     */
    private ProjectMemberEntity optimizePersonEntity;
    private EditText optimizeDescEt, optimizeTitleEt;
    private ImageView completeDateIv;
    private RecyclerView qualityPhotoRv, attachmentRv;
    /**
     * These lists are only changed in place (addAll, remove), and each change is followed by
     * notifyDataSetChanged on the adapter that was built from the same list.
     */
    private List<String> imgUrlList, afterImgUrlList;
    private ImagesAdapter imagesAdapter, afterImagesAdapter, attachAdapter;
    private List<ProjectMemberEntity> allProjectBuilderList;
    /**
     * Starts as the intent's entity and may be replaced by the server's detail in initData. submit
     * builds its own local entity and never writes to this field.
     */
    private QualityOptimizeEntity qualityOptimizeEntity;

    /**
     * True exactly when the intent carried a "data" entity; it selects preview mode for the rest
     * of onCreate.
     */
    private boolean isPreview;
    private RelativeLayout optimizeAfter;
    private TimePickerView timePickerView;
    private LinearLayout qualityCommitLl;
    private AttachmentBiz attachmentBiz;
    /**
     * Holds the ids of uploaded attachments. It is initialized at declaration because
     * attachAdapter is built from it in onCreate, and initData later clears and refills this same
     * instance.
     */
    private List<String> fileIdList = new ArrayList<>();
    /**
     * Kept in a field so the picker's own callback can dismiss it; it is set back to null once
     * dismissed.
     */
    private Dialog addBuilderDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_quality_optimize);
        attachmentBiz = new AttachmentBiz();
        qualityOptimizeEntity = getIntent().getParcelableExtra("data");
        type = getIntent().getIntExtra("type", -1);
        // With no entity passed in, an empty one is created and the screen stays in create mode.
        if (qualityOptimizeEntity == null) {
            qualityOptimizeEntity = new QualityOptimizeEntity();
        } else {
            isPreview = true;
        }
        Log.e("何方妖精", "onCreate: " + type + "预览" + isPreview + qualityOptimizeEntity);
        optimizeAfter = findViewById(R.id.optimizeAfter);
        imgUrlList = new ArrayList<>();
        afterImgUrlList = new ArrayList<>();
        optimizeDescEt = findViewById(R.id.optimizeDescEt);

        optimizeTitleEt = findViewById(R.id.optimizeTitleEt);
        completeDateTv = findViewById(R.id.completeDateTv);
        addPhotoLl = findViewById(R.id.addPhotoLl);
        completeDateIv = findViewById(R.id.completeDateIv);
        completeDateRl = findViewById(R.id.completeDateRl);

        qualityPhotoRv = findViewById(R.id.qualityPhotoRv);
        attachmentRv = findViewById(R.id.attachmentRv);
        // Two separate five-column managers are needed because a RecyclerView LayoutManager can be
        // attached to only one RecyclerView at a time.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 5);
        RecyclerView.LayoutManager layoutManager1 = new GridLayoutManager(this, 5);

        // One spacing decoration (dp_5 horizontal, dp_2 vertical, transparent, no last line) is
        // shared by the photo grid and the attachment grid.
        RecyclerView.ItemDecoration itemDecoration = new GridItemDecoration.Builder(this)
                .setHorizontalSpan(R.dimen.dp_5).setVerticalSpan(R.dimen.dp_2)
                .setColorResource(R.color.transparent).setShowLastLine(false).build();
        //添加附件
        attachAdapter = new ImagesAdapter(fileIdList);
        // Menu item 0 (album) calls takePhotoMulti with false, and any other item (camera) calls
        // takePhoto with true. The chosen images arrive later in takeAttachmentResultListener. The
        // refresh right after the call runs before any upload ends, so the listener refreshes the
        // list again once the ids come back.
        attachAdapter.setAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showMenuChooseDialog(CreateQualityOptimizeActivity.this,
                        new String[]{"相册", "拍照"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                if (which == 0) {
                                    takePhotoMulti(false, takeAttachmentResultListener);
                                } else {
                                    takePhoto(true, takeAttachmentResultListener);
                                }
                                attachAdapter.notifyDataSetChanged();
                            }
                        });
            }
        });

        qualityPhotoRv.addItemDecoration(itemDecoration);
        attachmentRv.addItemDecoration(itemDecoration);
        qualityPhotoRv.setLayoutManager(layoutManager);
        attachmentRv.setLayoutManager(layoutManager1);
        imagesAdapter = new ImagesAdapter(imgUrlList);
        imagesAdapter.setAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showMenuChooseDialog(CreateQualityOptimizeActivity.this,
                        new String[]{"相册", "拍照"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                if (which == 0) {
                                    takePhotoMulti(false, takeResultListener);
                                } else {
                                    takePhoto(true, takeResultListener);
                                }
                                imagesAdapter.notifyDataSetChanged();
                            }
                        });
            }
        });

        // Removes the first entry equal to the deleted item's string, so if the same URL was added
        // twice, only one copy goes per delete.
        imagesAdapter.setDeleteListener(new CommonCallback() {
            @Override
            public void done(Object object) {
                if (object != null) {
                    imgUrlList.remove(object.toString());
                    imagesAdapter.notifyDataSetChanged();
                }
            }
        });

        qualityPhotoRv.setAdapter(imagesAdapter);
        attachmentRv.setAdapter(attachAdapter);
        approvalPersonTv = findViewById(R.id.approvalPersonTv);

        qualityCommitBtn = findViewById(R.id.qualityCommitBtn);
        qualityCommitLl = findViewById(R.id.qualityCommitFl);
        refuseBtn = findViewById(R.id.refuseBtn);

        // In preview, type 0 sends status "02" and type 1 sends "03", while any other type does
        // nothing on click. Outside preview the click always runs submit.
        qualityCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPreview) {
                    if (type == 0) {
                        completeOptimize();
                    } else if (type == 1) {
                        //验收通过
                        completeCheck();
                    }
                } else {
                    submit();
                }
            }
        });

        // Refusing sends status "01", and only for preview type 1, which is the only case where
        // this button is made visible.
        refuseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPreview && type == 1) {
                    //审核拒绝
                    refuse();
                }
            }
        });

        //预览状态 0 完成整改 1 验收或拒绝 2 隐藏提交栏
        if (isPreview) {
            if (type == 0) {
                qualityCommitBtn.setText("完成整改");
            } else if (type == 1) {
                qualityCommitBtn.setText("完成验收");
                refuseBtn.setVisibility(View.VISIBLE);
            } else if (type == 2) {
                qualityCommitLl.setVisibility(View.GONE);
            }
        }

        // The keyboard is hidden before the picker opens. A new picker is built on each tap and
        // kept in timePickerView so the selection callback can dismiss it. A null selection clears
        // the date text, which submit later rejects as empty. setView removes this listener in
        // preview.
        completeDateRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardUtils.hideSoftInput(CreateQualityOptimizeActivity.this);
                timePickerView = new CommonDialogUtils().showDatePickerDialog(CreateQualityOptimizeActivity.this,
                        null, null, new CommonCallback() {
                            @Override
                            public void done(Object object) {
                                completeDateTv.setText(object != null ? object.toString() : "");
                                if (timePickerView != null) {
                                    timePickerView.dismiss();
                                }
                            }
                        });
                timePickerView.show();
            }
        });

        // afterImagesAdapter is assigned here in the same onCreate pass that starts the detail
        // request. setView dereferences it, so it must exist before initData's callback runs.
        if (isPreview) {
            initData();

            RecyclerView rv = findViewById(R.id.qualityPhotoAfterRv);
            afterImagesAdapter = new ImagesAdapter(afterImgUrlList);
            //预览状态 显示整改后图片
            if (isPreview) {
                optimizeAfter.setVisibility(View.VISIBLE);
                RecyclerView.ItemDecoration itemDecoration1 = new GridItemDecoration.Builder(this)
                        .setHorizontalSpan(R.dimen.dp_5).setVerticalSpan(R.dimen.dp_2)
                        .setColorResource(R.color.transparent).setShowLastLine(false).build();
                rv.addItemDecoration(itemDecoration1);
                RecyclerView.LayoutManager layoutManager2 = new GridLayoutManager(this, 5);
                rv.setLayoutManager(layoutManager2);
                // setView later clears this add listener unless type is 0. So after-photos can be
                // added only in the "complete rectification" case, and modifyOptimizeStatus sends
                // them as completeImgUrlList.
                afterImagesAdapter.setAddListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.showMenuChooseDialog(CreateQualityOptimizeActivity.this,
                                new String[]{"相册", "拍照"}, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        if (which == 0) {
                                            takePhotoMulti(false, afterTakeResultListener);
                                        } else {
                                            takePhoto(true, afterTakeResultListener);
                                        }
                                        afterImagesAdapter.notifyDataSetChanged();
                                    }
                                });
                    }
                });

                // Same removal rule as the before-photos: the first matching URL is taken out of
                // afterImgUrlList.
                afterImagesAdapter.setDeleteListener(new CommonCallback() {
                    @Override
                    public void done(Object object) {
                        if (object != null) {
                            afterImgUrlList.remove(object.toString());
                            afterImagesAdapter.notifyDataSetChanged();
                        }
                    }
                });

                rv.setAdapter(afterImagesAdapter);
            }
        } else {
            // In create mode with type 0, the current user's name is shown as the person. With
            // type 1, the builder list is loaded in the background and the field opens the picker
            // when tapped.
            if (type == 0) {
                String user = DaguanApplication.getInstance().getUserInfoEntity().getUsername();
                approvalPersonTv.setText(user);
            } else if (type == 1) {
                approvalPersonTv.setHint("请选择");
                getProjectBuilderList();
                approvalPersonTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAddProjectBuilderList();
                    }
                });
            }
        }
    }

    /**
     * allProjectBuilderList is filled asynchronously by getProjectBuilderList and stays null until
     * a non-empty code-0 response arrives. In the callback, the dialog is dismissed and the
     * selection is reset. Only the first entry of the returned list is kept, and a null or empty
     * result clears both the selection and the shown name.
     */
    private void showAddProjectBuilderList() {
        addBuilderDialog = CommonDialogUtils.createAddMemberDialog(this, "添加整改人",
                allProjectBuilderList, true, new CommonCallback() {
                    @Override
                    public void done(Object object) {
                        if (addBuilderDialog != null) {
                            addBuilderDialog.dismiss();
                            addBuilderDialog = null;
                        }
                        optimizePersonEntity = null;
                        if (object != null) {
                            List<ProjectMemberEntity> builders = (List<ProjectMemberEntity>) object;
                            if (builders != null && builders.size() > 0) {
                                optimizePersonEntity = builders.get(0);

                            }
                        }
                        if (optimizePersonEntity != null) {
                            approvalPersonTv.setText(optimizePersonEntity.getUserName());
                        } else {
                            approvalPersonTv.setText("");
                        }
                    }
                });
        addBuilderDialog.show();
    }

    /**
     * Quietly does nothing when no project is selected in ManageFragment. The list is replaced
     * only by a non-empty array from a code-0 response, and errors leave it as it was.
     */
    private void getProjectBuilderList() {
        if (ManageFragment.currentProjectEntity == null) {
            return;
        }
        addDisposable(CommonRequest.requestProjectBuilderList(this, ManageFragment.currentProjectEntity.getProjectId(), new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String body) {
                if (!TextUtils.isEmpty(body)) {
                    HttpResult httpResult = JSON.parseObject(body, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        // The response data is turned into a string and parsed as a JSON array,
                        // then serialized again and parsed into typed ProjectMemberEntity objects.
                        JSONArray jsonArray = JSON.parseArray(httpResult.getData().toString());
                        if (jsonArray != null && jsonArray.size() > 0) {
                            allProjectBuilderList = JSON.parseArray(jsonArray.toJSONString(), ProjectMemberEntity.class);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onFinish() {

            }
        }));
    }

    private void completeCheck() {
        modifyOptimizeStatus("03");
    }

    private void completeOptimize() {
        modifyOptimizeStatus("02");
    }

    private void refuse() {
        modifyOptimizeStatus("01");
    }

    /**
     * Status codes in use: "01" refuse, "02" rectification complete, "03" acceptance complete.
     * Every status change also sends afterImgUrlList as completeImgUrlList. For types other than 0
     * that list holds only the photos loaded from the server, since adding is disabled there.
     */
    private void modifyOptimizeStatus(String status) {
        if (qualityOptimizeEntity == null) {
            return;
        }
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("qrId", qualityOptimizeEntity.getQrId());
        treeMap.put("status", status);
        treeMap.put("completeImgUrlList", afterImgUrlList);

        addDisposable(CommonRequest.requestUpdateQualityOptimizeStatus(this, treeMap, new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String body) {
                if (!TextUtils.isEmpty(body)) {
                    HttpResult httpResult = JSON.parseObject(body, HttpResult.class);
                    // On a code-0 reply the screen returns RESULT_OK and closes, so the caller can
                    // refresh its list.
                    if (httpResult != null && httpResult.getCode() == 0) {
                        ToastUtils.showToast(CreateQualityOptimizeActivity.this, "修改成功！");
                        setResult(RESULT_OK);
                        finish();
                        return;
                    }
                }
                // An empty body or a non-zero code is routed to onError, so every failure ends in
                // the same "修改失败" (modification failed) toast.
                onError(new RuntimeException());
            }

            @Override
            public void onError(Throwable t) {
                ToastUtils.showToast(CreateQualityOptimizeActivity.this, "修改失败！");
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
     * Fetches the record by qrId. On a code-0 reply it replaces qualityOptimizeEntity with the
     * parsed data and refills fileIdList in place, but only when the server sent a non-null id
     * list.
     */
    private void initData() {
        if (qualityOptimizeEntity != null) {
            addDisposable(CommonRequest.requestQualityOptimizeDetail(this, qualityOptimizeEntity.getQrId(),
                    new CommonRequest.HttpCallback() {
                        @Override
                        public void onSuccess(String body) {
                            if (!TextUtils.isEmpty(body)) {
                                HttpResult httpResult = JSON.parseObject(body, HttpResult.class);
                                if (httpResult != null && httpResult.getCode() == 0) {
                                    // If this parse yields null, setView skips filling in the
                                    // fields and only locks the form.
                                    qualityOptimizeEntity = JSON.parseObject(httpResult.getData().toString(),
                                            QualityOptimizeEntity.class);
                                    Log.e("详情", "onSuccess: " + qualityOptimizeEntity);
                                    if (qualityOptimizeEntity != null) {
                                        if (qualityOptimizeEntity.getFileIdList() != null) {
                                            fileIdList.clear();
                                            if (qualityOptimizeEntity.getFileIdList() != null) {
                                                fileIdList.addAll(qualityOptimizeEntity.getFileIdList());
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable t) {

                        }

                        @Override
                        public void onBefore() {

                        }

                        @Override
                        public void onFinish() {
                            // setView is called from onFinish, not onSuccess. If onFinish runs
                            // without a successful parse, the form shows the entity that came with
                            // the intent.
                            setView();
                        }
                    }));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private RelativeLayout addPhotoLl;
    /**
     * The tappable date row; its click listener is removed in setView so a previewed record's date
     * cannot be changed.
     */
    private RelativeLayout completeDateRl;

    /**
     * Disables the title and description and blanks their hints so empty fields show no prompt
     * text. It also removes the date and add listeners, keeping the after-photo add button only
     * for type 0. The photo lists are appended to, not cleared, so setView expects to run once, on
     * lists that are still empty.
     */
    private void setView() {
        optimizeTitleEt.setEnabled(false);
        optimizeTitleEt.setHint("");
        optimizeDescEt.setEnabled(false);
        optimizeDescEt.setHint("");
        completeDateRl.setOnClickListener(null);
        imagesAdapter.setAddListener(null);
        attachAdapter.setAddListener(null);
        if (type != 0) {
            afterImagesAdapter.setAddListener(null);
        }
        if (qualityOptimizeEntity != null) {
            optimizeTitleEt.setText(qualityOptimizeEntity.getRecTitle());
            optimizeDescEt.setText(qualityOptimizeEntity.getRecContent());
            // The stored completion time is shown as year-month-day, the same text format the
            // create form's picker fills in.
            completeDateTv.setText(DateUtils.getFormatDateStr(qualityOptimizeEntity.getCompleteTime(), "yyyy-MM-dd"));
            if (qualityOptimizeEntity.getImgUrlList() != null && qualityOptimizeEntity.getImgUrlList().size() > 0) {
                imgUrlList.addAll(qualityOptimizeEntity.getImgUrlList());
            }

            if (qualityOptimizeEntity.getCompleteImgUrlList() != null && qualityOptimizeEntity.getCompleteImgUrlList().size() > 0) {
                afterImgUrlList.addAll(qualityOptimizeEntity.getCompleteImgUrlList());
            }
            Log.e("这总有了吧", "setView: " + afterImgUrlList);
            afterImagesAdapter.notifyDataSetChanged();
            imagesAdapter.notifyDataSetChanged();
            // In preview the person field shows recUser from the record, not a name picked on this
            // screen.
            approvalPersonTv.setText(qualityOptimizeEntity.getRecUser());
            attachAdapter.notifyDataSetChanged();
        }
    }

    /**
     * isSubmit is set just before the request and cleared in onFinish, so repeated taps while a
     * submit is in flight are ignored. The method also quits when the activity is finishing or no
     * project is selected.
     */
    private void submit() {
        if (isSubmit || isFinishing() || ManageFragment.currentProjectEntity == null) {
            return;
        }

        String optimizeTitle = optimizeTitleEt.getText().toString().trim();
        String optimizeDesc = optimizeDescEt.getText().toString().trim();
        String optimizeDate = completeDateTv.getText().toString().trim();
        // Checks run in order: title, then description, then date, and the first empty one shows
        // its toast and stops. Example: title "A" with an empty description shows only "整改详情不能为空！"
        // (details cannot be empty).
        if (TextUtils.isEmpty(optimizeTitle)) {
            ToastUtils.showToast(this, "整改标题不能为空！");
            return;
        } else if (TextUtils.isEmpty(optimizeDesc)) {
            ToastUtils.showToast(this, "整改详情不能为空！");
            return;
        } else if (TextUtils.isEmpty(optimizeDate)) {
            ToastUtils.showToast(this, "完成时间不能为空！");
            return;
        }
        // This local entity hides the field of the same name; the field stays untouched in create
        // mode.
        QualityOptimizeEntity qualityOptimizeEntity = new QualityOptimizeEntity();
        qualityOptimizeEntity.setProjectId(ManageFragment.currentProjectEntity.getProjectId());
        String userId = DaguanApplication.getInstance().getCurrentUserId();
        // With type 0 the submitter is both the rectifier and the applicant. With type 1 the
        // picked builder's uid becomes the rectifier when one was chosen, and the submitter
        // becomes both checker and applicant. Other types set none of these ids.
        if (type == 0) {
            qualityOptimizeEntity.setRecUserId(userId);
            qualityOptimizeEntity.setApplyUserId(userId);
        } else if (type == 1) {
            if (optimizePersonEntity != null && !TextUtils.isEmpty(optimizePersonEntity.getUid())) {
                qualityOptimizeEntity.setRecUserId(optimizePersonEntity.getUid());
            }
            qualityOptimizeEntity.setCheckUserId(userId);
            qualityOptimizeEntity.setApplyUserId(userId);
        }

        qualityOptimizeEntity.setRecTitle(optimizeTitle);
        qualityOptimizeEntity.setRecContent(optimizeDesc);
        qualityOptimizeEntity.setImgUrlList(imgUrlList);
        qualityOptimizeEntity.setCompleteImgUrlList(afterImgUrlList);
        qualityOptimizeEntity.setFileIdList(fileIdList);
        // The date text from the picker is parsed back into a date here; an empty date was already
        // rejected above.
        qualityOptimizeEntity.setCompleteTime(DateUtils.strTodate(optimizeDate));
        qualityOptimizeEntity.setRecUser(DaguanApplication.getInstance().getCurrentUserId());
        Log.e("上传内容", "submit: " + qualityOptimizeEntity);
        // The entity is passed through fastjson into a TreeMap, because the request takes a map.
        // Fastjson omits null fields by default, so a type-1 submit with no rectifier picked sends
        // no recUserId key.
        TreeMap treeMap = JSON.parseObject(JSON.toJSONString(qualityOptimizeEntity), new TypeReference<TreeMap<String, Object>>() {
        });
        isSubmit = true;
        addDisposable(CommonRequest.requestAddQualityOptimize(this, treeMap, new CommonRequest.HttpCallback() {
            @Override
            public void onSuccess(String body) {
                if (!TextUtils.isEmpty(body)) {
                    HttpResult httpResult = JSON.parseObject(body, HttpResult.class);
                    // Only a code-0 reply counts as success. Anything else falls through to
                    // onError and its "提交失败！" (submit failed) toast.
                    if (httpResult != null && httpResult.getCode() == 0) {
                        setResult(RESULT_OK);
                        ToastUtils.showToast(getApplicationContext(), "提交成功！");
                        finish();
                        return;
                    }
                }
                onError(new RuntimeException());
            }

            @Override
            public void onError(Throwable t) {
                ToastUtils.showToast(getApplicationContext(), "提交失败！");
            }

            @Override
            public void onBefore() {

            }

            @Override
            public void onFinish() {
                isSubmit = false;
            }
        }));
    }

    //上传附件 监听回调
    TakePhoto.TakeResultListener takeAttachmentResultListener = new TakePhoto.TakeResultListener() {
        // Returns early when there is no result or the first image has no compressed path.
        // doUpload then uploads every image in result.getImages(), starting the upload through
        // runOnUiThread. The ids returned by the upload are appended to fileIdList; a null reply
        // adds nothing.
        @Override
        public void takeSuccess(final TResult result) {
            if (result == null || TextUtils.isEmpty(result.getImage().getCompressPath())) {
                return;
            }
            ((BaseActivity) getActivity()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doUpload(result, new CommonCallback() {
                        @Override
                        public void done(Object object) {
                            if (object != null) {
                                List<String> fileIds = (List<String>) object;
                                fileIdList.addAll(fileIds);
                                attachAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void takeFail(TResult result, String msg) {
            // Only a toast ("获取图片失败", failed to get image) is shown; a cancelled pick does
            // nothing.
            ToastUtils.showToast(getActivity(), "获取图片失败");
        }

        @Override
        public void takeCancel() {
        }
    };

    //上传照片 监听回调
    TakePhoto.TakeResultListener takeResultListener = new TakePhoto.TakeResultListener() {
        // Same flow as the attachment listener, but the strings returned by the upload are
        // appended to imgUrlList as before-rectification photo URLs.
        @Override
        public void takeSuccess(final TResult result) {
            if (result == null || TextUtils.isEmpty(result.getImage().getCompressPath())) {
                return;
            }
            ((BaseActivity) getActivity()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doUpload(result, new CommonCallback() {
                        @Override
                        public void done(Object object) {
                            if (object != null) {
                                List<String> imageUrls = (List<String>) object;
                                imgUrlList.addAll(imageUrls);
                                imagesAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void takeFail(TResult result, String msg) {
            ToastUtils.showToast(getActivity(), "获取图片失败");
        }

        @Override
        public void takeCancel() {
        }
    };

    //整改后上传照片
    TakePhoto.TakeResultListener afterTakeResultListener = new TakePhoto.TakeResultListener() {
        // Same flow again, appending the returned URLs to afterImgUrlList. modifyOptimizeStatus
        // sends that list as the completion photos.
        @Override
        public void takeSuccess(final TResult result) {
            if (result == null || TextUtils.isEmpty(result.getImage().getCompressPath())) {
                return;
            }
            ((BaseActivity) getActivity()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doUpload(result, new CommonCallback() {
                        @Override
                        public void done(Object object) {
                            if (object != null) {
                                List<String> imageUrls = (List<String>) object;
                                afterImgUrlList.addAll(imageUrls);
                                afterImagesAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void takeFail(TResult result, String msg) {
            ToastUtils.showToast(getActivity(), "获取图片失败");
        }

        @Override
        public void takeCancel() {
        }
    };

    /**
     * Builds one File per compressed path, keeping the order of result.getImages(), and uploads
     * them all in a single multi-file call. The caller's callback is passed through unchanged. For
     * example, three picked images become three files in one upload, and the callback receives
     * whatever list UploadFileBiz returns.
     */
    private void doUpload(TResult result, final CommonCallback commonCallback) {
        List<TImage> images = result.getImages();
        List<File> files = new ArrayList<>();
        for (TImage image : images) {
            File file = new File(image.getCompressPath());
            files.add(file);
        }
        UploadFileBiz uploadFileBiz = new UploadFileBiz();
        uploadFileBiz.doUploadMulti(this, files, commonCallback);
    }

    @Override
    protected void setNavigation() {
        navigationTitleTv.setText("质量整改");
        navigationTitleIv.setVisibility(View.GONE);
        navigationRightTv.setVisibility(View.GONE);
        navigationRightIv.setVisibility(View.GONE);
    }
}
