/*
 * Edits the case section of a resume as two lists backed by the ResumeDetailEntity from the
 * arguments: plan-progress entries (resumePlanList) and job cases (resumeJobCaseList). A job case
 * is added or edited in ResumeDetailAddCaseActivity under request code 1013, and its JSON result
 * is merged into the case list by edit tag or appended to it. Adding progress fetches every work
 * case from the server once and caches it in allProgressList. When editing, entries already saved
 * are marked as chosen, and the choice confirmed in a selection dialog replaces the progress
 * adapter's data. onUpdateData copies both adapter lists back into the entity and writes them as
 * JSON arrays into the request params. onCreate must read the arguments before getView2 uses
 * status and resumeDetailEntity, and updateUI must build the adapters before a result or a dialog
 * confirm touches them.
 */
package com.yk.daguan.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.ResumeDetailAddCaseActivity;
import com.yk.daguan.activity.WorkPlanNodeListActivity;
import com.yk.daguan.adapter.ResumeInfoCaseAdapter;
import com.yk.daguan.adapter.ResumeInfoCaseProgressAdapter;
import com.yk.daguan.adapter.SelectWorkCaseProgressAdapter;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ResumeDetailCase;
import com.yk.daguan.entity.ResumeDetailEntity;
import com.yk.daguan.entity.ResumeDetailProgress;
import com.yk.daguan.entity.ResumeEntity;
import com.yk.daguan.entity.WorkPlanPeriodEntity;
import com.yk.daguan.interfaces.OnResumeEditUpdateListener;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceWorkCaseFragment_beifen extends CacheViewBaseFrag implements OnResumeEditUpdateListener {

    /**
     * Shows the plan-progress entries; its adapter is built in updateUI from resumePlanList.
     */
    private ListView list_cast_progress;
    private LinearLayout otherProjectCaseLl;
    private Button add_progress;
    /**
     * Shows the job cases; in every status except preview, its adapter runs in edit mode.
     */
    private ListView list_case;
    private LinearLayout myCaseLl;
    private Button addWorkCaseBtn;

    private ResumeInfoCaseProgressAdapter resumeInfoCaseProgressAdapter;
    private ResumeInfoCaseAdapter resumeInfoCaseAdapter;

    private ResumeEntity resumeEntity;
    /**
     * Compared against "create", "edit" and "preview"; it defaults to "" when the argument is
     * missing.
     */
    private String status;
    private ResumeDetailEntity resumeDetailEntity;

    public ExperienceWorkCaseFragment_beifen() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the status from "key_status", the resume from "data" as a Parcelable, and the
        // detail entity from "detail" as a Serializable.
        if (getArguments() != null) {
            status = getArguments().getString("key_status", "");
            resumeEntity = getArguments().getParcelable("data");
            resumeDetailEntity = (ResumeDetailEntity) getArguments().getSerializable("detail");
        }
    }

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getView2(inflater,container,savedInstanceState);
    }

    public View getView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_experience_work_case_beifen, container, false);

        otherProjectCaseLl = (LinearLayout)view.findViewById(R.id.otherProjectCaseLl);
        myCaseLl = (LinearLayout)view.findViewById(R.id.myCaseLl);

        list_cast_progress = (ListView) view.findViewById(R.id.list_case_progress);
        list_case = (ListView) view.findViewById(R.id.list_case);

        if ("create".equals(status)){
        }

        if ("create".equals(status)){
        }

        addWorkCaseBtn = view.findViewById(R.id.addWorkCaseBtn);
        add_progress = view.findViewById(R.id.add_progress);
        // Preview is read-only, so both add buttons are removed from the layout.
        if (status.equals("preview")){
            addWorkCaseBtn.setVisibility(View.GONE);
            add_progress.setVisibility(View.GONE);
        }
        add_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestWorkCaseProgressInfo();
            }
        });

        addWorkCaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the case editor with no extras to create a new case; editing an existing
                // case in updateUI reuses request code 1013, so onActivityResult handles both.
                startActivityForResult(new Intent(getActivity(), ResumeDetailAddCaseActivity.class), 1013);
            }
        });

        if ("edit".equals(status) || "preview".equals(status)) {

        }

        /*
        resumePlanList     List[...],                              相关案例(方案进度)
        resumeJobCaseList  List[...],                              相关案例
 */
        if (resumeDetailEntity.getResumePlanList() == null) {
            // A missing list becomes an empty one, so updateUI hands real lists to the adapters
            // and onActivityResult can call size() and add() without null checks.
            resumeDetailEntity.setResumePlanList(new ArrayList<>());
        }

        if (resumeDetailEntity.getResumeJobCaseList() == null) {
            resumeDetailEntity.setResumeJobCaseList(new ArrayList<>());
        }

        updateUI();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the case editor is handled; its "data" extra is a JSON
        // string parsed with fastjson.
        if (requestCode == 1013 && resultCode == Activity.RESULT_OK) {
            String workCaseString = data.getStringExtra("data");

            ResumeDetailCase resumeDetailCase = JSON.parseObject(workCaseString, ResumeDetailCase.class);

                boolean addFlag = true;
                // Every stored case whose editTag() equals the result's getEditTag() has its
                // address, images, name, time and state overwritten, and no append follows. For
                // example, with cases tagged A and B, a result tagged B updates B and the size
                // stays 2, while a result tagged C is appended and the size becomes 3.
                if (resumeDetailEntity.getResumeJobCaseList().size() > 0) {

                    for (ResumeDetailCase mResumeDetailCase : resumeDetailEntity.getResumeJobCaseList()) {
                        if (mResumeDetailCase.editTag().equals(resumeDetailCase.getEditTag())) {
                            addFlag = false;

                            mResumeDetailCase.setProAddress(resumeDetailCase.getProAddress());
                            mResumeDetailCase.setProImgList(resumeDetailCase.getProImgList());
                            mResumeDetailCase.setProjectName(resumeDetailCase.getProjectName());
                            mResumeDetailCase.setProjectTime(resumeDetailCase.getProjectTime());
                            mResumeDetailCase.setProState(resumeDetailCase.getProState());
                        }
                    }

                    if (addFlag) {
                        resumeDetailEntity.getResumeJobCaseList().add(resumeDetailCase);
                    }
                }else {
                    resumeDetailEntity.getResumeJobCaseList().add(resumeDetailCase);
                }

                // Redraws the case list after the entity's list was changed in place.
                resumeInfoCaseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {

    }

    private void updateUI() {
        // Builds the progress adapter over the entity's plan list and lets a tap open that entry's
        // node list.
        resumeInfoCaseProgressAdapter = new ResumeInfoCaseProgressAdapter(getActivity(), resumeDetailEntity.getResumePlanList());
        list_cast_progress.setAdapter(resumeInfoCaseProgressAdapter);

        list_cast_progress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped entry is copied into a WorkPlanPeriodEntity carrying only its stageId
                // and uid, and WorkPlanNodeListActivity is opened with isPreview set to true.
                ResumeDetailProgress progress = (ResumeDetailProgress) resumeInfoCaseProgressAdapter.getItem(position);
                if (progress != null){
                    WorkPlanPeriodEntity entity = new WorkPlanPeriodEntity();
                    entity.setStageId(progress.getStageId());
                    entity.setUid(progress.getUid());

                    Intent intent = new Intent(getContext(), WorkPlanNodeListActivity.class);
                    intent.putExtra("isPreview",true);
                    intent.putExtra("data", entity);
                    startActivity(intent);
                }
            }
        });

        resumeInfoCaseAdapter = new ResumeInfoCaseAdapter(getActivity(), resumeDetailEntity.getResumeJobCaseList());
        // Edit mode is turned on for every status except preview.
        if (!status.equals("preview")) {
            resumeInfoCaseAdapter.setEditMode(true);
        }
        list_case.setAdapter(resumeInfoCaseAdapter);
        // In preview, taps on a case are ignored; otherwise the tapped case is sent back to the
        // editor as JSON under code 1013.
        resumeInfoCaseAdapter.setOnItemClickListener((parent, view, position, id) -> {
            if(!status.equals("preview")){
                ResumeDetailCase resumeDetailCase = (ResumeDetailCase) resumeInfoCaseAdapter.getItem(position);

                // The position and the item read just above are passed to the add-case screen.
                startActivityForResult(new Intent(getActivity(), ResumeDetailAddCaseActivity.class).putExtra("position", position)
                        .putExtra("data", JSON.toJSONString(resumeDetailCase)), 1013);
            }
        });

    }

    /**
     * Fills the save request params from this section and always returns true, even when a
     * JSONException was caught and printed.
     */
    @Override
    public boolean onUpdateData(JSONObject params) {
        try {

            // The adapters' current lists are copied back first so that changes made through them,
            // such as the dialog's setDataList, reach the entity before it is serialized.
            if (resumeInfoCaseProgressAdapter != null){
                resumeDetailEntity.setResumePlanList(resumeInfoCaseProgressAdapter.getList());
            }

            if (resumeInfoCaseAdapter != null){
                resumeDetailEntity.setResumeJobCaseList((ArrayList)resumeInfoCaseAdapter.getList());
            }


            // plans2Array and case2Array of the entity supply the values for the keys
            // "resumePlanList" and "resumeJobCaseList".
            params.put("resumePlanList",resumeDetailEntity.plans2Array());
            params.put("resumeJobCaseList",resumeDetailEntity.case2Array());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Caches the server's work cases; a non-empty cache skips the request, while an empty result
     * is fetched again on the next tap.
     */
    private List<ResumeDetailProgress> allProgressList = new ArrayList<>();
    public void requestWorkCaseProgressInfo(){
        if (allProgressList != null && allProgressList.size() > 0){
            showSelectWorkCase();
            return;
        }
        ((BaseActivity)getActivity()).showProgress();
        CommonRequest.request_my_work_case_all(getActivity(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String data) {
                ((BaseActivity)getActivity()).dismissProgress();
                HttpResult result = JSON.parseObject(data,HttpResult.class);
                // Code 0 means success; any other code is routed through onError(null) so that the
                // indicator is dismissed and the failure toast is shown.
                if (result.getCode() == 0){
                    allProgressList = getAllProgressFromJson(result.getData().toString());
                    showSelectWorkCase();
                }else {
                    onError(null);
                }
            }

            @Override
            public void onError(Throwable error) {
                ((BaseActivity)getActivity()).dismissProgress();
                ToastUtils.showToast(getActivity(),"获取案例信息失败");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Parses the fetched cases and turns a null parse into an empty list. In edit mode, each saved
     * plan marks every fetched entry with the same stageId as selected, and a saved plan that
     * matched none is itself marked selected and appended. For example, fetched stages 1, 2 and 3
     * with saved stages 2 and 5 give 1, 2 selected, 3, and 5 selected.
     */
    private List<ResumeDetailProgress> getAllProgressFromJson(String data){
        List<ResumeDetailProgress> list = JSON.parseArray(data, ResumeDetailProgress.class);
        if (list == null){
            list = new ArrayList<ResumeDetailProgress>();
        }

        if ("edit".equals(status)&& resumeDetailEntity.getResumePlanList() != null
                && resumeDetailEntity.getResumePlanList().size() > 0){
            for (int i = 0; i < resumeDetailEntity.getResumePlanList().size(); i++){
                ResumeDetailProgress resumeDetailProgress = resumeDetailEntity.getResumePlanList().get(i);
                boolean flag = false;
                for (int j = 0; j < list.size(); j++){
                    if (list.get(j).getStageId().equals(resumeDetailProgress.getStageId())){
                        list.get(j).isSelected = true;
                        flag = true;
                    }
                }
                if (!flag){
                    resumeDetailProgress.isSelected = true;
                    list.add(resumeDetailProgress);
                }
            }
        }
        return list;
    }

    public void showSelectWorkCase() {
        // With no cases, only a toast is shown and no dialog opens.
        if (allProgressList.size() == 0) {
            ToastUtils.showToast(getActivity(), "案例数据为空");
            return;
        }
        final Dialog dialog = new Dialog(getActivity(), R.style.Widget_Dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_group,null);
        dialog.setContentView(view);

        TextView dialogTitleTv = view.findViewById(R.id.dialogTitleTv);
        dialogTitleTv.setText("编辑案例");

        ListView listView = view.findViewById(R.id.list_view);
        SelectWorkCaseProgressAdapter selectGroupAdapter = new SelectWorkCaseProgressAdapter(getActivity(), allProgressList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap passes the position to the adapter's selectPos, which holds the
                // selection state until confirm.
                selectGroupAdapter.selectPos(position);
            }
        });
        listView.setAdapter(selectGroupAdapter);

        view.findViewById(R.id.confirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the dialog and makes the adapter's selected entries the new
                // progress list; cancel only closes it.
                dialog.cancel();
                List<ResumeDetailProgress> list = selectGroupAdapter.getSelectedList();
                resumeInfoCaseProgressAdapter.setDataList(list);
            }
        });
        view.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        // The width is the screen width minus the dp_50 dimension, and the height is 0.85 of the
        // screen width. For example, 1080 px with dp_50 at 150 px gives a 930 by 918 dialog.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = (int) (getActivity().getResources().getDisplayMetrics().widthPixels
                - getActivity().getResources().getDimension(R.dimen.dp_50));
        layoutParams.height = (int) (getActivity().getResources().getDisplayMetrics().widthPixels * 0.85);
        dialog.show();
    }
}
