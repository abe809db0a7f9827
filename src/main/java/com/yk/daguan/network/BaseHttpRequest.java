/*
 * Builds the app's HTTP calls on top of BaseApi. The get, getJson and post helpers all funnel into
 * requestSync, which checks connectivity, fills in default headers and an empty parameter map,
 * then picks the BaseApi method that matches the verb and body format. Those helpers return an
 * unsubscribed Observable, or null when no call could be built, and leave threading and
 * subscription to the caller. File uploads instead build a multipart body and subscribe at once on
 * the IO scheduler, with results delivered on the main thread. Downloads are handed to the
 * DownloadManger singleton.
 */
package com.yk.daguan.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.yk.daguan.utils.NetworkUtils;
import com.yk.daguan.utils.SharedPreferencesUtils;
import com.yk.daguan.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class BaseHttpRequest {

    /**
     * Content-Type
     */
    public static final String contentTypeKey = "Content-Type";

    /**
     * Content-Type规定
     */
    public static final String contentTypeValue = "application/json";

    /**
     * X-Requested-With
     */
    public static final String xRequestKey = "X-Requested-With";



    /**
     * Lifecycle callbacks a caller can drive around a request: a preparation step, then the
     * response text or the error, then a final step.
     */
    public interface HttpCallback {

        /**
         * 网络请求时的ui视图前处理
         */
        void onBefore();

        /**
         * http回调
         *
         * @param response
         */
        void onSuccess(String response);

        /**
         * http回调
         *
         * @param error
         */
        void onError(Throwable error);

        /**
         * 结束http访问调用
         */
        void onFinish();

    }

    /**
     * 请求get访问 (默认)
     *
     * @param context
     * @param url
     * @param params
     * @param headers
     */
    public static Observable<ResponseBody> get(Context context, String url, TreeMap<String, Object> params, TreeMap<String, String> headers) {
        // Form-style GET: passing false selects BaseApi.get with the form-urlencoded Content-Type
        // from addHeahers, and the result may be null as described in requestSync.
        return requestSync(context, HTTPMethod.GET, url, false, params, headers);
    }

    /**
     * 请求get访问 (json)
     *
     * @param context
     * @param url
     * @param params
     * @param headers
     */
    public static Observable<ResponseBody> getJson(Context context, String url, TreeMap<String, Object> params, TreeMap<String, String> headers) {
        // Passing true makes requestSync call BaseApi.getJson and switch Content-Type to
        // application/json.
        return requestSync(context, HTTPMethod.GET, url, true, params, headers);
    }

    /**
     * 请求post访问
     *
     * @param context
     * @param url
     * @param isJsonPost
     * @param params
     * @param headers
     */
    public static Observable<ResponseBody> post(Context context, String url, boolean isJsonPost, TreeMap<String, Object> params, TreeMap<String, String> headers) {
        // With isJsonPost true the params travel as one JSON object body; with false they travel
        // as form fields.
        return requestSync(context, HTTPMethod.POST, url, isJsonPost, params, headers);
    }

    /**
     * 参数为空时，返回新的空参数表
     *
     * @param maps
     */
    public static TreeMap<String, Object> addParams(TreeMap<String, Object> maps) {
        // A non-null map is returned as is rather than copied, so entries added later also appear
        // in the caller's map.
        if (null == maps) {
            maps = new TreeMap<>();
        }
        return maps;
    }

    /**
     * 加载headers
     *
     * @param context
     * @param headers
     */
    public static TreeMap<String, String> addHeahers(Context context, TreeMap<String, String> headers) {
        // A caller's map is filled in place and returned, so the four entries below overwrite any
        // values the caller set under the same keys.
        if (null == headers) {
            headers = new TreeMap<>();
        }
        //分配给header的USER-AGENT header
        String temp = Build.BRAND + "-" + Build.MODEL + "-" + Build.PRODUCT;

        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        // The User-Agent joins device fields with dashes; for example, brand X, model Y and
        // product Z give X-Y-Z.
        headers.put("User-Agent", temp);
        // An empty or null stored token becomes an empty header value, not a missing header.
        headers.put("Authentication", StringUtils.defaultIfEmpty(SharedPreferencesUtils.getToken(context), ""));
        return headers;
    }

    private static TreeMap<String, String> addHeahersForPostJson(Context context, TreeMap<String, String> headers) {
        // addHeahers must run first, because it writes the form Content-Type that the next put
        // replaces with application/json.
        TreeMap<String, String> _headers = addHeahers(context, headers);
        _headers.put("Content-Type", "application/json");
        return _headers;
    }

    /**
     * 下载文件 无下载进度
     *
     * @param context
     * @param downloadUrl
     * @param fileName
     * @param observer
     */
    public static void downloadFile(Context context,
                                    String downloadUrl, String fileName,
                                    FileDownLoadObserver<File> observer) {
        // isUseCache is false, so a file already saved under the same mapped name is not reused.
        // No default headers are added on this path.
        DownloadManger.getInstance(context)
                .downloadFile(
                        downloadUrl,
                        fileName,
                        false,
                        observer);
    }

    /**
     * 带参数下载文件 无下载进度
     *
     * @param context
     * @param downloadUrl
     * @param fileName
     * @param params
     * @param headers
     * @param observer
     */
    public static void downloadFile(Context context,
                                    String downloadUrl, String fileName,
                                    TreeMap<String, Object> params,
                                    TreeMap<String, String> headers,
                                    FileDownLoadObserver<File> observer) {
        // Adds query params and the default headers from addHeahers, which include the stored
        // token.
        DownloadManger.getInstance(context)
                .downloadFile(
                        downloadUrl,
                        fileName,
                        false,
                        params,
                        addHeahers(context, headers),
                        observer);
    }

    /**
     * 上传文件
     *
     * @param uploadPath  本地路径
     * @param uploadUrl   远程地址
     * @param httpObserver 监听响应
     */
    public static void uploadFile(String uploadPath,
                                  String uploadUrl,
                                  FileUploadObserver<ResponseBody> httpObserver) {
        // An empty path or URL returns without notifying the observer, so none of its callbacks
        // fire.
        if (TextUtils.isEmpty(uploadPath) || TextUtils.isEmpty(uploadUrl)) {
            return;
        }
        File file = new File(uploadPath);
        // The same observer is passed both to the request body and to the subscription below.
        UploadFileRequestBody requestBody = new UploadFileRequestBody(file, httpObserver);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // Sends a single form part named file, carrying the file's own name.
        builder.addFormDataPart("file", file.getName(), requestBody);
        builder.setType(MultipartBody.FORM);
        MultipartBody body = builder.build();

        // BaseApi.fileUpload takes no header map, so the defaults from addHeahers are not sent
        // with uploads.
        RetrofitFactory.getInstence().API()
                .fileUpload(uploadUrl, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpObserver);

    }

    /**
     * 上传文件数组
     *
     * @param fileArr      文件数组
     * @param uploadUrl    远程地址
     * @param fileObserver 监听响应
     */
    protected static void uploadFileArray(List<File> fileArr,
                                          String uploadUrl,
                                          FileUploadObserver<ResponseBody> fileObserver) {
        // An empty list or empty URL skips the upload without notifying the observer, and the list
        // itself must not be null.
        if (fileArr.size() > 0 && !TextUtils.isEmpty(uploadUrl)) {
            Log.d("文件上传个数", String.valueOf(fileArr.size()));
            MultipartBody.Builder builder = new MultipartBody.Builder();
            int count = 0;
            for (File f : fileArr) {
                // count is increased before it is used, so three files become parts files1, files2
                // and files3.
                count++;
                builder.addFormDataPart("files" + count,
                        f.getName(),
                        RequestBody.create(
                                MediaType.parse("application/octet-stream"), f));
            }
            builder.setType(MultipartBody.FORM);
            MultipartBody body = builder.build();

            RetrofitFactory.getInstence().API()
                    .fileUpload(uploadUrl, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(fileObserver);
        }
    }

    /**
     * 统一请求通道
     *
     * @param context
     * @param method
     * @param url
     * @param isJsonPost
     * @param params
     * @param headers
     */
    public static Observable<ResponseBody> requestSync(Context context,
                                                       HTTPMethod method,
                                                       String url,
                                                       boolean isJsonPost,
                                                       TreeMap<String, Object> params,
                                                       TreeMap<String, String> headers) {

        //网络检查
        if (NetworkUtils.getConnectedType(context) == 0) {
            // With no connection this shows a toast and returns null, so callers must null-check
            // before subscribing.
            ToastUtils.showToast(context, "请检查网络连接是否正常");
            return null;
        }


        TreeMap<String, String> _headers;
        // An empty URL also yields null, but no toast is shown.
        if (TextUtils.isEmpty(url)) return null;

        //请求参数设置
        if (isJsonPost) {
            // For GET this flag also selects JSON headers, not only for POST.
            _headers = addHeahersForPostJson(context, headers);
        } else {
            _headers = addHeahers(context, headers);
        }
        TreeMap<String, Object> _params = addParams(params);

        Observable<ResponseBody> call;
        //执行方式
        if (HTTPMethod.GET == method) {
            if (isJsonPost) {
                call = RetrofitFactory.getInstence().API().getJson(url, _params, _headers);
            } else {
                call = RetrofitFactory.getInstence().API().get(url, _params, _headers);
            }
            // The Observable is returned unsubscribed, so nothing is sent until the caller
            // subscribes.
            return call;
        } else if (HTTPMethod.POST == method) {
            //如果参数是json形式的，需要转化
            if (isJsonPost) {
                // Each map entry becomes a field through org.json, and an empty map gives the body
                // {}.
                JSONObject jsonObject = new JSONObject(_params);
                //以json请求体的方式传递参数
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
                call = RetrofitFactory.getInstence().API().postJsonBody(url, body, _headers);
            } else {
                //以表单的形式传递参数
                call = RetrofitFactory.getInstence().API().post(url, _params, _headers);
            }

            return call;
        }
        // PUT, DELETE or a null method builds no call and returns null.
        return null;
    }

    /**
     * post方式传递json参数
     *
     * @param context
     * @param url
     * @param postJson
     * @param headers
     * @return
     */
    public static Observable<ResponseBody> requestSyncPostJson(Context context,
                                                               String url,
                                                               String postJson,
                                                               TreeMap<String, String> headers) {

        //网络检查
        if (NetworkUtils.getConnectedType(context) == 0) {
            // Uses the same connectivity guard as requestSync, and callers must null-check here
            // too.
            ToastUtils.showToast(context, "请检查网络连接是否正常");
            return null;
        }
        TreeMap<String, String> _headers;
        if (TextUtils.isEmpty(url)) return null;

        // Always applies JSON headers, writing them into the caller's map in place.
        _headers = addHeahersForPostJson(context, headers);

        Observable<ResponseBody> call;

        // postJson is sent verbatim as the body, with no parameter map involved.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), postJson);
        call = RetrofitFactory.getInstence().API().postJsonBody(url, body, _headers);

        return call;
    }

}
