/*
 * Supplies a RecyclerView with empty-state rows only. Every position reports VIEW_TYPE_EMPTY,
 * every holder is inflated from the empty-view layout, and binding does nothing. The item count is
 * the list size, or 1 when the list is null or empty, so the empty view still shows.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yk.daguan.R;

import java.util.List;

public class MasterialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    private Context mContext;
    private List<Object> mDatas;

    /**
     * Only swaps the reference and does not notify, so the caller must refresh the view itself.
     */
    public void setDatas(List<Object> datas) {
        mDatas = datas;
    }

    public MasterialAdapter() {

    }

    public MasterialAdapter(Context context, List<Object> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
    }

    @Override
    public int getItemCount() {
        // With three entries this returns 3, so three empty-view rows are drawn.
        return mDatas != null && mDatas.size() > 0 ? mDatas.size() : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.master_empty_view, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };

    }

    @Override
    public int getItemViewType(int position) {
        int type = VIEW_TYPE_EMPTY;
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


    }
}
