/*
 * Shows material listings in a RecyclerView in one of two modes chosen by isPub. With isPub set,
 * each row gets edit, delete and shelf-toggle buttons for the owner. Otherwise each row shows
 * distance, images, view and like counts and a description for public browsing. Delete and
 * shelf-toggle each open a confirmation dialog, then send a request through CommonRequest. On
 * success the matching entry in mList is removed or its shelf flag is flipped, and the list is
 * redrawn. Rows are matched by material id, not by position.
 */
package com.yk.daguan.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.material.CreateAndEditMaterialActivity;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.common.MyViewHolder;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.dialog.AuthenticationDialog;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.ITypeBean;
import com.yk.daguan.entity.material.MaterialEntity;
import com.yk.daguan.interfaces.DialogListener;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ToastUtils;
import com.yk.daguan.view.CustomGridView;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Iterator;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class MaterialAdapter extends MyBaseRecycleAdapter<ITypeBean> {
    private Context mContext;
    /**
     * Fixed at construction and applied to every row: true gives the owner's management layout,
     * false the public browsing layout.
     */
    private boolean isPub;
    private ArrayList<Integer> mUrls;

    /**
     * The context is later cast to BaseActivity to show and dismiss progress, so it must be a
     * BaseActivity for the delete and shelf requests to work.
     */
    public MaterialAdapter(ArrayList<ITypeBean> list, Context context, boolean isPub) {
        super(list);
        this.mContext = context;
        this.isPub = isPub;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's display type becomes the view type, but getLayoutId ignores it and returns
        // one layout for every type.
        return mList.get(position).getDisplayType();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_square_material;
    }

    @Override
    protected void changeUI(MyViewHolder holder, int position) {
        // Every bound item is cast to MaterialEntity, so only MaterialEntity rows can be bound
        // here.
        MaterialEntity materialEntity = (MaterialEntity) mList.get(position);
        CustomGridView list_imgs = (CustomGridView) holder.getView(R.id.grid_view);
        // Owner mode shows the operation bar and hides the distance label, the more icon, the
        // stats bar and the description.
        if (isPub) {
            holder.getView(R.id.ll_operation).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_distance).setVisibility(View.GONE);
            holder.getView(R.id.gray_view_line).setVisibility(View.VISIBLE);
            holder.getView(R.id.bottom_view_line).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_more).setVisibility(View.GONE);
            // Opens the editor in edit mode with the entity itself attached under "data".
            holder.getView(R.id.tv_edit).setOnClickListener(v -> {
                Intent intent = new Intent(mContext, CreateAndEditMaterialActivity.class);
                intent.putExtra("key_status", "edit");
                intent.putExtra("data", materialEntity);
                mContext.startActivity(intent);
            });

            holder.getView(R.id.tv_del).setOnClickListener(v -> {
                showDeleteDialog(position, materialEntity.getId() + "");
            });
            // isOffShelf 1 means the item is currently off the shelf, so the button offers to list
            // it again (red text) and sends 0. Any other value offers to take it down and sends 1.
            if (materialEntity.getIsOffShelf() == 1) {
                ((TextView) holder.getView(R.id.tv_undercarriage)).setText("上架");
                ((TextView) holder.getView(R.id.tv_undercarriage)).setTextColor(Color.RED);
                holder.getView(R.id.tv_undercarriage).setOnClickListener(v -> {
                    showOffShelfDialog(position, materialEntity.getId() + "", 0);
                });
            } else {
                ((TextView) holder.getView(R.id.tv_undercarriage)).setText("下架");
                ((TextView) holder.getView(R.id.tv_undercarriage)).setTextColor(Color.parseColor("#3D4553"));
                holder.getView(R.id.tv_undercarriage).setOnClickListener(v -> {
                    showOffShelfDialog(position, materialEntity.getId() + "", 1);
                });
            }
            holder.getView(R.id.rl_bottom).setVisibility(View.GONE);
            holder.getView(R.id.good_at_intro_tv).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.ll_operation).setVisibility(View.GONE);
            holder.getView(R.id.ll_distance).setVisibility(View.VISIBLE);
            holder.getView(R.id.gray_view_line).setVisibility(View.GONE);
            holder.getView(R.id.bottom_view_line).setVisibility(View.GONE);
            holder.getView(R.id.iv_more).setVisibility(View.VISIBLE);

            // Distances under 1000 are shown in meters with one decimal, e.g. 850 becomes
            // "850.0米".
            if (materialEntity.getDistance() < 1000) {
                // 米
                Formatter formatter = new Formatter();
                String format = formatter.format("%.1f", materialEntity.getDistance()).toString();
                holder.setText(format + "米", R.id.tv_distance);
            } else {
                // 千米
                float km = materialEntity.getDistance() / 1000;
                Formatter formatter = new Formatter();
                String format = formatter.format("%.1f", km).toString();
                holder.setText(format + "公里", R.id.tv_distance);
            }

            // A new image adapter over the entity's main image list is created on every bind, so a
            // recycled row never keeps the previous item's images.
            MaterialMainImgAdapter materialImgAdapter = new MaterialMainImgAdapter(materialEntity.getMainImg(), mContext);
            list_imgs.setAdapter(materialImgAdapter);

            holder.getView(R.id.rl_bottom).setVisibility(View.VISIBLE);
            holder.setText("浏览 " + materialEntity.getViewNum(), R.id.tv_browse_count);
            holder.setText("点赞 " + materialEntity.getLikeNum(), R.id.tv_zan);
            // The description view is hidden for a null or empty description and shown with the
            // text otherwise, so a recycled row does not keep stale text.
            if (StringUtils.isEmpty(materialEntity.getDescription())) {
                holder.getView(R.id.good_at_intro_tv).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.good_at_intro_tv).setVisibility(View.VISIBLE);
                holder.setText(materialEntity.getDescription(), R.id.good_at_intro_tv);
            }
        }

        holder.setText(materialEntity.getMaterialName(), R.id.title);
        // The status is compared through its string form, so only a value that prints as "0"
        // counts as unverified.
        holder.setText("0".equals(String.valueOf(materialEntity.getIdCardStatus())) ? "未实名" : "已实名", R.id.tx_identity_status);
        // A null or empty type value falls back to the label "其他".
        holder.setText(StringUtils.isEmpty(materialEntity.getMaterialTypeValue()) ? "其他" : materialEntity.getMaterialTypeValue(), R.id.tv_type);
        holder.setText(StringUtils.isEmpty(materialEntity.getSpeciesValue()) ? "其他" : materialEntity.getSpeciesValue(), R.id.tx_identity_status);
        // The avatar is loaded only when a path is present, and the path is resolved through
        // AppUrlConstant.getFileUri.
        if (StringUtils.isNotEmpty(materialEntity.getAvatar())) {
            Glide.with(mContext).load(AppUrlConstant.getFileUri(materialEntity.getAvatar())).into((ImageView) holder.getView(R.id.circle_iv_icon));
        }
        // 将图片网格上的触摸事件交给整个条目处理
        list_imgs.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The row's own result is returned, so when the row consumes the event the grid
                // does not handle it itself.
                return ((MyViewHolder) holder).itemView.onTouchEvent(event);
            }
        });
    }

    /**
     * 更新所有数据
     */
    public void updateAllMaterial(ArrayList<MaterialEntity> list, boolean isLoadMore) {
        // A fresh load first drops every entry with display type 3, while entries of other types
        // stay in place. A load-more call keeps everything.
        if (!isLoadMore) {
            Iterator<ITypeBean> iterator = mList.iterator();
            while (iterator.hasNext()) {
                ITypeBean item = iterator.next();
                if (item.getDisplayType() == 3) {
                    iterator.remove();
                }
            }
        }
        // New items always go after whatever remained, so in a fresh load the retained non-type-3
        // entries stay ahead of the new page.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    private void showDeleteDialog(int indexOfList, String materialId) {
        // Keys read by AuthenticationDialog: the prompt text, an empty link, and the cancel and
        // confirm button labels.
        TreeMap<String, Object> dialog = new TreeMap<>();
        dialog.put("message", "您确定要删除该物料吗？");
        dialog.put("href", "");
        dialog.put("cancel", "取消");
        dialog.put("confirm", "确认");
        AuthenticationDialog authenticationDialog = new AuthenticationDialog(mContext, dialog);
        authenticationDialog.setDialogListener(new DialogListener() {
            @Override
            public void onConfirm(Dialog dialog, Object object) {
                // The dialog is closed before the request starts, so the progress indicator shown
                // by requestDelete is not hidden behind it.
                dialog.dismiss();
                requestDelete(indexOfList, materialId);
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDismiss(Dialog dialog) {
            }
        });
        authenticationDialog.show();
    }

    /**
     * Shows progress, asks the server to delete the material, then updates the local list only if
     * the server reports success.
     */
    private void requestDelete(int indexOfList, String materialId) {
        ((BaseActivity) mContext).showProgress();
        CommonRequest.requestDeleteMaterial(mContext, materialId, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String response) {
                HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                // Only a parsed result with code 0 counts as success. A null parse or any other
                // code goes to the failure toast.
                if (httpResult != null && httpResult.getCode() == 0) {
                    ((BaseActivity) mContext).dismissProgress();
                    ToastUtils.showToast(mContext, "删除成功");
                    try {
                        if (mList != null && mList.size() > 0) {
                            // Searches by id because the list may have changed between the tap and
                            // the response, so the tapped position may no longer match.
                            for (int j = 0; j < mList.size(); j++) {
                                MaterialEntity materialEntity = (MaterialEntity) mList.get(j);
                                if (materialId.equals(materialEntity.getId() + "")) {
                                    // Removes the first entry with a matching id and stops the
                                    // loop, so at most one row disappears per delete.
                                    mList.remove(materialEntity);

                                    notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Failure responses reuse onError, which dismisses progress and shows the
                    // failure toast.
                    onError(null);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ((BaseActivity) mContext).dismissProgress();
                ToastUtils.showToast(mContext, "删除失败，请稍后重试");
            }

            @Override
            public void onFinish() {
            }

        });
    }

    private void showOffShelfDialog(int indexOfList, String materialId, int offShelf) {
        TreeMap<String, Object> dialog = new TreeMap<>();
        if (offShelf == 1) {
            dialog.put("message", "您确定要下架该物料吗？");
        } else {
            dialog.put("message", "您确定要上架该物料吗？");
        }
        dialog.put("href", "");
        dialog.put("cancel", "取消");
        dialog.put("confirm", "确认");
        AuthenticationDialog authenticationDialog = new AuthenticationDialog(mContext, dialog);
        authenticationDialog.setDialogListener(new DialogListener() {
            @Override
            public void onConfirm(Dialog dialog, Object object) {
                dialog.dismiss();
                requestOffShelf(indexOfList, materialId, offShelf);
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDismiss(Dialog dialog) {
            }
        });
        authenticationDialog.show();
    }

    private void requestOffShelf(int indexOfList, String materialId, int offShelf) {
        ((BaseActivity) mContext).showProgress();
        // Request body: the material id as a string and the target flag, 1 to take the item down
        // and 0 to list it again.
        TreeMap<String, Object> jsonMap = new TreeMap<>();
        jsonMap.put("materialId", materialId);
        jsonMap.put("isOffShelf", offShelf);
        CommonRequest.requestOffShelfMaterial(mContext, jsonMap, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String response) {
                HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                if (httpResult != null && httpResult.getCode() == 0) {
                    ((BaseActivity) mContext).dismissProgress();
                    ToastUtils.showToast(mContext, "更新完成");
                    notifyDataSetChanged();
                    try {
                        if (mList != null && mList.size() > 0) {
                            for (int j = 0; j < mList.size(); j++) {
                                MaterialEntity materialEntity = (MaterialEntity) mList.get(j);
                                if (materialId.equals(materialEntity.getId() + "")) {
                                    // Flips the local flag instead of storing offShelf, so the
                                    // row's button text and action switch on the next redraw.
                                    materialEntity.setIsOffShelf(materialEntity.getIsOffShelf() == 1 ? 0 : 1);

                                    notifyDataSetChanged();
                                    break;
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-zero code or unparsable response takes the same path as a network
                    // error.
                    onError(null);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ((BaseActivity) mContext).dismissProgress();
                ToastUtils.showToast(mContext, "操作失败，请稍后重试");
            }

            @Override
            public void onFinish() {
            }

        });
    }
}
