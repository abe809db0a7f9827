/*
 * Shows a strip of image thumbnails followed by one trailing add cell, so the count is the list
 * size plus one and getItemViewType marks only the last position as the add type. Thumbnails are
 * plain ImageViews built in code at a fixed square size, while the add cell is inflated from a
 * layout. Setting addListener both shows the add cell and turns on long-press delete for
 * thumbnails. A confirmed delete passes the image's path to deleteListener, and the adapter does
 * not remove it from mDatas itself.
 */
package com.yk.daguan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.dialog.CommonDialogUtils;
import com.yk.daguan.interfaces.CommonCallback;

import java.util.List;

public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.VH> {
    /**
     * Holds image paths that are turned into URLs with getFileUri; a null list leaves only the add
     * cell.
     */
    private List<String> mDatas;

    private View.OnClickListener addListener;

    private CommonCallback       deleteListener;


    /**
     * Returned by getItemViewType and checked in both onCreateViewHolder and onBindViewHolder.
     */
    public static final int TYPE_ADD_ITEM = 1;
    public static final int TYPE_IMAGE_ITEM = 2;

    public void setAddListener(View.OnClickListener addListener) {
        this.addListener = addListener;
    }

    public void setDeleteListener(CommonCallback deleteListener) {
        this.deleteListener = deleteListener;
    }

    public ImagesAdapter(List<String> mDatas) {
        this.mDatas = mDatas;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter to redraw.
     */
    public void setmDatas(List<String> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH vh;
        if (viewType == TYPE_ADD_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_node_sample_photo, parent, false);
            vh = new VH(v);
        } else {
            // Each thumbnail gets a square the size of the dp_60 dimension, which getDimension
            // returns in pixels, with zero margins, and FIT_XY stretches the image to fill it.
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            int wh = (int) parent.getContext().getResources().getDimension(R.dimen.dp_60);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(wh, wh);
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.topMargin = 0;
            params.bottomMargin = 0;
            imageView.setLayoutParams(params);

            vh = new VH(imageView);

        }

        return vh;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {

        // Listeners and visibility are cleared first because a recycled holder can still carry the
        // click or long-press from an earlier binding.
        holder.iv.setOnClickListener(null);
        holder.iv.setOnLongClickListener(null);
        holder.iv.setVisibility(View.VISIBLE);
        if (TYPE_ADD_ITEM == getItemViewType(position)) {
            // Without an add listener the whole add cell is hidden, which gives a view-only strip.
            if (addListener == null) {
                holder.iv.setVisibility(View.GONE);
                // contentView is only set when the item view is a RelativeLayout, so this branch
                // relies on the add layout's root being one.
                holder.contentView.setVisibility(View.GONE);
            } else {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.iv.setVisibility(View.VISIBLE);
                holder.iv.setImageDrawable(holder.iv.getContext().getResources().getDrawable(R.drawable.icon_add_member));
                holder.iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (addListener != null) {
                            addListener.onClick(v);
                        }
                    }
                });
            }
        }
        else {
            // Here the position is always below the list size, because the last position is the
            // add cell.
            final String uri = mDatas.get(position);
            Glide.with(holder.iv.getContext())
                    .setDefaultRequestOptions(DaguanApplication.requestOptions)
                    .load(AppUrlConstant.getFileUri(uri))
                    .into(holder.iv);

            // Delete is offered only when adding is, so a view-only strip cannot remove images.
            if (addListener != null) {
                holder.iv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        CommonDialogUtils.showDeleteAlertDailog(v.getContext(), "确定要删除该项 ？", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                // Dismisses the dialog before handing on the path; the path is the
                                // raw list entry, not the URL built from it.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                if (deleteListener != null) {
                                    deleteListener.done(uri);
                                }
                            }
                        });
                        // Returning true consumes the long press, so no plain click follows it.
                        return true;
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 1 : mDatas.size() + 1;
    }

    public class VH extends RecyclerView.ViewHolder {

        public final RelativeLayout contentView;
        public final ImageView iv;

        public VH(View itemView) {
            super(itemView);
            // The add layout and a thumbnail are told apart by type: for a thumbnail the item view
            // is itself the ImageView and contentView stays null.
            if (itemView instanceof RelativeLayout) {
                contentView = (RelativeLayout) itemView;
                iv = (ImageView) itemView.findViewById(R.id.addSampleIv);
            }
            else {
                contentView = null;
                iv = (ImageView) itemView;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 images the count is 4, so positions 0 to 2 are thumbnails and position 3 is the
        // add cell.
        if (position == getItemCount() - 1) {
            return TYPE_ADD_ITEM;
        }
        else {
            return TYPE_IMAGE_ITEM;
        }
    }
}
