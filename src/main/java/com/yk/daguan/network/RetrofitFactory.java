/*
 * Lazily builds one OkHttp client with fixed timeouts and one RxJava2-enabled BaseApi proxy over
 * the main host, shared through getInstence.
 */
package com.yk.daguan.network;

import com.yk.daguan.constant.AppUrlConstant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The one Retrofit client of the app; every request names its full URL.
 */
public class RetrofitFactory {

    private static RetrofitFactory instence;
    private final BaseApi api;

    private RetrofitFactory() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // The slash is appended because Retrofit rejects base URLs that do not end in "/".
        api = new Retrofit.Builder()
                .baseUrl(AppUrlConstant.MAIN_HOST + "/")
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(BaseApi.class);
    }

    /**
     * Synchronized so concurrent first calls build only one instance.
     */
    public static synchronized RetrofitFactory getInstence() {
        if (instence == null) {
            instence = new RetrofitFactory();
        }
        return instence;
    }

    public BaseApi API() {
        return api;
    }
}
