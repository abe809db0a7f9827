/*
 * Shows a server-hosted map page in a WebView where the user picks an address and returns that
 * choice to the caller. The page calls onAddr on the "androidUtil" JavaScript bridge, which hops
 * to the UI thread and asks for confirmation. On confirm, the three values are packed into a JSON
 * string under the result extra "data" with RESULT_OK, and the activity finishes. A top progress
 * bar follows page loading.
 */
package com.yk.daguan.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yk.daguan.R;
import com.yk.daguan.constant.AppUrlConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class WebAllActivity extends BaseActivity {


    WebView webView;
    ProgressBar progressBar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_all);
        webView = findViewById(R.id.base_browser);
        // "androidUtil" is the object name the page's script must use; changing it breaks the
        // callback from the page.
        webView.addJavascriptInterface(new WebInject(), "androidUtil");//添加js监听 这样html就能调用客户端
        progressBar = findViewById(R.id.top_ProgressBar);

        //初始化
        initWeb();

        webView.loadUrl(AppUrlConstant.PROTOCOL + AppUrlConstant.HOST + "/addr/amap_addr.html");


        findView(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    /**
     * Cancelling only closes the dialog and keeps the map open for another pick; confirming sets
     * the result and finishes, so the caller receives at most one result.
     */
    private void showComfirm(String address,String latitude,String longitude){

        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getActivity());
        builder.setMessage("您选择了： " + address + "   " + latitude + "  " + longitude);
        builder.addAction("取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.cancel();
            }
        });
        builder.addAction("确定", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.cancel();
                JSONObject object = new JSONObject();
                try {
                    object.put("name",address);
                    object.put("location",latitude);
                    object.put("address",longitude);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setResult(RESULT_OK,new Intent().putExtra("data",object.toString()));
                finish();
            }
        });
        builder.create().show();
    }



    private void initWeb() {

        WebSettings webSettings = webView.getSettings();
        //其他细节操作
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setJavaScriptEnabled(true); //设置能够解析Javascript
        // Remote WebView debugging is on only in builds marked debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webSettings.setBuiltInZoomControls(true); //设置显示缩放按钮
        webSettings.setDisplayZoomControls(false); //设置隐藏zoom缩放按钮
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar == null) {
                    return;
                }
                // The bar is hidden once progress passes 95 rather than waiting for exactly 100,
                // and it is shown again when a new load reports a lower value.
                if (newProgress > 95) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });

    }

    //js交互
    class WebInject {

        @JavascriptInterface
        public void onAddr(String address,String latitude,String longitude) {
            //在html监听的便捷管理调用这个方法就能回调客户端
            Log.d("aaaaaaa", address);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showComfirm(address,latitude,longitude);
                }
            });

        }

    }

}
