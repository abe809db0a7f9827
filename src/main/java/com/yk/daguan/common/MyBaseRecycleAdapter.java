/*
 * A generic RecyclerView adapter base. Subclasses supply a layout per view type and fill each row
 * in `changeUI`. The base class inflates rows into `MyViewHolder`, counts items from `mList` and
 * passes row clicks to one optional listener. The list reference is stored as given, not copied,
 * so changes made to it elsewhere show only after a notify call; `setList` does that notify
 * itself.
 */
package com.yk.daguan.common;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 基类 适配器
 * <pre>
 *     @把基类的属性都放出来
 *     @让子类对自己的viewHolder进行处理
 * </pre>
 */
public abstract class MyBaseRecycleAdapter<T> extends RecyclerView.Adapter<MyViewHolder>{
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    protected  ArrayList<T> mList;

    public ArrayList<T> getList() {
        return mList;
    }

    public void setList(ArrayList<T> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public MyBaseRecycleAdapter(ArrayList<T> dataList) {
        mList = dataList;
    }


    /**
     * 需要使用方重写getLayoutId方法，返回布局ID
     * @return 布局ID
     */
    public abstract int getLayoutId(int viewType);

    /**
     * 控件UI  使用holder 来进行设置
     * @param holder holder
     * @param position 位置
     */
    protected abstract void changeUI(MyViewHolder holder,int position);


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = getLayoutId(viewType);
        // Passing false for attach-to-root lets RecyclerView attach the row itself, while the
        // parent still supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A new listener is attached on every bind and captures that bind's position. The listener
        // field is checked at click time, so setting it after binding still takes effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener!=null) {
                    mOnItemClickListener.onItemClick(v,position);
                }
            }
        });
        changeUI(holder,position);

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before any data arrives.
        return mList==null ? 0 : mList.size();
    }
    public  interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
