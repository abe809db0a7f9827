/*
 * Shows one FAQ answer as a PDF: onCreate reads a FAQuestionEntity from the "data" extra,
 * downloads the file its content names and sets the page title from its title. download shows a
 * progress HUD, builds the URL from the entity's content and saves the file under the content plus
 * ".pdf"; a fresh download and a cached copy both end in loadPdf, which renders the file in the
 * PDFView. A failed download dismisses the HUD and shows a toast.
 */
package com.yk.daguan.activity.me;

import android.os.Bundle;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.yk.daguan.R;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.entity.FAQuestionEntity;
import com.yk.daguan.network.BaseHttpRequest;
import com.yk.daguan.network.FileDownLoadObserver;
import com.yk.daguan.utils.ToastUtils;

import java.io.File;

public class AskDetailActivity extends BaseActivity {
    PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ask_detail);

        // The "data" extra is required: download and setPageTitle both dereference it.
        FAQuestionEntity data = (FAQuestionEntity) getIntent().getSerializableExtra("data");
        // download calls progressHUD.show() at once, so the progress dialog is set up first.
        initProgressDialog();

        // pdfView is looked up before download starts, because the download callbacks pass the
        // file to loadPdf, which draws into it.
        pdfView = findViewById(R.id.pdfView);


        download(data);

        setPageTitle(data.getTitle());

    }

    private void download(FAQuestionEntity data) {
        progressHUD.show();
        progressHUD.setProgress(0);
        // The entity's content serves both as the path turned into a URL and as the base of the
        // saved file name.
        String url = AppUrlConstant.getFileUri(data.getContent());
        BaseHttpRequest.downloadFile(AskDetailActivity.this, url, data.getContent() +
                        ".pdf",
                new FileDownLoadObserver<File>() {
                    @Override
                    public void onDownLoadSuccess(File file) {
                        if (progressHUD != null) {
                            progressHUD.dismiss();
                        }
                        loadPdf(file);
                    }

                    @Override
                    public void onDownLoadFail(Throwable e) {
                        if (progressHUD != null) {
                            progressHUD.dismiss();
                        }
                        ToastUtils.showToast(AskDetailActivity.this, "获取内容失败");
                    }

                    @Override
                    public void onProgress(long current, long total) {
                        // Multiplying before dividing keeps the percentage exact in whole numbers:
                        // 512 of 2048 bytes gives 51200 / 2048 = 25.
                        progressHUD.setProgress((int) (current * 100 / total));
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void start() {

                    }

                    // An already cached file takes the same path as a fresh download: close the
                    // HUD, then render.
                    @Override
                    public void onCache(File file) {
                        if (progressHUD != null) {
                            progressHUD.dismiss();
                        }
                        loadPdf(file);
                    }
                });
    }


    /**
     * A null file is ignored. Otherwise the document opens at the first page with swipe paging and
     * double-tap zoom, and a render error prints its stack trace and shows its message in a toast.
     */
    private void loadPdf(File file) {
        if (file != null) {
            pdfView.fromFile(file)
                    .enableSwipe(true) //是否支持手势滑动翻页
                    .defaultPage(0)    //指定展示第几页（Index从0开始）
                    .enableDoubletap(true)  //是否支持双击缩放
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            t.printStackTrace();
                            ToastUtils.showToast(AskDetailActivity.this, t.getMessage());
                        }
                    }) //异常回调
                    .onLoad(new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int i) {

                        }
                    })
                    .load(); //执行PDF文档装载
        }

    }

    /**
     * Fixes the title to the FAQ heading text and hides the right-hand navigation text; onCreate
     * then sets the page title from the entity.
     */
    @Override
    protected void setNavigation() {
        super.setNavigation();
        navigationTitleTv.setText("百问百答");
        navigationRightTv.setVisibility(View.INVISIBLE);
    }
}
