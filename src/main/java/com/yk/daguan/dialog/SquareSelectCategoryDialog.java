/*
 * Builds a drop-down PopupWindow with two linked lists: top-level categories read from the app
 * dictionary under "square_category", and the types under whichever category is picked. Picking a
 * category rebuilds the type list through selectCategoryHandle, and picking a type resolves its
 * entity through selectTypeHandle. Both results live in currentCategoryEntity and
 * currentTypeEntity, which the reset and confirm buttons share with those handlers. A type can
 * only resolve once a category entity is set, so category handling must run first. Confirm hands
 * both entities to the caller in a map and dismisses the window.
 */
package com.yk.daguan.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.yk.daguan.R;
import com.yk.daguan.adapter.SquareSelectListAdapter;
import com.yk.daguan.biz.AppDictBiz;
import com.yk.daguan.biz.RecyclerViewHelper;
import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.utils.ArrowIconUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 广场分类/类型选择弹窗
 */
public class SquareSelectCategoryDialog {

    /**
     * Kept so the confirm button can dismiss the window; the dismiss listener sets it back to
     * null.
     */
    private PopupWindow selectCategoryPopupWindow;
    private SquareSelectListAdapter categoryAdapter;
    private SquareSelectListAdapter typeAdapter;
    private ArrayList<String> categoryList;
    /**
     * Cleared and refilled whenever a category is chosen, then typeAdapter is notified to redraw.
     */
    private ArrayList<String> typeList;
    /**
     * Category entities sorted ascending by getOrder; selectCategoryHandle searches them by title.
     */
    private ArrayList<AppDictEntity> categoryChildren;
    private AppDictEntity currentCategoryEntity;
    private AppDictEntity currentTypeEntity;

    /**
     * The same HashMap instance is cleared and refilled on every confirm, so the callback gets a
     * map with exactly the keys "category" and "type", whose values may be null.
     */
    private HashMap<String, AppDictEntity> map = new HashMap<>();

