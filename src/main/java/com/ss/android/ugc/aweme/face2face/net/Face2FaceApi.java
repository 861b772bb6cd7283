/*
 * Sends one blocking GET with the code, uid and nickname as query parameters, parses the JSON with
 * Gson, and returns the listed users or throws IOException on an HTTP failure, a missing body or a
 * nonzero status code.
 */
package com.ss.android.ugc.aweme.face2face.net;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ss.android.ugc.aweme.face2face.server.Face2FaceServer;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the face-to-face server who else is here with the same code (and says that I am).
 */
public class Face2FaceApi {
    /**
     * Read once when the class loads; being public and not final, a later assignment changes the
     * host for subsequent calls.
     */
    public static String baseUrl = Face2FaceServer.get().baseUrl();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    static class NearbyResponse {
        @SerializedName("status_code")
        int statusCode;
        @SerializedName("status_msg")
        String statusMsg;
        @SerializedName("users")
        List<FaceUser> users;
    }

    public static List<FaceUser> nearby(String code, String uid, String nickname) throws IOException {
        HttpUrl url = HttpUrl.get(baseUrl + Face2FaceServer.PATH).newBuilder()
                .addQueryParameter("code", code)
                .addQueryParameter("uid", uid)
                .addQueryParameter("nickname", nickname)
                .build();
        // try-with-resources closes the response, and with it the body, on every path.
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            NearbyResponse body = new Gson().fromJson(response.body().string(), NearbyResponse.class);
            // An empty body parses to null; a nonzero status_code surfaces status_msg as the
            // exception message, which may itself be null.
            if (body == null || body.statusCode != 0) {
                throw new IOException(body == null ? "empty response" : body.statusMsg);
            }
            // A missing users field yields an empty list rather than null.
            return body.users == null ? Collections.emptyList() : body.users;
        }
    }
}
