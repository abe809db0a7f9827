/*
 * Lays out sectioned content whose header texts come from leftStr and whose single item per
 * section is an image grid holding the list at the same index of rightStr. The section count is
 * taken from leftStr, so rightStr needs at least as many entries or get(section) throws. Each
 * recycled item keeps one image adapter in its ViewHolder, and binding only swaps that adapter's
 * data and toggles the counters. Tapping an image opens ShowPicActivity with every path of that
 * section and the tapped index.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.activity.ShowPicActivity;
import com.yk.daguan.view.CustomGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResumeCaseRightListAdapter extends SectionedBaseAdapter {
    private Context mContext;
    private ArrayList<String> leftStr;
    private ArrayList<List> rightStr;

    public ResumeCaseRightListAdapter(Context context, ArrayList<String> leftStr, ArrayList<List> rightStr) {

        mContext = context;
        this.leftStr = leftStr;
        this.rightStr = rightStr;
    }

    @Override
    public Object getItem(int section, int position) {
        // Since each section reports one item, the only position asked for is 0, which returns the
        // first entry of that section's list.
        return rightStr.get(section).get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // Ids are positions within a section, so the same id appears in every section.
        return position;
    }

    @Override
    public int getSectionCount() {
        return leftStr.size();
    }

    @Override
    public int getCountForSection(int section) {
        // The whole image list of a section is shown in one grid row, not as separate items.
        return 1;
    }

    @Override
    public View getItemView(int section, final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // 填充布局
            convertView = View.inflate(parent.getContext(), R.layout.item_material_detail_right, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A section with an empty or null list gets an empty data list, so a recycled grid drops
        // the previous section's images, and its counters and more link are hidden.
        if(rightStr != null && rightStr.size() >0) {
            final List integers = rightStr.get(section);
            if(integers != null && integers.size() > 0) {
                holder.adapter.setDataList(integers);
                holder.tv_view_num.setVisibility(View.VISIBLE);
                holder.tv_like_num.setVisibility(View.VISIBLE);
                holder.tv_more.setVisibility(View.VISIBLE);
            }else {
                holder.adapter.setDataList(new ArrayList());
                holder.tv_view_num.setVisibility(View.GONE);
                holder.tv_like_num.setVisibility(View.GONE);
                holder.tv_more.setVisibility(View.GONE);
            }
            // The listener is set again on every bind so it captures this section's list. Each
            // element is cast to String and copied one by one, so a non-String element throws
            // ClassCastException on click.
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, ShowPicActivity.class);
                    Bundle bundle = new Bundle();
                    ArrayList<String> strings = new ArrayList<>();
                    for (int i = 0; i < integers.size(); i++) {
                        Collections.addAll(strings, (String) integers.get(i));
                    }
                    // The full path list and the tapped grid index travel as extras under these
                    // two keys.
                    bundle.putStringArrayList("IMG_LIST", strings);
                    bundle.putInt("IMG_INDEX", position);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
            holder.tv_more.setOnClickListener(v -> {
            });
        }

        return convertView;
    }

    /**
     * A recycled header is reused as a LinearLayout, so item_material_header must have a
     * LinearLayout root. Only its text is refreshed from leftStr.
     */
    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        LinearLayout layout = null;
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.item_material_header, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        layout.setClickable(false);
        TextView textView = layout.findViewById(R.id.textItem);
        textView.setText(leftStr.get(section));
        return layout;
    }

    /**
     * Each holder creates its own image adapter and attaches it to the grid once; getItemView
     * afterwards only replaces its data list.
     */
    class ViewHolder {
        CustomGridView gridView;
        MaterialRightImagesAdapter adapter;
        TextView tv_view_num;
        TextView tv_like_num;
        TextView tv_more;

        public ViewHolder(View itemView) {
            gridView = itemView.findViewById(R.id.list_imgs);
            adapter = new MaterialRightImagesAdapter(mContext, new ArrayList(),false);
            gridView.setAdapter(adapter);
            tv_view_num = itemView.findViewById(R.id.tv_view_num);
            tv_like_num = itemView.findViewById(R.id.tv_like_num);
            tv_more = itemView.findViewById(R.id.tv_more);
            itemView.setTag(this);
        }
    }
}
