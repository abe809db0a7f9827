package com.yk.daguan.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;

/**
 * 公司简介, opened from About us: what the company offers, in the words the app shares itself with.
 */
public class CompanyProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares its layout with Contact us; only the title and the text in tv_content differ.
        setContentView(R.layout.activity_about_detail);
        navigationTitleTv.setText("公司简介");
        // This page has no action on the right of the navigation bar.
        navigationRightTv.setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.tv_content)).setText("工人求职，企业招聘，海量订单，尽在大观饰界！");
    }
}
