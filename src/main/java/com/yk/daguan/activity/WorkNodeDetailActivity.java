/*
 * Shows one work plan node: it reads the node passed in the intent, fetches its full detail from
 * the server, and fills in the title, a duration and date summary, a status line, an image grid
 * and a member grid. The same screen shows any existing grades read-only. If there are none, the
 * current user created the current project and the node is completed, that user can grade it. A
 * submission sends four separate grade requests and tallies their replies in shared counters
 * before reporting one result. setView runs only after the detail request succeeds, so until then
 * the views stay in their layout defaults.
 */
package com.yk.daguan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.adapter.WorkPeriodImagesAdapter;
import com.yk.daguan.adapter.WorkPeriodMemberAdapter;
import com.yk.daguan.chat.SessionHelper;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.NodeGradesEntity;
import com.yk.daguan.entity.ProjectBuilderEntity;
import com.yk.daguan.entity.ProjectMemberEntity;
import com.yk.daguan.entity.WorkNodeEntity;
import com.yk.daguan.fragment.ManageFragment;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.DateUtils;
import com.yk.daguan.utils.TextUtil;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.CustomGridView;
import com.yk.daguan.xutils.ViewUtils;
import com.yk.daguan.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class WorkNodeDetailActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.navigationTitleTv)
    TextView navigationTitleTv;

    @ViewInject(R.id.appraiseBtn)
    Button appraiseBtn;

    @ViewInject(R.id.workPeriodDateTv)
    TextView workPeriodDateTv;

    @ViewInject(R.id.tx_tips)
    TextView tx_tips;

    @ViewInject(R.id.btn_contact_manager)
    View btn_contact_manager;

    @ViewInject(R.id.list_imgs)
    CustomGridView list_imgs;

    @ViewInject(R.id.list_members)
    CustomGridView list_members;

    @ViewInject(R.id.professionalRatingBar)
    MaterialRatingBar professionalRatingBar;

    @ViewInject(R.id.workEfficiencyRatingBar)
    MaterialRatingBar workEfficiencyRatingBar;

    @ViewInject(R.id.creditRatingBar)
    MaterialRatingBar creditRatingBar;

    @ViewInject(R.id.serivceRatingBar)
    MaterialRatingBar serivceRatingBar;

    @ViewInject(R.id.appraiseContentEt)
    EditText appraiseContentEt;

    /**
     * Starts as the parcel from the intent extra "data" and is replaced by the server copy in
     * initData, which also attaches the builders and grades lists that setView reads.
     */
    private WorkNodeEntity workNodeEntity;
    /**
     * When true, setView hides the contact button and returns before any rating control can be
     * enabled.
     */
    private boolean isPreview;

    private WorkPeriodMemberAdapter workPeriodMemberAdapter;
    /**
     * The adapter holds this same list, so setView refills it in place and calls
     * notifyDataSetChanged rather than assigning a new list.
     */
    private List<ProjectMemberEntity> memberEntities;

    private WorkPeriodImagesAdapter workPeriodImagesAdapter;
    /**
     * Shared with workPeriodImagesAdapter in the same way as memberEntities, refilled in place on
     * each setView.
     */
    private List<String> imgList;

    /**
     * Count of finished grade requests in the current submission. appraise resets it to zero and
     * onAppraiseResult acts once it reaches four.
     */
    private int appraiseCount;
    private boolean appraiseFailed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_period_detail);
        ViewUtils.inject(this);

        // May be null if the extra is missing. initData then returns early and no request is made.
        workNodeEntity = getIntent().getParcelableExtra("data");
        isPreview = getIntent().getBooleanExtra("isPreview", false);

        findViewById(R.id.navigationLeftIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        appraiseBtn.setOnClickListener(this);


        memberEntities = new ArrayList<>();
        imgList = new ArrayList<>();

        // Both adapters are built over the empty lists created above and bound to the grids before
        // any data arrives.
        workPeriodMemberAdapter = new WorkPeriodMemberAdapter(this, memberEntities);
        workPeriodImagesAdapter = new WorkPeriodImagesAdapter(this, imgList);

        list_imgs.setAdapter(workPeriodImagesAdapter);
        list_members.setAdapter(workPeriodMemberAdapter);

        btn_contact_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the IM id from whichever node object is current, so after a successful
                // fetch this is the server copy's value.
                final String userId = workNodeEntity.getImId();
                if(TextUtil.isValidate(userId)){
                    SessionHelper.startP2PSession(WorkNodeDetailActivity.this.getActivity(), userId);
                }else {
                    ToastUtils.showToast(WorkNodeDetailActivity.this.getActivity(), "imId为空");
                }
            }
        });

        initData();
        initListener();
    }

    private void initListener(){
        workPeriodImagesAdapter.setOnItemClickListener(new WorkPeriodImagesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(List<String> imageList, int position) {
                Intent intent = new Intent(WorkNodeDetailActivity.this, ShowPicActivity.class);
                Bundle bundle = new Bundle();
                // The cast assumes the adapter hands back an ArrayList, since
                // Bundle.putStringArrayList only accepts that type.
                bundle.putStringArrayList("IMG_LIST", (ArrayList<String>) imageList);
                bundle.putInt("IMG_INDEX", position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Called only from the detail request's success callback, after workNodeEntity has been
     * replaced by the server copy.
     */
    private void setView(){
        navigationTitleTv.setText(workNodeEntity.getNodeName());
        String start = DateUtils.getFormatDateStr(workNodeEntity.getTimeBegin(), "yyyy-MM-dd");
        String end = DateUtils.getFormatDateStr(workNodeEntity.getTimeEnd(), "yyyy-MM-dd");
        int workDays = 0;

        // Days are counted only when both dates exist and the end is not before the start;
        // otherwise workDays stays 0.
        if(workNodeEntity.getTimeBegin() != null
                && workNodeEntity.getTimeEnd() != null
                && workNodeEntity.getTimeEnd().getTime() >= workNodeEntity.getTimeBegin().getTime()) {
            // The count is inclusive of both ends: a node that begins and ends on the same day
            // gives daysBetween 0, plus 1, so 1 day.
            workDays = DateUtils.daysBetween(start, end) + 1;
        }

        // A non-empty workTime string from the server takes precedence over the computed count,
        // e.g. workTime "5" yields the prefix "工期5天/" whatever the dates say.
        String dateTip = "工期" + (TextUtils.isEmpty(workNodeEntity.getWorkTime()) ? workDays : workNodeEntity.getWorkTime()) + "天/";

        String tips = dateTip + start + "~" + end;

        workPeriodDateTv.setText(tips);

        tx_tips.setText(workNodeEntity.getNodeStatus());

        if(workNodeEntity.getNodeImgList() != null) {
            imgList.clear();
            imgList.addAll(workNodeEntity.getNodeImgList());
            workPeriodImagesAdapter.notifyDataSetChanged();
        }

        // Each builder is copied into a ProjectMemberEntity with only name, uid and avatar set,
        // the shape the member adapter is given.
        if(workNodeEntity.getProjectBuilders() != null) {
            List<ProjectBuilderEntity> memberList = workNodeEntity.getProjectBuilders();
            List<ProjectMemberEntity> tempList = new ArrayList<>();
            for (int i = 0; i < memberList.size(); i++){
                ProjectMemberEntity entity = new ProjectMemberEntity();
                entity.setUserName(memberList.get(i).getUsername());
                entity.setUid(memberList.get(i).getUserId());
                entity.setAvatar(memberList.get(i).getAvatar());
                tempList.add(entity);
            }

            memberEntities.clear();
            memberEntities.addAll(tempList);
            workPeriodMemberAdapter.notifyDataSetChanged();
        }

        // Everything starts locked and the submit button hidden. Only the no-grades branch below
        // can unlock them, and each early return leaves them locked.
        professionalRatingBar.setEnabled(false);
        workEfficiencyRatingBar.setEnabled(false);
        creditRatingBar.setEnabled(false);
        serivceRatingBar.setEnabled(false);
        appraiseBtn.setVisibility(View.GONE);

        if (isPreview){
            btn_contact_manager.setVisibility(View.INVISIBLE);
        }

        // 如果有评分就显示，不能编辑
        if(workNodeEntity.getNodeGrades() != null && workNodeEntity.getNodeGrades().size() > 0) {
            // Grades are matched by gradeId, the same "01" to "04" ids appraise writes, and any
            // other id or null entry is skipped. The grade strings are parsed as integers,
            // matching how appraise writes them as whole numbers.
            for (int i = 0; i < workNodeEntity.getNodeGrades().size(); i++) {
                NodeGradesEntity gradesEntity = workNodeEntity.getNodeGrades().get(i);
                if (gradesEntity != null && "01".equals(gradesEntity.getGradeId())){
                    professionalRatingBar.setRating(Integer.parseInt(gradesEntity.getGrade()));
                }else if (gradesEntity != null && "02".equals(gradesEntity.getGradeId())){
                    workEfficiencyRatingBar.setRating(Integer.parseInt(gradesEntity.getGrade()));
                } else if (gradesEntity != null && "03".equals(gradesEntity.getGradeId())){
                    creditRatingBar.setRating(Integer.parseInt(gradesEntity.getGrade()));
                } else if (gradesEntity != null && "04".equals(gradesEntity.getGradeId())){
                    serivceRatingBar.setRating(Integer.parseInt(gradesEntity.getGrade()));
                }
            }
            // The text box is read-only once grades exist.
            appraiseContentEt.setEnabled(false);

            // Only the first grade's content is shown, since appraise writes the same text into
            // all four grade records.
            appraiseContentEt.setText(workNodeEntity.getNodeGrades().get(0).getContent());

        }else { // 没有评分就可以编辑
            // Grading is offered only to a logged-in user whose id equals the creator of
            // ManageFragment.currentProjectEntity, and never in preview.
            String useId = DaguanApplication.getInstance().getCurrentUserId();
            if(isPreview || TextUtils.isEmpty(useId)
                    || !useId.equals(ManageFragment.currentProjectEntity.getCreateUser())){
                return;
            }
            // The bars are unlocked here and locked again in the else branch below, so they stay
            // enabled only for a completed node, whose submit button is also shown.
            professionalRatingBar.setEnabled(true);
            workEfficiencyRatingBar.setEnabled(true);
            creditRatingBar.setEnabled(true);
            serivceRatingBar.setEnabled(true);
            if("已完成".equals(workNodeEntity.getNodeStatus())) { // 如果是已完成才能评分
                appraiseBtn.setVisibility(View.VISIBLE);
            }else {
                professionalRatingBar.setEnabled(false);
                workEfficiencyRatingBar.setEnabled(false);
                creditRatingBar.setEnabled(false);
                serivceRatingBar.setEnabled(false);
                // For a node that is not completed the comment box is hidden entirely and no
                // rating can be entered.
                appraiseContentEt.setVisibility(View.GONE);
            }

        }
    }

    private void initData(){
        if(workNodeEntity == null){
            return;
        }
        // 获取节点基本信息
        CommonRequest.requestWorkPlanNodeDetail(this, workNodeEntity.getNodeId(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String result) {
                // An empty body, a null parse result or a non-zero code leaves the screen
                // unfilled, and onError does nothing, so a failed fetch shows no message.
                if(!TextUtils.isEmpty(result)){
                    HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                    if(httpResult != null && httpResult.getCode() == 0){
                        // The data payload is expected to hold a "node" object plus "nodeGrades"
                        // and "projectBuilders" arrays, each parsed on its own and then joined
                        // onto the node.
                        JSONObject jsonObject = JSON.parseObject(httpResult.getData().toString());
                        JSONObject jsonObject1 = jsonObject.getJSONObject("node");
                        JSONArray jsonArray2 = jsonObject.getJSONArray("nodeGrades");
                        JSONArray jsonArray = jsonObject.getJSONArray("projectBuilders");

                        workNodeEntity = JSON.parseObject(jsonObject1.toJSONString(), WorkNodeEntity.class);

                        List<ProjectBuilderEntity> memberList = JSON.parseArray(jsonArray.toJSONString(), ProjectBuilderEntity.class);
                        List<NodeGradesEntity> nodeGradesEntityList = JSON.parseArray(jsonArray2.toJSONString(), NodeGradesEntity.class);
                        // The lists are set on the new entity, not the intent one, because
                        // workNodeEntity was just reassigned above.
                        workNodeEntity.setProjectBuilders(memberList);
                        workNodeEntity.setNodeGrades(nodeGradesEntityList);
                        setView();
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
            }

            @Override
            public void onFinish() {
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only the submit button is routed here. The back and contact buttons have their own
        // listeners.
        if(view == appraiseBtn) { // 评价
            appraise();
        }
    }

    private void appraise(){
        // getRating returns a float and the cast truncates, so a half-star value such as 0.5
        // becomes 0 and counts as not rated below.
        int professionalPoint = (int)professionalRatingBar.getRating();
        int workEfficiencyPoint = (int)workEfficiencyRatingBar.getRating();
        int creditPoint = (int)creditRatingBar.getRating();
        int servicePoint = (int)serivceRatingBar.getRating();
        // The checks run in a fixed order and stop at the first category still at zero, so only
        // one missing category is reported per tap.
        if(professionalPoint == 0){
            ToastUtils.showToast(this, "专业技能未评分！");
            return;
        }

        if(workEfficiencyPoint == 0){
            ToastUtils.showToast(this, "工作效率未评分！");
            return;
        }

        if(creditPoint == 0){
            ToastUtils.showToast(this, "诚实守信未评分！");
            return;
        }

        if(servicePoint == 0){
            ToastUtils.showToast(this, "服务态度未评分！");
            return;
        }

        // The trimmed comment may be empty; it is still attached to every grade record.
        final String content = appraiseContentEt.getText().toString().trim();

        // One record per category, ids "01" to "04", each carrying the node id, its score as a
        // string and the shared comment text.
        List<NodeGradesEntity> nodeGradesEntityList = new ArrayList<>();
        NodeGradesEntity entity01 = new NodeGradesEntity();
        entity01.setGradeId("01"); // 专业技能
        entity01.setGrade(professionalPoint + "");
        entity01.setNodeId(workNodeEntity.getNodeId());
        nodeGradesEntityList.add(entity01);
        entity01.setContent(content);

        NodeGradesEntity entity02 = new NodeGradesEntity();
        entity02.setGradeId("02"); // 工作效率
        entity02.setGrade(workEfficiencyPoint + "");
        entity02.setNodeId(workNodeEntity.getNodeId());
        nodeGradesEntityList.add(entity02);
        entity02.setContent(content);

        NodeGradesEntity entity03 = new NodeGradesEntity();
        entity03.setGradeId("03"); // 诚实守信
        entity03.setGrade(creditPoint + "");
        entity03.setNodeId(workNodeEntity.getNodeId());
        nodeGradesEntityList.add(entity03);
        entity03.setContent(content);

        NodeGradesEntity entity04 = new NodeGradesEntity();
        entity04.setGradeId("04"); // 服务态度
        entity04.setGrade(servicePoint + "");
        entity04.setNodeId(workNodeEntity.getNodeId());
        nodeGradesEntityList.add(entity04);
        entity04.setContent(content);

        // The counters are reset before the loop, so a second tap starts a fresh tally of four.
        appraiseCount = 0;
        appraiseFailed = false;
        for (int i = 0; i < nodeGradesEntityList.size(); i++){

            // Each record is serialized and reparsed into a TreeMap, so it is sent as a map of its
            // fields with keys in sorted order. The returned value is passed to addDisposable.
            addDisposable(CommonRequest.requestWorkNodeAppraise(this, JSON.parseObject(JSON.toJSONString(nodeGradesEntityList.get(i)),
                    new TypeReference<TreeMap<String, Object>>() {
                    }),
                    new CommonRequest.HttpCallback() {
                        @Override
                        public void onBefore() {
                        }

                        @Override
                        public void onSuccess(String result) {
                            if(!TextUtils.isEmpty(result)){
                                HttpResult httpResult = JSON.parseObject(result, HttpResult.class);
                                // Every grade request shares this callback shape. The result is
                                // reported once all four requests have completed, in any order.
                                if(httpResult != null && httpResult.getCode() == 0){
                                    onAppraiseResult(true);
                                }else {
                                    // A reply with a non-zero code is routed through this
                                    // callback's own onError, so it is counted as a failure in the
                                    // same way as a transport error.
                                    onError(new RuntimeException());
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable ex) {
                            // A failure on any grade is reported once all requests complete.
                            onAppraiseResult(false);
                        }

                        @Override
                        public void onFinish() {
                        }
                    }));
        }
    }

    /**
     * Tallies one grade reply. For example, three successes and one failure in any order set
     * appraiseFailed, and the fourth call shows the failure toast and keeps the screen open.
     */
    private void onAppraiseResult(boolean success){
        if(!success){
            appraiseFailed = true;
        }
        // The pre-increment counts this reply before the comparison, so the first three calls
        // return here and only the fourth goes on.
        if(++appraiseCount < 4){
            return;
        }
        if(appraiseFailed){
            ToastUtils.showToast(this, "评价失败！");
        }else {
            ToastUtils.showToast(this, "评价成功！");
            // Finishing only on full success lets the user resubmit after a failure, with the
            // ratings still in place.
            finish();
        }
    }


}
