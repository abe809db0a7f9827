/*
 * Shows the current user's recharge records as a paged list in a pull-to-refresh RecyclerView.
 * getView binds the views, then initData sends the first request and installs an adapter that
 * starts empty. The pull-to-refresh and load-more listeners each set the page number in the shared
 * filter before calling requestMyRechargeList. That method sends currentPage, pageSize and userId,
 * and on success either replaces the adapter's list (page 1) or appends to it (later pages).
 * onFinish then stops both the refresh and the load-more animations.
 */
package com.yk.daguan.fragment.recharge;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.RechargeEntity;
import com.yk.daguan.entity.filter.SearchKeywordFilterEntity;
import com.yk.daguan.fragment.CacheViewBaseFrag;
import com.yk.daguan.network.CommonRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 充值记录
 */
public class RechargeRecordFragment extends CacheViewBaseFrag{

    @BindView(R.id.my_order_srv)
    RecyclerView mMyOrderSrv;
    @BindView(R.id.refresh_order_square_srl)
    SmartRefreshLayout mRefreshOrderSquareSrl;
    Unbinder unbinder;
    private String userId;
    /**
     * Holds the paging state that the listeners and the request share; its current page is read
     * again when a response arrives, and that value decides whether rows are appended or replaced.
     */
    private SearchKeywordFilterEntity filter = new SearchKeywordFilterEntity();
    private RechargeRecordAdapter mAdapter;

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_type, container, false);
        // Binding must come before the refresh layout is configured below; the returned Unbinder
        // is kept so onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, rootView);
        // Blocks touches on the list while a refresh or a load-more is in progress.
        mRefreshOrderSquareSrl.setDisableContentWhenLoading(true);
        mRefreshOrderSquareSrl.setDisableContentWhenRefresh(true);
        initData();
        initListener();
        return rootView;
    }

    private void initData() {
        requestMyRechargeList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());//创建布局管理
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMyOrderSrv.setLayoutManager(layoutManager);//设置布局管理器
        mMyOrderSrv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mMyOrderSrv.setItemAnimator(new DefaultItemAnimator());
        // Starting with an empty list makes getItemCount return 1, so the placeholder row shows
        // until data arrives.
        mAdapter = new RechargeRecordAdapter(new ArrayList<RechargeEntity>());
        mMyOrderSrv.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        // Unlike the pull-to-refresh listener, this does not reset the page, so it requests
        // whatever page the filter currently holds.
        requestMyRechargeList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which is why onFinish checks the refresh layout for null before
        // using it.
        unbinder.unbind();
    }

    private void initListener(){
        mRefreshOrderSquareSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to page 1 makes onSuccess replace the list instead of appending to it.
                filter.setCurrentPage(1);
                requestMyRechargeList();
            }
        });
        mRefreshOrderSquareSrl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // For example, page 1 becomes 2, and the rows from page 2 are then appended after
                // the rows already shown.
                filter.setCurrentPage(filter.getCurrentPage() + 1);
                requestMyRechargeList();
            }
        });
    }
    /**
     * 获取充值记录
     */
    public void requestMyRechargeList(){
        // The user id is read again on every request rather than once, so each page uses the
        // currently signed-in user.
        userId = DaguanApplication.getInstance().getCurrentUserId();
        // A TreeMap keeps the parameters sorted by key.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("currentPage", filter.getCurrentPage());
        params.put("pageSize", filter.getPageSize());
        params.put("userId", userId);
        CommonRequest.requestMyRechargeList(getActivity(), params, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {

            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    HttpResult httpResult = JSON.parseObject(response, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        if (httpResult.getData() != null) {
                            // The data object is serialized back to text, checked as a JSON array
                            // and then parsed into typed RechargeEntity objects.
                            JSONArray jsonArray1 = JSON.parseArray(httpResult.getData().toString());
                            List<RechargeEntity> dynList = JSON.parseArray(jsonArray1.toJSONString(), RechargeEntity.class);
                            // For example, with 10 rows shown and page 2 returning 10 more, the
                            // adapter gets a new list of 20. On page 1 the result replaces the
                            // list, and a null result then shows the placeholder.
                            if (filter.getCurrentPage() > 1 && mAdapter.getDatas() != null) {
                                List<RechargeEntity> allList = new ArrayList<>(mAdapter.getDatas());
                                if (dynList != null) {
                                    allList.addAll(dynList);
                                }
                                mAdapter.setDatas(allList);
                            } else {
                                mAdapter.setDatas(dynList);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable mError) {
            }

            @Override
            public void onFinish() {
                // The view may already be unbound, hence the null check. Both finish calls run
                // whichever action started the request, so the animation also stops after errors
                // or empty responses, which leave the list unchanged.
                if (mRefreshOrderSquareSrl != null){
                    mRefreshOrderSquareSrl.finishRefresh();
                    mRefreshOrderSquareSrl.finishLoadMore();
                }
            }
        });
    }

    /**
     * Shows one row per record, or a single placeholder row when there are none.
     */
    public class RechargeRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<RechargeEntity> mDatas;

        public RechargeRecordAdapter(List<RechargeEntity> datas) {
            this.mDatas = datas;
        }

        public List<RechargeEntity> getDatas() {
            return mDatas;
        }

        /**
         * Swaps the list reference and redraws every row without computing a diff.
         */
        public void setDatas(List<RechargeEntity> datas) {
            this.mDatas = datas;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 4 is what getItemViewType returns when the list is null or empty.
            if (viewType == 4) {
                View empty = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_history_empty_view, parent, false);
                ImageView ivEmpty = (ImageView) empty.findViewById(R.id.iv_empty);
                TextView tvDetail = (TextView) empty.findViewById(R.id.tv_detail);
                ivEmpty.setBackgroundResource(R.drawable.cashingrecords_default);
                tvDetail.setText("没有任何提现记录～");
                return new RecyclerView.ViewHolder(empty) {
                };
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_record, parent, false);
            VH vh = new VH(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The placeholder holder is not a VH, so there is nothing to bind for it.
            if (holder instanceof VH) {
                VH vh = (VH) holder;
                RechargeEntity dataEntity = mDatas.get(position);
                vh.tvTitle.setText(dataEntity.getPayType());
                // ispay == 1 is shown as a success, with a "+" prefix and red text; any other
                // value is shown as a failure with no prefix and yellow text.
                if (dataEntity.getIspay() == 1) {
                    vh.tvAmount.setText("+" + dataEntity.getPrice());
                    vh.tvType.setText("成功");
                    vh.tvType.setTextColor(Color.parseColor("#D85032"));
                    vh.tvAmount.setTextColor(Color.parseColor("#D85032"));
                } else {
                    vh.tvAmount.setText(dataEntity.getPrice());
                    vh.tvType.setText("失败");
                    vh.tvType.setTextColor(Color.parseColor("#F4BC27"));
                    vh.tvAmount.setTextColor(Color.parseColor("#F4BC27"));
                }
                vh.tvFlowNum.setText("订单号:" + dataEntity.getOut_trade_no());
                vh.tvDate.setText(dataEntity.getCreateTime());
            }
        }

        @Override
        public int getItemCount() {
            // Returns 1 for a null or empty list so that position 0 can hold the placeholder.
            return mDatas != null && mDatas.size() > 0 ? mDatas.size() : 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position gets the same type: 4 for an empty list, 3 otherwise.
            return mDatas == null || mDatas.size() == 0 ? 4 : 3;
        }

        /**
         * Looks up the row's text views once per holder, so binding does not search the view tree
         * again.
         */
        public class VH extends RecyclerView.ViewHolder {

            public final TextView tvTitle;
            public final TextView tvAmount;
            public final TextView tvFlowNum;
            public final TextView tvType;
            public final TextView tvDate;
            public VH(View view) {
                super(view);
                tvTitle = (TextView) view.findViewById(R.id.tv_title);
                tvAmount = (TextView) view.findViewById(R.id.tv_amount);
                tvFlowNum = (TextView) view.findViewById(R.id.tv_flow_num);
                tvType = (TextView) view.findViewById(R.id.tv_type);
                tvDate = (TextView) view.findViewById(R.id.tv_date);
            }
        }
    }
}
