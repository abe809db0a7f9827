/*
 * Builds and shows a drop-down popup with two linked lists. The first lists the titles of the
 * children of the "material_type" dictionary entry, sorted by order. Picking one of them refills
 * the second list with that entry's own sorted children. Selection state lives in
 * currentCategoryEntity and currentTypeEntity: selectCategoryHandle and selectTypeHandle set them,
 * reset clears them and confirm reads them. A type can only resolve after its category, because
 * the type lookup searches the current category's children. On confirm the caller's callback
 * receives a map with the keys "category" and "type", and either value may be null.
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

public class SquareSelectMaterialCategoryDialog {
    /**
     * Kept so the confirm button can dismiss the popup; the dismiss listener sets it back to null.
     */
    private PopupWindow selectCategoryPopupWindow;
    private SquareSelectListAdapter categoryAdapter;
    private SquareSelectListAdapter typeAdapter;
    private ArrayList<String> categoryList;
    private ArrayList<String> typeList;
    /**
     * Sorted dictionary children that category titles are matched against; categoryList holds
     * their titles in the same order.
     */
    private ArrayList<AppDictEntity> categoryChildren;
    private AppDictEntity currentCategoryEntity;
    private AppDictEntity currentTypeEntity;
    /**
     * Reused on every confirm: it is cleared and refilled, so the callback gets the same instance
     * each time and should copy anything it keeps beyond the call.
     */
    private HashMap<String,AppDictEntity> map=new HashMap<>();

    /**
     * 显示选择项目类别弹窗
     */
    public PopupWindow showSelectCategoryPopupWindow(final Activity mActivity,
                                                      View view, String categoryTitle, String typeTitle, final CommonCallback confirmCallback){
        // Any exception during setup, for example from getChildren when the dictionary lookup
        // yields null, is printed and the method falls through to return null without showing a
        // popup.
        try{
            View selectCategoryView= LayoutInflater.from(mActivity).inflate(R.layout.dialog_square_select_category,null);
            ImageView arrowIndicatorIv=(ImageView) selectCategoryView.findViewById(R.id.arrowIndicatorIv);
            Bitmap arrowBitmap=ArrowIconUtils.getTopArrowBitmap(mActivity,
                    (int) mActivity.getResources().getDimension(R.dimen.dp_12),(int) mActivity.getResources().getDimension(R.dimen.dp_8),
                    Color.parseColor("#DBDBDB"));
            arrowIndicatorIv.setImageBitmap(arrowBitmap);
            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)arrowIndicatorIv.getLayoutParams();
            RecyclerView categoryRv=(RecyclerView) selectCategoryView.findViewById(R.id.categoryRv);
            RecyclerView typeRv=(RecyclerView) selectCategoryView.findViewById(R.id.typeRv);
            Button resetBtn=(Button)selectCategoryView.findViewById(R.id.resetBtn);
            Button confirmBtn=(Button) selectCategoryView.findViewById(R.id.confirmBtn);
            // Reset clears both highlights, empties the type list and forgets both entities but
            // keeps the category list, so confirming right after a reset delivers null for both
            // keys.
            resetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    categoryAdapter.setSelectItem("");
                    categoryAdapter.notifyDataSetChanged();
                    typeList.clear();
                    typeAdapter.setSelectItem("");
                    typeAdapter.notifyDataSetChanged();
                    currentCategoryEntity=null;
                    currentTypeEntity=null;
                }
            });
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map is filled only when a callback exists; the popup is dismissed either
                    // way.
                    if(confirmCallback!=null){
                        map.clear();
                        map.put("category",currentCategoryEntity);
                        map.put("type",currentTypeEntity);
                        confirmCallback.done(map);
                    }
                    if(selectCategoryPopupWindow!=null) {
                        selectCategoryPopupWindow.dismiss();
                    }
                }
            });
            categoryList=new ArrayList<>();
            typeList=new ArrayList<>();
            //初始化项目类别
            AppDictEntity parentEntity= AppDictBiz.getInstance().getAppDictEntityByKey("material_type");
            categoryChildren=parentEntity.getChildren();
            if(categoryChildren!=null){
                // Sorts ascending by getOrder, so orders 3, 1, 2 become 1, 2, 3; the titles are
                // then copied in that order, so list position follows it.
                Collections.sort(categoryChildren, new Comparator<AppDictEntity>() {
                    @Override
                    public int compare(AppDictEntity o1, AppDictEntity o2) {
                        if(o1==null||o2==null){
                            return -1;
                        }
                        return o1.getOrder()-o2.getOrder();
                    }
                });
                for(int i=0;i<categoryChildren.size();i++){
                    categoryList.add(categoryChildren.get(i).getTitle());
                }
            }
            Drawable drawable=mActivity.getResources().getDrawable(R.drawable.shape_square_select_dialog_divider);
            categoryAdapter=new SquareSelectListAdapter(categoryList);
            typeAdapter=new SquareSelectListAdapter(typeList);
            // Tapping a category title rebuilds the type column for it; tapping a type title only
            // resolves currentTypeEntity.
            categoryAdapter.setSelectChangedCallback(new CommonCallback() {
                @Override
                public void done(Object selectedItem) {
                    if(selectedItem!=null) {
                        String title = selectedItem.toString();
                        selectCategoryHandle(title);
                    }
                }
            });
            typeAdapter.setSelectChangedCallback(new CommonCallback() {
                @Override
                public void done(Object selectedItem) {
                    if(selectedItem!=null) {
                        String title = selectedItem.toString();
                        selectTypeHandle(title);
                    }
                }
            });
            RecyclerViewHelper.setProjectListData(mActivity,categoryRv,categoryAdapter,drawable);
            RecyclerViewHelper.setProjectListData(mActivity,typeRv,typeAdapter,drawable);
            // Preselection must resolve the category first, because selectTypeHandle searches only
            // the children of currentCategoryEntity.
            if(!TextUtils.isEmpty(categoryTitle)){
                selectCategoryHandle(categoryTitle);
            }
            if(!TextUtils.isEmpty(typeTitle)){
                selectTypeHandle(typeTitle);
            }
            // Highlights are set after the handlers because selectCategoryHandle clears the type
            // highlight; an empty or null title leaves both entities unresolved.
            categoryAdapter.setSelectItem(categoryTitle);
            typeAdapter.setSelectItem(typeTitle);
            categoryAdapter.notifyDataSetChanged();
            typeAdapter.notifyDataSetChanged();
            categoryRv.scrollToPosition(categoryList.indexOf(categoryTitle));
            typeRv.scrollToPosition(typeList.indexOf(typeTitle));
            float selectCategoryHeight=mActivity.getResources().getDimension(R.dimen.dp_320);
            // Full width, with a fixed height taken from the dp_320 dimension and truncated to
            // whole pixels.
            selectCategoryPopupWindow=new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,(int)selectCategoryHeight);
            selectCategoryPopupWindow.setContentView(selectCategoryView);
            selectCategoryPopupWindow.setFocusable(true);
            selectCategoryPopupWindow.setOutsideTouchable(false);
            selectCategoryPopupWindow.setClippingEnabled(true);
            selectCategoryPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Cleared so that the confirm handler's null check skips a window that is
                    // already closed.
                    selectCategoryPopupWindow=null;
                }
            });
            // Anchored directly below the given view with no offset.
            selectCategoryPopupWindow.showAsDropDown(view,0,0);
            return selectCategoryPopupWindow;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Resets both current entities, then takes the first dictionary child whose title equals the
     * given one, so the title must be non-null. If a match is found, its children are sorted by
     * order and their titles fill typeList; otherwise the type list stays empty.
     */
    public void selectCategoryHandle(String title){
        typeList.clear();
        currentCategoryEntity=null;
        currentTypeEntity=null;
        for(int i=0;i<categoryChildren.size();i++){
            AppDictEntity entity=categoryChildren.get(i);
            if(title.equals(entity.getTitle())){
                currentCategoryEntity=entity;
                break;
            }
        }
        if(currentCategoryEntity!=null){
            ArrayList<AppDictEntity> children=currentCategoryEntity.getChildren();
            if(children!=null){
                Collections.sort(children, new Comparator<AppDictEntity>() {
                    @Override
                    public int compare(AppDictEntity o1, AppDictEntity o2) {
                        if(o1==null||o2==null){
                            return -1;
                        }
                        return o1.getOrder()-o2.getOrder();
                    }
                });
                for(int i=0;i<children.size();i++){
                    typeList.add(children.get(i).getTitle());
                }
            }
        }
        // Redraws the type column and drops any type highlight, so a newly chosen category never
        // shows a stale type.
        typeAdapter.notifyDataSetChanged();
        typeAdapter.setSelectItem(null);
    }

    /**
     * Resolves a type title against the current category's children and takes the first equal
     * title if titles repeat. currentTypeEntity stays null when no category is chosen or no title
     * matches.
     */
    public void selectTypeHandle(String title){
        currentTypeEntity=null;
        if(currentCategoryEntity!=null){
            ArrayList<AppDictEntity> children=currentCategoryEntity.getChildren();
            for(int i=0;i<children.size();i++){
                if(title.equals(children.get(i).getTitle())){
                    currentTypeEntity=children.get(i);
                    break;
                }
            }
        }
    }
}
