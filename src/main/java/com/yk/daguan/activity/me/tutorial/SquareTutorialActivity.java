/*
 * Lists five guides for the square pages as tappable rows, and each tap opens
 * PrivacyProtocolDetailActivity with a PDF file name and a title as extras. onCreate inflates the
 * layout, binds the five row fields and then wires their listeners. setNavigation overrides the
 * header title and hides the header's right-hand controls.
 */
package com.yk.daguan.activity.me.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.activity.me.PrivacyProtocolDetailActivity;

/**
 * 广场页面教程
 */

public class SquareTutorialActivity extends BaseActivity {

    RelativeLayout mRlResumeIntro;
    RelativeLayout mRlPositionIntro;
    RelativeLayout mRlMaterialIntro;
    RelativeLayout mRlPushIntro;
    RelativeLayout mRlLocationIntro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_tutorial);
        // Must precede initView, because the row fields stay null until the binding assigns them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mRlResumeIntro.setOnClickListener((v) -> {
            Intent intent = new Intent(this, PrivacyProtocolDetailActivity.class);
            // Each row sends the same two keys, fileName and title; adding a guide means a new row
            // in the layout, a new bound field and another listener of this shape.
            intent.putExtra("fileName", "使用流程-【广场】-【人才】.pdf");
            intent.putExtra("title", "人才操作指南");
            startActivity(intent);
        });
        mRlPositionIntro.setOnClickListener((v) -> {
            Intent intent = new Intent(this, PrivacyProtocolDetailActivity.class);
            intent.putExtra("fileName", "使用流程-【广场】-【岗位】.pdf");
            intent.putExtra("title", "岗位操作指南");
            startActivity(intent);
        });
        mRlMaterialIntro.setOnClickListener((v) -> {
            Intent intent = new Intent(this, PrivacyProtocolDetailActivity.class);
            intent.putExtra("fileName", "使用流程-【广场】-【物料】.pdf");
            intent.putExtra("title", "物料操作指南");
            startActivity(intent);
        });
        mRlPushIntro.setOnClickListener((v) -> {
            Intent intent = new Intent(this, PrivacyProtocolDetailActivity.class);
            intent.putExtra("fileName", "使用流程-【广场】-【推送功能】.pdf");
            intent.putExtra("title", "推送功能操作指南");
            startActivity(intent);
        });
        mRlLocationIntro.setOnClickListener((v) -> {
            Intent intent = new Intent(this, PrivacyProtocolDetailActivity.class);
            intent.putExtra("fileName", "使用流程-【广场】-【定位功能】.pdf");
            intent.putExtra("title", "定位功能操作指南");
            startActivity(intent);
        });
    }

    @Override
    protected void setNavigation() {
        super.setNavigation();
        // Runs after the base navigation setup, so this title and the visibility changes below
        // replace whatever the base class set.
        navigationTitleTv.setText("广场页面教程");
        navigationRightTv.setVisibility(View.INVISIBLE);
        // The right text keeps its space while hidden; the icon is removed from the layout.
        navigationRightIv.setVisibility(View.GONE);
    }
}