    /**
     * categorySelected and typeSelected are titles to preselect; null or empty skips that
     * preselection. Returns the shown window, or null when any exception is thrown while building
     * it.
     */
    public PopupWindow showSelectCategoryPopupWindow(final Activity context, View anchor,
                                                     String categorySelected, String typeSelected, final CommonCallback confirmCallback) {
        try {
            View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_square_select_category, null);
            final ImageView arrowIndicatorIv = (ImageView) rootView.findViewById(R.id.arrowIndicatorIv);
            Bitmap topArrowBitmap = ArrowIconUtils.getTopArrowBitmap(
                    context,
                    (int) context.getResources().getDimension(R.dimen.dp_12),
                    (int) context.getResources().getDimension(R.dimen.dp_8),
                    Color.parseColor("#DBDBDB"));
            arrowIndicatorIv.setImageBitmap(topArrowBitmap);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrowIndicatorIv.getLayoutParams();

            RecyclerView categoryRv = (RecyclerView) rootView.findViewById(R.id.categoryRv);
            RecyclerView typeRv = (RecyclerView) rootView.findViewById(R.id.typeRv);
            Button resetBtn = (Button) rootView.findViewById(R.id.resetBtn);
            Button confirmBtn = (Button) rootView.findViewById(R.id.confirmBtn);
            resetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After a reset both highlights, the type list and both entities are cleared,
                    // so a confirm right away delivers null for both keys.
                    categoryAdapter.setSelectItem("");
                    categoryAdapter.notifyDataSetChanged();

                    typeList.clear();
                    typeAdapter.setSelectItem("");
                    typeAdapter.notifyDataSetChanged();

                    currentCategoryEntity = null;
                    currentTypeEntity = null;
                }
            });
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmCallback != null) {
                        map.clear();
                        map.put("category", currentCategoryEntity);
                        map.put("type", currentTypeEntity);
                        confirmCallback.done(map);
                    }
                    if (selectCategoryPopupWindow != null) {
                        selectCategoryPopupWindow.dismiss();
                    }
                }
            });

            categoryList = new ArrayList<>();
            typeList = new ArrayList<>();
            AppDictEntity appDictEntityByKey = AppDictBiz.getInstance().getAppDictEntityByKey(
                    "square_category");
            // A null dictionary entry would throw here; the catch below then makes the method
            // return null.
            categoryChildren = appDictEntityByKey.getChildren();
            if (categoryChildren != null) {
                // Sorts ascending by order, e.g. orders 3, 1, 2 give titles in the order 1, 2, 3.
                // A null entry on either side compares as -1.
                Collections.sort(categoryChildren, new Comparator<AppDictEntity>() {
                    @Override
                    public int compare(AppDictEntity o1, AppDictEntity o2) {
                        if (o1 != null && o2 != null) {
                            return o1.getOrder() - o2.getOrder();
                        }
                        return -1;
                    }
                });
                for (int i = 0;i< categoryChildren.size();i++) {
                    categoryList.add(categoryChildren.get(i).getTitle());
                }
            }

            Drawable divider = context.getResources().getDrawable(R.drawable.shape_square_select_dialog_divider);

            categoryAdapter = new SquareSelectListAdapter(categoryList);
            typeAdapter = new SquareSelectListAdapter(typeList);
            // The adapter reports the tapped title; a null report is ignored.
            categoryAdapter.setSelectChangedCallback(new CommonCallback() {
                @Override
                public void done(Object o) {
                    if (o != null) {
                        String category = o.toString();
                        selectCategoryHandle(category);
                    }
                }
            });
            typeAdapter.setSelectChangedCallback(new CommonCallback() {
                @Override
                public void done(Object o) {
                    if (o != null) {
                        String type = o.toString();
                        selectTypeHandle(type);
                    }
                }
            });

            RecyclerViewHelper.setProjectListData(context, categoryRv, categoryAdapter, divider);
            RecyclerViewHelper.setProjectListData(context, typeRv, typeAdapter, divider);

            // The category is resolved before the type, because selectTypeHandle searches only the
            // children of currentCategoryEntity.
            if (!TextUtils.isEmpty(categorySelected)) {
                selectCategoryHandle(categorySelected);
            }

            if (!TextUtils.isEmpty(typeSelected)) {
                selectTypeHandle(typeSelected);
            }

            // Highlights are set after both handlers because selectCategoryHandle ends by clearing
            // the type highlight, which would otherwise erase typeSelected.
            categoryAdapter.setSelectItem(categorySelected);
            typeAdapter.setSelectItem(typeSelected);

            categoryAdapter.notifyDataSetChanged();
            typeAdapter.notifyDataSetChanged();
            // indexOf gives -1 when the preselected title is null or not in the list.
            categoryRv.scrollToPosition(categoryList.indexOf(categorySelected));
            typeRv.scrollToPosition(typeList.indexOf(typeSelected));

            int height = (int) context.getResources().getDimension(R.dimen.dp_320);
            // Full screen width, with a fixed height taken from the dp_320 dimension.
            selectCategoryPopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, height);
            selectCategoryPopupWindow.setContentView(rootView);
            // Focusable and not outside-touchable, so the window is closed through the confirm
            // button rather than by tapping elsewhere.
            selectCategoryPopupWindow.setFocusable(true);
            selectCategoryPopupWindow.setOutsideTouchable(false);
            selectCategoryPopupWindow.setClippingEnabled(true);

            selectCategoryPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dropping the reference keeps a later confirm from dismissing a window that
                    // is already gone.
                    selectCategoryPopupWindow = null;
                }
            });
            selectCategoryPopupWindow.showAsDropDown(anchor, 0, 0);
            return selectCategoryPopupWindow;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Clears the type list and both entities, finds the first category whose title equals
     * category, and fills the type list with that category's children titles sorted by order.
     * Example: children with orders 2 and 1 list the order-1 title first. An unknown title leaves
     * the type list empty and both entities null.
     */
    public void selectCategoryHandle(String category) {
        typeList.clear();
        currentCategoryEntity = null;
        currentTypeEntity = null;
        for (int i = 0; i < categoryChildren.size(); i++) {
            AppDictEntity entity = categoryChildren.get(i);
            if (category.equals(entity.getTitle())) {
                currentCategoryEntity = entity;
                break;
            }
        }

        if (currentCategoryEntity != null) {
            List<AppDictEntity> children = currentCategoryEntity.getChildren();
            if (children != null) {
                // Sorting in place also fixes the order that selectTypeHandle walks later.
                Collections.sort(children, new Comparator<AppDictEntity>() {
                    @Override
                    public int compare(AppDictEntity o1, AppDictEntity o2) {
                        if (o1 != null && o2 != null) {
                            return o1.getOrder() - o2.getOrder();
                        }
                        return -1;
                    }
                });
                for (int i = 0; i < children.size(); i++) {
                    typeList.add(children.get(i).getTitle());
                }
            }
        }
        // The type selection is reset because a type from the previous category may not exist in
        // the new one.
        typeAdapter.notifyDataSetChanged();
        typeAdapter.setSelectItem(null);
    }
    /**
     * Clears currentTypeEntity, then takes the first child of the current category whose title
     * equals type; with no current category or no match it stays null.
     */
    public void selectTypeHandle(String type) {
        currentTypeEntity = null;

        if (currentCategoryEntity != null) {
            List<AppDictEntity> children = currentCategoryEntity.getChildren();
            for (int i = 0; i < children.size(); i++) {
                if (type.equals(children.get(i).getTitle())) {
                    currentTypeEntity = children.get(i);
                    break;
                }
            }
        }
    }
}
