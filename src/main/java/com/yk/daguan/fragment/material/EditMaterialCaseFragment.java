/*
 * Edits the material cases of an entity passed in the fragment arguments, with one RecyclerView
 * row per case. onCreate takes the case list from the arguments. initData either seeds a single
 * empty case or adds display entries to the passed cases, then builds the adapter. Each row's
 * title field, category and type pickers and image grid write straight into that row's case
 * object. Goods picked in MaterialAddGoodsActivity come back as an EventBus event carrying the row
 * index, which replaces that case's goods and display entries. onUpdateData validates every case,
 * removes "edits" entries from the goods image lists and writes the cases into the caller's JSON
 * object.
 */
package com.yk.daguan.fragment.material;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.yk.daguan.R;
import com.yk.daguan.activity.material.MaterialAddGoodsActivity;
import com.yk.daguan.adapter.MaterialImgAdapter;
import com.yk.daguan.biz.AppDictBiz;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.common.MyViewHolder;
import com.yk.daguan.dialog.AuthenticationDialog;
import com.yk.daguan.entity.AppDictEntity;
import com.yk.daguan.entity.KeyValuePair;
import com.yk.daguan.entity.ResumeDetailCase;
import com.yk.daguan.entity.material.MaterialCaseEntity;
import com.yk.daguan.entity.material.MaterialEntity;
import com.yk.daguan.entity.material.MaterialGoodsEntity;
import com.yk.daguan.event.MaterialAddGoodEvent;
import com.yk.daguan.fragment.CacheViewBaseFrag;
import com.yk.daguan.interfaces.DialogListener;
import com.yk.daguan.interfaces.OnResumeEditUpdateListener;
import com.yk.daguan.utils.ShowToastUtil;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.CustomGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class EditMaterialCaseFragment extends CacheViewBaseFrag implements OnResumeEditUpdateListener {

    /**
     * Intent extra key for the row position sent to MaterialAddGoodsActivity; updateGridView looks
     * the case up by the index carried on the event it receives.
     */
    public static final String MATERIAL_CATALOG_CURRENT_INDEX = "material_catalog_current_index";
    /**
     * Intent extra key for the goods list of the row being edited.
     */
    public static final String MATERIAL_CATALOG_DATA = "material_catalog_data";

    RecyclerView                    mRvMaterialItem;
    AppCompatButton                 mBtnAddCategory;
    AppCompatButton                 mBtnDelCategory;
    /**
     * The adapter is created with this list and refreshed from it after each add, delete or goods
     * event, and row edits are written into its case objects.
     */
    ArrayList<MaterialCaseEntity>   mMaterialCaseEntityList;
    private MaterialEntity          mMaterialEntity;
    MaterialCatalogAdapter          adapter;
    AppDictEntity                   selectedCategory;
    AppDictEntity                   selectedType;
    private String                  status;

    Unbinder                        unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, or without a parcelable under "data", the list stays null and
        // initData creates a fresh one.
        if (getArguments() != null) {
            status = getArguments().getString("key_status", "");
            mMaterialEntity = getArguments().getParcelable("data");
            if (mMaterialEntity != null) {
                mMaterialCaseEntityList = mMaterialEntity.getMaterialCaseList();
            }
        }
    }

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_edit_material_case, container, false);

        // Binding has to happen before initView, which uses the bound RecyclerView and buttons
        // straight away.
        unbinder = ButterKnife.bind(this, contentView);

        // Registered here and unregistered in onDestroyView, so goods events are received only
        // while the view exists.
        EventBus.getDefault().register(this);

        initView();
        // initData creates the adapter that the button listeners set up in initView use when they
        // are clicked.
        initData();

        return contentView;
    }

    @Override
    public void onRefresh() {

    }

    private void initView() {
        LinearLayoutManager mLayoutMgr = new LinearLayoutManager(getContext());
        mRvMaterialItem.setLayoutManager(mLayoutMgr);
        mLayoutMgr.setOrientation(LinearLayoutManager.VERTICAL);
        mRvMaterialItem.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRvMaterialItem.setItemAnimator(new DefaultItemAnimator());

        // A new case may be added only when the last case has a title, material type, species and
        // at least one display entry; otherwise a toast names the missing part and nothing is
        // added. The handler reads the last element, so the list must hold at least one case.
        mBtnAddCategory.setOnClickListener(view -> {
            MaterialCaseEntity entity = mMaterialCaseEntityList.get(mMaterialCaseEntityList.size() - 1);
            if (StringUtils.isEmpty(entity.getCategoryTitle())) {
                ShowToastUtil.ShowLongtoast(getContext(), "标题 不能为空，暂时无法添加分类");
                return;
            }
            if (StringUtils.isEmpty(entity.getMaterialType())) {
                ShowToastUtil.ShowLongtoast(getContext(), "类别 不能为空，暂时无法添加分类");
                return;
            }
            if (StringUtils.isEmpty(entity.getSpecies())) {
                ShowToastUtil.ShowLongtoast(getContext(), "种类 不能为空，暂时无法添加分类");
                return;
            }
            if (entity.getCatalogDisplays().size() == 0) {
                ShowToastUtil.ShowLongtoast(getContext(), "请先上传图片，暂时无法添加分类");
                return;
            }

            // A new case starts with one empty goods entry, the same shape initData seeds.
            MaterialCaseEntity newCatalogEntity = new MaterialCaseEntity();
            MaterialGoodsEntity goodsEntity = new MaterialGoodsEntity();
            newCatalogEntity.getGoodsList().add(goodsEntity);
            mMaterialCaseEntityList.add(newCatalogEntity);
            adapter.setList(mMaterialCaseEntityList);
            // The scroll is posted through a Handler so it runs on a later main-loop pass, after
            // setList has handed the added row to the adapter.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRvMaterialItem.smoothScrollToPosition(mMaterialCaseEntityList.size() - 1);
                }
            },1);
        });

        // Deletion first asks for confirmation through AuthenticationDialog, configured by this
        // key map.
        mBtnDelCategory.setOnClickListener(view -> {
            TreeMap data = new TreeMap<>();
            data.put("message", "确认删除该分类么？");
            data.put("href", "");
            data.put("cancel", "取消");
            data.put("confirm", "确认");
            AuthenticationDialog dialog = new AuthenticationDialog(getActivity(), data);
            dialog.setDialogListener(new DialogListener() {
                @Override
                public void onConfirm(Dialog dialog, Object data) {
                    dialog.dismiss();
                    // Only the last case is removed, and only while more than one remains.
                    // Example: with 3 cases a confirm leaves 2; with 1 case a confirm only closes
                    // the dialog.
                    if (mMaterialCaseEntityList.size() > 1) {
                        mMaterialCaseEntityList.remove(mMaterialCaseEntityList.size() - 1);
                        adapter.setList(mMaterialCaseEntityList);
                    }
                }

                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onDismiss(Dialog dialog) {

                }
            });
            dialog.show();
        });
    }

    private void initData() {
        // With no cases passed in, start with one case holding one empty goods entry, so the row
        // binding and the add check have a case to work on.
        if (mMaterialCaseEntityList == null) {
            mMaterialCaseEntityList = new ArrayList<>();
            MaterialCaseEntity catalogEntity = new MaterialCaseEntity();
            MaterialGoodsEntity goodsEntity = new MaterialGoodsEntity();
            catalogEntity.getGoodsList().add(goodsEntity);
            mMaterialCaseEntityList.add(catalogEntity);
        } else {
            // Each passed-in case gets one display entry labelled with its title, using the first
            // image of its first goods entry when there is one; otherwise the url stays unset. The
            // entry is appended to any entries the case already holds.
            for (MaterialCaseEntity catalogEntity: mMaterialCaseEntityList) {
                ArrayList<MaterialCaseEntity.CatalogDisplay> catalogDisplays = catalogEntity.getCatalogDisplays();
                MaterialCaseEntity.CatalogDisplay catalogDisplay = new MaterialCaseEntity.CatalogDisplay();
                if (catalogEntity.getGoodsList() != null
                        && catalogEntity.getGoodsList().size() > 0
                        && catalogEntity.getGoodsList().get(0).getGoodsImgList() != null
                        && catalogEntity.getGoodsList().get(0).getGoodsImgList().size() > 0) {
                    catalogDisplay.setUrl((String) catalogEntity.getGoodsList().get(0).getGoodsImgList().get(0));
                }
                catalogDisplay.setLabel(catalogEntity.getCategoryTitle());
                catalogDisplays.add(catalogDisplay);
            }
        }

        adapter = new MaterialCatalogAdapter(mMaterialCaseEntityList);
        mRvMaterialItem.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of -1 is Activity.RESULT_OK; the returned "data" extra is parsed from
        // JSON.
        switch (requestCode) {
            case 1013:
                if (resultCode == -1) {
                    ResumeDetailCase rdc = JSON.parseObject(data.getStringExtra("data"), ResumeDetailCase.class);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields that were bound in getView.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it updates the adapter. The case at the event's index gets
     * the event's goods list, and its display entries are rebuilt from scratch with one per goods
     * item, using the goods name and first image. Example: 2 goods returned give 2 display entries
     * and drop all earlier ones. Every goods item must have at least one image, since get(0) is
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateGridView(final MaterialAddGoodEvent event) {
        if (event != null) {
            int index = event.getCurrentIndex();
            MaterialCaseEntity catalogEntity = mMaterialCaseEntityList.get(index);
            ArrayList<MaterialGoodsEntity> goodsEntities = event.getGoodsEntities();
            catalogEntity.setGoodsList(goodsEntities);
            ArrayList<MaterialCaseEntity.CatalogDisplay> catalogDisplays = new ArrayList<>();
            for (MaterialGoodsEntity goodsEntity: goodsEntities) {
                MaterialCaseEntity.CatalogDisplay catalogDisplay = new MaterialCaseEntity.CatalogDisplay(goodsEntity.getGoodsName(), (String) goodsEntity.getGoodsImgList().get(0));
                catalogDisplays.add(catalogDisplay);
            }
            catalogEntity.setCatalogDisplays(catalogDisplays);
        }
        adapter.setList(mMaterialCaseEntityList);
    }

    @Override
    public boolean onUpdateData(JSONObject o) {
        // Returns false after a toast at the first case that lacks a title, type, species or
        // display entry, and then writes nothing to o. A null or empty list passes with true and
        // also writes nothing.
        if (mMaterialCaseEntityList != null && mMaterialCaseEntityList.size() > 0) {
            for (MaterialCaseEntity catalogEntity: mMaterialCaseEntityList) {
                if (StringUtils.isEmpty(catalogEntity.getCategoryTitle())) {
                    ShowToastUtil.ShowLongtoast(getContext(), "标题 不能为空");
                    return false;
                }
                if (StringUtils.isEmpty(catalogEntity.getMaterialType())) {
                    ShowToastUtil.ShowLongtoast(getContext(), "类别 不能为空");
                    return false;
                }
                if (StringUtils.isEmpty(catalogEntity.getSpecies())) {
                    ShowToastUtil.ShowLongtoast(getContext(), "种类 不能为空");
                    return false;
                }
                if (catalogEntity.getCatalogDisplays().size() == 0) {
                    ShowToastUtil.ShowLongtoast(getContext(), "请先上传图片");
                    return false;
                }
            }
            // Second pass: each non-empty goods image list is replaced by a copy without entries
            // equal to "edits". Example: [a, edits, b] becomes [a, b].
            try {
                for (MaterialCaseEntity catalogEntity: mMaterialCaseEntityList) {
                    ArrayList<MaterialGoodsEntity> goodsEntities = catalogEntity.getGoodsList();
                    if (goodsEntities != null && goodsEntities.size() > 0) {
                        for (MaterialGoodsEntity goodsEntity: goodsEntities) {
                            ArrayList<String> goodsImgList = goodsEntity.getGoodsImgList();
                            if (goodsImgList != null && goodsImgList.size() > 0) {
                                ArrayList<String> validGoodsImgs = new ArrayList<>();
                                for (int i = 0; i < goodsImgList.size(); i++) {
                                    if (!"edits".equals(goodsImgList.get(i))) {
                                        validGoodsImgs.add(goodsImgList.get(i));
                                    }
                                }
                                goodsEntity.setGoodsImgList(validGoodsImgs);
                            }
                        }
                    }
                }
                // The cleaned cases are stored back on the entity and serialized by case2Array
                // under "materialCaseList". A JSONException is only printed, and the method still
                // returns true.
                mMaterialEntity.setMaterialCaseList(mMaterialCaseEntityList);
                o.put("materialCaseList", mMaterialEntity.case2Array());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Binds one case per row; each bind attaches listeners that close over that row's case and
     * position.
     */
    class MaterialCatalogAdapter extends MyBaseRecycleAdapter<MaterialCaseEntity> {

        public MaterialCatalogAdapter(ArrayList<MaterialCaseEntity> list) {
            super(list);
        }

        /**
         * selectedCategory and selectedType are fields of the fragment shared by all rows. Binding
         * a row overwrites them, so the pickers look up the row's own category when used.
         */
        @Override
        protected void changeUI(MyViewHolder viewHolder, final int position) {
            MaterialCaseEntity catalogEntity = mList.get(position);
            EditText titleEt = (EditText) viewHolder.getView(R.id.et_catalog_title);

            CustomGridView gridView = (CustomGridView) viewHolder.getView(R.id.good_grid_view);
            // A new image adapter is built on every bind over the case's display list, so the grid
            // shows whatever initData or updateGridView last put there.
            MaterialImgAdapter imgAdapter = new MaterialImgAdapter(catalogEntity.getCatalogDisplays(), getContext());
            gridView.setAdapter(imgAdapter);

             /*选择添加类别*/
            viewHolder.getView(R.id.btn_category).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The category choices are the children of the "material_type" dictionary
                    // entry; if that entry or its children are missing, the sheet opens empty.
                    AppDictEntity cateList = AppDictBiz.getInstance().getAppDictEntityByKey("material_type");
                    QMUIBottomSheet.BottomListSheetBuilder cateBuilder = new QMUIBottomSheet.BottomListSheetBuilder(getActivity());
                    List<KeyValuePair> data = new ArrayList();
                    if (cateList != null && cateList.getChildren() != null) {
                        for (AppDictEntity item : cateList.getChildren()) {
                            KeyValuePair pair = new KeyValuePair(item.getKey(), item.getText());
                            data.add(pair);
                        }
                    }
                    for (KeyValuePair item : data) {
                        cateBuilder.addItem(item.getV(), item.getK());
                    }
                    cateBuilder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                        @Override
                        public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                            dialog.dismiss();
                            // This position is the sheet row and shadows the adapter position; it
                            // matches the child index because the items were added in child order.
                            AppDictEntity newSelectedCategroy = cateList.getChildren().get(position);
                            // When the category actually changes, the type is reset to the first
                            // child of the new category. On the first pick for the case, no
                            // category is stored and the type is left alone. The species stored
                            // on the case follows the reset type.
                            if (!StringUtils.isEmpty(catalogEntity.getMaterialType()) && !catalogEntity.getMaterialType().equals(newSelectedCategroy.getKey())) {
                                selectedType = newSelectedCategroy.getChildren().get(0);
                                ((TextView)viewHolder.getView(R.id.tv_type)).setText(selectedType.getText());
                                catalogEntity.setSpecies(selectedType.getKey());
                            }
                            selectedCategory = newSelectedCategroy;
                            ((TextView)viewHolder.getView(R.id.tv_category)).setText(selectedCategory.getText());
                            catalogEntity.setMaterialType(selectedCategory.getKey());
                        }
                    });
                    cateBuilder.build().show();
                }
            });

            viewHolder.getView(R.id.btn_type).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The category is looked up fresh from the type stored on the case, because
                    // the shared selectedCategory may hold another row's value. With no type
                    // stored, the user is asked to choose a category first.
                    selectedCategory = StringUtils.isEmpty(catalogEntity.getMaterialType()) ? null : AppDictBiz.getInstance().getInfoBySubKey("material_type", catalogEntity.getMaterialType());
                    if (selectedCategory == null) {
                        ToastUtils.showToast(getActivity(), "请先选择类别");
                        return;
                    }
                    QMUIBottomSheet.BottomListSheetBuilder typeBuilder = new QMUIBottomSheet.BottomListSheetBuilder(getActivity());
                    List<KeyValuePair> typeList = new ArrayList();
                    if (selectedCategory != null && selectedCategory.getChildren() != null) {
                        for (AppDictEntity item : selectedCategory.getChildren()) {
                            KeyValuePair pair = new KeyValuePair(item.getKey(), item.getText());
                            typeList.add(pair);
                        }
                    }
                    for (KeyValuePair item : typeList) {
                        typeBuilder.addItem(item.getV(), item.getK());
                    }
                    typeBuilder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                        @Override
                        public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                            dialog.dismiss();
                            // The sheet rows were filled from this category's children in order,
                            // so the row position is the child index.
                            selectedType = selectedCategory.getChildren().get(position);
                            ((TextView)viewHolder.getView(R.id.tv_type)).setText(selectedType.getText());
                            catalogEntity.setSpecies(selectedType.getKey());
                        }
                    });
                    typeBuilder.build().show();
                }
            });

            // setEditTextListener replaces the watcher on a recycled EditText, so typing updates
            // only the case currently bound to it.
            setEditTextListener(titleEt, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    catalogEntity.setCategoryTitle(s.toString());
                }
            });

            // Sends the row position and this case's goods to MaterialAddGoodsActivity; it is
            // started without a request code, so onActivityResult is not involved.
            viewHolder.getView(R.id.btn_add_goods).setOnClickListener(view -> {
                Intent intent = new Intent(getContext(), MaterialAddGoodsActivity.class);
                intent.putExtra(MATERIAL_CATALOG_CURRENT_INDEX, position);
                intent.putParcelableArrayListExtra(MATERIAL_CATALOG_DATA, catalogEntity.getGoodsList());
                startActivity(intent);
            });

            // The text is set after the watcher is attached, so afterTextChanged fires and writes
            // the same title back into the case.
            titleEt.setText(StringUtils.isEmpty(catalogEntity.getCategoryTitle()) ? "" : catalogEntity.getCategoryTitle());

            // Labels are filled from the dictionary only when the case has a type; the species is
            // then looked up among that category's children.
            if (!StringUtils.isEmpty(catalogEntity.getMaterialType())) {
                selectedCategory = AppDictBiz.getInstance().getInfoBySubKey("material_type", catalogEntity.getMaterialType());
                if (selectedCategory != null) {
                    viewHolder.setText(selectedCategory.getText(), R.id.tv_category);
                    selectedType = AppDictBiz.getInstance().getInfoFromList(selectedCategory.getChildren(), catalogEntity.getSpecies());
                    if (selectedType != null) {
                        viewHolder.setText(selectedType.getText(), R.id.tv_type);
                    }
                }
            }
        }

        /**
         * Null or empty input leaves the rows unchanged. Otherwise mList is emptied through its
         * iterator, the given cases are copied in and every row is redrawn.
         */
        public void updateData(ArrayList<MaterialCaseEntity> list) {
            if (list == null || list.size() == 0) {
                return;
            }
            for (Iterator iterator = mList.iterator(); iterator.hasNext(); ) {
                iterator.next();
                iterator.remove();// 移除当前对象
            }
            mList.addAll(list);
            this.notifyDataSetChanged();

        }

        /**
         * The watcher is kept in the view's tag so that the next bind of a recycled row can remove
         * it; without this, older watchers would keep writing into cases that were bound earlier.
         */
        public void setEditTextListener(EditText editText, TextWatcher watcher) {
            if (editText.getTag() != null)
                editText.removeTextChangedListener(((TextWatcher) editText.getTag()));
            editText.addTextChangedListener(watcher);
            editText.setTag(watcher);
        }

        @Override
        public int getLayoutId(int position) {
            // Every row uses the same layout, whatever its position.
            return R.layout.item_material_catalog;
        }
    }
}
