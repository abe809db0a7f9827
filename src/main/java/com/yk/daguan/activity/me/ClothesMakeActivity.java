/*
 * Builds a work-clothes order from five text fields and posts it with the current user id. It also
 * shows the user's existing orders in a RecyclerView. onCreate wires the submit button and loads
 * the list at once, and a successful submit reloads that list so the new order appears. Orders are
 * kept as raw fastjson JSONObjects and read by key in ClothesAdapter, using the same keys that
 * submit sends.
 */
package com.yk.daguan.activity.me;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.common.MyViewHolder;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ShowToastUtil;

import java.util.ArrayList;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 工服定制, opened from the Me tab: orders work clothes (size, number, contact and address) and lists
 * the user's clothes orders.
 */
public class ClothesMakeActivity extends BaseActivity {

    private EditText mEtSize;
    private EditText mEtNum;
    private EditText mEtContact;
    private EditText mEtPhone;
    private EditText mEtAddress;
    /**
     * Starts empty; each successful requestMyClothes replaces its whole contents.
     */
    private ClothesAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clothes_make);
        mEtSize = findViewById(R.id.et_size);
        mEtNum = findViewById(R.id.et_num);
        mEtContact = findViewById(R.id.et_contact);
        mEtPhone = findViewById(R.id.et_phone_num);
        mEtAddress = findViewById(R.id.et_address);
        mAdapter = new ClothesAdapter(new ArrayList<>());
        setProjectListData((RecyclerView) findViewById(R.id.rv_clothes), mAdapter, null);
        findViewById(R.id.tv_submit).setOnClickListener(view -> submit());
        requestMyClothes();
    }

    @Override
    protected void setNavigation() {
        super.setNavigation();
        navigationTitleTv.setText("工服定制");
        navigationRightTv.setVisibility(View.INVISIBLE);
    }

    private void submit() {
        String size = mEtSize.getText().toString().trim();
        String num = mEtNum.getText().toString().trim();
        String contact = mEtContact.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        String address = mEtAddress.getText().toString().trim();
        // Values are trimmed first, so a field holding only spaces counts as empty. All five
        // fields are required, and num is sent as text without any check that it is a number.
        if (StringUtils.isAnyEmpty(size, num, contact, phone, address)) {
            ShowToastUtil.ShowLongtoast(getActivity(), "请补全信息后进行提交！");
            return;
        }
        // userId comes from the application's current user; the other keys are the ones
        // ClothesAdapter reads back from each order.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", DaguanApplication.getInstance().getCurrentUserId());
        params.put("size", size);
        params.put("num", num);
        params.put("contactUser", contact);
        params.put("phoneNum", phone);
        params.put("address", address);
        addDisposable(CommonRequest.requestAddClothes(getActivity(), params, new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
                showProgress();
            }

            @Override
            public void onSuccess(String response) {
                // An empty body gives a null result, and then no toast is shown at all; a non-zero
                // code shows the server's msg instead.
                HttpResult result = TextUtils.isEmpty(response) ? null : JSON.parseObject(response, HttpResult.class);
                if (result != null && result.getCode() == 0) {
                    ShowToastUtil.ShowLongtoast(getActivity(), "提交成功");
                    // The list is reloaded from the server rather than having the new order
                    // inserted locally.
                    requestMyClothes();
                } else if (result != null) {
                    ShowToastUtil.ShowLongtoast(getActivity(), result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                ShowToastUtil.ShowLongtoast(getActivity(), "提交失败");
            }

            @Override
            public void onFinish() {
                // Pairs with showProgress in onBefore, so the dialog is dismissed here rather than
                // in onSuccess or onError.
                dismissProgress();
            }
        }));
    }

    private void requestMyClothes() {
        addDisposable(CommonRequest.requestMyClothesList(getActivity(), DaguanApplication.getInstance().getCurrentUserId(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String response) {
                HttpResult result = TextUtils.isEmpty(response) ? null : JSON.parseObject(response, HttpResult.class);
                if (result != null && result.getCode() == 0 && result.getData() != null) {
                    // The whole list is replaced; a failed or empty answer leaves the previous
                    // rows in place.
                    mAdapter.setList(new ArrayList<>(JSON.parseArray(result.getData().toString(), JSONObject.class)));
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    /**
     * One row per clothes order: size and number, contact and phone, address.
     */
    private class ClothesAdapter extends MyBaseRecycleAdapter<JSONObject> {

        ClothesAdapter(ArrayList<JSONObject> list) {
            super(list);
        }

        @Override
        protected void changeUI(MyViewHolder holder, int position) {
            JSONObject order = mList.get(position);
            // getIntValue converts the stored num to an int, so an order {size:"XL", num:"3"}
            // shows "XL × 3", and a missing num shows 0.
            holder.setText(order.getString("size") + " × " + order.getIntValue("num"), R.id.tv_size);
            holder.setText(order.getString("contactUser") + " " + order.getString("phoneNum"), R.id.tv_contact);
            holder.setText(order.getString("address"), R.id.tv_address);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_clothes_order;
        }
    }
}
