// Stand-in for the zlink deep-link server and the settings server (local mockwebserver):
// GET /api/get_deeplink_data answers the text a web page left for the device of the same model and
// screen (addClick); GET /api/resolve_applink answers the scheme of a known app link (addAppLink);
// POST /service/settings/v3/ answers the settings kept for the app id in the body.
package com.bytedance.ug.sdk.deeplink.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ZlinkServer extends Dispatcher {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> clicks = new HashMap<>();
    private final Map<String, String> appLinks = new HashMap<>();
    private final Map<String, JSONObject> settingsByAid = new HashMap<>();
    public final List<String> requests = new ArrayList<>();

    public String start() throws IOException {
        server.setDispatcher(this);
        server.start();
        return "http://" + server.getHostName() + ":" + server.getPort();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** A web page the user visited on a device with this model and screen left this text for the app. */
    public synchronized void addClick(String model, int width, int height, String text) {
        clicks.put(model + "|" + width + "|" + height, text);
    }

    public synchronized void addAppLink(String appLink, String scheme) {
        appLinks.put(appLink, scheme);
    }

    public synchronized void putSettings(String aid, JSONObject settings) {
        settingsByAid.put(aid, settings);
    }

    public synchronized int count(String path) {
        int n = 0;
        for (String request : requests) {
            if (request.startsWith(path)) n++;
        }
        return n;
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        requests.add(url.encodedPath());
        try {
            switch (url.encodedPath()) {
                case "/api/get_deeplink_data": {
                    String text = clicks.remove(url.queryParameter("dm") + "|" + url.queryParameter("sw") + "|" + url.queryParameter("sh"));
                    return json(text == null ? new JSONObject().put("code", 1).put("message", "no click matches this device")
                            : new JSONObject().put("code", 0).put("data", new JSONObject().put("scheme", text)));
                }
                case "/api/resolve_applink": {
                    String scheme = appLinks.get(url.queryParameter("applink"));
                    return json(scheme == null ? new JSONObject().put("code", 1).put("message", "unknown app link")
                            : new JSONObject().put("code", 0).put("data", new JSONObject().put("scheme", scheme)));
                }
                case "/service/settings/v3/": {
                    String aid = new JSONObject(request.getBody().readUtf8()).optString("aid");
                    JSONObject settings = settingsByAid.get(aid);
                    if (settings == null || !aid.equals(url.queryParameter("aid"))) {
                        return json(new JSONObject().put("message", "unknown aid"));
                    }
                    return json(new JSONObject().put("message", "success").put("data", new JSONObject()
                            .put("settings", settings).put("vid_info", new JSONObject()).put("ctx_infos", "")));
                }
                default:
                    return new MockResponse().setResponseCode(404);
            }
        } catch (Exception e) {
            return new MockResponse().setResponseCode(400).setBody(String.valueOf(e));
        }
    }

    private static MockResponse json(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    public static JSONObject settings(List<String> domains, int timeoutMs, long intervalSeconds, boolean forbidClipboard) throws Exception {
        return new JSONObject().put("deeplink_domains", new JSONArray(domains)).put("deeplink_timeout", timeoutMs)
                .put("update_settings_interval", intervalSeconds).put("deeplink_forbid_check_clipboard", forbidClipboard);
    }
}
