/*
 * Builds the single ApiService that the SDK uses for all server calls. It parses replies with
 * fastjson and returns them as RxJava 2 observables.
 */
package com.ma.ninerewardsdk.network;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitClient {
    /** 广告服务器地址的设置（系统属性），默认指向本机 */
    public static final String BASE_URL_PROPERTY = "ns.server";
    private static RetrofitClient instance;
    private final ApiService apiService;

    private RetrofitClient() {
        apiService = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "http://127.0.0.1:8099/"))
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static synchronized RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public ApiService provideApiService() {
        return apiService;
    }
}
