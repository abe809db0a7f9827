/*
 * Shows a read-only list of image file ids loaded through Glide, using a view holder kept in each
 * row's tag. Tapping an image passes the whole backing list and the tapped position to an optional
 * OnItemClickListener.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.base.AbstracAdapter;
import com.yk.daguan.constant.AppUrlConstant;

import java.util.List;

public class WorkPeriodImagesAdapter extends AbstracAdapter<String> {

    private OnItemClickListener mOnItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public WorkPeriodImagesAdapter(Context context, List<String> strings) {
        super(context, strings);
    }

    @Override
    public int getCount() {
        // A null data list counts as empty rather than failing.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The holder is created and stored in the tag only when the row is first inflated, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_work_period_imgs, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(holder.imageView.getContext()).setDefaultRequestOptions(DaguanApplication.requestOptions)
                .load(AppUrlConstant.getFileUri(getItem(position))).into(holder.imageView);
        // A new listener is set on every bind, so a recycled view reports its current position.
        // The listener field is read at click time, so it can be set after binding.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(datas, position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        public ImageView imageView;
    }

    public interface OnItemClickListener {

        /**
         * Receives the adapter's live data list, not a copy, so any change made to it here alters
         * the rows shown.
         */
        void onItemClick(List<String> mDatalist, int index);
    }
}
