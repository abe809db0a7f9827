/*
 * Shows one of two drop-down PopupWindows for picking a single cooperation option from the app
 * dictionary. The recruit version lists the children of "method_of_cooperation" in a 4-column
 * grid; the resume version lists the children of "partner" in a 2-column grid. Each version has
 * its own window, grid, adapter and current-entity fields, so one instance can build both without
 * mixing their selections. A tap resolves the tapped title to its entity, reset clears it, and
 * confirm passes that entity, or null, straight to the callback before dismissing.
 * findEntityByTitle turns the preselected title into the starting entity.
 */
package com.yk.daguan.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.yk.daguan.R;
import com.yk.daguan.adapter.SquareSelectListAdapter;
import com.yk.daguan.biz.AppDictBiz;
import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.utils.ArrowIconUtils;
import com.yk.daguan.utils.DensityUtils;
import com.yk.daguan.view.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场合作方式选择弹窗
 */
public class SquareSelectCooperationDialog {

    /**
     * Recruit window reference; the confirm button dismisses it, and its dismiss listener sets it
     * to null.
     */
    private PopupWindow selectCooperationPopupWindow;
    /**
     * Resume window reference, handled the same way as the recruit one.
     */
    private PopupWindow selectResumeCooperationPopupWindow;
    private RecyclerView cooperationRv;
    private RecyclerView resumeCooperationRv;
    private SquareSelectListAdapter cooperationAdapter;
    private SquareSelectListAdapter resumeCooperationAdapter;
    /**
     * Titles for the recruit grid only; the resume grid builds its list in a local variable.
     */
    private List<String> cooperationList;
    /**
     * Recruit options in dictionary order; unlike the category dialog, nothing here sorts them.
     */
    private List<AppDictEntity> cooperationChildren;
    private List<AppDictEntity> resumeCooperationChildren;

    private AppDictEntity currentCooperationEntity;
    private AppDictEntity currentResumeCooperationEntity;

