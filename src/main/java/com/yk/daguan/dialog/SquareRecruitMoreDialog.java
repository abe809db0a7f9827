/*
 * Builds and shows a drop-down popup of recruitment filters under a given view, reading its
 * starting state from a RecruitFilterEntity and writing choices back into that same entity. The
 * addDictItemForXRadioGroup overloads fill four single-choice groups with radio buttons: three
 * from app dictionary entries and one from a fixed no/yes pair. A four-column grid holds
 * multi-select items through an adapter. Radio choices are written to the entity the moment they
 * change, while the grid selection is copied only when confirm is tapped. Reset clears both the
 * views and the entity and keeps the popup open; confirm reports and closes it.
 */
package com.yk.daguan.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.yk.daguan.R;
import com.yk.daguan.adapter.GridDivider;
import com.yk.daguan.adapter.SquareSelectMoreAdapter;
import com.yk.daguan.biz.AppDictBiz;
import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.entity.filter.RecruitFilterEntity;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.utils.ArrowIconUtils;
import com.yk.daguan.utils.DensityUtils;
import com.yk.daguan.view.XRadioGroup;
import com.yk.daguan.xutils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SquareRecruitMoreDialog {
    /**
     * Rebuilt on each call to showMoreRecruitPopupWindow; the confirm handler closes whichever
     * popup is stored here.
     */
    private PopupWindow morePopupWindow;
    private Button confirmBtn;
    private Button resetBtn;
    private XRadioGroup appraiseRg;
    private XRadioGroup projectNumRg;
    private XRadioGroup recruitSalaryRg;
    private RecyclerView otherFilterRv;
    private SquareSelectMoreAdapter otherSelectAdapter;
    private XRadioGroup isGroupRg;

    /**
     * Returns the shown popup, or null if anything throws while building it. Both callbacks may be
     * null; a null entity throws at its first read, which the catch turns into a null return.
     */
    public PopupWindow showMoreRecruitPopupWindow(Activity mActivity, final View inView, final RecruitFilterEntity recruitFilterEntity, final CommonCallback resetCallback, final CommonCallback conformCallback) {
        try {
            View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_recruit_square_more, null);

            // Dimension resources come back in pixels, so the popup is a fixed 320 by 390 dp box
            // whatever its contents.
            float width = mActivity.getResources().getDimension(R.dimen.dp_320);
            float height = mActivity.getResources().getDimension(R.dimen.dp_390);
            ImageView arrowIndicatorIv = (ImageView) contentView.findViewById(R.id.arrowIndicatorIv);
            // The arrow above the content is drawn at run time as a 12 by 8 dp bitmap in a light
            // grey.
            arrowIndicatorIv.setImageBitmap(ArrowIconUtils.getTopArrowBitmap(mActivity, (int) mActivity.getResources().getDimension(R.dimen.dp_12), (int) mActivity.getResources().getDimension(R.dimen.dp_8), Color.parseColor("#DBDBDB")));
            morePopupWindow = new PopupWindow((int) width, (int) height);
            confirmBtn = (Button) contentView.findViewById(R.id.confirmBtn);
            resetBtn = (Button) contentView.findViewById(R.id.resetBtn);

            appraiseRg = (XRadioGroup) contentView.findViewById(R.id.appraiseRg);
            // If this dictionary key yields null, the group gets no buttons rather than failing.
            AppDictEntity appraiseDictEntity = AppDictBiz.getInstance().getAppDictEntityByKey("recruitment_settlement_credibility");

            // The current choice is matched to a button by its title.
            addDictItemForXRadioGroup(mActivity, appraiseRg, appraiseDictEntity, recruitFilterEntity.getClearAppraise());

            appraiseRg.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(XRadioGroup group, int clickCheckedId) {
                    // Children that are not radio buttons, such as the label and divider lines,
                    // are skipped. An id of -1 unchecks every button. Otherwise the button whose
                    // id equals both the clicked id and the group's checked id has its tagged
                    // entity stored in the filter.
                    int count = group.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View view = group.getChildAt(i);
                        if (view instanceof RadioButton) {
                            RadioButton rb = (RadioButton) view;
                            if (clickCheckedId == -1) {
                                rb.setChecked(false);
                                continue;
                            }
                            if (clickCheckedId == rb.getId()
                                    && clickCheckedId == group.getCheckedRadioButtonId()) {
                                // Stored at once, so the choice stays in the entity even if the
                                // popup is then closed by an outside tap instead of confirm.
                                recruitFilterEntity.setClearAppraise((AppDictEntity) rb.getTag());
                                break;
                            }
                        }
                    }
                }
            });


            projectNumRg = (XRadioGroup) contentView.findViewById(R.id.projectNumRg);
            AppDictEntity projectNumDictEntity = AppDictBiz.getInstance().getAppDictEntityByKey("recruitment_engineering_quantity");

            addDictItemForXRadioGroup(mActivity, projectNumRg, projectNumDictEntity, recruitFilterEntity.getProjectNumFilter());

            projectNumRg.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(XRadioGroup group, int clickCheckedId) {
                    int count = group.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View view = group.getChildAt(i);
                        if (view instanceof RadioButton) {
                            RadioButton rb = (RadioButton) view;
                            if (clickCheckedId == -1) {
                                rb.setChecked(false);
                                continue;
                            }
                            if (clickCheckedId == rb.getId()
                                    && clickCheckedId == group.getCheckedRadioButtonId()) {
                                recruitFilterEntity.setProjectNumFilter((AppDictEntity) rb.getTag());
                                break;
                            }
                        }
                    }
                }
            });

            recruitSalaryRg = (XRadioGroup) contentView.findViewById(R.id.recruitSalaryRg);
            AppDictEntity recruitSalaryDictEntity = AppDictBiz.getInstance().getAppDictEntityByKey("salary_sort");

            addDictItemForXRadioGroup(mActivity, recruitSalaryRg, recruitSalaryDictEntity, recruitFilterEntity.getSalarySort());

            recruitSalaryRg.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(XRadioGroup group, int clickCheckedId) {
                    int count = group.getChildCount();
                    // Starting at 1 skips the group's first child; the other groups start at 0 and
                    // let the instanceof check pass over it.
                    for (int i = 1; i < count; i++) {
                        View view = group.getChildAt(i);
                        if (view instanceof RadioButton) {
                            RadioButton rb = (RadioButton) view;
                            if (clickCheckedId == -1) {
                                rb.setChecked(false);
                                continue;
                            }
                            if (clickCheckedId == rb.getId()
                                    && clickCheckedId == group.getCheckedRadioButtonId()) {
                                recruitFilterEntity.setSalarySort((AppDictEntity) rb.getTag());
                                break;
                            }
                        }
                    }
                }
            });

            isGroupRg = (XRadioGroup) contentView.findViewById(R.id.isGroupRg);
            // The yes/no choice is not in the dictionary; it is built here with key "01" for no
            // and "02" for yes.
            ArrayList<AppDictEntity> groupList = new ArrayList<>();
            AppDictEntity dictEntityNo = new AppDictEntity();
            dictEntityNo.setKey("01");
            dictEntityNo.setTitle("否");
            AppDictEntity dictEntityYes = new AppDictEntity();
            dictEntityYes.setKey("02");
            dictEntityYes.setTitle("是");
            groupList.add(dictEntityNo);
            groupList.add(dictEntityYes);

            // Pre-checking matches titles, so the stored key is turned into its title: "01"
            // pre-checks the 否 button, "02" the 是 button, and an empty or other value pre-checks
            // none.
            String showGroupStr = "";
            if (!TextUtils.isEmpty(recruitFilterEntity.getEmploySetting()) && recruitFilterEntity.getEmploySetting().equals("01")) {
                showGroupStr = "否";
            } else if (!TextUtils.isEmpty(recruitFilterEntity.getEmploySetting()) && recruitFilterEntity.getEmploySetting().equals("02")) {
                showGroupStr = "是";
            }
            addDictItemForXRadioGroup(mActivity, isGroupRg, groupList, showGroupStr);
            isGroupRg.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(XRadioGroup group, int clickCheckedId) {
                    int count = group.getChildCount();
                    for (int i = 1; i < count; i++) {
                        View view = group.getChildAt(i);
                        if (view instanceof RadioButton) {
                            RadioButton rb = (RadioButton) view;
                            if (clickCheckedId == -1) {
                                rb.setChecked(false);
                                continue;
                            }
                            if (clickCheckedId == rb.getId()
                                    && clickCheckedId == group.getCheckedRadioButtonId()) {
                                // Unlike the other groups, only the key string is stored, which is
                                // the form the code above reads back.
                                recruitFilterEntity.setEmploySetting(((AppDictEntity) rb.getTag()).getKey());
                                break;
                            }
                        }
                    }
                }
            });

            otherFilterRv = (RecyclerView) contentView.findViewById(R.id.otherFilterRv);
            AppDictEntity otherFilterDictEntity = AppDictBiz.getInstance().getAppDictEntityByKey("recruitment_comprehensive_credibility");
            // A missing dictionary entry makes this throw; the catch below then returns null and
            // the popup is never shown.
            ArrayList<AppDictEntity> otherFilterList = otherFilterDictEntity.getChildren();
            // Four items per row, separated by 1 dp grey lines drawn by GridDivider.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
            otherFilterRv.setLayoutManager(gridLayoutManager);
            int dividerSize = (int) mActivity.getResources().getDimension(R.dimen.dp_1);

            otherFilterRv.addItemDecoration(new GridDivider(mActivity, dividerSize, Color.parseColor("#BEC2C9")));

            otherSelectAdapter = new SquareSelectMoreAdapter(otherFilterList);
            // Starts the grid with the entity's earlier multi-select choice.
            otherSelectAdapter.setSelectItems(recruitFilterEntity.getSelectTotalAppraise());
            otherFilterRv.setAdapter(otherSelectAdapter);

            // 确定点击
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The grid selection reaches the entity only here, so closing by an outside
                    // tap drops grid changes but keeps radio changes.
                    List<AppDictEntity> otherSelectItems = otherSelectAdapter.getSelectItems();
                    recruitFilterEntity.setSelectTotalAppraise(otherSelectItems);
                    if (conformCallback != null) {
                        conformCallback.done(null);
                    }
                    if (morePopupWindow != null) {
                        morePopupWindow.dismiss();
                    }
                }
            });
            // 重置点击
            resetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The views are cleared first and the entity fields are then reset one by one,
                    // because the check listeners never clear an entity field themselves.
                    appraiseRg.clearCheck();
                    projectNumRg.clearCheck();
                    recruitSalaryRg.clearCheck();
                    isGroupRg.clearCheck();
                    // Empties the adapter's selection list in place and redraws so no grid item
                    // stays marked.
                    otherSelectAdapter.getSelectItems().clear();
                    otherSelectAdapter.notifyDataSetChanged();

                    recruitFilterEntity.setProjectNumFilter(null);
                    recruitFilterEntity.setSalarySort(null);
                    // An empty string counts as no choice, matching the isEmpty test used when the
                    // popup is built.
                    recruitFilterEntity.setEmploySetting("");
                    recruitFilterEntity.setClearAppraise(null);
                    recruitFilterEntity.setSelectTotalAppraise(null);

                    // The popup stays open after a reset; only confirm closes it.
                    if (resetCallback != null) {
                        resetCallback.done(null);
                    }
                }
            });
            LinearLayout actionSheetLl = (LinearLayout) contentView.findViewById(R.id.dialogContentLl);
            morePopupWindow.setContentView(contentView);
            morePopupWindow.setFocusable(true);
            // A transparent background, together with focusable and outside-touchable, lets an
            // outside tap or the back key close the popup.
            morePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            morePopupWindow.setOutsideTouchable(true);
            morePopupWindow.setClippingEnabled(true);
            morePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

            // A negative y offset of 10 dp pulls the popup up so its top overlaps the anchor's
            // bottom edge.
            int offset = - DensityUtils.dip2px(mActivity,10);
            morePopupWindow.showAsDropDown(inView, 0, offset);
            return morePopupWindow;

        } catch (Exception e) {
            // Any failure is printed and logged, and the caller gets null instead of a popup.
            e.printStackTrace();
            LogUtils.e(e.toString());
            return null;
        }
    }

    /**
     * Converts the chosen entity to its title for matching; a null entity gives an empty key, so
     * nothing is pre-checked.
     */
    private void addDictItemForXRadioGroup(Activity mActivity, XRadioGroup group, AppDictEntity appraiseDictEntity, AppDictEntity selectDictEntity) {
        String selectKey = "";
        if (selectDictEntity != null) {
            selectKey = selectDictEntity.getTitle();
        }

        addDictItemForXRadioGroup(mActivity, group, appraiseDictEntity, selectKey);
    }

    /**
     * Uses the dictionary entry's children as the buttons; a null entry adds nothing.
     */
    private void addDictItemForXRadioGroup(Activity mActivity, XRadioGroup group, AppDictEntity appraiseDictEntity, String selectKey) {
        if (appraiseDictEntity != null) {
            ArrayList<AppDictEntity> appraiseDictItemList = appraiseDictEntity.getChildren();
            addDictItemForXRadioGroup(mActivity, group, appraiseDictItemList, selectKey);
        }
    }

    /**
     * Adds one radio button per item, each followed by a full-width divider line. The group is
     * passed as parent only for the layout params. Each button gets an id from its hash code so
     * the group can report it, and is tagged with its item so the check listeners can recover the
     * entity. It starts checked only when its title equals a non-empty selectKey.
     */
    private void addDictItemForXRadioGroup(Activity mActivity, XRadioGroup group, ArrayList<AppDictEntity> appraiseDictItemList, String selectKey) {
        if (appraiseDictItemList != null) {
            for (int i = 0; i < appraiseDictItemList.size(); i++) {
                AppDictEntity item = appraiseDictItemList.get(i);
                RadioButton view = (RadioButton) LayoutInflater.from(mActivity).inflate(R.layout.view_square_more_radio_button, group, false);
                view.setId(view.hashCode());
                view.setText(item.getTitle());
                view.setTag(item);
                if (!TextUtils.isEmpty(selectKey) && item.getTitle().equals(selectKey)) {
                    view.setChecked(true);
                } else {
                    view.setChecked(false);
                }
                group.addView(view);

                // A divider is added after every button, so the group's children after its label
                // (index 0) alternate button, line.
                View line = new View(mActivity);
                line.setBackgroundColor(Color.parseColor("#BEC2C9"));
                // The divider height is 1 dp converted to pixels.
                int lineHigh = (int) mActivity.getResources().getDimension(R.dimen.dp_1);
                group.addView(line, new XRadioGroup.LayoutParams(XRadioGroup.LayoutParams.MATCH_PARENT, lineHigh));
            }
        }
    }
}
