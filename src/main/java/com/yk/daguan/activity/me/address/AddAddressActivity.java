/*
 * Lets the user enter a new shipping address, or edit one passed in under the "address_info"
 * extra, and posts it to the server as an AddressEntity. Text watchers registered in initView copy
 * each field into mAddressEntity as it changes, so the entity, not the views, is what gets
 * validated and sent. The map picker is started for a result, and its chosen POI is written into
 * the area and address views, which updates the entity through those same watchers. On a
 * successful save the activity returns RESULT_OK and closes.
 */
package com.yk.daguan.activity.me.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.PoiItem;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.ChooseAddressAMapActivity;
import com.yk.daguan.entity.AddressEntity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ShowToastUtil;
import com.yk.daguan.xutils.LogUtils;

import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Description:添加地址
 */

public class AddAddressActivity extends BaseActivity {

    /**
     * Form views, assigned by AddAddressActivity_ViewBinding when ButterKnife.bind runs; they are
     * null before that call.
     */
    EditText mEtName;
    EditText mEtPhoneNum;
    TextView mTvArea;
    TextView mIvCurrentAddr;
    EditText mEtAddress;
    TextView mTvSubmit;
    AppCompatCheckBox mCkDefault;

    /**
     * The address being edited or created; every watcher writes into it and the submit handler
     * reads only from it, so it must be non-null before initView registers the watchers.
     */
    private AddressEntity mAddressEntity;
    private static final int REQUEST_CODE_ADDRESS = 1010;

    private PoiItem mChoosePoi;
    /**
     * Extra key under which onActivityResult reads the chosen PoiItem from the picker's result
     * Intent.
     */
    public static final String CHOOSE_ADDRESS = "choose_address";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_address);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        // 1.判断是否带有 addr 参数
        mAddressEntity = (AddressEntity) getIntent().getSerializableExtra("address_info");

        // 2.如果有
        if (mAddressEntity != null) {
            // Null fields become empty text instead of the word null. The views are filled before
            // initView adds the watchers, so these setText calls do not write back into the
            // entity, which already holds the same values.
            mEtName.setText(StringUtils.defaultIfEmpty(mAddressEntity.getUsername(), ""));
            mEtPhoneNum.setText(StringUtils.defaultIfEmpty(mAddressEntity.getMobile(), ""));
            mTvArea.setText(StringUtils.defaultIfEmpty(mAddressEntity.getArea(), ""));
            mEtAddress.setText(StringUtils.defaultIfEmpty(mAddressEntity.getAddress(), ""));

            // isDefault uses 1 for default and 0 for not; any other value leaves the checkbox in
            // its layout state.
            if (mAddressEntity.getIsDefault() == 0) {
                mCkDefault.setChecked(false);
            } else if (mAddressEntity.getIsDefault() == 1) {
                mCkDefault.setChecked(true);
            }

        } else { // 2.如果没有
            mAddressEntity = new AddressEntity();
        }

        // Must follow the entity setup above, because the watchers and the submit check
        // dereference mAddressEntity.
        initView();
    }

    private void initView() {
        // Opens the map picker; its answer comes back in onActivityResult under
        // REQUEST_CODE_ADDRESS.
        mIvCurrentAddr.setOnClickListener(view -> {
            startActivityForResult(new Intent(AddAddressActivity.this, ChooseAddressAMapActivity.class), REQUEST_CODE_ADDRESS);
        });

        setEditTextListener(mEtName, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mAddressEntity.setUsername(editable.toString());
            }
        });

        setEditTextListener(mEtPhoneNum, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mAddressEntity.setMobile(editable.toString());
            }
        });

        setEditTextListener(mEtPhoneNum, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mAddressEntity.setMobile(editable.toString());
            }
        });

        // mTvArea is a plain TextView, so it is watched directly; only text set after this
        // registration, as in onActivityResult, reaches the entity's area.
        mTvArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mAddressEntity.setArea(editable.toString());
            }
        });

        setEditTextListener(mEtAddress, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mAddressEntity.setAddress(editable.toString());
            }
        });

        mTvSubmit.setOnClickListener(view -> {
            if (mAddressEntity == null) return;
            // StringUtils.isEmpty counts both null and "" as empty, so a new entry with any of
            // these four fields never filled is rejected here; the default flag is not required.
            if (StringUtils.isEmpty(mAddressEntity.getUsername())
                    || StringUtils.isEmpty(mAddressEntity.getArea())
                    || StringUtils.isEmpty(mAddressEntity.getAddress())
                    || StringUtils.isEmpty(mAddressEntity.getMobile())) {
                ShowToastUtil.ShowLongtoast(getActivity(), "请补全信息后进行提交！");
                return;
            }

            submitOrUpdateAddress();
        });
    }


    /**
     * Registers a watcher and remembers it in the view's tag; a later call on the same EditText
     * removes the remembered watcher first, so each EditText keeps at most one watcher added
     * through this method. The tag must be unused or hold a TextWatcher, otherwise the cast throws
     * ClassCastException.
     */
    public void setEditTextListener(EditText editText, TextWatcher textWatcher) {
        if (editText.getTag() != null)
            editText.removeTextChangedListener((TextWatcher) editText.getTag());

        editText.addTextChangedListener(textWatcher);
        editText.setTag(textWatcher);
    }

    @Override
    protected void setNavigation() {
        super.setNavigation();
        navigationTitleTv.setText("编辑收货人");
        navigationRightTv.setVisibility(View.INVISIBLE);
    }

    public void submitOrUpdateAddress() {

        // The checkbox is not watched, so isDefault is read from it only here at submit time:
        // checked gives 1, unchecked 0.
        if (mCkDefault.isChecked()) {
            mAddressEntity.setIsDefault(1);
        } else {
            mAddressEntity.setIsDefault(0);
        }

        // The whole entity goes as one JSON string under "entity", next to the user id; the same
        // request is sent whether the entity was new or passed in for editing.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("userId", DaguanApplication.getInstance().getCurrentUserId());
        params.put("entity", JSON.toJSONString(mAddressEntity));
        CommonRequest.requestAddAddress(getActivity(), params, new CommonRequest.HttpCallback() {

            private KProgressHUD progressDialog = null;

            @Override
            public void onBefore() {
                progressDialog = showProgressDialog(false);
            }

            @Override
            public void onSuccess(String data) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                if (!TextUtils.isEmpty(data)) {
                    HttpResult httpResult = JSON.parseObject(data, HttpResult.class);
                    // Only code 0 counts as success; returning RESULT_OK makes
                    // AddressManagementActivity reload its list. Any other code, or an empty body,
                    // leaves the form open with no message.
                    if (httpResult != null && httpResult.getCode() == 0) {
                        ShowToastUtil.ShowLongtoast(getActivity(), "添加成功");
                        setResult(RESULT_OK);
                        finish();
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
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match, so a cancelled picker leaves the form
        // unchanged.
        if (requestCode == REQUEST_CODE_ADDRESS && resultCode == RESULT_OK) {
            if (data != null) {
                mChoosePoi = data.getParcelableExtra(CHOOSE_ADDRESS);
                if (mChoosePoi != null) {
                    // Parts are joined with no separator, e.g. province "A省", city "B市" and
                    // district "C区" give "A省B市C区"; the address line is likewise snippet followed
                    // by title. Setting these texts fires the area and address watchers, so the
                    // entity is updated too.
                    mTvArea.setText(mChoosePoi.getProvinceName() + mChoosePoi.getCityName() + mChoosePoi.getAdName());
                    mEtAddress.setText(mChoosePoi.getSnippet() + mChoosePoi.getTitle());
                }
            }
        }
    }

}
