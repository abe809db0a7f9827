/*
 * Shows a row of title tabs from SpinnerEntity content and highlights the tab at currentIndex.
 * updateTab moves the highlight and redraws. getView reuses rows through a ViewHolder kept in the
 * view tag and passes them to changeUI for styling.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.entity.SpinnerEntity;

import java.util.ArrayList;

public class ShowTitleAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<SpinnerEntity> mLists;
    /**
     *当前选中的position
     */
    private int currentIndex=0;

    public ShowTitleAdapter(Context context, ArrayList<SpinnerEntity> mLists) {
        mContext = context;
        this.mLists = mLists;
    }

    @Override
    public int getCount() {
        return mLists==null?0:mLists.size();
    }

    @Override
    public Object getItem(int i) {
        return mLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    //动态显示选中效果
    public void updateTab(int currentIndex){
        // Any index is accepted; one outside the list leaves no tab highlighted.
        this.currentIndex=currentIndex;
        notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView=View.inflate(parent.getContext(), R.layout.item_order_title,null);
            holder=new ViewHolder();
            holder.titleTv =convertView.findViewById(R.id.title_tv);
            holder.ll_title=convertView.findViewById(R.id.ll_title);
            // The holder is stored in the tag so recycled views skip the findViewById lookups.
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        SpinnerEntity data= mLists.get(position);
        changeUI(holder,data,position);
        return convertView;
    }

    /**
     * 动态的更改UI
     */
    private void changeUI(ViewHolder holder, SpinnerEntity item, int position) {
        holder.titleTv.setText(item.getContent());
        // Both branches set the background and text color, so a recycled view never keeps the
        // highlight of its previous position.
        if(position==currentIndex){
            holder.ll_title.setBackgroundResource(R.drawable.shape_rectangle_yellow_chat_send_btn);
            holder.titleTv.setTextColor(Color.WHITE);
        }else{
            holder.ll_title.setBackgroundResource(R.drawable.shape_good_border_corners);
            holder.titleTv.setTextColor(Color.parseColor("#3D4553"));
        }
    }

    private class ViewHolder{
       TextView titleTv;
       LinearLayout ll_title;
    }
}
