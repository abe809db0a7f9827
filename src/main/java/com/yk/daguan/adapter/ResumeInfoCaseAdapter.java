/*
 * Shows project case rows in a ListView, each with a horizontal photo strip, name, state, address
 * with time, and a delete button shown only in edit mode. A new row builds its photo RecyclerView
 * once with an empty inner adapter, and each bind replaces that adapter's data. Positions are
 * stored as tags on the row and on the delete button. Row clicks read them and forward to an
 * optional OnItemClickListener with a null parent and id 0. Delete clicks ask for confirmation in
 * a QMUIDialog and remove the entry from datas.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.base.AbstracAdapter;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.entity.ResumeDetailCase;

import java.util.ArrayList;
import java.util.List;

public class ResumeInfoCaseAdapter extends AbstracAdapter<ResumeDetailCase> implements View.OnClickListener {

    public ResumeInfoCaseAdapter(Context context, List<ResumeDetailCase> datas) {
        super(context, datas);
    }

    /**
     * setEditMode only stores the flag, so callers must refresh the list for rows to show or hide
     * their delete buttons.
     */
    boolean isEditMode = false;

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    private AdapterView.OnItemClickListener onItemClickListener;

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Listeners and the photo strip are set up only when a row is first inflated. Rows read
        // their position from tags on each click, so recycling does not leave them pointing at
        // stale rows.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_other_project_case, null);

            RecyclerView photoRecyclerView = convertView.findViewById(R.id.casePhotoRv);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            photoRecyclerView.setLayoutManager(layoutManager);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            // The strip starts with an empty list, and each bind below assigns the case's own
            // images.
            photoRecyclerView.setAdapter(new OtherWorkCasePhotoAdapter(new ArrayList<String>()));

            RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL);
            Drawable tmpDrawable = context.getResources().getDrawable(R.drawable.shape_other_work_case_photo_recyc_itme_divider);
            if (tmpDrawable != null) {
                ((DividerItemDecoration) itemDecoration).setDrawable(tmpDrawable);
            }
            photoRecyclerView.addItemDecoration(itemDecoration);

            photoRecyclerView.setItemAnimator(new DefaultItemAnimator());

            convertView.findViewById(R.id.btn_delete).setOnClickListener(this);

            convertView.setOnClickListener(onContentViewClick);
        }

        ResumeDetailCase mData = getItem(position);


        RecyclerView photoRecyclerView = convertView.findViewById(R.id.casePhotoRv);
        if (mData.getProImgList() == null || mData.getProImgList().size() == 0) {
            convertView.findViewById(R.id.layout_photos).setVisibility(View.GONE);
        } else {
            OtherWorkCasePhotoAdapter adapter = (OtherWorkCasePhotoAdapter) photoRecyclerView.getAdapter();
            // The inner adapter gets the entity's list reference directly, and the outer class may
            // write the private field because it is a nested member.
            adapter.mDatas = mData.getProImgList();
            adapter.notifyDataSetChanged();
            convertView.findViewById(R.id.layout_photos).setVisibility(View.VISIBLE);
        }

        TextView txName = convertView.findViewById(R.id.tx_name);
        View btnDelete = convertView.findViewById(R.id.btn_delete);
        TextView txInfo = convertView.findViewById(R.id.tx_info);
        TextView txTime = convertView.findViewById(R.id.tx_time);

        txName.setText(mData.getProjectName());
        txInfo.setText(mData.getProState());
        txTime.setText(mData.getProAddress() + "    " + mData.getProjectTime());

        // The delete button is shown only in edit mode and hidden otherwise, so recycled rows
        // follow the current mode.
        if (isEditMode) {
            btnDelete.setVisibility(View.VISIBLE);
            // The tag is set only in edit mode, which is also the only time the button is visible
            // and clickable.
            btnDelete.setTag(position);
        } else {
            btnDelete.setVisibility(View.GONE);
        }

        // The row's tag is an Integer position, which onContentViewClick unboxes when the row is
        // clicked.
        convertView.setTag(position);

        return convertView;
    }


    private View.OnClickListener onContentViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                int position = (int) v.getTag();
                onItemClickListener.onItemClick(null, v, position, 0);
            }
        }
    };

    /**
     * Builds a case row the same way getView does, except that its photo strip holds eight copies
     * of one fixed file key instead of case data.
     */
    private View getOtherWorkCaseView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.item_other_project_case, null);

        RecyclerView photoRecyclerView = contentView.findViewById(R.id.casePhotoRv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        photoRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);


        List<String> photoList = new ArrayList<>();
        for (int j = 0; j < 8; j++) {
            photoList.add("1");
        }
        OtherWorkCasePhotoAdapter adapter = new OtherWorkCasePhotoAdapter(photoList);
        photoRecyclerView.setAdapter(adapter);

        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL);
        Drawable tmpDrawable = context.getResources().getDrawable(R.drawable.shape_other_work_case_photo_recyc_itme_divider);
        if (tmpDrawable != null) {
            ((DividerItemDecoration) itemDecoration).setDrawable(tmpDrawable);
        }
        photoRecyclerView.addItemDecoration(itemDecoration);

        photoRecyclerView.setItemAnimator(new DefaultItemAnimator());
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // pos is read when the dialog opens. Being a primitive int, it makes datas.remove remove
        // by index, not by object. Cancel only closes the dialog.
        int pos = (int) v.getTag();
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
        builder.setMessage("您确定要删除该工程案例吗？");
        builder.addAction("取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.cancel();
            }
        });
        builder.addAction("确定", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.cancel();
                datas.remove(pos);

                notifyDataSetChanged();
            }
        });
        builder.create().show();
    }

    /**
     * A non-static inner class, so it can use the outer adapter's context for Glide and resources.
     */
    public class OtherWorkCasePhotoAdapter extends RecyclerView.Adapter<OtherWorkCasePhotoAdapter.VH> {
        private List<String> mDatas;

        public class VH extends RecyclerView.ViewHolder {
            public final ImageView imageView;

            public VH(View v) {
                super(v);
                imageView = (ImageView) v;
            }
        }

        public OtherWorkCasePhotoAdapter(List<String> mDatas) {
            this.mDatas = mDatas;
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            Glide.with(context).setDefaultRequestOptions(DaguanApplication.requestOptions).load(AppUrlConstant.getFileUri(mDatas.get(position))).into(holder.imageView);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero photos instead of throwing.
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each photo is a plain ImageView stretched with FIT_XY into a square of the dp_50
            // dimension in pixels, truncated to int. Margins are zero because the gaps come from
            // the divider decoration.
            ImageView v = new ImageView(context);
            v.setScaleType(ImageView.ScaleType.FIT_XY);

            int tmpXY = (int) context.getResources().getDimension(R.dimen.dp_50);

            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(tmpXY, tmpXY);

            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
            v.setLayoutParams(layoutParams);
            return new VH(v);
        }
    }
}
