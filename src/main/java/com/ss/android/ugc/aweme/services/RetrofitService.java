/*
 * Caches one Retrofit per base url, set up with Gson and RxJava2 adapters. The static factory
 * returns the same instance whatever allowNull is.
 */
package com.ss.android.ugc.aweme.services;

import com.ss.android.ugc.aweme.framework.services.IRetrofitService;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * IRetrofitService 的实现：Gson 解析、RxJava2 返回，同一 host 共用一个 Retrofit
 */
public class RetrofitService implements IRetrofitService {
    private static final RetrofitService INSTANCE = new RetrofitService();
    private final Map<String, Retrofit> retrofits = new HashMap<>();

    public static IRetrofitService createIRetrofitServicebyMonsterPlugin(boolean allowNull) {
        return INSTANCE;
    }

    @Override
    public synchronized Retrofit createNewRetrofit(String baseUrl) {
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}
