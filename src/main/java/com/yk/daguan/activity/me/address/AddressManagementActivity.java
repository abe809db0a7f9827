/*
 * Shows the current user's saved addresses in a swipeable list and routes the add, edit and delete
 * actions. The list is fetched from the server on creation and again whenever AddAddressActivity
 * returns RESULT_OK, since adding and editing both start it with REQUEST_CODE_UPDATE_ADDRESS.
 * Editing passes the row's AddressEntity under ADDRESS_INFO, and adding passes nothing, so that
 * screen starts with a blank entity. Deleting calls the server and, on success, drops the row
 * locally without fetching again.
 */
package com.yk.daguan.activity.me.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.common.MyBaseRecycleAdapter;
import com.yk.daguan.common.MyViewHolder;
import com.yk.daguan.entity.AddressEntity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ShowToastUtil;
import com.yk.daguan.view.SlideRecyclerView;
import com.yk.daguan.xutils.LogUtils;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Description:地址管理
 */

public class AddressManagementActivity extends BaseActivity {
    /**
     * Bound by AddressManagementActivity_ViewBinding during ButterKnife.bind.
     */
    SlideRecyclerView mRvAddress;
    private AddressAdapter addressAdapter;
    /**
     * Must stay equal to the extra name AddAddressActivity reads, "address_info".
     */
    public static final String ADDRESS_INFO = "address_info";
    private static final int REQUEST_CODE_UPDATE_ADDRESS = 1011;


    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_address);
        ButterKnife.bind(this);

        // initView runs first so the adapter exists before the request in initData can hand it a
        // list.
        initView();
        initData();
    }

    private void initData() {
        initAddressData();

    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRvAddress.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvAddress.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRvAddress.setItemAnimator(new DefaultItemAnimator());
        // Width of the swipe-revealed menu, taken from the dp_80 dimension and truncated to whole
        // pixels by the int cast.
        mRvAddress.setMenuViewWidth((int) getResources().getDimension(R.dimen.dp_80));

        // Starts empty; initAddressData fills it once the server replies.
        addressAdapter = new AddressAdapter(new ArrayList<>());
        mRvAddress.setAdapter(addressAdapter);


        //添加地址
        navigationRightIv.setOnClickListener(view -> {
            startActivityForResult(new Intent(AddressManagementActivity.this, AddAddressActivity.class), REQUEST_CODE_UPDATE_ADDRESS);
        });
    }

    @Override
    protected void setNavigation() {
        super.setNavigation();
        navigationTitleTv.setText("地址管理");
        navigationRightTv.setVisibility(View.GONE);
        navigationRightIv.setImageDrawable(getResources().getDrawable(R.drawable.resumes_icon_add));
        navigationRightIv.setVisibility(View.VISIBLE);
    }

    private void initAddressData() {
        // Dereferences the stored user info, so that info must already be set when this screen
        // loads.
        String userId = DaguanApplication.getInstance().getUserInfoEntity().getUid();
        addDisposable(CommonRequest.requestMyAddressList(getActivity(), userId, new CommonRequest.HttpCallback() {

            private KProgressHUD progressDialog = null;

            @Override
            public void onBefore() {
                progressDialog = showProgressDialog(false);
            }

            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    HttpResult httpResult = JSON.parseObject(data, HttpResult.class);
                    // A failed request, a non-zero code or null data leaves the current list as it
                    // was.
                    if (httpResult != null && httpResult.getCode() == 0) {
                        if (httpResult.getData() != null) {
                            // The generic data is turned into JSON text, parsed as a JSONArray and
                            // serialized again, so fastjson can map each element to an
                            // AddressEntity.
                            ArrayList<AddressEntity> list = (ArrayList<AddressEntity>) JSON.parseArray(JSON.parseArray(httpResult.getData().toString()).toJSONString(), AddressEntity.class);
                            if (list != null) {
                                addressAdapter.setList(list);
                            }
                        }
                    }
                }
            }

            // The HUD is closed here and in onFinish, not in onSuccess.
            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.toString());
                if (progressDialog != null)
                    progressDialog.dismiss();
            }

            @Override
            public void onFinish() {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        }));
    }

    private class AddressAdapter extends MyBaseRecycleAdapter<AddressEntity> {
        public AddressAdapter(ArrayList<AddressEntity> list) {
            super(list);
        }

        @Override
        protected void changeUI(MyViewHolder holder, int position) {
            // Each bind sets the click listeners again, so they always act on the entity this row
            // is showing now.
            final AddressEntity entity = mList.get(position);

            holder.setText(entity.getArea(), R.id.tv_area);
            holder.setText(entity.getAddress(), R.id.tv_address);
            holder.setText(entity.getUsername(), R.id.tv_username);
            holder.setText(entity.getMobile(), R.id.tv_mobile);
            // The default badge shows only when isDefault is 1.
            if (entity.getIsDefault() == 1) {
                holder.setViewVisible(R.id.tv_default, View.VISIBLE);
            } else {
                holder.setViewVisible(R.id.tv_default, View.GONE);
            }
            //编辑

            holder.getView(R.id.iv_edit).setOnClickListener(view -> {
                // Edit opens AddAddressActivity with this row's entity; because it uses the same
                // request code as adding, a successful save reloads the list.
                Intent intent = new Intent(AddressManagementActivity.this, AddAddressActivity.class);
                intent.putExtra(ADDRESS_INFO, entity);
                startActivityForResult(intent, REQUEST_CODE_UPDATE_ADDRESS);
            });
            //删除
            holder.getView(R.id.btn_edit).setOnClickListener(view -> delAddressD(entity));

            if (entity.getIsDefault() == 0) {
                holder.setViewVisible(R.id.tv_default, View.GONE);
            } else if (entity.getIsDefault() == 1) {
                holder.setViewVisible(R.id.tv_default, View.VISIBLE);
            }
        }

        /**
         * Every row uses the same layout, whatever the view type.
         */
        @Override

        public int getLayoutId(int viewType) {
            return R.layout.item_recycle_address;
        }
    }

    /**
     * Deletes one address by id for the current user. On code 0 it removes that entity from the
     * adapter's list and redraws the whole list instead of fetching it again; any other code or an
     * empty body changes nothing.
     */
    private void delAddressD(AddressEntity entity) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", DaguanApplication.getInstance().getCurrentUserId());
        params.put("addressId", entity.getId());
        addDisposable(CommonRequest.requestDelAddress(getActivity(), params, new CommonRequest.HttpCallback() {

            private KProgressHUD progressDialog = null;

            @Override
            public void onBefore() {
                progressDialog = showProgressDialog(false);
            }

            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    HttpResult httpResult = JSON.parseObject(data, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0) {
                        ShowToastUtil.ShowLongtoast(getActivity(), "操作成功");
                        // remove(Object) finds the entry via equals, and the captured entity is
                        // the very object stored in the list, so the right row is removed even if
                        // positions changed since binding.
                        addressAdapter.getList().remove(entity);
                        addressAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.toString());
                if (progressDialog != null)
                    progressDialog.dismiss();
            }

            @Override
            public void onFinish() {
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reached after an add or an edit that saved; a cancelled or failed save does not trigger
        // a reload.
        if (requestCode == REQUEST_CODE_UPDATE_ADDRESS && resultCode == RESULT_OK) {
            initAddressData();
        }
    }

}
