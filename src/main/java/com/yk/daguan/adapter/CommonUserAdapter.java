/*
 * Fills a grid with one cell per user, taken from the adapter's own copy of the list. Each cell is
 * a vertical LinearLayout built in code, with an oval avatar and a one-line name under it. getView
 * reuses a recycled cell through the ViewHolder kept in its tag, then sets the name and either
 * starts or clears a Glide load for the avatar. setDataList swaps the copy and notifies the grid,
 * so getCount and getView read the new users.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.entity.CommonUser;
import com.yk.daguan.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter for the users who got in touch about a position: a round avatar with the name
 * below it. The cell is built in code.
 */
public class CommonUserAdapter extends BaseAdapter {

    /**
     * Avatar side in dp; ViewHolder turns it into pixels with the screen density, e.g. 40 dp at
     * density 3.0 gives 120 px.
     */
    private static final int AVATAR_DP = 40;

    private final Context context;
    /**
     * The adapter's own copy, never null, so later changes to the caller's list do not reach the
     * grid until setDataList is called.
     */
    private final List<CommonUser> dataList = new ArrayList<>();

    /**
     * Copies the given users, and null leaves the grid empty; context may be null, and then
     * getView gives Glide the parent's context instead.
     */
    public CommonUserAdapter(Context context, List<CommonUser> dataList) {
        this.context = context;
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
    }

    /**
     * Shows these users instead of the current ones (the list is copied); null shows none.
     */
    public void setDataList(List<CommonUser> dataList) {
        this.dataList.clear();
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
        // Without this the grid keeps the old row count and cells after the swap.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public CommonUser getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow a user across setDataList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is built only when the grid has none to recycle; the holder is stored in the
        // view's tag so the else branch gets the child views back without lookups.
        if (convertView == null) {
            holder = new ViewHolder(parent.getContext());
            convertView = holder.root;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommonUser user = dataList.get(position);
        // A null or empty name becomes an empty string, so a recycled cell never keeps the
        // previous user's name.
        holder.nameTv.setText(TextUtils.isEmpty(user.getUsername()) ? "" : user.getUsername());
        Context glideContext = context != null ? context : parent.getContext();
        // For a recycled cell, clearing the request stops a load started for the earlier user from
        // finishing into this image view.
        if (TextUtils.isEmpty(user.getAvatar())) {
            Glide.with(glideContext).clear(holder.avatarIv);
            holder.avatarIv.setImageDrawable(null);
        } else {
            // The stored avatar path is turned into a full address by AppUrlConstant.getFileUri
            // and loaded with the application's shared default options.
            Glide.with(glideContext)
                    .setDefaultRequestOptions(DaguanApplication.requestOptions)
                    .load(AppUrlConstant.getFileUri(user.getAvatar()))
                    .into(holder.avatarIv);
        }
        return convertView;
    }

    private static class ViewHolder {
        final LinearLayout root;
        final RoundedImageView avatarIv;
        final TextView nameTv;

        ViewHolder(Context context) {
            // Density converts dp to pixels, e.g. 4 dp at density 2.0 is 8 px; the int cast drops
            // any fraction.
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (4 * density);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            root.setPadding(padding, padding, padding, padding);
            // The root is the direct child of the grid, so it needs AbsListView layout params.
            root.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

            int avatarSize = (int) (AVATAR_DP * density);
            avatarIv = new RoundedImageView(context);
            avatarIv.setOval(true);
            avatarIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(avatarIv, new LinearLayout.LayoutParams(avatarSize, avatarSize));

            nameTv = new TextView(context);
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            nameTv.setTextColor(Color.parseColor("#515151"));
            nameTv.setSingleLine(true);
            nameTv.setEllipsize(TextUtils.TruncateAt.END);
            nameTv.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The gap between avatar and name is the same as the cell padding.
            nameParams.topMargin = padding;
            root.addView(nameTv, nameParams);
        }
    }
}
