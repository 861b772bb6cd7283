package com.android.ttcjpaysdk.login.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.login.api.LoginEndpoint;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.network.RequestHandle;
import com.android.ttcjpaysdk.util.PayCommonUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Process-wide singleton. It turns a LoginEndpoint and a parameter map into a URL, headers and
 * body, then sends them through NetworkClient2.
 */
public final class ApiRequester {
    private static ApiRequester instance = new ApiRequester();

    /**
     * The base headers come from the endpoint's url and method. X-TT-ENV is added only when
     * CashierManager's extraInfo is non-empty, so an empty value is never sent.
     */
    private static Map<String, String> buildHeaders(LoginEndpoint loginEndpoint) {
        Map<String, String> buildRequestHeaders = PayCommonUtils.buildRequestHeaders(loginEndpoint.url, loginEndpoint.method);
        if (!TextUtils.isEmpty(CashierManager.getInstance().extraInfo)) {
            buildRequestHeaders.put("X-TT-ENV", CashierManager.getInstance().extraInfo);
        }
        return buildRequestHeaders;
    }

    public static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private ApiRequester() {
    }

    public static ApiRequester getInstance() {
        return instance;
    }

    /**
     * wrapParams decides whether the map is sent as JSON inside buildRequestParams or passed
     * through as is. callbackOnMainThread decides which thread the caller's callback runs on.
     */
    public final RequestHandle sendRequest(LoginEndpoint loginEndpoint, Map<String, Object> map, String merchantAppId, final boolean callbackOnMainThread, final boolean wrapParams, boolean useGatewayUrl, final NetworkCallback networkCallback) {
        String bodyJson;
        String requestUrl;
        String emptyBody = "";
        // A null map becomes an empty body string. When wrapParams is false, the null map itself
        // is passed on instead.
        if (map != null) {
            JSONObject jSONObject = new JSONObject(map);
            bodyJson = jSONObject.toString();
        } else {
            bodyJson = emptyBody;
        }
        // A non-empty endpoint url is used as the base and the path is appended to it. Otherwise
        // the base is the gateway URL or the server domain. For example, USER_AUTH_BIND with
        // useGatewayUrl false becomes the server domain followed by
        // "/passport/mobile/user_auth_bind/".
        if (TextUtils.isEmpty(loginEndpoint.url)) {
            if (useGatewayUrl) {
                requestUrl = PayCommonUtils.getGatewayUrlForPath(true, loginEndpoint.path);
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(PayCommonUtils.getServerDomain());
                sb.append(loginEndpoint.path);
                requestUrl = sb.toString();
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(loginEndpoint.url);
            sb.append(loginEndpoint.path);
            requestUrl = sb.toString();
        }
        // Forwards results to the caller, on the main thread if requested.
        NetworkCallback wrappedCallback = new NetworkCallback() {
            @Override
            public final void onSuccess(final JSONObject jSONObject) {
                // networkCallback is called without a null check, so callers must always pass one.
                if (callbackOnMainThread) {
                    ApiRequester.postToMain(new Runnable() {
                        @Override
                        public final void run() {
                            networkCallback.onSuccess(jSONObject);
                        }
                    });
                } else {
                    networkCallback.onSuccess(jSONObject);
                }
            }

            @Override
            public final void onFailure(final JSONObject jSONObject) {
                if (callbackOnMainThread) {
                    ApiRequester.postToMain(new Runnable() {
                        @Override
                        public final void run() {
                            networkCallback.onFailure(jSONObject);
                        }
                    });
                } else {
                    networkCallback.onFailure(jSONObject);
                }
            }
        };
        // The JSON body is wrapped together with the endpoint method and merchantAppId. Headers
        // are rebuilt on every call, so a change to extraInfo takes effect on the next request.
        if (wrapParams) {
            String url = requestUrl;
            String body = bodyJson;
            Map<String, String> headers = buildHeaders(loginEndpoint);
            NetworkCallback callback = wrappedCallback;
            return NetworkClient2.post(url, PayCommonUtils.buildRequestParams(loginEndpoint.method, body, merchantAppId), headers, callback);
        }
        // The raw map is sent here, and bodyJson is not used on this path.
        String url2 = requestUrl;
        Map<String, String> headers2 = buildHeaders(loginEndpoint);
        NetworkCallback callback2 = wrappedCallback;
        return NetworkClient2.post(url2, map, headers2, callback2);
    }
}
