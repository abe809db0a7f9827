/*
 * Lets the user enter bank-card details and an amount, then submits a withdrawal request. The most
 * that can be withdrawn is held in totalAmount, which comes from the "total_amount" extra or, if
 * that is absent, from the account-info request fired by the "withdraw all" button. A text watcher
 * clears any amount above that value. The confirm button checks the fields in order and then calls
 * requestWithdrawMoney, which sends the current field text and closes the screen on success. Views
 * are bound in onCreate and unbound in onDestroy.
 */
package com.yk.daguan.activity.recharge;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.entity.AccountEntity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.utils.ShowToastUtil;
import com.yk.daguan.xutils.LogUtils;

import java.math.BigDecimal;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class WithdrawAccountActivity extends BaseActivity {

    TextView mNavigationTitleTv;
    TextView mNavigationRightTv;
    EditText mCardNumEt;
    EditText mAccountBankEt;
    EditText mPhoneEt;
    EditText mAmountMoneyEt;
    AppCompatButton mAllWithdrawBtn;
    AppCompatButton mConfirmBtn;
    EditText mUserNameEt;
    EditText mAccountBankForkEt;
    private Unbinder unbinder;
    /**
     * Upper limit as a decimal string; null until the extra or requestMyAccount sets it, and while
     * it is empty the text watcher does no limit check.
     */
    private String totalAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_account);
        // Binding must come before initData, which writes to the navigation views; unbound fields
        // are still null.
        unbinder = ButterKnife.bind(this);
        initData();
        initListen();
    }

    private void initData() {
        mNavigationTitleTv.setText("账户提现");
        mNavigationRightTv.setVisibility(View.GONE);
        // Extras can be null when the activity is started without any, leaving totalAmount null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            totalAmount = bundle.getString("total_amount");
        }
    }

    private void initListen() {
        // With a known limit the amount field is filled at once; otherwise the fill happens later,
        // inside the account request's success callback.
        mAllWithdrawBtn.setOnClickListener(view -> {
            if (!StringUtils.isEmpty(totalAmount)) {
                mAmountMoneyEt.setText(totalAmount);
            } else {
                requestMyAccount();
            }
        });
        mAmountMoneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String money = s.toString();
                // Text that does not parse yet, such as "." while typing, is ignored. With
                // totalAmount "100.50", typing "100.6" compares greater, shows a toast and clears
                // the field. The clearing fires this watcher again with empty text, which the
                // isEmpty check stops.
                if (!StringUtils.isEmpty(money) && !StringUtils.isEmpty(totalAmount)) {
                    BigDecimal bigDecimal;
                    try {
                        bigDecimal = new BigDecimal(money);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // compareTo ignores scale, so "100.5" against a limit of "100.50" counts as
                    // equal and is kept.
                    if (bigDecimal.compareTo(new BigDecimal(totalAmount)) > 0) {
                        ShowToastUtil.ShowLongtoast(getApplication(), "输入金额超出账户金额，请重新输入");
                        mAmountMoneyEt.setText("");
                    }
                }
            }
        });
        // Checks run top to bottom; the first empty field shows its own toast and stops the
        // submit. Only the amount is parsed.
        mConfirmBtn.setOnClickListener(view -> {
            if (StringUtils.isEmpty(mUserNameEt.getText().toString())) {
                ShowToastUtil.ShowLongtoast(this, "持卡人姓名不能为空");
                return;
            }
            if (StringUtils.isEmpty(mCardNumEt.getText().toString())) {
                ShowToastUtil.ShowLongtoast(this, "卡号不能为空");
                return;
            }
            if (StringUtils.isEmpty(mAccountBankEt.getText().toString())) {
                ShowToastUtil.ShowLongtoast(this, "开户银行不能为空");
                return;
            }
            if (StringUtils.isEmpty(mAccountBankForkEt.getText().toString())) {
                ShowToastUtil.ShowLongtoast(this, "开户银行所在支行不能为空");
                return;
            }
            if (StringUtils.isEmpty(mPhoneEt.getText().toString())) {
                ShowToastUtil.ShowLongtoast(this, "银行预留手机号不能为空");
                return;
            }
            if (StringUtils.isEmpty(mAmountMoneyEt.getText().toString())) {
                ShowToastUtil.ShowLongtoast(this, "提现金额不能为空不能为空");
                return;
            }
            BigDecimal bigDecimal;
            try {
                bigDecimal = new BigDecimal(mAmountMoneyEt.getText().toString());
            } catch (NumberFormatException e) {
                ShowToastUtil.ShowLongtoast(this, "提现金额有误");
                return;
            }
            // compareTo is used instead of equals so that "0", "0.0" and "0.00" are all treated as
            // zero.
            if (bigDecimal.compareTo(BigDecimal.ZERO) == 0) {
                ShowToastUtil.ShowLongtoast(this, "提现金额不能等于0元");
                return;
            }
            requestWithdrawMoney();

        });
    }

    private void requestWithdrawMoney() {
        // Values are sent as raw field text, including the amount, not the parsed BigDecimal;
        // TreeMap iterates keys in sorted order.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("realName", mUserNameEt.getText().toString());
        treeMap.put("bankCardNum", mCardNumEt.getText().toString());
        treeMap.put("bankName", mAccountBankEt.getText().toString());
        treeMap.put("bankForkName", mAccountBankForkEt.getText().toString());
        treeMap.put("phoneNum", mPhoneEt.getText().toString());
        treeMap.put("moneyAmount", mAmountMoneyEt.getText().toString());
        treeMap.put("applierId", DaguanApplication.getInstance().getCurrentUserId());
        addDisposable(CommonRequest.requestWithdrawMoney(getActivity(), treeMap, new CommonRequest.HttpCallback() {
            // Set in onBefore and dismissed in onError or onFinish; the null checks cover those
            // callbacks running with no dialog shown.
            KProgressHUD kProgressHUD = null;

            @Override
            public void onBefore() {
                kProgressHUD = showProgressDialog("请稍后", true);
            }

            @Override
            public void onSuccess(String json) {
                if (!TextUtils.isEmpty(json)) {
                    HttpResult httpResult = JSON.parseObject(json, HttpResult.class);
                    // Only code 0 counts as success; any other result leaves the screen open with
                    // the input intact and no message.
                    if (httpResult != null && httpResult.getCode() == 0) {
                        ShowToastUtil.ShowLongtoast(WithdrawAccountActivity.this, "申请成功，客服人员正在抓紧审核，预计24小时内到账");
                        finish();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.toString());
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields; the binding throws IllegalStateException if unbound twice.
        unbinder.unbind();
    }

    /**
     * Fetches account info; on code 0 with data present, the data is re-serialized with toString
     * and parsed as AccountEntity. totalAmount is assigned before setText, so the watcher
     * triggered by setText compares the value against itself and does not clear it.
     */
    private void requestMyAccount() {

        addDisposable(CommonRequest.requestMyAccountInfo(getActivity(), new CommonRequest.HttpCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(String json) {
                if (!TextUtils.isEmpty(json)) {
                    HttpResult httpResult = JSON.parseObject(json, HttpResult.class);
                    if (httpResult != null && httpResult.getCode() == 0 && httpResult.getData() != null) {
                        AccountEntity accountEntity = JSON.parseObject(httpResult.getData().toString(), AccountEntity.class);
                        totalAmount = accountEntity.getUsableAmount();
                        mAmountMoneyEt.setText(totalAmount);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only logged; totalAmount stays unset, so the next "withdraw all" tap requests
                // again.
                LogUtils.e(e.toString());
            }

            @Override
            public void onFinish() {
            }
        }));
    }
}
