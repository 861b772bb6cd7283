package com.ss.android.ugc.aweme.framework.services;

import retrofit2.Retrofit;

/**
 * 网络服务：按 host 创建 Retrofit
 */
public interface IRetrofitService {
    Retrofit createNewRetrofit(String baseUrl);
}
