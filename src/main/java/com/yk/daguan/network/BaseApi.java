/*
 * Declares the Retrofit service used by the network helpers. Every method takes its target address
 * through @Url, so each call names its own endpoint, and every method returns the raw ResponseBody
 * inside an RxJava Observable for the caller to parse. Query, form and header values arrive as
 * TreeMaps, which keep their keys in sorted order. The download method is marked @Streaming, so
 * Retrofit hands back the body as a stream instead of reading it fully into memory. The upload
 * method takes a ready-built multipart body and no header map.
 */
package com.yk.daguan.network;

import io.reactivex.Observable;

import java.util.TreeMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Reached through RetrofitFactory.getInstence().API() by BaseHttpRequest and DownloadManger.
 */
public interface BaseApi {

    /**
     * 根据文件url下载文件
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadfile(@Url String fileUrl,
                                          @QueryMap TreeMap<String, Object> params,
                                          @HeaderMap TreeMap<String, String> headers);

    /**
     * Sends only the given headers, so any query must already be part of url.
     */
    @GET
    Observable<ResponseBody> get(@Url String url,
                                 @HeaderMap TreeMap<String, String> headers);

    /**
     * 调用get方法
     *
     * @param url
     * @param params
     * @param headers
     * @return
     */
    @GET
    Observable<ResponseBody> get(@Url String url,
                                 @QueryMap TreeMap<String, Object> params,
                                 @HeaderMap TreeMap<String, String> headers);

    /**
     * 调用json get方法
     *
     * @param url
     * @param params
     * @param headers
     * @return
     */
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    @GET
    Observable<ResponseBody> getJson(@Url String url,
                                     @QueryMap TreeMap<String, Object> params,
                                     @HeaderMap TreeMap<String, String> headers);

    /**
     * 调用post方法
     *
     * @param url
     * @param params
     * @param headers
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> post(@Url String url,
                                  @FieldMap TreeMap<String, Object> params,
                                  @HeaderMap TreeMap<String, String> headers);

    /**
     * 调用post方法
     *
     * @param url
     * @param body
     * @param headerMap
     * @return
     */
    @POST
    Observable<ResponseBody> postJsonBody(@Url String url,
                                          @Body RequestBody body,
                                          @HeaderMap TreeMap<String, String> headerMap);

    /**
     * 调用上传文件方法
     *
     * @param url
     * @param body
     * @return
     */
    @POST
    Observable<ResponseBody> fileUpload(@Url String url, @Body MultipartBody body);
}
