/*
 * Shows a paged list of the current user's RechargeLog records, requested with type 1, in a
 * RecyclerView inside a SmartRefreshLayout. getView inflates the layout and binds the two views
 * with ButterKnife. initViews then disables the content while a refresh or load-more runs, starts
 * the first request and wires the listeners. Pull-to-refresh sets the shared filter back to page 1
 * and load-more moves it forward one page; both then call requestMyAwardAndConsumeList, which
 * sends the filter's page and, on success, replaces or extends the adapter's list. The adapter
 * shows a single placeholder row whenever its list is null or empty.
 */
package com.yk.daguan.fragment.recharge;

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

public class AwardRecordFragment extends CacheViewBaseFrag {


    RecyclerView mMyOrderSrv;
    SmartRefreshLayout mRefreshOrderSquareSrl;
    Unbinder unbinder;
    /**
     * Shared paging state: the listeners change its current page before each request, and
     * requestMyAwardAndConsumeList sends that page and the page size.
     */
    private SearchKeywordFilterEntity filter = new SearchKeywordFilterEntity();
    private String userId;
    private AwardRecordAdapter mAdapter;

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_type, container, false);
        // Kept so onDestroyView can clear the bound fields; binding has to happen before
        // initViews, which uses mRefreshOrderSquareSrl at once.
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
        // The request starts before mAdapter is created, and onSuccess writes into mAdapter, so
        // the adapter must exist by the time a response is delivered.
        requestMyAwardAndConsumeList(1);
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
        // Uses the filter's current page as it stands; only the pull-to-refresh listener sets it
        // back to 1.
        requestMyAwardAndConsumeList(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; onFinish checks mRefreshOrderSquareSrl for null so a
        // response that arrives after this does not touch a released view.
        unbinder.unbind();
    }

    private void initListener() {
        mRefreshOrderSquareSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                filter.setCurrentPage(1);
                requestMyAwardAndConsumeList(1);
            }
        });
        mRefreshOrderSquareSrl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the request reads it, so with the filter on page 2
                // this asks for currentPage 3.
                filter.setCurrentPage(filter.getCurrentPage() + 1);
                requestMyAwardAndConsumeList(1);
            }
        });
    }

    /**
     * Params go into a TreeMap, so the keys are ordered by name. The type value is sent unchanged.
     */
    public void requestMyAwardAndConsumeList(int type) {
        userId = DaguanApplication.getInstance().getCurrentUserId();
        // Captured now, so the append-or-replace choice follows the page this request asked for,
        // even if the filter changes before the response arrives.
        final int requestedPage = filter.getCurrentPage();

        TreeMap<String, Object> params = new TreeMap<>();
        params.put("currentPage", filter.getCurrentPage());
        params.put("pageSize", filter.getPageSize());
        params.put("userId", userId);
        params.put("type", type);


        CommonRequest.requestMyAwardConsumeList(getActivity(), params, new CommonRequest.HttpCallback() {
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
                        // Page 1 replaces the list; a load-more page is appended to the records
                        // already shown.
                        if (requestedPage > 1 && mAdapter.getDatas() != null && consumeRecordList != null) {
                            // A new list is built rather than changing the shown one; with 20 rows
                            // shown and 10 returned, setDatas receives 30 rows and redraws.
                            ArrayList<RechargeLog> merged = new ArrayList<>(mAdapter.getDatas());
                            merged.addAll(consumeRecordList);
                            mAdapter.setDatas(merged);
                        } else {
                            // Also reached for a later page when either list is null; an empty
                            // page-1 result leaves the adapter with only the placeholder row.
                            mAdapter.setDatas((ArrayList<RechargeLog>) consumeRecordList);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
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
     * The adapter holds a list reference, not a copy: setDatas swaps the reference and redraws
     * every row.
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
            // that sits at position 0 of an empty list.
            if (holder instanceof VH) {
                VH vh = (VH) holder;
                RechargeLog itemData = mDatas.get(position);
                vh.tvContent.setText(itemData.getMsg());
                vh.tvAmount.setText(itemData.getAmount());
                vh.tvFlowNum.setText("流水号：" + itemData.getFlowNum());
                vh.tvDate.setText(itemData.getCreateTime());



            }
        }

        @Override
        public int getItemCount() {
            // A null or empty list still counts as one row, the placeholder; 5 records count as 5.
            return (mDatas != null && mDatas.size() > 0) ? mDatas.size() : 1;
        }

        @Override
        public int getItemViewType(int position) {
            int viewType;
            // Every position gets the same type, 3 for data rows or 4 for the placeholder,
            // depending only on whether the list has any items.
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
