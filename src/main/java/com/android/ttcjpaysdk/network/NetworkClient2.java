/*
 * Sends pay requests through one shared OkHttp client with 15-second connect and read timeouts.
 * post encodes params as a form and postBody sends JSON text; both go through send, which adds
 * headers, enqueues the call and returns a RequestHandle wrapping it. Replies arrive on OkHttp's
 * callback thread. A body that parses as a JSON object goes to onSuccess whatever the HTTP status,
 * a non-JSON body or a transport failure goes to onFailure, and a canceled call reports nothing.
 */
package com.android.ttcjpaysdk.network;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Form POSTs to the pay gateway (and JSON POSTs to the UL pay host).
 */
public final class NetworkClient2 {
    /* 网络错误码 */
    public static final String ERROR_NETWORK = "-99";
    /**
     * The error_code for a body that is not a JSON object, including an empty one; its message is
     * "HTTP " plus the status, for example "HTTP 502".
     */
    public static final String ERROR_PARSE = "-98";

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    private NetworkClient2() {
    }

    public static OkHttpClient getClient() {
        return client;
    }

    /**
     * Sends params as a form body with the given headers; null maps and null values are skipped.
     */
    public static RequestHandle post(String url, Map<String, ?> params, Map<String, String> headers, final NetworkCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    // String.valueOf turns an Integer 100 into "100" and true into "true".
                    body.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return send(new Request.Builder().url(url).post(body.build()), headers, callback);
    }

    /**
     * Sends body as the raw JSON text of the request (the UL pay host); params are not used.
     */
    public static RequestHandle postBody(String url, Map<String, ?> params, Map<String, String> headers, String body, NetworkCallback callback) {
        return send(new Request.Builder().url(url).post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body)), headers, callback);
    }

    private static RequestHandle send(Request.Builder builder, Map<String, String> headers, final NetworkCallback callback) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    // header() replaces any earlier value under the same name instead of adding a
                    // second one.
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        Call call = client.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The isCanceled check keeps RequestHandle.cancel from turning into an error
                // report; a null exception message leaves error_message out of the object.
                if (!call.isCanceled() && callback != null) {
                    callback.onFailure(error(ERROR_NETWORK, e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full and the response closed before the cancel check, so the
                // connection is released even when the result is dropped.
                String text = response.body() == null ? "" : response.body().string();
                response.close();
                if (call.isCanceled() || callback == null) {
                    return;
                }
                JSONObject json;
                try {
                    // A JSON array or an empty body throws here and becomes ERROR_PARSE.
                    json = new JSONObject(text);
                } catch (JSONException e) {
                    callback.onFailure(error(ERROR_PARSE, "HTTP " + response.code()));
                    return;
                }
                callback.onSuccess(json);
            }
        });
        return new RequestHandle(call);
    }

    private static JSONObject error(String code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("error_code", code);
            json.put("error_message", message);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
