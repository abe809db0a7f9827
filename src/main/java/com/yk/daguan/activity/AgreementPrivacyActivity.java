/*
 * Shows the user agreement and privacy policy page from its fixed address in a WebView, under the
 * page title.
 */
package com.yk.daguan.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.yk.daguan.R;
import com.yk.daguan.constant.AppUrlConstant;

/**
 * 用户协议及隐私政策
 */
public class AgreementPrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_privacy);
        setPageTitle("用户协议及隐私政策");
        WebView webView = findViewById(R.id.webview);
        // Wide viewport together with overview mode loads the page zoomed out to fit the screen's
        // width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.loadUrl(AppUrlConstant.URL_APP_USER_AGENTMENT);
    }
}
