/*
 * Holds the editable list of project cases for a resume and turns it into JSON when asked.
 * onCreate takes the cases from the "detail" argument, giving each a non-null image list, and
 * initData adds one blank case when none arrived. The RecyclerView adapter binds each case to a
 * row, and text watchers and dialog callbacks write edits straight back into that case object. The
 * add and delete buttons grow or shrink the list only at its end. onUpdateData checks the last
 * case, removes "edits" image entries and writes plan and case arrays into the caller's
 * JSONObject.
 */
package com.yk.daguan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.yk.daguan.R;
import com.yk.daguan.activity.material.MaterialAddGoodsActivity;
import com.yk.daguan.adapter.WorkInfoImagesAdapter;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.common.MyViewHolder;
import com.yk.daguan.dialog.CommonDialogUtils;
import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.entity.ResumeDetailCase;
import com.yk.daguan.entity.ResumeDetailEntity;
import com.yk.daguan.entity.ResumeEntity;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.interfaces.OnResumeEditUpdateListener;
import com.yk.daguan.utils.ShowToastUtil;
import com.yk.daguan.utils.SoftKeyboardUtils;
import com.yk.daguan.view.AddrPickerAreaView;
import com.yk.daguan.view.CustomGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The OnResumeEditUpdateListener side is onUpdateData, which fills a JSONObject from the edited
 * cases; onRefresh does nothing.
 */
public class ExperienceWorkCaseFragment extends CacheViewBaseFrag implements OnResumeEditUpdateListener {

    @BindView(R.id.rv_resume_item)
    RecyclerView mRvResumeItem;
    @BindView(R.id.btn_del_category)
    AppCompatButton mBtnDelCategory;
    @BindView(R.id.btn_add_category)
    AppCompatButton mBtnAddCategory;
    @BindView(R.id.contentLayout)
    LinearLayout mContentLayout;
    /**
     * Built in initData over mResumeDetailCases itself, so the buttons change the list in place
     * and then hand it back through setList.
     */
    private WorkCaseImageAdapter mAdapter;
    private PopupWindow selectAddrPopupWindow;

