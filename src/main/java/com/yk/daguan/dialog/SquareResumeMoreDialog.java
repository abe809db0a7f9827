/*
 * Builds and shows a fixed-size popup of resume filters that drops down below an anchor view. Four
 * single-choice radio groups are filled from app dictionary entries looked up by key, and each
 * one's listener writes the checked button's text straight into the shared filter entity as soon
 * as a choice is made. A four-column grid of multi-select options, backed by another dictionary
 * entry, is copied into the filter only when confirm is pressed; confirm then calls its callback
 * and dismisses. Reset unchecks every group, empties the grid selection, blanks the four string
 * filters and calls the reset callback, leaving the popup open.
 */
package com.yk.daguan.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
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
import com.yk.daguan.entity.filter.ResumeFilterEntity;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.utils.ArrowIconUtils;
import com.yk.daguan.utils.DensityUtils;
import com.yk.daguan.view.XRadioGroup;
import com.yk.daguan.xutils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SquareResumeMoreDialog {
    /**
     * Holds the most recently built popup; the confirm listener dismisses through this field, so
     * building a new popup redirects it.
     */
    private PopupWindow morePopupWindow;
    private Button confirmBtn, resetBtn;
    /**
     * Shared with the confirm and reset listeners, which read and clear its selected items after
     * the method returns.
     */
    private SquareSelectMoreAdapter otherSelectAdapter;

    /**
     * Returns the popup already shown, or null if anything thrown while building it is caught and
     * logged. The filter entity is read here for initial selections and then mutated by the
     * listeners; either callback may be null, and both are invoked with a null value.
     */
    public PopupWindow showMoreResumePopupWindow(final Activity activity, View anchorView, final ResumeFilterEntity filterEntity
            , final CommonCallback resetCallback, final CommonCallback conformCallback) {
        try {
            View popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_resume_square_more2, null);
            // Dimension resources come back in pixels as floats and are truncated to ints when
            // passed to the PopupWindow constructor.
            float dialogWidth = activity.getResources().getDimension(R.dimen.dp_320);
            float dialogHeight = activity.getResources().getDimension(R.dimen.dp_390);

            ImageView arrowIv = (ImageView) popupView.findViewById(R.id.arrowIndicatorIv);//小三角形.

            //设置三角形指示背景
            Bitmap topArrowBitmap = ArrowIconUtils.getTopArrowBitmap(activity, (int) activity.getResources().getDimension(R.dimen.dp_12)
                    , (int) activity.getResources().getDimension(R.dimen.dp_8), Color.parseColor("#DBDBDB"));
            arrowIv.setImageBitmap(topArrowBitmap);

            //设置弹窗的宽度与高度
            morePopupWindow = new PopupWindow((int) dialogWidth, (int) dialogHeight);

            confirmBtn = (Button) popupView.findViewById(R.id.confirmBtn);
            resetBtn = (Button) popupView.findViewById(R.id.resetBtn);

            //评分
            final XRadioGroup scoreRg = (XRadioGroup) popupView.findViewById(R.id.scoreRg);
            // If this lookup yields null, the helper adds no buttons and the group stays empty.
            AppDictEntity dictEntity = AppDictBiz.getInstance().getAppDictEntityByKey("method_of_sort");//评分对应的key
            addDictItemForXRadioGroup(activity, scoreRg, dictEntity, filterEntity.getAppraiseScore());
            //评分选择监听
            scoreRg.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(XRadioGroup group, int checkedId) {
                    int itemCount = group.getChildCount();
                    int tempId = -1;
                    for (int i = 0; i < itemCount; i++) {
                        View tempView = group.getChildAt(i);
                        if (tempView instanceof RadioButton) {
                            RadioButton tempRb = (RadioButton) tempView;
                            tempId = tempRb.getId();
                            if (checkedId == -1) {
                                tempRb.setChecked(false);
                            } else if (checkedId == tempId) {
                                // The break stops the scan once the value is stored; with unique
                                // ids, nothing after the match could match again.
                                if (checkedId == group.getCheckedRadioButtonId()) {//选中,执行
                                    filterEntity.setAppraiseScore(tempRb.getText().toString());
                                    break;
                                }
                            }
                        }
                    }
                }
            });

            //工作经验
            final XRadioGroup workingYearRg = (XRadioGroup) popupView.findViewById(R.id.workingYearRg);
            AppDictEntity dictEntity2 = AppDictBiz.getInstance().getAppDictEntityByKey("professional_experience");//工作经验对应的key
            addDictItemForXRadioGroup(activity, workingYearRg, dictEntity2, filterEntity.getExperience());
            //工作经验选择监听
            workingYearRg.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(XRadioGroup group, int checkedId) {
                    int itemCount = group.getChildCount();
                    int tempId = -1;
                    for (int i = 0; i < itemCount; i++) {
                        View tempView = group.getChildAt(i);
                        if (tempView instanceof RadioButton) {
                            RadioButton tempRb = (RadioButton) tempView;
                            tempId = tempRb.getId();
                            if (checkedId == -1) {
                                tempRb.setChecked(false);
                            } else if (checkedId == tempId) {
                                if (checkedId == group.getCheckedRadioButtonId()) {//选中,执行
                                    filterEntity.setExperience(tempRb.getText().toString());
                                    break;
                                }
                            }
                        }
                    }
                }
            });


            //绘图技能
            final XRadioGroup mapRg = (XRadioGroup) popupView.findViewById(R.id.mapRg);
            AppDictEntity dictEntity3 = AppDictBiz.getInstance().getAppDictEntityByKey("drawing_skills");//绘图技能对应的key
            addDictItemForXRadioGroup(activity, mapRg, dictEntity3, filterEntity.getDrawingSkills());
            //绘图技能选择监听
            mapRg.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(XRadioGroup group, int checkedId) {
                    int itemCount = group.getChildCount();
                    int tempId = -1;
                    for (int i = 0; i < itemCount; i++) {
                        View tempView = group.getChildAt(i);
                        if (tempView instanceof RadioButton) {
                            RadioButton tempRb = (RadioButton) tempView;
                            tempId = tempRb.getId();
                            if (checkedId == -1) {
                                tempRb.setChecked(false);
                            } else if (checkedId == tempId) {
                                if (checkedId == group.getCheckedRadioButtonId()) {//选中,执行
                                    filterEntity.setDrawingSkills(tempRb.getText().toString());
                                    break;
                                }
                            }
                        }
                    }
                }
            });

            //等级
            final XRadioGroup gradeRg = (XRadioGroup) popupView.findViewById(R.id.gradeRg);
            // Builds the level group the same way; a missing key leaves the group empty.
            AppDictEntity dictEntity4 = AppDictBiz.getInstance().getAppDictEntityByKey("work_level");
            addDictItemForXRadioGroup(activity, gradeRg, dictEntity4, filterEntity.getLevel());
            //等级选择监听
            gradeRg.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(XRadioGroup group, int checkedId) {
                    int itemCount = group.getChildCount();
                    int tempId = -1;
                    for (int i = 0; i < itemCount; i++) {
                        View tempView = group.getChildAt(i);
                        if (tempView instanceof RadioButton) {
                            RadioButton tempRb = (RadioButton) tempView;
                            tempId = tempRb.getId();
                            if (checkedId == -1) {
                                tempRb.setChecked(false);
                            } else if (checkedId == tempId) {
                                if (checkedId == group.getCheckedRadioButtonId()) {//选中,执行
                                    filterEntity.setLevel(tempRb.getText().toString());
                                    break;
                                }
                            }
                        }
                    }
                }
            });

            RecyclerView otherFilterRv = (RecyclerView) popupView.findViewById(R.id.otherFilterRv);
            AppDictEntity dictEntity5 = AppDictBiz.getInstance().getAppDictEntityByKey("professional_comprehensive_credibility");//其他对应的key
            // Unlike the radio groups, this is not null-checked: a null lookup result throws here,
            // and the outer catch makes the whole method return null.
            ArrayList<AppDictEntity> otherFilterList = dictEntity5.getChildren();
            // Four columns, so the options wrap into rows of four, e.g. ten options fill three
            // rows.
            otherFilterRv.setLayoutManager(new GridLayoutManager(activity, 4));
            int dividerWidth = (int) activity.getResources().getDimension(R.dimen.dp_1);
            otherFilterRv.addItemDecoration(new GridDivider(activity, dividerWidth, Color.parseColor("#BEC2C9")));
            otherSelectAdapter = new SquareSelectMoreAdapter(otherFilterList);

            // Prior selections are applied before the adapter is attached, so the first layout
            // already shows them.
            otherSelectAdapter.setSelectItems(filterEntity.getResumeOtherFilter());//设置选项
            otherFilterRv.setAdapter(otherSelectAdapter);

            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//确定过滤点击事件
                    // The radio choices were already written by their listeners, so only the grid
                    // selection needs copying at confirm time.
                    List<AppDictEntity> selectItemList = otherSelectAdapter.getSelectItems();
                    filterEntity.setResumeOtherFilter(selectItemList);

                    if (conformCallback != null) {//确定过滤回调
                        conformCallback.done(null);
                    }
                    if (morePopupWindow != null) {
                        morePopupWindow.dismiss();
                    }
                }
            });

            resetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//重置过滤点击事件
                    // The groups are cleared first and the four string filters are blanked
                    // afterwards, so the filter ends up empty whatever the listeners do on clear.
                    scoreRg.clearCheck();
                    workingYearRg.clearCheck();
                    mapRg.clearCheck();
                    gradeRg.clearCheck();
                    // The adapter's selection list is emptied in place and the grid redrawn; the
                    // filter's other-options list is only reassigned on confirm.
                    otherSelectAdapter.getSelectItems().clear();
                    otherSelectAdapter.notifyDataSetChanged();

                    filterEntity.setAppraiseScore("");
                    filterEntity.setExperience("");
                    filterEntity.setDrawingSkills("");
                    filterEntity.setLevel("");

                    // Reset keeps the popup open, so the user can pick new values and then
                    // confirm.
                    if (resetCallback != null) {//重置过滤回调
                        resetCallback.done(null);
                    }
                }
            });

            LinearLayout dialogContentLl = (LinearLayout) popupView.findViewById(R.id.dialogContentLl);//内容线性布局

            morePopupWindow.setContentView(popupView);
            // Focusable, together with a non-null background and outside touches enabled, lets a
            // tap outside or the back key dismiss the popup.
            morePopupWindow.setFocusable(true);

            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            morePopupWindow.setBackgroundDrawable(colorDrawable);
            morePopupWindow.setOutsideTouchable(true);
            morePopupWindow.setClippingEnabled(true);
            morePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

            // Shifts the popup up by 10dp so it overlaps the anchor's bottom edge, e.g. -30px at a
            // density of 3.
            int yoff = -DensityUtils.dip2px(activity, 10);
            morePopupWindow.showAsDropDown(anchorView, 0, yoff);

            return morePopupWindow;
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }

        return null;
    }

    /**
     * Matches by the entry's title; a null entry becomes an empty title, so no button starts
     * checked.
     */
    private void addDictItemForXRadioGroup(Activity context, XRadioGroup rg, AppDictEntity appDictEntity, AppDictEntity selectDictEntity) {
        String selectTitle = selectDictEntity != null ? selectDictEntity.getTitle() : "";
        addDictItemForXRadioGroup(context, rg, appDictEntity, selectTitle);
    }

    /**
     * For n dictionary children this adds 2n views: each RadioButton followed by a 1dp full-width
     * divider. Each button shows the entry's text, carries the entry as its tag, and starts
     * checked only when selectTitle is non-empty and equals the entry's title. A null entry or
     * null children list adds nothing.
     */
    private void addDictItemForXRadioGroup(Activity context, XRadioGroup rg, AppDictEntity appDictEntity, String selectTitle) {
        if (appDictEntity != null) {
            ArrayList<AppDictEntity> scoreList = appDictEntity.getChildren();
            if (scoreList != null) {
                for (int i = 0; i < scoreList.size(); i++) {
                    AppDictEntity dictEntity = scoreList.get(i);

                    RadioButton tempRb = (RadioButton) LayoutInflater.from(context)
                            .inflate(R.layout.view_square_more_radio_button, rg, false);
                    // The listeners identify buttons by comparing ids, so each inflated button
                    // gets its own id from its hash code.
                    tempRb.setId(tempRb.hashCode());
                    tempRb.setText(dictEntity.getText());
                    tempRb.setTag(dictEntity);
                    if (!TextUtils.isEmpty(selectTitle) && dictEntity.getTitle().equals(selectTitle)) {
                        tempRb.setChecked(true);
                    } else {
                        tempRb.setChecked(false);
                    }
                    rg.addView(tempRb);

                    View lineView = new View(context);
                    lineView.setBackgroundColor(Color.parseColor("#BEC2C9"));

                    int dividerHeight = (int) context.getResources().getDimension(R.dimen.dp_1);
                    // MATCH_PARENT width with a height of the 1dp resource turns the View into a
                    // horizontal rule under each option.
                    rg.addView(lineView, new XRadioGroup.LayoutParams(
                            XRadioGroup.LayoutParams.MATCH_PARENT,
                            dividerHeight));
                }
            }
        }
    }
}
