/*
 * Shows the withdrawal explanation layout, using BaseActivity's setNavigation hook to set the
 * title and hide the right-hand navigation view.
 */
package com.yk.daguan.activity.recharge;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;

public class WithdrawDescriptionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawt_intoduce);
        ButterKnife.bind(this);
    }

    @Override
    protected void setNavigation() {
        // The base setup runs first, then its title and right-view settings are overridden.
        super.setNavigation();
        navigationTitleTv.setText("提现说明");
        navigationRightTv.setVisibility(View.GONE);
    }
}