    private ResumeEntity resumeEntity;
    private ResumeDetailEntity resumeDetailEntity;
    /**
     * Stays null in onCreate when no cases arrive; initData then replaces it with a one-element
     * list. The add, delete and onUpdateData paths all read its last element, so it must never be
     * empty.
     */
    private ArrayList<ResumeDetailCase> mResumeDetailCases;
    private String status;
    Unbinder unbinder;
    private CommonDialogUtils commonDialogUtils;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            status = getArguments().getString("key_status", "");
            resumeEntity = getArguments().getParcelable("data");
            resumeDetailEntity = (ResumeDetailEntity) getArguments().getSerializable("detail");
            // When arguments exist, a "detail" ResumeDetailEntity is expected; the list call is
            // made on it without a null check.
            List<ResumeDetailCase> resumeJobCaseList = resumeDetailEntity.getResumeJobCaseList();
            if (resumeJobCaseList != null && resumeJobCaseList.size() > 0) {
                mResumeDetailCases = new ArrayList<>();
                for (ResumeDetailCase rdc : resumeJobCaseList) {
                    // A null image list becomes empty so that later size() calls and the image
                    // grid always have a list to work on.
                    if (rdc.getProImgList() == null) {
                        rdc.setProImgList(new ArrayList<String>());
                    }
                    // Adds this one case; the objects are the same ones held in
                    // resumeDetailEntity's list, so row edits change both.
                    Collections.addAll(mResumeDetailCases, rdc);
                }
            }
        }
    }

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getView2(inflater, container, savedInstanceState);
    }

    public View getView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_experience_work_case, container, false);
        // Binding must come before initView and initData, because both use the bound views.
        unbinder = ButterKnife.bind(this, mView);
        initView();
        initData();
        return mView;
    }

    private void initData() {
        // Also covers an empty case list from the arguments, since onCreate leaves the field null
        // then.
        if (mResumeDetailCases == null) {
            mResumeDetailCases = new ArrayList<>();
            ResumeDetailCase rdc = new ResumeDetailCase(new ArrayList<>());
            mResumeDetailCases.add(rdc);
        }
        mAdapter = new WorkCaseImageAdapter(mResumeDetailCases);
        mRvResumeItem.setAdapter(mAdapter);
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRvResumeItem.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvResumeItem.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRvResumeItem.setItemAnimator(new DefaultItemAnimator());
        commonDialogUtils = new CommonDialogUtils();
        // Appending needs the last case to have a title, time and address; a failed check shows a
        // toast and adds nothing.
        mBtnAddCategory.setOnClickListener(view -> {
            ResumeDetailCase rdc = mResumeDetailCases.get(mResumeDetailCases.size() - 1);//获取上一条数据
            if (StringUtils.isEmpty(rdc.getProjectName())) {
                ShowToastUtil.ShowLongtoast(getContext(), "标题 不能为空，暂时无法添加分类");
                return;
            }
            if (StringUtils.isEmpty(rdc.getProjectTime())) {
                ShowToastUtil.ShowLongtoast(getContext(), "时间 不能为空，暂时无法添加分类");
                return;
            }
            if (StringUtils.isEmpty(rdc.getProAddress())) {
                ShowToastUtil.ShowLongtoast(getContext(), "地址 不能为空，暂时无法添加分类");
                return;
            }
            // One entry or none counts as no image, because a single entry may be only the "edits"
            // item. This check only shows a toast; the blank case is still appended.
            if (rdc.getProImgList().size() <= 1) {
                ShowToastUtil.ShowLongtoast(getContext(), "[图片] 不能为空");
            }

            ResumeDetailCase rdc2 = new ResumeDetailCase(new ArrayList<>());
            mResumeDetailCases.add(rdc2);
            mAdapter.setList(mResumeDetailCases);
        });
        mBtnDelCategory.setOnClickListener(view -> {
            // Removes only from the end and never drops the last remaining case, so the list keeps
            // at least one row.
            if (mResumeDetailCases.size() > 1) {
                mResumeDetailCases.remove(mResumeDetailCases.size() - 1);
                mAdapter.setList(mResumeDetailCases);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1013 with RESULT_OK carries a case as a JSON string in the "data" extra.
        // The result merges into resumeDetailEntity's list and not into mResumeDetailCases.
        if (requestCode == 1013 && resultCode == Activity.RESULT_OK) {
            String stringExtra = data.getStringExtra("data");
            ResumeDetailCase rdc = JSON.parseObject(stringExtra, ResumeDetailCase.class);
            if (resumeDetailEntity.getResumeJobCaseList().size() > 0) {
                // Any case whose editTag() equals the returned getEditTag() gets its fields
                // overwritten, and then nothing is appended. For example, tags [A, B] with a
                // returned B updates B; a returned C is appended as a third case.
                boolean isAdd = true;
                for (ResumeDetailCase rdc2 : resumeDetailEntity.getResumeJobCaseList()) {
                    if (rdc2.editTag().equals(rdc.getEditTag())) {
                        isAdd = false;
                        rdc2.setProAddress(rdc.getProAddress());
                        rdc2.setProImgList(rdc.getProImgList());
                        rdc2.setProjectName(rdc.getProjectName());
                        rdc2.setProjectTime(rdc.getProjectTime());
                        rdc2.setProState(rdc.getProState());
                    }
                }
                if (isAdd) {
                    resumeDetailEntity.getResumeJobCaseList().add(rdc);
                }
            } else {
                resumeDetailEntity.getResumeJobCaseList().add(rdc);
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public boolean onUpdateData(JSONObject jsonObject) {
        try {
            // Only the last case is checked; earlier ones passed the same title and time checks
            // when the add button appended a case after them.
            ResumeDetailCase rdc = mResumeDetailCases.get(mResumeDetailCases.size() - 1);//获取上一条数据
            if (StringUtils.isEmpty(rdc.getProjectName())) {
                ShowToastUtil.ShowLongtoast(getContext(), "工程案例 [标题] 不能为空");
                return false;
            }
            if (StringUtils.isEmpty(rdc.getProjectTime())) {
                ShowToastUtil.ShowLongtoast(getContext(), "工程案例 [时间] 不能为空");
                return false;
            }
            // ["edits"] has size 1 and is rejected; ["a.jpg", "edits"] has size 2 and passes. Both
            // branches show the same toast and return false.
            if (rdc.getProImgList().size() <= 1) {
                if (rdc.getProImgList().size() == 1 && "edits".equals(rdc.getProImgList().get(0))) {
                    ShowToastUtil.ShowLongtoast(getContext(), "工程案例 [图片] 不能为空");
                } else {
                    ShowToastUtil.ShowLongtoast(getContext(), "工程案例 [图片] 不能为空");
                }
                return false;
            }
            //设置图片问题
            for (ResumeDetailCase rdc2 : mResumeDetailCases) {
                List<String> imgList = rdc2.getProImgList();
                if (imgList != null && imgList.size() > 0) {
                    ArrayList<String> newImages = new ArrayList<>();
                    //过滤掉 编辑按钮图片
                    for (int index = 0; index < imgList.size(); index++) {
                        if (!"edits".equals(imgList.get(index))) {
                            newImages.add(imgList.get(index));
                        }
                    }
                    rdc2.setProImgList(newImages);
                }
            }

            // The entity now holds the fragment's list, so case2Array serializes the filtered
            // cases alongside the plans.
            resumeDetailEntity.setResumeJobCaseList(mResumeDetailCases);
            jsonObject.put("resumePlanList", resumeDetailEntity.plans2Array());
            jsonObject.put("resumeJobCaseList", resumeDetailEntity.case2Array());
        } catch (JSONException e) {
            // A JSONException is only printed; the method still returns true, so the caller cannot
            // tell that a put failed.
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; unbinding twice throws in the generated binding.
        unbinder.unbind();
    }

    /**
     * 显示选择地址弹出框
     *
     * @param view
     */
    private void showSelectAddrPopupWindow(TextView view) {
        try {
            // The keyboard is hidden first so the picker is not drawn over by it. Any exception in
            // building or showing the popup is printed and no popup appears.
            SoftKeyboardUtils.hideSoftInput(getActivity());
            View pop = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_addr_area_pop_window, null);
            //初始化组件
            AddrPickerAreaView addrPickerAreaView = pop.findViewById(R.id.addrPickerAreaView);
            addrPickerAreaView.setOnSelectAddrCallback(new AddrPickerAreaView.OnSelectAddrCallback() {
                @Override
                public void onSelected(String address) {
                    // A selection of "全国" sets empty text. Setting the text fires the address
                    // watcher from changeUI, which stores the address in the bound case.
                    if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(address)) {
                        view.setText(("全国".equals(address)) ? "" : address);
                    }

                    // Clearing the field happens in the dismiss listener, so the null check guards
                    // against a popup that was already dismissed.
                    if (selectAddrPopupWindow != null) {
                        selectAddrPopupWindow.dismiss();
                    }
                }

                @Override
                public void onClose() {
                    if (selectAddrPopupWindow != null) {
                        selectAddrPopupWindow.dismiss();
                    }
                }
            });
            float widthF = getResources().getDimension(R.dimen.dp_360);
            float heightF = getResources().getDimension(R.dimen.dp_370);
            // The size comes from the dp_360 and dp_370 dimension resources, cast down to whole
            // pixels.
            selectAddrPopupWindow = new PopupWindow((int) widthF, (int) heightF);
            selectAddrPopupWindow.setContentView(pop);
            selectAddrPopupWindow.setFocusable(true);
            selectAddrPopupWindow.setOutsideTouchable(false);
            selectAddrPopupWindow.setClippingEnabled(true);
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            // Dims the activity window behind the popup to 40% alpha; the dismiss listener brings
            // it back to 1.
            lp.alpha = 0.4f;
            getActivity().getWindow().setAttributes(lp);
            selectAddrPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    getActivity().getWindow().setAttributes(lp);
                    selectAddrPopupWindow = null;
                }
            });
            selectAddrPopupWindow.setAnimationStyle(R.style.BottomDialog_Animation);
            // Anchored to the bottom of the content layout, using the BottomDialog_Animation
            // style.
            selectAddrPopupWindow.showAtLocation(mContentLayout, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows come from mList in the base adapter; changeUI ties each row's views and listeners to
     * the case at that position.
     */
    class WorkCaseImageAdapter extends MyBaseRecycleAdapter<ResumeDetailCase> {

        AppDictEntity selectedType;
        AppDictEntity selectedCategory;

        public WorkCaseImageAdapter(ArrayList<ResumeDetailCase> mDatas) {
            super(mDatas);
        }

        @Override
        public int getLayoutId(int pos) {
            return R.layout.item_resume_work_case;
        }

        /**
         * Each bind removes the text watchers added by the previous bind before setting the texts,
         * then adds new watchers for the case now bound to the row.
         */
        @Override
        protected void changeUI(MyViewHolder viewHolder, int pos) {
            ResumeDetailCase resumeDetailCase = mList.get(pos);
            ResumeDetailCase finalResumeDetailCase = resumeDetailCase;

            EditText textView2 = viewHolder.getView(R.id.et_resume_title);
            // The old watcher must be removed before setText. Otherwise setting this row's text
            // would write into the case the recycled row showed before.
            replaceWatcher(textView2, null);
            textView2.setText(StringUtils.isEmpty(finalResumeDetailCase.getProjectName()) ? "" : finalResumeDetailCase.getProjectName());
            TextView tvDateTime = viewHolder.getView(R.id.tv_date_time);
            // The date view has no watcher; its case field is set directly in the date picker
            // callback below.
            tvDateTime.setText(StringUtils.isEmpty(finalResumeDetailCase.getProjectTime()) ? "" : finalResumeDetailCase.getProjectTime());
            //地址
            TextView tvAddress = viewHolder.getView(R.id.tv_address);
            replaceWatcher(tvAddress, null);
            tvAddress.setText(StringUtils.isEmpty(finalResumeDetailCase.getProAddress()) ? "" : finalResumeDetailCase.getProAddress());
//          简介
            TextView etIntroduce = viewHolder.getView(R.id.et_introduce);
            replaceWatcher(etIntroduce, null);
            etIntroduce.setText(StringUtils.isEmpty(finalResumeDetailCase.getProState()) ? "" : finalResumeDetailCase.getProState());

            CustomGridView gvImg;
            gvImg = viewHolder.getView(R.id.img_grid_view);
            // A new grid adapter is built on every bind over the case's own image list. The
            // "edits" entry is added only if it is missing, and onUpdateData strips it again.
            WorkInfoImagesAdapter workInfoImagesAdapter = new WorkInfoImagesAdapter(getActivity(), finalResumeDetailCase.getProImgList(), true);
            if (!workInfoImagesAdapter.containsEdit()) {
                workInfoImagesAdapter.addItem("edits");
            }
            gvImg.setAdapter(workInfoImagesAdapter);

            // The date picker callback sets both the date view and the projectTime of the case
            // captured at this bind.
            viewHolder.getView(R.id.btn_type).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commonDialogUtils != null) {
                        commonDialogUtils.showDatePickerDialog(getContext(), null, null, new CommonCallback() {
                            @Override
                            public void done(Object o) {
                                ((TextView) viewHolder.getView(R.id.tv_date_time)).setText(o != null ? o.toString() : "");
                                resumeDetailCase.setProjectTime(o.toString());
                            }
                        }).show();
                    }
                }
            });
            viewHolder.getView(R.id.tv_address).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup only sets the TextView's text; the address watcher added below
                    // copies it into the case.
                    showSelectAddrPopupWindow((TextView) viewHolder.getView(R.id.tv_address));
                }
            });

            //标题
            replaceWatcher((EditText) viewHolder.getView(R.id.et_resume_title), new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The title is written to the case on every change, so the validation in the
                    // add button and onUpdateData sees current text.
                    resumeDetailCase.setProjectName(s.toString());
                }
            });

            viewHolder.getView(R.id.btn_add_goods).setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), MaterialAddGoodsActivity.class);
                // Started with startActivity, so this path delivers no result to onActivityResult.
                startActivity(intent);
            });

            replaceWatcher((TextView) viewHolder.getView(R.id.tv_address), new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    resumeDetailCase.setProAddress(s.toString());
                }
            });


            viewHolder.getView(R.id.et_introduce).setOnClickListener(v -> {
                // The dialog opens with the row's current introduction text, and only a non-null
                // result replaces it.
                CommonDialogUtils.createPositionDescDialog(getActivity(), ((TextView) viewHolder.getView(R.id.et_introduce)).getText().toString(), new CommonCallback() {
                    @Override
                    public void done(Object o) {
                        if (o != null) {
                            viewHolder.setText(o.toString(), R.id.et_introduce);
                        }
                    }
                }).show();
            });
            replaceWatcher((TextView) viewHolder.getView(R.id.et_introduce), new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Keeps the case's proState in step with whatever text ends up in the
                    // introduction view.
                    resumeDetailCase.setProState(s.toString());
                }
            });

        }

        /**
         * The current watcher is kept as a tag keyed by the view's own id, so the next bind of
         * this view can find and remove it. A null watcher removes the old one and clears the tag
         * without adding anything.
         */
        private void replaceWatcher(TextView tv, TextWatcher watcher) {
            Object old = tv.getTag(tv.getId());
            if (old instanceof TextWatcher) {
                tv.removeTextChangedListener((TextWatcher) old);
            }
            if (watcher != null) {
                tv.addTextChangedListener(watcher);
            }
            tv.setTag(tv.getId(), watcher);
        }

        public void updateData(ArrayList<ResumeDetailCase> attentionEntityList) {
            // A null or empty list is ignored and keeps the current rows. Otherwise the rows are
            // cleared one by one, refilled and then redrawn.
            if (attentionEntityList != null && attentionEntityList.size() != 0) {
                Iterator<ResumeDetailCase> iterator = mList.iterator();
                while (iterator.hasNext()) {
                    iterator.remove();
                }
                mList.addAll(attentionEntityList);
                notifyDataSetChanged();
            }
        }
    }

}
