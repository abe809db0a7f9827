/*
 * Lists the orders the current user has recommended, filtered by a status spinner, in a
 * pull-to-refresh list of sliding rows. initData fills the spinner and attaches an empty adapter.
 * Every load goes through requestRecommendOrder, which is reached from a spinner selection with
 * the chosen code, or from pull-to-refresh through requestData, which reuses the code the spinner
 * shows. The response carries orders and per-order type details separately. The success handler
 * joins them by order number, then replaces the adapter content and the displayed count.
 */
package com.yk.daguan.fragment.manage.order;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.adapter.MyRecommendAdapter;
import com.yk.daguan.adapter.SpinnerAdapter;
import com.yk.daguan.common.LogFragment;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.entity.OrderEntity;
import com.yk.daguan.entity.SpinnerEntity;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.DensityUtils;
import com.yk.daguan.utils.ShowToastUtil;
import com.yk.daguan.view.SlideRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class MyRecommendFragment extends LogFragment {

    @BindView(R.id.publish_order_tv)
    TextView mPublishOrderTv;
    @BindView(R.id.spinner)
    Spinner mSpinner;
    @BindView(R.id.my_recommend_srv)
    SlideRecyclerView mMyRecommendSrv;
    @BindView(R.id.refresh_order_square_srl)
    SmartRefreshLayout mRefreshOrderSquareSrl;
    Unbinder unbinder;

    private SpinnerAdapter mSpinnerAdapter;
    private MyRecommendAdapter mMyRecommendAdapter;

    @Override
    public View onChildCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_recommend, container, false);
        unbinder = ButterKnife.bind(this, view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);  //设置线性管理
        mMyRecommendSrv.setLayoutManager(linearLayoutManager);
        mMyRecommendSrv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mMyRecommendSrv.setItemAnimator(new DefaultItemAnimator());
        return view;
    }

    @Override
    protected void initData() {
        List<SpinnerEntity> spinnerEntityList = new ArrayList<>();
        // Spinner positions and status codes differ here: position 0 is -1 for all orders, 1 is 0,
        // 2 is 1, 3 is 5 and 4 is 8.
        SpinnerEntity allOrder = new SpinnerEntity(-1, "全部订单");
        SpinnerEntity sureOrder = new SpinnerEntity(0, "等待抢单");
        SpinnerEntity noSureOrder = new SpinnerEntity(1, "抢单成功");
        SpinnerEntity awardSurePoint = new SpinnerEntity(5, "签约成功");
        SpinnerEntity buildSuccess = new SpinnerEntity(8, "支付成功");
        spinnerEntityList.add(allOrder);
        spinnerEntityList.add(sureOrder);
        spinnerEntityList.add(noSureOrder);
        spinnerEntityList.add(awardSurePoint);
        spinnerEntityList.add(buildSuccess);

        //设置下拉框的垂直偏移
        mSpinner.setDropDownVerticalOffset(DensityUtils.dip2px(getContext(), 50));
        mSpinnerAdapter = new SpinnerAdapter(spinnerEntityList);

        mSpinner.setAdapter(mSpinnerAdapter);
        mMyRecommendAdapter = new MyRecommendAdapter(new ArrayList(), getActivity(), null);
        mMyRecommendSrv.setAdapter(mMyRecommendAdapter);
        // The content is locked during both refresh and load-more, so rows cannot be slid or
        // tapped while a request runs.
        mRefreshOrderSquareSrl.setDisableContentWhenLoading(true);    //加载时禁止内容操作
        mRefreshOrderSquareSrl.setDisableContentWhenRefresh(true);    //刷新时禁止内容操作

        // No request is made here; the list is first filled when the spinner reports its initial
        // selection.
        initListener();
    }

    private void initListener() {
        mRefreshOrderSquareSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads with the status filter the spinner currently shows.
                requestData();
            }
        });

        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerEntity spinnerEntity = (SpinnerEntity) mSpinnerAdapter.getList().get(position);
                int index = spinnerEntity.getIndex();

                // The user id is read again on every selection and is not cached in a field.
                DaguanApplication instance = DaguanApplication.getInstance();
                String currentUserId = instance.getCurrentUserId();
                requestRecommendOrder(currentUserId, index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    private void requestData() {
        DaguanApplication instance = DaguanApplication.getInstance();
        String currentUserId = instance.getCurrentUserId();
        // Falls back to -1, all orders, when the spinner has no selection. Otherwise the selected
        // entry's code is used, so position 3 sends 5.
        int type = -1;
        int position = mSpinner.getSelectedItemPosition();
        if (position != AdapterView.INVALID_POSITION) {
            type = ((SpinnerEntity) mSpinnerAdapter.getList().get(position)).getIndex();
        }
        requestRecommendOrder(currentUserId, type);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 获取推荐订单列表
     *
     * @param userId 当前用户 id
     * @param type   订单状态，-1 为全部
     */
    private void requestRecommendOrder(String userId, int type) {
        // Keys sort as type, userId. The JSON round trip produces the map of parsed values that is
        // actually sent.
        TreeMap treeMap = new TreeMap();
        treeMap.put("type", type);
        treeMap.put("userId", userId);
        String strObject = JSON.toJSONString(treeMap);
        TreeMap objectParse = JSON.parseObject(strObject, TreeMap.class);
        addDisposable(CommonRequest.requestMyRecommendList(getContext(), objectParse, new CommonRequest.HttpCallback() {
            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                kProgressHUD = showProgressDialog("请稍后", true);
            }

            @Override
            public void onSuccess(String str) {
                if (!TextUtils.isEmpty(str)) {
                    HttpResult httpResult = JSON.parseObject(str, HttpResult.class);
                    // Only code 0 with data fills the list. Any other non-empty response shows the
                    // server's message as a toast.
                    if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
                        String returnData = httpResult.getData().toString();

                        // The data is expected to be an object with orderInfo, an array of orders,
                        // and typeInfo, an array of objects keyed by order number whose values are
                        // arrays of type entries.
                        JSONObject jsonObject = (JSONObject) JSON.parse(returnData);
                        String orderInfo = jsonObject.getString("orderInfo");
                        String typeInfo = jsonObject.getString("typeInfo");
                        ArrayList<OrderEntity> orderEntityList =
                                (ArrayList<OrderEntity>) JSON.parseArray(orderInfo, OrderEntity.class);
                        List<TreeMap> typeTreeMapList = JSON.parseArray(typeInfo, TreeMap.class);
                        // For each order, every typeInfo map is scanned, which costs orders times
                        // maps. Given orders A and B and typeInfo [{A:[..]},{B:[..]}], A gets the
                        // first array and B the second; if two maps share a key, the later one
                        // wins. An order with no matching key is left unchanged.
                        for (OrderEntity orderEntity : orderEntityList) {
                            String orderNum = orderEntity.getOrderNum();
                            for (TreeMap treeMap : typeTreeMapList) {
                                if (treeMap.containsKey(orderNum)) {
                                    JSONArray typeJsonArray = (JSONArray) treeMap.get(orderNum);
                                    // The matched array is re-serialized and parsed into
                                    // TypeInfoEntity objects.
                                    String typeJson = JSONObject.toJSONString(typeJsonArray);
                                    List<OrderEntity.TypeInfoEntity> typeInfoEntityList =
                                            JSONArray.parseArray(typeJson, OrderEntity.TypeInfoEntity.class);
                                    orderEntity.setTypeInfoList(typeInfoEntityList);
                                }
                            }
                        }
                        mMyRecommendAdapter.updateAllData(orderEntityList);
                        // Shows how many orders the response returned, for example "3" for three
                        // orders.
                        mPublishOrderTv.setText(orderEntityList.size() + "");
                    } else {
                        ShowToastUtil.ShowShorttoast(getActivity(), httpResult.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Dismisses the progress dialog and stops both indicators, so a failed request
                // still releases the pull gesture.
                if (null != kProgressHUD) {
                    kProgressHUD.dismiss();
                }

                mRefreshOrderSquareSrl.finishRefresh();
                mRefreshOrderSquareSrl.finishLoadMore();
            }

            @Override
            public void onFinish() {
                if (null != kProgressHUD) {
                    kProgressHUD.dismiss();
                }

                mRefreshOrderSquareSrl.finishRefresh();
                mRefreshOrderSquareSrl.finishLoadMore();
            }
        }));
    }
}
