/*
 * Lists four publishing guides as tappable rows, and each tap opens PrivacyProtocolDetailActivity
 * with a PDF file name and a page title as extras. onCreate sets the layout, binds the row fields
 * through ButterKnife and only then attaches the listeners. setNavigation restyles the shared
 * header after the base class has set it up.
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
 * 发布人才、岗位、工程、物料功能页面教程
 */
public class PublishTutorialActivity extends BaseActivity {

    RelativeLayout mRlPubResumeIntro;
    RelativeLayout mRlPubPositionIntro;
    RelativeLayout mRlPubOrderIntro;
    RelativeLayout mRlPubMaterialIntro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_tutorial);
        // Fills the four row fields from the layout; initView dereferences them, so it must run
        // after this line or it fails with a NullPointerException.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mRlPubResumeIntro.setOnClickListener((v) -> {
            Intent intent = new Intent(this, PrivacyProtocolDetailActivity.class);
            // Only two string extras are passed, under the keys fileName and title; the other
            // three rows differ from this one only in those two values.
            intent.putExtra("fileName", "使用流程-【发布功能】-【人才】发布.pdf");
            intent.putExtra("title", "发布人才操作指南");
            startActivity(intent);
        });
        mRlPubPositionIntro.setOnClickListener((v) -> {
            Intent intent = new Intent(this, PrivacyProtocolDetailActivity.class);
            intent.putExtra("fileName", "使用流程-【发布功能】-【岗位】发布.pdf");
            intent.putExtra("title", "发布岗位操作指南");
            startActivity(intent);
        });
        mRlPubOrderIntro.setOnClickListener((v) -> {
            Intent intent = new Intent(this, PrivacyProtocolDetailActivity.class);
            intent.putExtra("fileName", "使用流程-【发布功能】-【工程】发布.pdf");
            intent.putExtra("title", "发布工程操作指南");
            startActivity(intent);
        });
        mRlPubMaterialIntro.setOnClickListener((v) -> {
            Intent intent = new Intent(this, PrivacyProtocolDetailActivity.class);
            intent.putExtra("fileName", "使用流程-【发布功能】-【物料】发布.pdf");
            intent.putExtra("title", "发布物料操作指南");
            startActivity(intent);
        });
    }

    @Override
    protected void setNavigation() {
        super.setNavigation();
        navigationTitleTv.setText("页面教程");
        // INVISIBLE hides the right-hand text but keeps its space in the header, while GONE
        // removes the icon from the layout entirely.
        navigationRightTv.setVisibility(View.INVISIBLE);
        navigationRightIv.setVisibility(View.GONE);
    }
}
