/*
 * Holds the response for the ulpayauthurl call: the JSON goes to BaseResponse2, and the class adds
 * an auth_url string.
 */
package com.android.ttcjpaysdk.paymanager.realname.model;

import com.android.ttcjpaysdk.paymanager.bindcard.model.BaseResponse2;

import org.json.JSONObject;

/**
 * ulpayauthurl 接口响应数据
 */
public final class UlpayAuthResponse extends BaseResponse2 {

    public String auth_url;

    public UlpayAuthResponse(JSONObject jsonObject) {
        super(jsonObject);
    }
}
