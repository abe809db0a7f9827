/*
 * Shows a paged list of the current user's RechargeLog records, requested with type 0, in a
 * RecyclerView inside a SmartRefreshLayout. getView binds the views, disables the content while
 * the layout is busy, starts the first request and wires pull-to-refresh and load-more. Load-more
 * raises the shared filter's page and sets mLoadingMore, and requestMyAwardAndConsumeList reads
 * and clears that flag to decide whether the response is appended or replaces the list. If a
 * load-more adds no rows, onFinish lowers the page again. Amounts are drawn in a fixed color.
 */
package com.yk.daguan.fragment.recharge;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.RechargeLog;
import com.yk.daguan.entity.filter.SearchKeywordFilterEntity;
import com.yk.daguan.fragment.CacheViewBaseFrag;
import com.yk.daguan.network.CommonRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ConsumeRecordFragment extends CacheViewBaseFrag {


    RecyclerView mMyOrderSrv;
    SmartRefreshLayout mRefreshOrderSquareSrl;
    Unbinder unbinder;
    private SearchKeywordFilterEntity filter = new SearchKeywordFilterEntity();
    private String userId;
    private AwardRecordAdapter mAdapter;
    /**
     * Set only by the load-more listener, and read and cleared at the start of the next request,
     * so it marks just that one request as an append.
     */
    private boolean mLoadingMore;

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_type, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        mRefreshOrderSquareSrl.setDisableContentWhenLoading(true);
        mRefreshOrderSquareSrl.setDisableContentWhenRefresh(true);

        initData();
        initListener();
    }

    private void initData() {
        // The request starts before mAdapter is created, and the callback writes into mAdapter, so
        // the adapter must exist by the time a response is delivered.
        requestMyAwardAndConsumeList(0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMyOrderSrv.setLayoutManager(linearLayoutManager);
        mMyOrderSrv.addItemDecoration(new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL));
        mMyOrderSrv.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new AwardRecordAdapter(new ArrayList<>());
        mMyOrderSrv.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        // Sends the filter's current page as it stands, without setting it back to 1.
        requestMyAwardAndConsumeList(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; onFinish checks mRefreshOrderSquareSrl for null so a response
        // that comes in later does not touch a released view.
        unbinder.unbind();
    }

    private void initListener() {
        mRefreshOrderSquareSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                filter.setCurrentPage(1);
                requestMyAwardAndConsumeList(0);
            }
        });
        mRefreshOrderSquareSrl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page advances before the request and is restored when the request fails
                // or returns no rows.
                filter.setCurrentPage(filter.getCurrentPage() + 1);
                mLoadingMore = true;
                requestMyAwardAndConsumeList(0);
            }
        });
    }

    public void requestMyAwardAndConsumeList(int type) {
        userId = DaguanApplication.getInstance().getCurrentUserId();
        final boolean loadMore = mLoadingMore;
        // Cleared before the request is sent, so a refresh started afterwards is never treated as
        // an append.
        mLoadingMore = false;

        TreeMap<String, Object> params = new TreeMap<>();
        params.put("currentPage", filter.getCurrentPage());
        params.put("pageSize", filter.getPageSize());
        params.put("userId", userId);
        params.put("type", type);


        CommonRequest.requestMyAwardConsumeList(getActivity(), params, new CommonRequest.HttpCallback() {
            // Belongs to this callback object alone, so each request tracks on its own whether its
            // load-more added rows.
            private boolean gotRows;

            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    HttpResult httpResult = JSON.parseObject(data, HttpResult.class);
                    if (null != httpResult && httpResult.getCode() == 0 && httpResult.getData() != null) {
                        // The data field is serialized back to JSON and then parsed as a list of
                        // RechargeLog.
                        List<RechargeLog> consumeRecordList = JSON.parseArray(JSON.parseArray(httpResult.getData().toString()).toJSONString(), RechargeLog.class);
                        // Load-more appends its page; other requests replace the shown list.
                        if (!loadMore) {
                            // A refresh that returns an empty list leaves only the placeholder
                            // row.
                            mAdapter.setDatas((ArrayList<RechargeLog>) consumeRecordList);
                        } else if (consumeRecordList != null && !consumeRecordList.isEmpty()) {
                            gotRows = true;
                            // Adds to the adapter's current list in place, so the shown rows stay
                            // and only the new page is added after them.
                            mAdapter.getDatas().addAll(consumeRecordList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // With the filter on page 3, load-more asks for 4; if that adds nothing the page
                // goes back to 3, so the next load-more asks for 4 again.
                if (loadMore && !gotRows) {
                    filter.setCurrentPage(filter.getCurrentPage() - 1);
                }
                if (null != mRefreshOrderSquareSrl) {
                    // Both are finished whichever gesture started the request, so neither
                    // indicator is left spinning.
                    mRefreshOrderSquareSrl.finishRefresh();
                    mRefreshOrderSquareSrl.finishLoadMore();
                }

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }



    /**
     * The adapter holds a list reference: setDatas swaps it, while an append adds to it in place
     * and then calls notifyDataSetChanged.
     */
    public class AwardRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<RechargeLog> mDatas;

        public AwardRecordAdapter(List<RechargeLog> list) {
            mDatas = list;
        }

        public List<RechargeLog> getDatas() {
            return mDatas;
        }

        public void setDatas(List<RechargeLog> datas) {
            mDatas = datas;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 4 = empty view type
            if (viewType == 4) {
                // The placeholder uses a fixed image and fixed text and is wrapped in a plain
                // anonymous holder, not a VH.
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_history_empty_view, parent, false);
                final ImageView ivEmpty = (ImageView) view.findViewById(R.id.iv_empty);
                final TextView tvDetail = (TextView) view.findViewById(R.id.tv_detail);
                ivEmpty
                        .setBackgroundResource(R.drawable.cashingrecords_default);
                tvDetail.setText("没有任何提现记录～");

                return new RecyclerView.ViewHolder(view) {
                };
            }

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_award_consume_record, parent, false);
            return new VH(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only VH holders are filled in, so mDatas.get is never called for the placeholder row
            // of an empty list.
            if (holder instanceof VH) {
                VH vh = (VH) holder;
                RechargeLog itemData = mDatas.get(position);
                vh.tvContent.setText(itemData.getMsg());
                vh.tvAmount.setText(itemData.getAmount());
                // The color is set on every bind, so a recycled holder always shows the amount in
                // this color.
                vh.tvAmount.setTextColor(Color.parseColor("#F4BC27"));

                vh.tvFlowNum.setText("流水号：" + itemData.getFlowNum());
                vh.tvDate.setText(itemData.getCreateTime());



            }
        }

        @Override
        public int getItemCount() {
            // A null or empty list still counts as one row, the placeholder; 8 records count as 8.
            return (mDatas != null && mDatas.size() > 0) ? mDatas.size() : 1;
        }

        @Override
        public int getItemViewType(int position) {
            int viewType;
            // The type depends only on whether the list has items, 3 for data rows and 4 for the
            // placeholder, never on the position.
            if (mDatas != null && mDatas.size() != 0) {
                viewType = 3;
            } else {
                viewType = 4;
            }
            return viewType;
        }

        public class VH extends RecyclerView.ViewHolder {
            public final TextView tvContent;
            public final TextView tvAmount;
            public final TextView tvFlowNum;
            public final TextView tvDate;

            public VH(final View itemView) {
                super(itemView);

                tvContent = (TextView) itemView.findViewById(R.id.tv_content);
                tvAmount = (TextView) itemView.findViewById(R.id.tv_amount);
                tvFlowNum = (TextView) itemView.findViewById(R.id.tv_flow_num);
                tvDate = (TextView) itemView.findViewById(R.id.tv_date);


            }
        }
    }
}
