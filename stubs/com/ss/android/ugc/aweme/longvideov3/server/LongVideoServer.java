// Stand-in for the long-video server: a mockwebserver on localhost keeping the albums' episode lists in memory.
package com.ss.android.ugc.aweme.longvideov3.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class LongVideoServer extends Dispatcher {
    private static LongVideoServer instance;

    private final MockWebServer server = new MockWebServer();
    private final Map<String, JsonArray> albums = new LinkedHashMap<>();
    private final Map<Long, Boolean> orders = new LinkedHashMap<>();
    private long nextOrderId = 9001;
    private final Map<String, JsonArray> preRollAds = new LinkedHashMap<>();
    private final Map<String, JsonObject> drmTokens = new LinkedHashMap<>();

    public static synchronized LongVideoServer get() {
        if (instance == null) {
            instance = new LongVideoServer();
        }
        return instance;
    }

    private LongVideoServer() {
        server.setDispatcher(this);
        try {
            server.start(InetAddress.getByName("localhost"), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        addEpisode("7001", "e1", "第1集", "初到长安", 2700);
        addEpisode("7001", "e2", "第2集", "夜市", 2580);
        addEpisode("7001", "e3", "第3集", "长安的夜", 3725);
    }

    public String baseUrl() {
        String url = server.url("/").toString();
        return url.substring(0, url.length() - 1);
    }

    /** Adds an episode (duration in seconds) to the end of an album. */
    public synchronized void addEpisode(String albumId, String eid, String titleBefore, String titleAfter, int seconds) {
        JsonObject episode = new JsonObject();
        JsonObject info = new JsonObject();
        info.addProperty("episode_id", eid);
        info.addProperty("album_id", albumId);
        episode.add("episode_info", info);
        JsonObject extra = new JsonObject();
        extra.addProperty("title_before", titleBefore);
        extra.addProperty("title_after", titleAfter);
        extra.addProperty("pop_up", true);
        episode.add("extra_info", extra);
        JsonObject video = new JsonObject();
        video.addProperty("duration", seconds * 1000L);
        JsonObject playAddr = new JsonObject();
        JsonArray urls = new JsonArray();
        urls.add(baseUrl() + "/play/" + eid + ".mp4");
        playAddr.add("url_list", urls);
        playAddr.addProperty("uri", eid);
        video.add("play_addr", playAddr);
        episode.add("video", video);
        albums.computeIfAbsent(albumId, k -> new JsonArray()).add(episode);
    }

    /** Adds a pre-roll ad video (duration in seconds) for the videos carrying these pre-roll params. */
    public synchronized void addPreRollAd(String preadParams, String adId, int seconds) {
        JsonObject ad = new JsonObject();
        JsonObject video = new JsonObject();
        video.addProperty("duration", seconds * 1000L);
        JsonObject playAddr = new JsonObject();
        JsonArray urls = new JsonArray();
        urls.add(baseUrl() + "/ad/" + adId + ".mp4");
        playAddr.add("url_list", urls);
        playAddr.addProperty("uri", "ad/" + adId);
        video.add("play_addr", playAddr);
        ad.add("video", video);
        preRollAds.computeIfAbsent(preadParams, k -> new JsonArray()).add(ad);
    }

    /** The order the last create call made, or null. */
    public synchronized Long lastOrderId() {
        Long last = null;
        for (Long id : orders.keySet()) {
            last = id;
        }
        return last;
    }

    /** The buyer paid this order at the cash desk (a test's own call; orders stay unpaid otherwise). */
    public synchronized void markPaid(long orderId) {
        if (orders.containsKey(orderId)) {
            orders.put(orderId, true);
        }
    }

    private static MockResponse json(JsonObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(new Gson().toJson(body));
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if ("/aweme/v1/long/video/order/create/".equals(path)) {
            JsonObject result = new JsonObject();
            String albumId = request.getRequestUrl().queryParameter("album_id");
            if (albumId == null || albumId.isEmpty()) {
                result.addProperty("status_code", 2053);
                result.addProperty("status_msg", "该内容暂不支持购买");
                return json(result);
            }
            long orderId = nextOrderId++;
            orders.put(orderId, false);
            result.addProperty("status_code", 0);
            result.addProperty("order_id", orderId);
            result.addProperty("cash_desk_params", "order_id=" + orderId + "&album_id=" + albumId);
            return json(result);
        }
        if ("/aweme/v1/long/video/drm/token/".equals(path)) {
            // DRM play token: one per video id, made on the first ask and kept
            String vid = request.getRequestUrl().queryParameter("vid");
            JsonObject result = new JsonObject();
            if (vid == null || vid.isEmpty()) {
                result.addProperty("status_code", 2054);
                result.addProperty("status_msg", "缺少视频 id");
                return json(result);
            }
            result.addProperty("status_code", 0);
            result.add("token_auth", drmTokens.computeIfAbsent(vid, id -> {
                JsonObject auth = new JsonObject();
                auth.addProperty("auth", "vid=" + id);
                auth.addProperty("token", java.util.UUID.randomUUID().toString());
                return auth;
            }));
            return json(result);
        }
        if ("/aweme/v1/long/video/ad/".equals(path)) {
            JsonObject result = new JsonObject();
            result.addProperty("status_code", 0);
            JsonArray ads = preRollAds.get(request.getRequestUrl().queryParameter("pread_params"));
            if (ads != null) {
                JsonObject data = new JsonObject();
                data.add("videos", ads);
                result.add("data", data);
            }
            return json(result);
        }
        if ("/aweme/v1/long/video/order/status/".equals(path)) {
            String orderId = request.getRequestUrl().queryParameter("order_id");
            JsonObject result = new JsonObject();
            result.addProperty("status_code", 0);
            result.addProperty("paid", orderId != null && Boolean.TRUE.equals(orders.get(Long.parseLong(orderId))));
            return json(result);
        }
        if (!"/aweme/v1/long/video/episodes/".equals(request.getRequestUrl().encodedPath())) {
            return new MockResponse().setResponseCode(404);
        }
        String albumId = request.getRequestUrl().queryParameter("album_id");
        JsonObject result = new JsonObject();
        result.addProperty("status_code", 0);
        JsonArray episodes = albums.get(albumId);
        result.add("episodes", episodes == null ? new JsonArray() : episodes);
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(new Gson().toJson(result));
    }
}
