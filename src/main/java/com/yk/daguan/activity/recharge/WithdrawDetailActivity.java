/*
 * Shows the details of a submitted withdrawal, an account value and an amount taken from intent
 * extras, with a back button that finishes the activity. Views are bound in onCreate; the unbinder
 * returned there is not kept.
 */
package com.yk.daguan.activity.recharge;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;

public class WithdrawDetailActivity extends BaseActivity {

    ImageView mIvProcess;
    TextView mTvAlreadyApply;
    TextView mTvAlipayAccount;
    TextView mTvAmount;
    LinearLayout mLlAmount;
    AppCompatButton mBtnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_detail);
        ButterKnife.bind(this);
        initData();
        initListen();
    }

    private void initData() {
        navigationTitleTv.setText("提现详情");
        navigationRightTv.setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        // The account view shows the "withdraw_amount" extra and the amount view shows the
        // "alipay_account" extra, as read here.
        String accountId = bundle.getString("withdraw_amount");
        String amount = bundle.getString("alipay_account");
        mTvAlipayAccount.setText(accountId);
        // The amount is shown after a yuan sign, so an extra of "50" displays as "¥50".
        mTvAmount.setText("¥" + amount);
    }

    private void initListen() {
        mBtnBack.setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
