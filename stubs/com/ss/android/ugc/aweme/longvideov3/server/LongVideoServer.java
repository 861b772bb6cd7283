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

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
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
