// Stand-in for the face-to-face adding server: a mockwebserver on localhost; phones that ask with the same code within 10 s see each other.
package com.ss.android.ugc.aweme.face2face.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class Face2FaceServer extends Dispatcher {
    public static final String PATH = "/aweme/v1/face2face/nearby/";
    private static final long STAY_MS = 10_000;
    private static Face2FaceServer instance;

    private final MockWebServer server = new MockWebServer();
    /** code -> uid -> {uid, nickname, seen} */
    private final Map<String, Map<String, String[]>> rooms = new HashMap<>();
    private final Map<String, Long> lastSeen = new HashMap<>();

    public static synchronized Face2FaceServer get() {
        if (instance == null) {
            instance = new Face2FaceServer();
        }
        return instance;
    }

    private Face2FaceServer() {
        server.setDispatcher(this);
        try {
            server.start(InetAddress.getByName("localhost"), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        String url = server.url("/").toString();
        return url.substring(0, url.length() - 1);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        if (url == null || !PATH.equals(url.encodedPath())) {
            return new MockResponse().setResponseCode(404);
        }
        String code = url.queryParameter("code");
        String uid = url.queryParameter("uid");
        if (code == null || code.length() != 4 || uid == null) {
            JsonObject error = new JsonObject();
            error.addProperty("status_code", 2);
            error.addProperty("status_msg", "code must have 4 digits");
            return new MockResponse().setHeader("Content-Type", "application/json").setBody(error.toString());
        }
        long now = System.currentTimeMillis();
        Map<String, String[]> room = rooms.computeIfAbsent(code, k -> new LinkedHashMap<>());
        room.put(uid, new String[]{uid, url.queryParameter("nickname")});
        lastSeen.put(code + "/" + uid, now);
        JsonArray users = new JsonArray();
        for (Iterator<String[]> it = room.values().iterator(); it.hasNext(); ) {
            String[] other = it.next();
            Long seen = lastSeen.get(code + "/" + other[0]);
            if (seen == null || now - seen > STAY_MS) {
                it.remove();
                continue;
            }
            if (other[0].equals(uid)) {
                continue;
            }
            JsonObject user = new JsonObject();
            user.addProperty("uid", other[0]);
            user.addProperty("nickname", other[1]);
            JsonObject faceUser = new JsonObject();
            faceUser.add("user", user);
            faceUser.addProperty("follow_status", 0);
            users.add(faceUser);
        }
        JsonObject body = new JsonObject();
        body.addProperty("status_code", 0);
        body.add("users", users);
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }
}
