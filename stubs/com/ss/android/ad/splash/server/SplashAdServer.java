// Stand-in for the splash-ad server (local mockwebserver, plain): GET /api/ad/splash/v1/?app_id&batch
// lists the ads it keeps that have not expired; GET /material/<name> serves their images and videos.
package com.ss.android.ad.splash.server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SplashAdServer extends Dispatcher {
    private final MockWebServer server = new MockWebServer();
    private final JSONArray ads = new JSONArray();
    private final Map<String, byte[]> materials = new HashMap<>();
    private String base;
    /** The last ad list request, as the SDK sent it. */
    public volatile HttpUrl lastAdRequest;

    public String start() throws IOException {
        server.setDispatcher(this);
        server.start();
        base = "http://" + server.getHostName() + ":" + server.getPort();
        return base;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    private JSONObject ad(long id, int durationMs) throws Exception {
        return new JSONObject().put("id", id).put("title", "ad " + id).put("duration", durationMs)
                .put("clickable", true).put("label", "Ad").put("log_extra", "{\"rit\":" + id + "}")
                .put("expire_time", System.currentTimeMillis() / 1000 + 3600);
    }

    private String material(String name, byte[] bytes) {
        materials.put(name, bytes);
        return base + "/material/" + name;
    }

    public synchronized JSONObject addImageAd(long id, int durationMs, byte[] image) throws Exception {
        JSONObject ad = ad(id, durationMs).put("image_url", material(id + ".png", image));
        ads.put(ad);
        return ad;
    }

    public synchronized JSONObject addVideoAd(long id, int durationMs, String videoId, byte[] video) throws Exception {
        JSONObject ad = ad(id, durationMs).put("video", new JSONObject().put("video_id", videoId)
                .put("url", material(videoId + ".mp4", video)).put("width", 720).put("height", 1280));
        ads.put(ad);
        return ad;
    }

    public synchronized JSONObject addInteractiveAd(long id, int durationMs, String firstId, String secondId, byte[] video) throws Exception {
        JSONObject ad = ad(id, durationMs).put("interact", new JSONObject()
                .put("first", new JSONObject().put("video_id", firstId).put("url", material(firstId + ".mp4", video)))
                .put("second", new JSONObject().put("video_id", secondId).put("url", material(secondId + ".mp4", video))));
        ads.put(ad);
        return ad;
    }

    /** The advertiser withdraws every ad. */
    public synchronized void clear() {
        while (ads.length() > 0) {
            ads.remove(0);
        }
        materials.clear();
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        try {
            if (path.startsWith("/material/")) {
                byte[] bytes = materials.get(path.substring("/material/".length()));
                return bytes == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new Buffer().write(bytes));
            }
            if ("/api/ad/splash/v1/".equals(path) && url.queryParameter("app_id") != null) {
                lastAdRequest = url;
                int batch = url.queryParameter("batch") == null ? ads.length() : Integer.parseInt(url.queryParameter("batch"));
                JSONArray answer = new JSONArray();
                long now = System.currentTimeMillis() / 1000;
                for (int i = 0; i < ads.length() && answer.length() < batch; i++) {
                    if (ads.getJSONObject(i).optLong("expire_time") > now) {
                        answer.put(ads.get(i));
                    }
                }
                return new MockResponse().setBody(new JSONObject().put("data", answer).toString());
            }
            return new MockResponse().setResponseCode(404);
        } catch (Exception e) {
            return new MockResponse().setResponseCode(400);
        }
    }
}
