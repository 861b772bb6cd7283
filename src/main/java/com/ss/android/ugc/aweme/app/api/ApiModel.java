/*
 * Lets a response model carry, and be given, the id of the request that returned it.
 */
package com.ss.android.ugc.aweme.app.api;

/**
 * 接口返回的数据模型，带请求 id
 */
public interface ApiModel {
    String getRequestId();

    void setRequestId(String requestId);
}
