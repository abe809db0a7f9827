/*
 * Shows a fixed customer-service phone line, with the title 联系我们 and the right navigation button
 * hidden.
 */
package com.yk.daguan.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;

/**
 * 联系我们, opened from About us: the service phone.
 */
public class ContactUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same about-detail layout as CompanyProfileActivity; only the text in tv_content
        // differs.
        setContentView(R.layout.activity_about_detail);
        navigationTitleTv.setText("联系我们");
        navigationRightTv.setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.tv_content)).setText("客服联系电话：000-00000000");
    }
}
