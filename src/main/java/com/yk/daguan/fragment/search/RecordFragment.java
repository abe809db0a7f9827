/*
 * Shows saved search-history terms as a wrapping row of chips and reports a tapped term through a
 * settable CommonCallback. The adapter can be made early by refreshData, before any view exists,
 * and initData reuses it, so history pushed in early is kept when the list is attached. When the
 * list is empty the adapter shows a single placeholder row instead of terms. The clear icon
 * empties both the stored history and the shown list.
 */
package com.yk.daguan.fragment.search;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.yk.daguan.R;
import com.yk.daguan.common.LogFragment;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordFragment extends LogFragment {


    // bound in RecordFragment_ViewBinding
    ImageView mIvClear;
    /**
     * Both view fields are assigned by ButterKnife.bind in onChildCreateView and set back to null
     * by unbind in onDestroyView, so they may be used only between those two calls.
     */
    RecyclerView mRecycleHistory;
    Unbinder unbinder;
    /**
     * The listener is read when a chip is tapped, not when it is bound, so setting it after the
     * list is shown still works; while it is null, taps do nothing.
     */
    private CommonCallback mCommonCallback;
    private SearchHistoryAdapter mAdapter;

    public CommonCallback getCommonCallback() {
        return mCommonCallback;
    }

    public void setCommonCallback(CommonCallback commonCallback) {
        mCommonCallback = commonCallback;
    }

    @Override
    public View onChildCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_history, container, false);
        // Binding must happen before initData, which dereferences mIvClear and mRecycleHistory.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        // Chips flow left to right and wrap onto new lines, each line's items centred vertically
        // and packed to the start.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getActivity());
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setAlignItems(AlignItems.CENTER);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        mRecycleHistory.setLayoutManager(manager);
        // refreshData may already have made the adapter, so it is reused here rather than
        // replaced, keeping any history it holds.
        if (mAdapter == null) {
            mAdapter = new SearchHistoryAdapter(new ArrayList<>());
        }
        mRecycleHistory.setAdapter(mAdapter);
        mIvClear.setOnClickListener(view -> {
            // Overwrites the stored history with an empty string and swaps in a fresh empty list,
            // which makes the adapter show its placeholder row.
            SpUtils.setString(getActivity(), "sp_search_history", "");
            mAdapter.setDatas(new ArrayList<>());
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each Unbinder may be used once, so this relies on onChildCreateView having bound this
        // view; a second unbind throws IllegalStateException.
        unbinder.unbind();
    }


    public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<String> mDatas;

        public SearchHistoryAdapter(List<String> datas) {
            mDatas = datas;
        }

        public List<String> getDatas() {
            return mDatas;
        }

        public void setDatas(List<String> datas) {
            mDatas = datas;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Type 4 comes from getItemViewType only when there are no terms and gets the
            // empty-state layout in a plain holder with no bound data.
            if (viewType == 4) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_history_empty_view, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The placeholder holder is not a VH, so it is skipped and mDatas is never indexed
            // when empty.
            if (holder instanceof VH) {
                VH viewHolder = (VH) holder;
                String text = mDatas.get(position);
                viewHolder.tvHistory.setText(text);
                viewHolder.itemView.setOnClickListener(view -> {
                    if (mCommonCallback != null) {
                        mCommonCallback.done(text);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Never returns 0, so the placeholder can appear: null or no terms gives 1 row, three
            // terms give 3.
            return (mDatas != null && mDatas.size() > 0) ? mDatas.size() : 1;

        }

        @Override
        public int getItemViewType(int position) {
            // Returns the same type for every row, so an empty list gives type 4 at position 0 and
            // three terms give type 3 at positions 0 to 2.
            if (mDatas != null && mDatas.size() != 0) {
                return 3;
            }
            return 4;
        }


        public class VH extends RecyclerView.ViewHolder {
            public final TextView tvHistory;

            public VH(View itemView) {
                super(itemView);
                tvHistory = (TextView) itemView.findViewById(R.id.tv_history);
            }
        }
    }


    /**
     * Safe to call before initData: the adapter is made here if needed and initData later attaches
     * that same instance.
     */
    public void refreshData(ArrayList<String> historyList) {
        if (mAdapter == null) {
            mAdapter = new SearchHistoryAdapter(new ArrayList<>());
        }
        mAdapter.setDatas(historyList);
    }
}
