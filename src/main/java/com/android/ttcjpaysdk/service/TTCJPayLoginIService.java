/*
 * Contract for silent login with the host account; both methods report their outcome through a
 * NetworkCallback.
 */
package com.android.ttcjpaysdk.service;

import android.content.Context;

import com.android.ttcjpaysdk.network.NetworkCallback;

/**
 * Silent login to the pay passport with the host account.
 */
public interface TTCJPayLoginIService extends IServiceBase {
    void senselessLogin(Context context, String merchantId, String merchantAppId, String deviceId, String aid, String realAid, String caijingUserId, String loginExt, String pageEventName, String callType, String pageSource, NetworkCallback networkCallback);

    /**
     * Takes the same context, merchant, device and event arguments as senselessLogin, but without
     * realAid, caijingUserId or loginExt.
     */
    void senselessCheckAndLogin(Context context, String merchantId, String merchantAppId, String deviceId, String aid, String pageEventName, String callType, String pageSource, NetworkCallback networkCallback);
}
