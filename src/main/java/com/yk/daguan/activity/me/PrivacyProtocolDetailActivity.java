/*
 * Shows a PDF bundled in the app's assets, with the asset name and page title taken from the
 * launching Intent's "fileName" and "title" extras. onCreate inflates the layout, reads both
 * extras, starts loading the document through the PDFView builder, and then writes the title to
 * the page and to the navigation bar. setNavigation hides the right-hand navigation text.
 */
package com.yk.daguan.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.utils.ToastUtils;

public class PrivacyProtocolDetailActivity extends BaseActivity {

    PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ask_detail);
        Intent intent = getIntent();
        String fileName = intent.getStringExtra("fileName");
        String title = intent.getStringExtra("title");
        pdfView = findViewById(R.id.pdfView);
        loadPdf(fileName);
        setPageTitle(title);
        navigationTitleTv.setText(title);
    }

    private void loadPdf(String fileName) {
        // With no "fileName" extra nothing is loaded and the view stays empty, but onCreate still
        // sets the title.
        if (fileName != null) {
            pdfView.fromAsset(fileName)
                    .enableSwipe(true)
                    .defaultPage(0)
                    .enableDoubletap(true)
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            // A load error is logged and its message shown as a toast, and the
                            // screen stays open.
                            t.printStackTrace();
                            ToastUtils.showToast(PrivacyProtocolDetailActivity.this,t.getMessage());
                        }
                    }).onLoad(new OnLoadCompleteListener() {
                @Override
                public void loadComplete(int nbPages) {

                }
            })
                    .load();
        }
    }

    @Override
    protected void setNavigation() {
        super.setNavigation();
        navigationRightTv.setVisibility(View.INVISIBLE);
    }
}
