// Stand-in for the partner app's OAuth server (local mockwebserver): GET /platform/oauth/connect/
// issues a code for the client and redirects to its redirect_uri with code and state.
package com.tordato.oauth.sdk.flipchat.open.server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class OAuthServer extends Dispatcher {
    private final MockWebServer server = new MockWebServer();
    /** code -> client_key */
    public final Map<String, String> issuedCodes = new HashMap<>();

    public String start() throws IOException {
        server.setDispatcher(this);
        server.start();
        return "http://" + server.getHostName() + ":" + server.getPort();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        if (!url.encodedPath().startsWith("/platform/oauth/connect")) {
            return new MockResponse().setResponseCode(404);
        }
        String clientKey = url.queryParameter("client_key");
        String redirectUri = url.queryParameter("redirect_uri");
        if (clientKey == null || redirectUri == null) {
            return new MockResponse().setResponseCode(400).setBody("{\"error\":\"invalid_request\"}");
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        synchronized (issuedCodes) {
            issuedCodes.put(code, clientKey);
        }
        String state = url.queryParameter("state");
        String location = redirectUri + (redirectUri.contains("?") ? "&" : "?") + "code=" + code
                + (state == null ? "" : "&state=" + state);
        return new MockResponse().setResponseCode(302).setHeader("Location", location);
    }
}
