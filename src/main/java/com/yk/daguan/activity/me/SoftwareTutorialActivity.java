package com.yk.daguan.activity.me;

import android.os.Bundle;
import android.view.View;

import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;

/**
 * 软件教程, opened from About us.
 */
public class SoftwareTutorialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_detail);
        navigationTitleTv.setText("软件教程");
        navigationRightTv.setVisibility(View.INVISIBLE);
    }
}
