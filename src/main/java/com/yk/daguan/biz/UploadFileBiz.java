/*
 * Uploads one file or a list of files through CommonRequest while a non-cancellable progress HUD
 * is shown. The server's JSON reply is turned into a result for CommonCallback.done: an
 * AttachmentFileEntity for one file, a list of fileId strings for several. Each observer callback
 * posts to the UI thread through runOnUiThread before it touches the HUD or shows a toast. Every
 * failure path dismisses the HUD and shows "上传失败"; the callback is not called then. The HUD field
 * is shared by both methods.
 */
package com.yk.daguan.biz;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yk.daguan.activity.BaseActivity;
import com.yk.daguan.entity.AttachmentFileEntity;
import com.yk.daguan.entity.HttpResult;
import com.yk.daguan.interfaces.CommonCallback;
import com.yk.daguan.network.CommonRequest;
import com.yk.daguan.network.FileUploadObserver;
import com.yk.daguan.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileBiz {
    /**
     * Holds the HUD of the most recently started upload; starting another upload on the same
     * instance replaces the reference.
     */
    private KProgressHUD progressHUD;

    /** 上传单个文件 */
    public void doUpload(final Activity activity, String filePath, final CommonCallback mycallback) {

        progressHUD = KProgressHUD.create(activity).setCancellable(false);
        progressHUD.show();
        progressHUD.setProgress(0);
        CommonRequest.uploadFile(filePath, new FileUploadObserver<ResponseBody>() {

            @Override
            public void onUploadSuccess(final ResponseBody responseBody) {
                ((BaseActivity) activity).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (progressHUD != null)
                            progressHUD.dismiss();

                        //显示成功
                        AttachmentFileEntity entity = null;
                        try {
                            // The response body can be read only once, so the string is kept and
                            // parsed from there.
                            String string = responseBody.string();
                            JSON.parseObject(string);
                            HttpResult result = JSON.parseObject(string, HttpResult.class);
                            // A code of 0 with non-null data is the only success; any other reply
                            // goes to the failure path.
                            if (result == null || result.getCode() != 0
                                    || result.getData() == null) {
                                // Calls the observer's own onUploadFail, which posts again to the
                                // UI thread and shows the failure toast.
                                onUploadFail(null);
                                return;
                            }
                            Object data = result.getData();
                            // The data object is turned back into a string and parsed as the
                            // attachment entity.
                            entity = JSON.parseObject(data.toString(), AttachmentFileEntity.class);

                            if (mycallback != null)
                                mycallback.done(entity);
                            // Returning here skips the onUploadFail call below, which runs only
                            // after an exception.
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        onUploadFail(null);
                    }
                });

            }

            @Override
            public void onUploadFail(Throwable throwable) {

                ((BaseActivity) activity).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (progressHUD != null)
                            progressHUD.dismiss();

                        ToastUtils.showToast(activity, "上传失败");
                    }
                });
            }

            @Override
            public void onProgressChange(final long current, final long total) {

                ((BaseActivity) activity).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        // The math is done in long before the int cast, e.g. current 512 and total
                        // 2048 give 512*100/2048 = 25.
                        progressHUD.setProgress((int) (current * 100 / total));

                    }
                });

            }


            @Override
            public void onFinish() {

            }

            @Override
            public void start() {

            }
        });
    }

    /** 上传多个文件*/
    public void doUploadMulti(final Context context, List<File> files, final CommonCallback mycallback) {

        // A context that is not a BaseActivity ends the call silently: no HUD, no upload, and the
        // callback never runs.
        if (!(context instanceof BaseActivity))
            return;

        progressHUD = KProgressHUD.create(context).setCancellable(false);
        progressHUD.show();
        progressHUD.setProgress(0);
        CommonRequest.uploadFileList(files, new FileUploadObserver<ResponseBody>() {

            @Override
            public void onUploadSuccess(final ResponseBody responseBody) {

                ((BaseActivity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        if (progressHUD != null)
                            progressHUD.dismiss();

                        //显示成功
                        try {
                            String response = responseBody.string();

                            JSONObject responseJsonObj = null;

                            responseJsonObj = new JSONObject(response);

                            // optInt returns 0 when "code" is absent, so a reply without a code
                            // counts as success.
                            int code = responseJsonObj.optInt("code");

                            if (code != 0) {
                                onUploadFail(null);
                                return;
                            }

                            // A missing "data" array throws a JSONException here, which is handled
                            // below as a failure.
                            JSONArray jsonArray = responseJsonObj.getJSONArray("data");
                            ArrayList<String> fileIds = new ArrayList<>();
                            // Entries that are not JSON objects are skipped; an object without
                            // "fileId" adds an empty string, since optString defaults to "".
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if(jsonArray.optJSONObject(i) != null)
                                    fileIds.add(jsonArray.optJSONObject(i).optString("fileId"));
                            }

                            if (mycallback != null)
                                mycallback.done(fileIds);

                            // Only the multi-file upload shows a success toast; it appears after
                            // the callback has run.
                            ToastUtils.showToast(context, "上传成功");
                            return;
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached only when reading the body or parsing the JSON threw.
                        onUploadFail(null);
                    }
                });

            }

            @Override
            public void onUploadFail(Throwable throwable) {

                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (progressHUD != null)
                            progressHUD.dismiss();

                        ToastUtils.showToast(context, "上传失败");
                    }
                });
            }

            @Override
            public void onProgressChange(final long current, final long total) {

                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        // Same percentage as the single upload: current 300 of total 600 gives 50.
                        progressHUD.setProgress((int) (current * 100 / total));

                    }
                });

            }


            @Override
            public void onFinish() {

            }

            @Override
            public void start() {

            }
        });
    }
}
