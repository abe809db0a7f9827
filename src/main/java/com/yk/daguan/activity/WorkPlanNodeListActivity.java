/*
 * Shows one stage of a work plan with its list of nodes, and lets the stage leader add, edit and
 * delete nodes. onCreate reads the stage from the intent, fills the header and wires the list and
 * the add button, then calls initData. initData fetches the stage detail and replaces
 * currentPeriod, redraws the header in its onFinish callback, and then calls initNodeList.
 * initNodeList refills the entities list that the adapter shares, stores leaderId, and calls
 * setView. setView shows the add button and swipe menu only to the leader; adding, deleting and a
 * successful return from editing each restart the chain at initData.
 */
package com.yk.daguan.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.dialog.CommonDialogUtils;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ProjectDetailEntity;
import com.yk.daguan.entity.WorkNodeEntity;
import com.yk.daguan.entity.WorkPlanPeriodEntity;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.DateUtils;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.SlideRecyclerView;
import com.yk.daguan.xutils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Screen state lives in these fields; entities is the same list instance that the adapter reads,
 * so it must be changed in place.
 */
public class WorkPlanNodeListActivity extends BaseActivity{
    private FrameLayout addPeriodListFl;
    private Button addPeriodListBtn;
    private TextView navigationTitleTv;
    private TextView workPeriodDateTv;
    private TextView workPeriodPersonTv;
    private TextView periodStatusTv;
    private SlideRecyclerView workPeriodDetailRv;
    private WorkPeriodDetailAdapter adapter;
    /**
     * Owned by the activity and shared with adapter; initNodeList clears and refills it rather
     * than reassigning it.
     */
    private List<WorkNodeEntity> entities;
    /**
     * Starts as the intent's parcelable and is replaced by the server copy in initData; null turns
     * every network method into a no-op.
     */
    private WorkPlanPeriodEntity currentPeriod;
    /**
     * Non-null only while the add dialog is on screen; its dismiss listener resets it.
     */
    private Dialog addNodeDialog;
    /**
     * Preview flag from the intent; it disables the swipe menu here and is forwarded to the node
     * detail screen.
     */
    private boolean isPreview;
    /**
     * Leader id from the node list response; setView compares it with the logged-in user.
     */
    private String leaderId;
    private Drawable dividerDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_period_detail_list);
        // Missing extra leaves currentPeriod null, so the header block below is skipped and
        // initData sends no request.
        currentPeriod = getIntent().getParcelableExtra("data");
        isPreview = getIntent().getBooleanExtra("isPreview",false);
        entities = new ArrayList<>();
        navigationTitleTv = findViewById(R.id.navigationTitleTv);
        workPeriodDateTv = findViewById(R.id.workPeriodDateTv);
        addPeriodListBtn = findViewById(R.id.addPeriodListBtn);
        workPeriodPersonTv = findViewById(R.id.workPeriodPersonTv);
        periodStatusTv = findViewById(R.id.periodStatusTv);
        addPeriodListFl = findViewById(R.id.addPeriodListFl);

        // Hidden until setView has compared the user with the leader, so the button never shows
        // before leaderId is known.
        addPeriodListFl.setVisibility(View.GONE);
        if (currentPeriod!=null){
            navigationTitleTv.setText(currentPeriod.getStageName());
            String startDateStr = DateUtils.getFormatDateStr(currentPeriod.getTimeBegin(),"yyyy-MM-dd");
            String endDateStr = DateUtils.getFormatDateStr(currentPeriod.getTimeEnd(),"yyyy-MM-dd");
            // "..." is both the fallback text and a sentinel: an empty workTime becomes "...", and
            // the equality check below then shows it unchanged.
            String workDate = "...";
            String workTime = StringUtils.defaultIfEmpty(currentPeriod.getWorkTime(),workDate);
            if (workDate.equals(workTime)){
                workPeriodDateTv.setText("工期" + workTime + "天/" + startDateStr+"~"+endDateStr);
            }else {
                int workTimeInt = Integer.parseInt(workTime);
                // Adds one before display, so a workTime of "5" reads as 6 days; this matches the
                // inclusive day count that initData's onFinish later computes from the dates.
                workTimeInt = workTimeInt + 1;
                workPeriodDateTv.setText("工期" + workTimeInt+"天/" + startDateStr+"~"+endDateStr);
            }
        }
        workPeriodDetailRv = findViewById(R.id.workPeriodDetailRv);
        // getDimension returns a float in pixels that the cast truncates; setView uses
        // getDimensionPixelSize for the same dimension, which rounds instead.
        int menuViewWidth = (int) getResources().getDimension(R.dimen.dp_140);
        workPeriodDetailRv.setMenuViewWidth(menuViewWidth);
        adapter = new WorkPeriodDetailAdapter(entities);
        dividerDrawable = getResources().getDrawable(R.drawable.shape_project_detail_gray_recycle_item_divider);
        // Hands the recycler view, adapter and divider to the base class helper, which attaches
        // them to each other.
        this.setProjectListData(workPeriodDetailRv,adapter,dividerDrawable);

        if (isPreview){
            workPeriodDetailRv.setMenuViewWidth(0);
            addPeriodListFl.setVisibility(View.GONE);
        }
        addPeriodListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives the entered name; a null result sends no request, and any
                // other value is converted with toString and posted.
                addNodeDialog = CommonDialogUtils.createAddWorkPlanDialog(WorkPlanNodeListActivity.this, "请输入节点名称", new CommonCallback() {
                    @Override
                    public void done(Object result) {
                        if (result == null) {
                            return;
                        }
                        String nodeName = result.toString();
                        addNode(nodeName);
                    }
                });
                // Clears the field whenever the dialog closes, so it never points at a dismissed
                // dialog.
                addNodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        addNodeDialog = null;
                    }
                });
                addNodeDialog.show();
            }
        });

        initData();
    }

    /**
     * 添加新节点
     */
    private void addNode(String nodeName) {
        // Needs stageId and projectId from the current stage; missing ids are sent as empty
        // strings rather than skipped.
        if (currentPeriod == null) {
            return;
        }
        TreeMap<String,Object> params = new TreeMap<>();
        params.put("stageId", StringUtils.defaultIfEmpty(currentPeriod.getStageId(),""));
        params.put("projectId", StringUtils.defaultIfEmpty(currentPeriod.getProjectId(),""));
        params.put("nodeName",nodeName);
        addDisposable(CommonRequest.requestAddWorkPlanNode(this, params, new CommonRequest.HttpCallback() {
            // Held in the callback so onFinish dismisses the same HUD that onBefore created; the
            // null check covers a call that never reached onBefore.
            private KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                kProgressHUD = showProgressDialog(true);
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                // An empty body, an unparsable result or a non-zero code all go to onError with a
                // failure toast; only code 0 reloads the screen through initData.
                if (TextUtils.isEmpty(result)) {
                    onError(new RuntimeException());
                } else {
                    HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                    if (httpResult == null || httpResult.getCode() != 0) {
                        onError(new RuntimeException());
                    } else {
                        ToastUtils.showToast(WorkPlanNodeListActivity.this, "添加节点成功！");
                        initData();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showToast(WorkPlanNodeListActivity.this,"添加节点失败！");
            }

            @Override
            public void onFinish() {
                if (null != kProgressHUD) {
                    kProgressHUD.dismiss();
                }
            }
        }));
    }

    /**
     * 删除节点
     */
    private void deleteNode(String nodeIds) {
        // Receives a single node id from the delete confirmation; an empty id sends nothing.
        if (TextUtils.isEmpty(nodeIds)) {
            return;
        }
        TreeMap<String,Object> params = new TreeMap<>();
        params.put("nodeIds", StringUtils.defaultIfEmpty(nodeIds,""));
        addDisposable(CommonRequest.requestDeleteWorkPlanNode(this, params, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    onError(new RuntimeException());
                } else {
                    // Same success rule as addNode: code 0 means success and triggers a full
                    // reload through initData.
                    HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                    if (httpResult == null || httpResult.getCode() != 0) {
                        onError(new RuntimeException());
                    } else {
                        ToastUtils.showToast(WorkPlanNodeListActivity.this, "删除节点成功！");
                        initData();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.showToast(WorkPlanNodeListActivity.this,"删除节点失败！");
            }

            @Override
            public void onFinish() {

            }
        }));

    }

    /**
     * 初始化顶部数据
     */
    private void initData() {
        // Entry point of the refresh chain: stage detail first, then the node list from onFinish.
        if (currentPeriod != null){
            addDisposable(CommonRequest.requestWorkPlanPeriodDetail(this, currentPeriod.getStageId(), new CommonRequest.HttpCallback() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onSuccess(String result) {
                    if (TextUtils.isEmpty(result)) {
                        onError(new RuntimeException());
                    } else {
                        HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                        if (httpResult == null || httpResult.getCode() != 0) {
                            onError(new RuntimeException());
                        } else {
                            JSONObject jsonObject = JSON.parseObject(httpResult.getData().toString());
                            // The server copy replaces currentPeriod, so the project detail
                            // carried in by the intent is saved first and set on the new object
                            // afterwards.
                            ProjectDetailEntity projectDetailEntity = currentPeriod.getProjectDetailEntity();
                            currentPeriod = JSON.parseObject(httpResult.getData().toString(),WorkPlanPeriodEntity.class);
                            currentPeriod.setProjectDetailEntity(projectDetailEntity);
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // Only logs and dismisses any progress HUD; the header and list still refresh
                    // from the old currentPeriod in onFinish.
                    LogUtils.e(throwable.toString());
                    dismissProgress();
                }

                @Override
                public void onFinish() {
                    // Rebuilds the header from whichever currentPeriod is now held, the refreshed
                    // one or the original one.
                    if (currentPeriod != null){
                        navigationTitleTv.setText(currentPeriod.getStageName());
                        String startDateStr = DateUtils.getFormatDateStr(currentPeriod.getTimeBegin(),"yyyy-MM-dd");
                        String endDateStr = DateUtils.getFormatDateStr(currentPeriod.getTimeEnd(),"yyyy-MM-dd");
                        // Placeholder first; it is replaced only when both dates exist and the end
                        // is not before the begin.
                        workPeriodDateTv.setText("工期" + "..." + "天/" + startDateStr+"~"+endDateStr);
                        if (currentPeriod.getTimeBegin() != null && currentPeriod.getTimeEnd() != null) {
                            if (currentPeriod.getTimeEnd().getTime() >= currentPeriod.getTimeBegin().getTime()) {
                                int days = DateUtils.daysBetween(startDateStr, endDateStr);
                                // Counts both end days: begin and end on the same day give
                                // daysBetween 0 and show 1 day, and an end three days after the
                                // begin shows 4 days.
                                int day = days + 1;
                                workPeriodDateTv.setText("工期" + day+"天/" + startDateStr+"~"+endDateStr);
                            }
                        }
                    }
                    // Chained here so the node list request uses the stageId and uid of the
                    // refreshed stage.
                    initNodeList();
                }
            }));
        }
    }

    /**
     * 加载节点列表
     */
    private void initNodeList() {
        if (currentPeriod == null) {
            return;
        }
        TreeMap<String,Object> params = new TreeMap<>();
        params.put("stageId", StringUtils.defaultIfEmpty(currentPeriod.getStageId(),""));
        // Both stageId and uid come from currentPeriod, and missing values are sent as empty
        // strings.
        params.put("uid", StringUtils.defaultIfEmpty(currentPeriod.getUid(),""));
        addDisposable(CommonRequest.requestWorkPlanNodeList(this, params, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    onError(new RuntimeException());
                } else {
                    HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                    if (httpResult == null || httpResult.getCode() != 0) {
                        onError(new RuntimeException());
                    } else if (null != httpResult.getData()) {
                        JSONObject jsonObject = JSON.parseObject(httpResult.getData().toString());
                        String stageStatus = jsonObject.getString("stageStatus");
                        String stageLeader = jsonObject.getString("stageLeader");
                        // Stored for setView; if the response has no leaderId it stays null and
                        // every logged-in user is treated as a non-leader.
                        leaderId = jsonObject.getString("leaderId");
                        JSONArray jsonArray = jsonObject.getJSONArray("nodeList");
                        periodStatusTv.setText("状态："+ StringUtils.defaultIfEmpty(stageStatus,""));
                        workPeriodPersonTv.setText("负责人："+ StringUtils.defaultIfEmpty(stageLeader,""));
                        List<WorkNodeEntity> nodeEntities = null;
                        if (jsonArray!=null && jsonArray.size()>0){
                            nodeEntities = JSON.parseArray(jsonArray.toJSONString(), WorkNodeEntity.class);
                            for (int i = 0; i < nodeEntities.size(); i++) {
                                // Each node carries its stage, so the detail and edit screens
                                // receive the stage together with the node extra.
                                nodeEntities.get(i).setWorkPlanPeriodEntity(currentPeriod);
                            }
                        }
                        // Cleared in place because the adapter holds this exact list; an empty or
                        // missing nodeList leaves it empty and the adapter shows its placeholder
                        // row.
                        entities.clear();
                        if (nodeEntities != null) {
                            entities.addAll(nodeEntities);
                        }
                        // Closes any open swipe menu before the rows change, so the menu does not
                        // stay open over a row that now holds other data.
                        workPeriodDetailRv.closeMenu();
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onFinish() {
                // Runs after every node list response, so visibility follows the latest leaderId.
                setView();
            }
        }));
    }

    /**
     * 根据用户判断显示布局
     */
    private void setView() {
        // Three outcomes: no logged-in user changes nothing, a user other than leaderId hides the
        // add button and swipe menu, and the leader gets both.
        String currentUserId = DaguanApplication.getInstance().getCurrentUserId();
        if (currentUserId != null && !currentUserId.equals(leaderId)){
            addPeriodListFl.setVisibility(View.GONE);
            workPeriodDetailRv.setMenuViewWidth(0);
        }else if(currentUserId != null && currentUserId.equals(leaderId)){
            addPeriodListFl.setVisibility(View.VISIBLE);
            int menuViewWidth = getResources().getDimensionPixelSize(R.dimen.dp_140);
            workPeriodDetailRv.setMenuViewWidth(menuViewWidth);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1106 is the request code the adapter's edit button uses; only a RESULT_OK return reloads
        // the stage and nodes.
        if (requestCode == 1106 && RESULT_OK == resultCode){
            initData();
        }
    }

    /**
     * Shows one empty placeholder row when there are no nodes, and otherwise one row per node with
     * tap, edit and delete actions.
     */
    public class WorkPeriodDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int VIEW_TYPE_EMPTY = 0;
        public static final int VIEW_TYPE_ITEM = 1;

        private List<WorkNodeEntity> mDatas;

        public WorkPeriodDetailAdapter(List<WorkNodeEntity> mDatas) {
            this.mDatas = mDatas;
        }

        @Override
        public int getItemCount() {
            // Returns 1 for a null or empty list so the empty view row has a slot.
            return mDatas != null && mDatas.size() > 0 ? mDatas.size() : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_EMPTY) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
                // ViewHolder is abstract, so an empty anonymous subclass wraps the placeholder
                // view.
                return new RecyclerView.ViewHolder(itemView) {
                };
            }

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_stage_plan, parent, false);
            return new VH(itemView);
        }

        @Override
        public int getItemViewType(int position) {
            if (mDatas == null || mDatas.size() == 0) {
                return VIEW_TYPE_EMPTY;
            }
            return VIEW_TYPE_ITEM;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The placeholder holder is not a VH, so the empty row gets no binding and mDatas is
            // never read for it.
            if (holder instanceof VH) {
                VH vh = (VH) holder;
                WorkNodeEntity entity = mDatas.get(position);
                vh.workNodeTitleTv.setText(entity.getNodeName());
                // workTime is shown as received here, without the plus one the header applies.
                vh.workNodeDateTv.setText("工期"+entity.getWorkTime() + "天");

                String startDateStr = DateUtils.getFormatDateStr(entity.getTimeBegin(), "yyyy-MM-dd");
                String endDateStr = DateUtils.getFormatDateStr(entity.getTimeEnd(), "yyyy-MM-dd");
                // A date that formats to an empty string is shown as "-- -- --", so a node without
                // dates still shows a range.
                vh.workNodeDetailTimeTv.setText((String) StringUtils.defaultIfEmpty(startDateStr, "-- -- --")+"~"+(String) StringUtils.defaultIfEmpty(endDateStr, "-- -- --"));
                vh.workNodeStatus.setText(entity.getNodeStatus());
                vh.nodePlanRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WorkPlanNodeListActivity.this, WorkNodeDetailActivity.class);
                        // Forwards the preview flag so the detail screen opens in the same mode.
                        intent.putExtra("isPreview",isPreview);
                        intent.putExtra("data",entity);
                        startActivity(intent);
                    }
                });
                vh.editNodePlanBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WorkPlanNodeListActivity.this, EditNodeActivity.class);
                        intent.putExtra("data",entity);
                        // Passes the header's duration text exactly as displayed, including the
                        // "..." placeholder if the dates were missing.
                        intent.putExtra("periodDate",workPeriodDateTv.getText().toString());
                        startActivityForResult(intent,1106);
                    }
                });
                vh.deleteNodePlanBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes only after the user confirms; the confirm action dismisses the
                        // dialog and then calls deleteNode, which reloads the screen on success.
                        new QMUIDialog.MessageDialogBuilder(WorkPlanNodeListActivity.this)
                                .setTitle("温馨提示")
                                .setMessage("确定要删除节点："+ StringUtils.defaultIfEmpty(entity.getNodeName(),"")+"?")
                                .addAction("取消", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                })
                                .addAction("确定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                        deleteNode(entity.getNodeId());
                                    }
                                })
                                .create(com.qmuiteam.qmui.R.style.QMUI_Dialog).show();
                    }
                });
            }
        }

        /**
         * Holds the row views of item_work_stage_plan; every one is looked up once when the holder
         * is created.
         */
        public class VH extends RecyclerView.ViewHolder {
            public final TextView workNodeTitleTv;
            public final TextView workNodeDateTv;
            public final TextView workNodeDetailTimeTv;
            public final TextView workNodeStatus;
            public final RelativeLayout nodePlanRl;
            public final Button editNodePlanBtn;
            public final Button deleteNodePlanBtn;

            public VH(View itemView) {
                super(itemView);
                workNodeTitleTv = itemView.findViewById(R.id.periodPlanTv);
                workNodeDateTv = itemView.findViewById(R.id.periodPlanDateTv);
                workNodeDetailTimeTv = itemView.findViewById(R.id.periodPlanTimeTv);
                workNodeStatus = itemView.findViewById(R.id.periodPlanStatus);
                nodePlanRl = itemView.findViewById(R.id.periodPlanRl);
                editNodePlanBtn = itemView.findViewById(R.id.editRebuildPlanBtn);
                deleteNodePlanBtn = itemView.findViewById(R.id.deleteRebuildPlanBtn);
            }
        }
    }
}
