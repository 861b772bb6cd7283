// Stand-in for the trade-lite rule server (local mockwebserver): GET /<sdkVersion>/android/lt_rule.htm
// answers the rule config it keeps, signed the way the server signs it (keys and values in order,
// salted, characters sorted, MD5). tamper() makes it answer a changed copy under the old signature.
package com.brilaria.lite.server;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;

/**
 * Each matching request answers a fresh copy of config with sign added. After tamper(), the copy's
 * u is flipped after signing (1 becomes 0, anything else becomes 1), so the sign no longer matches
 * the body. A path not ending in /android/lt_rule.htm, or one without k, gets 404.
 */
public final class RuleServer extends Dispatcher {
    private static final String SALT = "SIGN_SALT_PLACEHOLDER";
    private final MockWebServer server = new MockWebServer();
    public final JSONObject config = new JSONObject();
    private boolean tampered;
    public RecordedRequest lastRequest;

    public RuleServer() {
        try {
            config.put("sc", "{\"cc\":1,\"ml\":0}").put("al", 1).put("u", 1).put("ul", 1).put("ss", 0).put("st", 1).put("version", "1.0.8");
        } catch (Exception ignored) {
        }
    }

    /** Returns the base URL, e.g. http://127.0.0.1:1234 */
    public String start() throws IOException {
        server.setDispatcher(this);
        server.start();
        return "http://" + server.getHostName() + ":" + server.getPort();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    public synchronized void tamper() {
        tampered = true;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        lastRequest = request;
        if (!request.getRequestUrl().encodedPath().endsWith("/android/lt_rule.htm")
                || request.getRequestUrl().queryParameter("k") == null) {
            return new MockResponse().setResponseCode(404);
        }
        try {
            JSONObject answer = new JSONObject(config.toString());
            answer.put("sign", sign(answer));
            if (tampered) {
                answer.put("u", answer.optInt("u") == 1 ? 0 : 1);
            }
            return new MockResponse().setBody(answer.toString());
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    private static String sign(JSONObject json) throws Exception {
        StringBuilder builder = new StringBuilder();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!"sign".equals(key)) {
                builder.append(key).append(json.get(key));
            }
        }
        builder.append(SALT);
        char[] chars = builder.toString().toCharArray();
        Arrays.sort(chars);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(new String(chars).getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : md5) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
