/*
 * Lets the user edit a list of goods entries, each with a name, price, model text and images, and
 * hand the finished list back through a sticky EventBus event. onCreate binds the views, initData
 * reads the list and an index from the Intent and wraps the list in MaterialGoodAdapter, and
 * initView wires the add, delete, publish and back actions. The adapter's text watchers write
 * straight into the entities, so the list the publish action takes from the adapter already holds
 * what was typed. Leaving without publishing goes through a confirmation dialog and posts nothing.
 */
package com.yk.daguan.activity.material;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.adapter.WorkInfoImagesAdapter;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.common.MyViewHolder;
import com.yk.daguan.dialog.AuthenticationDialog;
import com.yk.daguan.entity.material.MaterialGoodsEntity;
import com.yk.daguan.event.MaterialAddGoodEvent;
import com.yk.daguan.interfaces.DialogListener;
import com.yk.daguan.utils.ShowToastUtil;
import com.yk.daguan.view.CustomGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class MaterialAddGoodsActivity extends BaseActivity {


    @BindView(R.id.rv_goods)
    RecyclerView mRvGoods;
    @BindView(R.id.btn_add_goods)
    AppCompatButton mBtnAddGoods;
    @BindView(R.id.tv_navigation_pub)
    TextView mNavigationPub;
    @BindView(R.id.btn_del_goods)
    AppCompatButton mBtnDelGoods;
    /**
     * Goods entries received from the caller; the adapter is built over this list, and its edits
     * land in these same entities.
     */
    private ArrayList<MaterialGoodsEntity> list;
    private MaterialGoodAdapter goodAdapter;
    /**
     * Index received along with the list; editing does not use it, and it is only passed back in
     * the published event.
     */
    private int position;
    private ArrayList<Integer> mImgList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_add_good);
        ButterKnife.bind(this);
        // initData must run before initView, because the click handlers set up in initView call
        // goodAdapter, which initData creates.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra gives position 0 and a null list.
        position = intent.getIntExtra("material_catalog_current_index", 0);
        list = intent.getParcelableArrayListExtra("material_catalog_data");
        goodAdapter = new MaterialGoodAdapter(list, getActivity());
        mRvGoods.setAdapter(goodAdapter);

    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRvGoods.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRvGoods.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRvGoods.setItemAnimator(new DefaultItemAnimator());
        // Appends a new blank entry only when the last entry is complete; see addItems.
        mBtnAddGoods.setOnClickListener(v -> {
            goodAdapter.addItems();
        });

        // Removes the last entry, but never the only one; see delItems.
        mBtnDelGoods.setOnClickListener(v -> {
            goodAdapter.delItems();

        });
        // Every entry is checked before publishing, and the first incomplete one blocks it. An
        // empty or null list makes the click do nothing.
        mNavigationPub.setOnClickListener(v -> {
            ArrayList<MaterialGoodsEntity> goodsEntityList = goodAdapter.getList();
            if (goodsEntityList != null && goodsEntityList.size() > 0) {
                // Starts as the last entry so that, when no entry is incomplete, the checks below
                // run on a complete entry and fall through to publishing. Example: with entries A
                // (complete), B (no price) and C (complete), the loop picks B and the price toast
                // is shown; with all three complete it stays on C and the event is posted.
                MaterialGoodsEntity goodsEntity = goodsEntityList.get(goodsEntityList.size() - 1);
                for (MaterialGoodsEntity entity : goodsEntityList) {
                    if (StringUtils.isEmpty(entity.getGoodsName()) || StringUtils.isEmpty(entity.getGoodsPrice())
                            || StringUtils.isEmpty(entity.getGoodsParam()) || entity.getGoodsImgList().size() <= 1) {
                        goodsEntity = entity;
                        break;
                    }
                }
                // Fields are checked in the order name, price, model, images, so only the first
                // missing field of the chosen entry is reported; an image list of one item or
                // fewer counts as missing.
                if (StringUtils.isEmpty(goodsEntity.getGoodsName())) {
                    ShowToastUtil.ShowLongtoast(getActivity(), "商品名称不能为空，暂时无法提交！");
                    return;
                } else if (StringUtils.isEmpty(goodsEntity.getGoodsPrice())) {
                    ShowToastUtil.ShowLongtoast(getActivity(), "商品价格不能为空，暂时无法提交！");
                    return;
                } else if (StringUtils.isEmpty(goodsEntity.getGoodsParam())) {
                    ShowToastUtil.ShowLongtoast(getActivity(), "商品型号不能为空，暂时无法提交！");
                    return;
                } else if (goodsEntity.getGoodsImgList().size() <= 1) {
                    ShowToastUtil.ShowLongtoast(getActivity(), "商品图片不能为空，暂时无法提交！");
                    return;
                } else {
                    // The event carries the whole list and the received index; postSticky keeps it
                    // on the bus, so a subscriber that registers after this activity finishes
                    // still receives it.
                    MaterialAddGoodEvent addGoodEvent = new MaterialAddGoodEvent();
                    addGoodEvent.setGoodsEntities(goodsEntityList);
                    addGoodEvent.setCurrentIndex(position);
                    EventBus.getDefault().postSticky(addGoodEvent);
                    finish();
                }
            }


        });
        // The toolbar back icon asks for confirmation instead of closing at once.
        navigationLeftIv.setOnClickListener(v -> {
            showGrabConfirmDialog();
        });

    }

    /**
     * Any key, not only back, opens the exit confirmation, and super is not called, so the default
     * key handling does not run here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        showGrabConfirmDialog();
        return false;
    }

    /**
     * Binds each goods entry to an item row with three edit fields and an image grid, and adds or
     * removes entries only at the end of the list.
     */
    class MaterialGoodAdapter extends MyBaseRecycleAdapter<MaterialGoodsEntity> {

        private Context mContext;

        public MaterialGoodAdapter(ArrayList<MaterialGoodsEntity> list, Context context) {
            super(list);
            mContext = context;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_material_add_good;
        }

        @Override
        public void changeUI(MyViewHolder holder, int position) {
            // Runs on every bind, including when a recycled row is reused for a different entry.
            MaterialGoodsEntity goodsEntity = mList.get(position);
            final CustomGridView mListviewImgs = (CustomGridView) holder.getView(R.id.grid_view_imgs);
            // A new image adapter is built on each bind over this entry's image list; the "edits"
            // item is added only when the adapter reports it has none, so rebinding does not add a
            // second.
            WorkInfoImagesAdapter mImageUrlInfoAdapter = new WorkInfoImagesAdapter(getActivity(), goodsEntity.getGoodsImgList(), true);
            if (!mImageUrlInfoAdapter.containsEdit()) {
                mImageUrlInfoAdapter.addItem("edits");
            }
            mListviewImgs.setAdapter(mImageUrlInfoAdapter);

            // A recycled row still carries the watcher of the entry it showed before, and setText
            // would fire it and copy this entry's text into that other entry; detaching first,
            // then attaching a watcher bound to this entry, keeps each field writing only to its
            // own entity.
            detachWatcher((EditText)holder.getView(R.id.tv_good_name));
            ((EditText)holder.getView(R.id.tv_good_name)).setText(StringUtils.isEmpty(goodsEntity.getGoodsName())?"":goodsEntity.getGoodsName());
            attachWatcher((EditText)holder.getView(R.id.tv_good_name), new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Each edit goes straight into the entity, which is how the publish action
                    // sees typed values without reading the views.
                    goodsEntity.setGoodsName(s.toString());
                }
            });

            // Same detach, set and attach order as the name field, for the price text.
            detachWatcher((EditText)holder.getView(R.id.tv_good_prince));
            ((EditText)holder.getView(R.id.tv_good_prince)).setText(StringUtils.isEmpty(goodsEntity.getGoodsPrice())?"":goodsEntity.getGoodsPrice());
            attachWatcher((EditText)holder.getView(R.id.tv_good_prince), new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    goodsEntity.setGoodsPrice(s.toString());
                }
            });

            // Same order again, for the model text.
            detachWatcher((EditText)holder.getView(R.id.tv_good_params));
            ((EditText)holder.getView(R.id.tv_good_params)).setText(StringUtils.isEmpty(goodsEntity.getGoodsParam())?"":goodsEntity.getGoodsParam());
            attachWatcher((EditText)holder.getView(R.id.tv_good_params), new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    goodsEntity.setGoodsParam(s.toString());
                }
            });


        }

        /**
         * Looks up the watcher stored under the view's own id as tag key; the instanceof check
         * also covers the first bind, when no tag is set yet.
         */
        private void detachWatcher(EditText editText) {
            Object old = editText.getTag(editText.getId());
            if (old instanceof TextWatcher) {
                editText.removeTextChangedListener((TextWatcher) old);
            }
        }

        private void attachWatcher(EditText editText, TextWatcher watcher) {
            // Storing the watcher as a keyed tag lets detachWatcher find and remove it on the next
            // bind.
            editText.setTag(editText.getId(), watcher);
            editText.addTextChangedListener(watcher);
        }

        /**
         * Replaces the contents in place, emptying mList through its iterator and refilling it, so
         * mList stays the same list object; a null or empty argument leaves the current entries
         * untouched.
         */
        public void updateData(ArrayList<MaterialGoodsEntity> data) {
            if (data == null || data.size() == 0)
                return;
            for (Iterator<MaterialGoodsEntity> it = mList.iterator(); it.hasNext(); ) {
                it.next();
                it.remove();
            }
            mList.addAll(data);
            notifyDataSetChanged();
        }

        /**
         * Only the last entry is checked, in the order name, price, model, images. Example: if it
         * has a name and price but no model text, the model toast is shown and nothing is added.
         */
        public void addItems() {
            MaterialGoodsEntity materialGoodsEntity = mList.get(mList.size() - 1);
            if (StringUtils.isEmpty(materialGoodsEntity.getGoodsName())) {
                ShowToastUtil.ShowLongtoast(mContext, "[商品名称] 不能为空");
                return;
            }

            if (StringUtils.isEmpty(materialGoodsEntity.getGoodsPrice())) {
                ShowToastUtil.ShowLongtoast(mContext, "[商品价格] 不能为空");
                return;
            }

            if (StringUtils.isEmpty(materialGoodsEntity.getGoodsParam())) {
                ShowToastUtil.ShowLongtoast(mContext, "[商品型号/规格] 不能为空");
                return;
            }

            if (materialGoodsEntity.getGoodsImgList().size() <= 1) {
                ShowToastUtil.ShowLongtoast(mContext, "[商品图片] 不能为空");
                return;
            }

            MaterialGoodsEntity goodsEntity = new MaterialGoodsEntity();
            mList.add(goodsEntity);
            notifyDataSetChanged();

        }

        public void delItems() {

            // With a single entry left nothing is removed, so the screen keeps a row to edit.
            if (mList.size() == 1)  return;

            mList.remove(mList.size() - 1);
            notifyDataSetChanged();
        }
    }

    /**
     * Builds the exit confirmation from a map of message, link, cancel and confirm texts handed to
     * AuthenticationDialog.
     */
    private void showGrabConfirmDialog() {
        TreeMap<String, Object> tmap = new TreeMap<String, Object>();
        tmap.put("message", "您确定要退出么？");
        tmap.put("href", "");
        tmap.put("cancel", "取消");
        tmap.put("confirm", "确认");
        AuthenticationDialog dialog = new AuthenticationDialog(getActivity(), tmap);

        dialog.setDialogListener(new DialogListener() {
            @Override
            public void onConfirm(Dialog dialog, Object data) {
                dialog.dismiss();
                finish();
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
    }
}
