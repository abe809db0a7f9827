/*
 * Builds a sectioned list in which each header is a string from leftStr and each section holds
 * exactly one row built from the MaterialCaseEntity at the same index in rightStr. The row shows
 * view and like counts taken from the case's goods list and fills an embedded image grid with the
 * case's catalog displays through a MaterialImgAdapter. Tapping a grid cell opens the goods detail
 * screen with the whole case and the tapped index. leftStr and rightStr must be aligned by index,
 * and rightStr needs at least as many entries as leftStr.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.activity.material.MaterialGoodDetailActivity;
import com.yk.daguan.entity.material.MaterialCaseEntity;
import com.yk.daguan.entity.material.MaterialGoodsEntity;
import com.yk.daguan.view.CustomGridView;

import java.util.ArrayList;

public class MaterialCaseRightListAdapter extends SectionedBaseAdapter {
    private Context mContext;
    /**
     * Header titles. Its size sets the number of sections.
     */
    private ArrayList<String> leftStr;
    /**
     * Per-section data, read by the same section index as leftStr.
     */
    private ArrayList<MaterialCaseEntity> rightStr;


    public MaterialCaseRightListAdapter(Context context, ArrayList<String> leftStr, ArrayList<MaterialCaseEntity> rightStr) {
        this.mContext = context;
        this.leftStr = leftStr;
        this.rightStr = rightStr;
    }

    @Override
    public Object getItem(int section, int position) {
        // Looks up goods by position inside the section's goods list, independent of the single
        // row that getCountForSection reports.
        return rightStr.get(section).getGoodsList().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return position;
    }

    @Override
    public int getSectionCount() {
        return leftStr.size();
    }

    @Override
    public int getCountForSection(int section) {
        // Each section always has one row, which holds that case's whole image grid.
        return 1;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first use the row is inflated and a ViewHolder with its own grid adapter is attached.
        // Recycled rows reuse that adapter and only refresh its data.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_material_detail_right, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MaterialCaseEntity materialCaseEntity = rightStr.get(section);
        //展示数量
        if (materialCaseEntity.getGoodsList() != null && materialCaseEntity.getGoodsList().size() > 0) {
            holder.viewNum.setVisibility(View.VISIBLE);
            holder.likeNum.setVisibility(View.VISIBLE);
            // Position is always 0 here because each section has one row, so the counts come from
            // the first goods entry.
            holder.viewNum.setText("浏览" + ((MaterialGoodsEntity) materialCaseEntity.getGoodsList().get(position)).getViewNum());
            holder.likeNum.setText("点赞" + ((MaterialGoodsEntity) materialCaseEntity.getGoodsList().get(position)).getLikeNum());
            //选项卡展示数据
            holder.adapter.updateAllData(materialCaseEntity.getCatalogDisplays());
        } else {
            holder.viewNum.setVisibility(View.GONE);
            holder.likeNum.setVisibility(View.GONE);
            // An empty list is passed rather than skipping the update, so a recycled row does not
            // show the previous section's images.
            holder.adapter.updateAllData(new ArrayList<MaterialCaseEntity.CatalogDisplay>());
        }

        // The listener is replaced on every bind so it captures the current section's entity
        // rather than a recycled row's old one.
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                Intent intent = new Intent(mContext, MaterialGoodDetailActivity.class);
                intent.putExtra("data", materialCaseEntity);
                intent.putExtra("index", index);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        LinearLayout layout = null;
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.item_material_header, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        //不允许点击
        layout.setClickable(false);
        ((TextView) layout.findViewById(R.id.textItem)).setText(leftStr.get(section));
        return layout;
    }

    class ViewHolder {
        private TextView viewNum;
        private TextView likeNum;
        private CustomGridView gridView;
        private MaterialImgAdapter adapter;

        public ViewHolder(View view) {
            viewNum = (TextView) view.findViewById(R.id.tv_view_num);
            likeNum = (TextView) view.findViewById(R.id.tv_like_num);
            gridView = (CustomGridView) view.findViewById(R.id.list_imgs);
            // Each holder owns one image adapter over its own empty list, later refilled in place
            // by updateAllData.
            adapter = new MaterialImgAdapter(new ArrayList<MaterialCaseEntity.CatalogDisplay>(), mContext);
            gridView.setAdapter(adapter);
            view.setTag(this);
        }
    }
}
