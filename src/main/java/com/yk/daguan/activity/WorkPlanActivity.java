/*
 * Shows a project's work-plan stages in two tabbed lists, lets the user add, edit or delete a
 * stage, and opens a stage's node list. onCreate wires the views and calls initData, which sends
 * the same stage-list request twice with a true and a false flag; each reply clears and refills
 * one backing list in place and notifies that list's adapter. A successful add or delete, an OK
 * result from the edit screen, and pull-to-refresh each call initData again, so the lists are
 * reloaded from the server rather than patched locally. The createUserId from the first reply
 * decides whether the add control is shown on the "my" tab. Every request's onFinish collapses any
 * swiped-open row menu in both lists.
 */
package com.yk.daguan.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.dialog.CommonDialogUtils;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ProjectDetailEntity;
import com.yk.daguan.entity.WorkPlanPeriodEntity;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.DateUtils;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.SlideRecyclerView;
import com.yk.daguan.view.XRadioGroup;
import com.yk.daguan.xutils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class WorkPlanActivity extends BaseActivity {
    /**
     * Read from the launching intent's "data" extra; when it is null, initData returns at once and
     * neither list is loaded.
     */
    private ProjectDetailEntity currentProjectEntity;
    private TextView navigationTitleTv;
    private TextView navigationDateTv;
    private XRadioGroup xRadioGroup;
    /**
     * These list objects are handed to the adapters by reference, so reloads clear and addAll into
     * them rather than assigning new lists; a replaced list would no longer be seen by its
     * adapter.
     */
    private List<WorkPlanPeriodEntity> my_data, others_data;
    private SlideRecyclerView list_my, list_others;
    private PeriodPlanAdapter list_my_adapter, list_others_adapter;
    private SmartRefreshLayout squareRefreshLayout;
    private Drawable dividerDrawable;
    private View addPeriodPlanFl;
    /**
     * Filled by the first stage-list reply. Until then it is null, the equals check against the
     * current user id is false, and the add control stays hidden.
     */
    private String createUserId;
    /**
     * Holds the add-stage dialog while it is open; the dismiss listener sets it back to null.
     */
    private Dialog addPeriodDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_stage);
        currentProjectEntity = getIntent().getParcelableExtra("data");

        navigationTitleTv = findViewById(R.id.navigationTitleTv);
        navigationDateTv = findViewById(R.id.navigationDateTv);
        if (currentProjectEntity != null) {
            navigationTitleTv.setText(currentProjectEntity.getProject().getProjectName());
        }
        squareRefreshLayout = findViewById(R.id.squareRefreshLayout);
        squareRefreshLayout.setEnableLoadMore(false);
        xRadioGroup = findViewById(R.id.workPeriodTabRg);
        addPeriodPlanFl = findViewById(R.id.addPeriodPlanFl);
        // The add control is shown only on the "my" tab, and only when the current user is the
        // project creator; the other tab always hides it.
        xRadioGroup.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId) {
                if (checkedId == R.id.myPlanRbt) {
                    list_my.setVisibility(View.VISIBLE);
                    list_others.setVisibility(View.GONE);
                    if (DaguanApplication.getInstance().getCurrentUserId().equals(createUserId)) {
                        addPeriodPlanFl.setVisibility(View.VISIBLE);
                    } else {
                        addPeriodPlanFl.setVisibility(View.GONE);
                    }
                } else {
                    list_others.setVisibility(View.VISIBLE);
                    list_my.setVisibility(View.GONE);
                    addPeriodPlanFl.setVisibility(View.GONE);
                }
            }
        });
        list_my = findViewById(R.id.list_my_plan);
        list_others = findViewById(R.id.list_others);
        list_others.setMenuViewWidth((int) getResources().getDimension(R.dimen.dp_70));
        list_my.setMenuViewWidth((int) getResources().getDimension(R.dimen.dp_140));
        my_data = new ArrayList<>();
        others_data = new ArrayList<>();
        // Each adapter is built over the list object that initData later clears and refills, so a
        // notifyDataSetChanged is enough to show new data.
        list_my_adapter = new PeriodPlanAdapter(my_data, list_my, false);
        list_others_adapter = new PeriodPlanAdapter(others_data, list_others, true);
        // Both requests run asynchronously, so their replies arrive after the adapters and
        // dividers below are set up.
        initData();
        //数据显示,下划线显示
        dividerDrawable = getResources().getDrawable(R.drawable.shape_project_detail_gray_recycle_item_divider);
        setProjectListData(list_my, list_my_adapter, dividerDrawable);
        setProjectListData(list_others, list_others_adapter, dividerDrawable);
        findViewById(R.id.addPeriodPlanBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets the text typed in the dialog. A null result does nothing;
                // otherwise a new entity carries the stage name and the project id, and addPeriod
                // drops it if the name is empty.
                addPeriodDialog = CommonDialogUtils.createAddWorkPlanDialog(WorkPlanActivity.this, "请输入阶段名称", new CommonCallback() {
                    @Override
                    public void done(Object result) {
                        if (result == null) {
                            return;
                        }
                        WorkPlanPeriodEntity entity = new WorkPlanPeriodEntity();
                        String stageName = result.toString();
                        entity.setStageName(stageName);
                        entity.setProjectId(currentProjectEntity.getProject().getProjectId());
                        addPeriod(entity);
                    }
                });
                // Clearing the field on dismiss means it never points at a closed dialog.
                addPeriodDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        addPeriodDialog = null;
                    }
                });
                addPeriodDialog.show();
            }
        });
        // Load-more is turned off, so pull-to-refresh is the only gesture that reloads; it
        // refetches both lists.
        squareRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });
    }

    /**
     * Builds the request parameters by serializing the entity with fastjson and parsing the JSON
     * back into a TreeMap, then adding "uid". fastjson leaves out null fields by default, so an
     * entity with only stageName "A" and projectId "p1" becomes {projectId=p1, stageName=A,
     * uid=<current user>}, with keys in sorted order.
     */
    private void addPeriod(WorkPlanPeriodEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getStageName())) {
            return;
        }
        String entityJsonStr = JSON.toJSONString(entity);
        TreeMap<String, Object> treeMap = JSON.parseObject(entityJsonStr,
                new TypeReference<TreeMap<String, Object>>() {
                }.getType());
        treeMap.put("uid", DaguanApplication.getInstance().getCurrentUserId());
        addDisposable(CommonRequest.requestAddWorkPlanPeriod(this, treeMap, new CommonRequest.HttpCallback() {
            // Kept per callback instance so the progress HUD created in onBefore can be dismissed
            // in onFinish.
            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                kProgressHUD = showProgressDialog(true);
            }

            @Override
            public void onSuccess(String result) {
                // Only a reply with code 0 triggers a reload; any other code is ignored without a
                // message, and transport errors are only logged.
                if (!TextUtils.isEmpty(result)) {
                    HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                    if (httpResult != null && 0 == httpResult.getCode()) {
                        initData();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e != null ? e.toString() : "");
            }

            @Override
            public void onFinish() {
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
                closeSlideRecycleView();
            }
        }));
    }

    /**
     * Sends two stage-list requests for the same project that differ only in the boolean flag. The
     * true reply sets the creator, the header dates and the "my" list; the false reply fills the
     * "others" list. Both end the refresh animation, and only the second shows a progress HUD.
     */
    private void initData() {
        if (currentProjectEntity == null) {
            return;
        }
        addDisposable(CommonRequest.requestWorkPlanPeriodList(this,
                currentProjectEntity.getProject().getProjectId(),
                true,
                new CommonRequest.HttpCallback() {
                    @Override
                    public void onBefore() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                            if (httpResult != null && 0 == httpResult.getCode() && httpResult.getData() != null) {
                                // The data payload is turned back into a JSON string and parsed
                                // again to read its named fields.
                                JSONObject resultObject = JSON.parseObject(httpResult.getData().toString());
                                createUserId = resultObject.getString("createUserId");
                                String createUser = resultObject.getString("createUser");
                                String projectDayTo = resultObject.getString("projectDayTo");
                                String projectDayFrom = resultObject.getString("projectDayFrom");
                                String day = resultObject.getString("day");
                                // For day "30", projectDayFrom F and projectDayTo T the header
                                // reads "工期30天/F~T"; a missing field is shown as "null".
                                navigationDateTv.setText("工期" + day + "天/" + projectDayFrom + "~" + projectDayTo);
                                JSONArray stageListArray = resultObject.getJSONArray("stageList");
                                // The list is cleared even when stageList is absent, so in that
                                // case the adapter falls back to its single empty-view row.
                                my_data.clear();
                                List<WorkPlanPeriodEntity> dataList = null;
                                if (stageListArray != null) {
                                    dataList = JSON.parseArray(stageListArray.toString(), WorkPlanPeriodEntity.class);
                                    // Every stage gets the project name and the whole project
                                    // entity, so the edit and node-list screens receive them
                                    // inside the parcelled stage.
                                    for (int i = 0; i < dataList.size(); i++) {
                                        WorkPlanPeriodEntity entity = dataList.get(i);
                                        entity.setProject(currentProjectEntity.getProject().getProjectName());
                                        entity.setProjectDetailEntity(currentProjectEntity);
                                    }
                                }
                                if (dataList != null) {
                                    my_data.addAll(dataList);
                                }
                                if (list_my_adapter != null) {
                                    list_my_adapter.notifyDataSetChanged();
                                }
                                // Visibility is set here from the creator check alone, independent
                                // of which tab is checked.
                                if (DaguanApplication.getInstance().getCurrentUserId().equals(createUserId)) {
                                    addPeriodPlanFl.setVisibility(View.VISIBLE);
                                } else {
                                    addPeriodPlanFl.setVisibility(View.GONE);
                                }
                            } else {
                                // A non-zero code or missing data goes to onError, which does
                                // nothing, so the list keeps whatever it held before.
                                onError(new RuntimeException());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onFinish() {
                        if (squareRefreshLayout != null) {
                            squareRefreshLayout.finishRefresh();
                        }
                        closeSlideRecycleView();
                    }
                }));
        // Same project id as above with the flag set to false; this reply fills only others_data.
        addDisposable(CommonRequest.requestWorkPlanPeriodList(this,
                currentProjectEntity.getProject().getProjectId(),
                false,
                new CommonRequest.HttpCallback() {
                    KProgressHUD kProgressHUD = null;

                    @Override
                    public void onBefore() {
                        kProgressHUD = showProgressDialog(true);
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                            if (httpResult != null && 0 == httpResult.getCode()) {
                                JSONObject dataObject = JSON.parseObject(httpResult.getData().toString());
                                List<WorkPlanPeriodEntity> data = JSON.parseArray(dataObject.getJSONArray("stageList").toJSONString(), WorkPlanPeriodEntity.class);
                                List<WorkPlanPeriodEntity> itemList = new ArrayList<>();
                                // Cleared after parsing succeeds, so a parse exception before this
                                // point leaves the old rows in place.
                                others_data.clear();
                                if (data != null) {
                                    for (int i = 0; i < data.size(); i++) {
                                        WorkPlanPeriodEntity entity = data.get(i);
                                        entity.setProject(currentProjectEntity.getProject().getProjectName());
                                        entity.setProjectDetailEntity(currentProjectEntity);
                                    }
                                    others_data.addAll(data);
                                }
                                if (list_others_adapter != null) {
                                    list_others_adapter.notifyDataSetChanged();
                                }
                            } else {
                                onError(new RuntimeException());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onFinish() {
                        if (squareRefreshLayout != null) {
                            squareRefreshLayout.finishRefresh();
                        }
                        if (kProgressHUD != null) {
                            kProgressHUD.dismiss();
                        }
                        closeSlideRecycleView();
                    }
                }));
    }

    /**
     * Deletes a stage by id through one of two endpoints chosen by the tab checked at call time:
     * the plain delete on the "my" tab, the sync delete otherwise. An empty id returns without a
     * request.
     */
    private void deletePeriod(String periodId) {
        if (TextUtils.isEmpty(periodId)) {
            return;
        }
        if (xRadioGroup.getCheckedRadioButtonId() == R.id.myPlanRbt) {
            addDisposable(CommonRequest.requestDeleteWorkPlanPeriod(this, periodId, new CommonRequest.HttpCallback() {
                KProgressHUD kProgressHUD = null;

                @Override
                public void onBefore() {
                    kProgressHUD = showProgressDialog(true);
                }

                @Override
                public void onSuccess(String result) {
                    // Code 0 shows the success toast and reloads both lists; the early return
                    // keeps it from reaching the failure path.
                    if (!TextUtils.isEmpty(result)) {
                        HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                        if (httpResult != null && 0 == httpResult.getCode()) {
                            ToastUtils.showToast(WorkPlanActivity.this, "删除成功!");
                            initData();
                            return;
                        }
                    }
                    // An empty reply body or a non-zero code lands here and shows the same failure
                    // toast as a network error.
                    onError(new RuntimeException());
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showToast(WorkPlanActivity.this, "删除失败!");
                }

                @Override
                public void onFinish() {
                    if (kProgressHUD != null) {
                        kProgressHUD.dismiss();
                    }
                    closeSlideRecycleView();
                }
            }));
        } else {
            addDisposable(CommonRequest.requestDeleteSyncWorkPlanPeriod(this, periodId, new CommonRequest.HttpCallback() {
                KProgressHUD kProgressHUD = null;

                @Override
                public void onBefore() {
                    kProgressHUD = showProgressDialog(true);
                }

                @Override
                public void onSuccess(String result) {
                    // Same success and failure handling as the "my" tab branch, only the endpoint
                    // differs.
                    if (!TextUtils.isEmpty(result)) {
                        HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                        if (httpResult != null && 0 == httpResult.getCode()) {
                            ToastUtils.showToast(WorkPlanActivity.this, "删除成功!");
                            initData();
                            return;
                        }
                    }
                    onError(new RuntimeException());
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.showToast(WorkPlanActivity.this, "删除失败!");
                }

                @Override
                public void onFinish() {
                    if (kProgressHUD != null) {
                        kProgressHUD.dismiss();
                    }
                    closeSlideRecycleView();
                }
            }));
        }
    }

    /**
     * Collapses a row whose swipe menu was left open in either list, so reloaded rows do not
     * appear half-swiped; the null checks let it run from any callback.
     */
    private void closeSlideRecycleView() {
        if (list_my != null) {
            list_my.closeMenu();
        }
        if (list_others != null) {
            list_others.closeMenu();
        }
    }

    /**
     * Passes the stage and the current header text to the edit screen; request code 1105 is what
     * onActivityResult waits for before reloading.
     */
    private void confirmEditPeriod(WorkPlanPeriodEntity entity) {
        Intent editIntent = new Intent(this, EditPeriodActivity.class);
        editIntent.putExtra("data", entity);
        editIntent.putExtra("projectDate", navigationDateTv.getText().toString());
        startActivityForResult(editIntent, 1105);
    }

    /**
     * Shows one row per stage, or a single empty-view row when the list is empty. Each row's
     * buttons and body call back into the activity for edit, delete and opening the node list.
     */
    public class PeriodPlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int VIEW_TYPE_EMPTY = 0;
        public static final int VIEW_TYPE_ITEM = 1;
        private List<WorkPlanPeriodEntity> mDatas;
        private SlideRecyclerView slideRecyclerView;

        private boolean isOthers;

        public PeriodPlanAdapter(List<WorkPlanPeriodEntity> mDatas, SlideRecyclerView slideRecyclerView, boolean isOthers) {
            this.mDatas = mDatas;
            this.slideRecyclerView = slideRecyclerView;
            this.isOthers = isOthers;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The empty-view holder is not a VH, so this check skips binding it.
            if (holder instanceof VH) {
                VH vh = (VH) holder;
                final WorkPlanPeriodEntity entity = mDatas.get(position);
                vh.periodPlanTv.setText(entity.getStageName());
                // An empty or missing workTime is shown as "工期...天". Otherwise it is parsed as an
                // integer and increased by one, so "4" is shown as "工期5天"; a non-numeric value
                // throws NumberFormatException.
                String dateStr = StringUtils.defaultIfEmpty(entity.getWorkTime(), "...");
                if ("...".equals(dateStr)) {
                    vh.periodPlanDateTv.setText("工期" + dateStr + "天");
                } else {
                    vh.periodPlanDateTv.setText("工期" + (Integer.parseInt(dateStr) + 1) + "天");
                }
                // Either date may come back empty, in which case that side shows "-- -- --", for
                // example "-- -- --~-- -- --" when both are missing.
                String from = DateUtils.getFormatDateStr(entity.getTimeBegin(), "yyyy-MM-dd");
                String to = DateUtils.getFormatDateStr(entity.getTimeEnd(), "yyyy-MM-dd");
                vh.periodPlanTimeTv.setText((String) StringUtils.defaultIfEmpty(from, "-- -- --") + "~" + (String) StringUtils.defaultIfEmpty(to, "-- -- --"));
                vh.periodPlanStatus.setText(entity.getStageStatus());
                vh.editRebuildPlanBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmEditPeriod(entity);
                    }
                });
                // Asks for confirmation first; "取消" only closes the dialog, and "确定" closes it and
                // then deletes the stage.
                vh.deleteRebuildPlanBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(WorkPlanActivity.this);
                        builder.setTitle("温馨提示")
                                .setMessage("确定要删除阶段：" + entity.getStageName() + "?")
                                .addAction("取消", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                }).addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                // The stage id, not the row position, identifies what to delete,
                                // and deletePeriod reads the checked tab at that moment to pick
                                // the endpoint.
                                deletePeriod(entity.getStageId());
                            }
                        }).create(R.style.QMUI_Dialog).show();
                    }
                });
                vh.periodPlanRl.setOnClickListener(new View.OnClickListener() {//查看环节
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WorkPlanActivity.this, WorkPlanNodeListActivity.class);
                        intent.putExtra("data", entity);
                        // The node list opens in preview mode whenever the "others" tab is
                        // checked.
                        intent.putExtra("isPreview", xRadioGroup.getCheckedRadioButtonId() != R.id.myPlanRbt);
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Returns 1 for an empty or null list so that getItemViewType can supply the
            // empty-view row; otherwise one row per stage.
            return mDatas != null && mDatas.size() > 0 ? mDatas.size() : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The empty view gets an anonymous holder with nothing to bind.
            if (viewType == VIEW_TYPE_EMPTY) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_stage_plan, parent, false);
                return new VH(view);
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (mDatas == null || mDatas.size() == 0) {
                return VIEW_TYPE_EMPTY;
            } else {
                return VIEW_TYPE_ITEM;
            }
        }

        /**
         * Caches a stage row's child views so onBindViewHolder does not search for them again on
         * each bind.
         */
        public class VH extends RecyclerView.ViewHolder {

            public final TextView periodPlanTv;
            public final RelativeLayout periodPlanRl;
            public final TextView periodPlanDateTv;
            public final TextView periodPlanTimeTv;
            public final TextView periodPlanStatus;
            public final Button editRebuildPlanBtn;
            public final Button deleteRebuildPlanBtn;

            public VH(View itemView) {
                super(itemView);
                periodPlanTv = itemView.findViewById(R.id.periodPlanTv);
                periodPlanRl = itemView.findViewById(R.id.periodPlanRl);
                periodPlanDateTv = itemView.findViewById(R.id.periodPlanDateTv);
                periodPlanTimeTv = itemView.findViewById(R.id.periodPlanTimeTv);
                periodPlanStatus = itemView.findViewById(R.id.periodPlanStatus);
                editRebuildPlanBtn = itemView.findViewById(R.id.editRebuildPlanBtn);
                deleteRebuildPlanBtn = itemView.findViewById(R.id.deleteRebuildPlanBtn);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit screen started with 1105 and finished with RESULT_OK triggers a reload; a
        // cancelled edit leaves the lists as they are.
        if (requestCode == 1105 && resultCode == RESULT_OK) {
            initData();
        }
    }
}