    /**
     * cooperatonSelected is the title to highlight at start. Returns the shown window, or null if
     * any exception is thrown while building it.
     */
    public PopupWindow showSelectRecruitCooperationPopupWindow(final Activity context, View anchor,
                                                     String cooperatonSelected, final CommonCallback confirmCallback) {
        try {
            View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_square_select_cooperation, null);
            final ImageView arrowIndicatorIv = (ImageView) rootView.findViewById(R.id.arrowIndicatorIv);
            Bitmap topArrowBitmap = ArrowIconUtils.getTopArrowBitmap(
                    context,
                    (int) context.getResources().getDimension(R.dimen.dp_12),
                    (int) context.getResources().getDimension(R.dimen.dp_8),
                    Color.parseColor("#DBDBDB"));
            arrowIndicatorIv.setImageBitmap(topArrowBitmap);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrowIndicatorIv.getLayoutParams();

            cooperationRv = (RecyclerView) rootView.findViewById(R.id.cooperationRv);
            Button resetBtn = (Button) rootView.findViewById(R.id.resetBtn);
            Button confirmBtn = (Button) rootView.findViewById(R.id.confirmBtn);
            resetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the highlight and the entity, so a confirm right after a reset passes
                    // null to the callback.
                    cooperationAdapter.setSelectItem("");
                    cooperationAdapter.notifyDataSetChanged();

                    currentCooperationEntity = null;
                }
            });
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmCallback != null) {
                        // Passes the selected entity directly, or null when nothing was picked
                        // or after a reset.
                        confirmCallback.done(currentCooperationEntity);
                    }
                    if (selectCooperationPopupWindow != null) {
                        selectCooperationPopupWindow.dismiss();
                    }
                }
            });

            cooperationList = new ArrayList<>();
            AppDictEntity appDictEntityByKey = AppDictBiz.getInstance().getAppDictEntityByKey(
                    "method_of_cooperation");
            // A null dictionary entry would throw here and be caught, making the method return
            // null.
            cooperationChildren = appDictEntityByKey.getChildren();
            if (cooperationChildren != null) {
                for (int i = 0;i< cooperationChildren.size();i++) {
                    cooperationList.add(cooperationChildren.get(i).getTitle());
                }
            }

            // Four columns, so e.g. six options fill one row of four and a second row of two.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
            GridItemDecoration decoration = new GridItemDecoration.Builder(context)
                    .setHorizontalSpan(R.dimen.dp_1)
                    .setVerticalSpan(R.dimen.dp_1)
                    .setColor(Color.parseColor("#f8f8f8"))
                    .setShowLastLine(false)
                    .build();
            cooperationAdapter = new SquareSelectListAdapter(cooperationList);
            // The preselected title is highlighted and currentCooperationEntity is resolved from it.
            cooperationAdapter.setSelectItem(cooperatonSelected);
            // Gives null for a null title or an unmatched title, so confirming without a tap then
            // passes null.
            currentCooperationEntity = findEntityByTitle(cooperationChildren, cooperatonSelected);
            cooperationAdapter.setSelectChangedCallback(new CommonCallback() {
                @Override
                public void done(Object o) {
                    if (o != null) {
                        String cooperation = o.toString();
                        // Cleared before the search so an unmatched title leaves null instead of
                        // the previous pick.
                        currentCooperationEntity = null;
                        for (int i = 0;i< cooperationChildren.size();i++) {
                            AppDictEntity entity = cooperationChildren.get(i);
                            if (cooperation.equals(entity.getTitle())) {
                                currentCooperationEntity = entity;
                                break;
                            }
                        }
                    }
                }
            });
            cooperationRv.addItemDecoration(decoration);
            cooperationRv.setLayoutManager(layoutManager);
            cooperationRv.setAdapter(cooperationAdapter);

            // getDimension returns pixels as a float; the cast to int drops the fraction.
            float width = context.getResources().getDimension(R.dimen.dp_320);
            float height = context.getResources().getDimension(R.dimen.dp_115);
            selectCooperationPopupWindow = new PopupWindow((int) width, (int) height);
            selectCooperationPopupWindow.setContentView(rootView);
            selectCooperationPopupWindow.setFocusable(true);
            selectCooperationPopupWindow.setOutsideTouchable(false);
            selectCooperationPopupWindow.setClippingEnabled(true);

            selectCooperationPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    selectCooperationPopupWindow = null;
                }
            });
            // The negative offset lifts the window by dip2px(context, 10) pixels, so it overlaps
            // the bottom of the anchor.
            int yOff = -DensityUtils.dip2px(context, 10);
            selectCooperationPopupWindow.showAsDropDown(anchor, 0, yOff);
            return selectCooperationPopupWindow;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as the recruit picker, but the options come from "partner", the grid has two
     * columns, and every state field is the resume one.
     */
    public PopupWindow showSelectResumeCooperationPopupWindow(final Activity context, View anchor,
                                                               String cooperatonSelected, final CommonCallback confirmCallback) {
        try {
            View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_square_select_cooperation, null);
            final ImageView arrowIndicatorIv = (ImageView) rootView.findViewById(R.id.arrowIndicatorIv);
            Bitmap topArrowBitmap = ArrowIconUtils.getTopArrowBitmap(
                    context,
                    (int) context.getResources().getDimension(R.dimen.dp_12),
                    (int) context.getResources().getDimension(R.dimen.dp_8),
                    Color.parseColor("#DBDBDB"));
            arrowIndicatorIv.setImageBitmap(topArrowBitmap);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrowIndicatorIv.getLayoutParams();

            resumeCooperationRv = (RecyclerView) rootView.findViewById(R.id.cooperationRv);
            Button resetBtn = (Button) rootView.findViewById(R.id.resetBtn);
            Button confirmBtn = (Button) rootView.findViewById(R.id.confirmBtn);
            resetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets only the resume picker's highlight and entity; the recruit picker's
                    // state is untouched.
                    resumeCooperationAdapter.setSelectItem("");
                    resumeCooperationAdapter.notifyDataSetChanged();

                    currentResumeCooperationEntity = null;
                }
            });
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmCallback != null) {
                        confirmCallback.done(currentResumeCooperationEntity);
                    }
                    if (selectResumeCooperationPopupWindow != null) {
                        selectResumeCooperationPopupWindow.dismiss();
                    }
                }
            });

            // Local because, once the adapter is built, nothing else in this class reads the
            // resume titles.
            List<String> resumeCooperationList = new ArrayList<>();
            AppDictEntity appDictEntityByKey = AppDictBiz.getInstance().getAppDictEntityByKey(
                    "partner");
            resumeCooperationChildren = appDictEntityByKey.getChildren();
            if (resumeCooperationChildren != null) {
                for (int i = 0;i< resumeCooperationChildren.size();i++) {
                    resumeCooperationList.add(resumeCooperationChildren.get(i).getTitle());
                }
            }

            // Two columns, e.g. five options fill rows of two, two and one.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            GridItemDecoration decoration = new GridItemDecoration.Builder(context)
                    .setHorizontalSpan(R.dimen.dp_1)
                    .setVerticalSpan(R.dimen.dp_1)
                    .setColor(Color.parseColor("#f8f8f8"))
                    .setShowLastLine(false)
                    .build();
            resumeCooperationAdapter = new SquareSelectListAdapter(resumeCooperationList);
            // The preselected title is highlighted and currentResumeCooperationEntity is resolved
            // from it.
            resumeCooperationAdapter.setSelectItem(cooperatonSelected);
            // Null for a null or unmatched preselected title, so an untouched confirm passes null.
            currentResumeCooperationEntity = findEntityByTitle(resumeCooperationChildren, cooperatonSelected);
            resumeCooperationAdapter.setSelectChangedCallback(new CommonCallback() {
                @Override
                public void done(Object o) {
                    if (o != null) {
                        String cooperation = o.toString();
                        // Cleared first so a title with no matching entity yields null rather than
                        // a stale pick.
                        currentResumeCooperationEntity = null;
                        for (int i = 0;i< resumeCooperationChildren.size();i++) {
                            AppDictEntity entity = resumeCooperationChildren.get(i);
                            if (cooperation.equals(entity.getTitle())) {
                                currentResumeCooperationEntity = entity;
                                break;
                            }
                        }
                    }
                }
            });
            resumeCooperationRv.addItemDecoration(decoration);
            resumeCooperationRv.setLayoutManager(layoutManager);
            resumeCooperationRv.setAdapter(resumeCooperationAdapter);

            float width = context.getResources().getDimension(R.dimen.dp_320);
            float height = context.getResources().getDimension(R.dimen.dp_115);
            selectResumeCooperationPopupWindow = new PopupWindow((int) width, (int) height);
            selectResumeCooperationPopupWindow.setContentView(rootView);
            selectResumeCooperationPopupWindow.setFocusable(true);
            selectResumeCooperationPopupWindow.setOutsideTouchable(false);
            selectResumeCooperationPopupWindow.setClippingEnabled(true);

            selectResumeCooperationPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clears the reference so the confirm button will not dismiss a window that is
                    // already closed.
                    selectResumeCooperationPopupWindow = null;
                }
            });
            // Same upward shift as the recruit window, so both pickers sit at the same place under
            // their anchor.
            int yOff = -DensityUtils.dip2px(context, 10);
            selectResumeCooperationPopupWindow.showAsDropDown(anchor, 0, yOff);
            return selectResumeCooperationPopupWindow;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first entity whose title equals title, so with duplicate titles the earliest
     * wins. A null list, a null title or no match gives null, and an entity with a null title
     * never matches.
     */
    private static AppDictEntity findEntityByTitle(List<AppDictEntity> children, String title) {
        if (children == null || title == null) {
            return null;
        }
        for (AppDictEntity entity : children) {
            if (title.equals(entity.getTitle())) {
                return entity;
            }
        }
        return null;
    }


}
