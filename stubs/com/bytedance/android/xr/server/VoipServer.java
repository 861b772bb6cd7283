// Stand-in for the call (voip) server behind CallConfig.getBaseUrl(): a local mockwebserver that keeps the calls and each
// participant's status in memory and relays them between caller and callee (put, patch v2, pull v3, keep-alive, join room);
// a 1:1 video call carries the feature that lets the camera be switched off and on during the call.
package com.bytedance.android.xr.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class VoipServer {
    // Status values as the SDK's VoipStatus sends them.
    public static final int CALLING = 1, RINGING = 2, ACCEPTED = 3, ONTHECALL = 4, REFUSED = 5, CANCELLED = 6,
            TIMEOUT = 7, OCCUPIED = 8, TERMINATED = 9, UNAVAILABLE = 10;
    private static final int KEEP_ALIVE_SECONDS = 15;

    /** One call: its room, media, the caller and callee and their statuses. */
    static final class CallState {
        long callId;
        String roomId;
        int voipType;
        int callType = 1;
        int cameraOff;
        long caller;
        long callee;
        int status = CALLING;
        final Map<Long, Integer> participants = new LinkedHashMap<>();

        boolean ended() {
            return status == REFUSED || status == CANCELLED || status == TIMEOUT || status == OCCUPIED
                    || status == TERMINATED || status == UNAVAILABLE;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final Map<Long, CallState> calls = new LinkedHashMap<>();
    private long nextCallId = 7001;
    private final Map<Integer, Integer> patches = new LinkedHashMap<>();

    public VoipServer() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                JsonObject body;
                try {
                    body = new JsonParser().parse(request.getBody().readUtf8()).getAsJsonObject();
                } catch (RuntimeException e) {
                    return result(400, "bad request", null);
                }
                synchronized (VoipServer.this) {
                    switch (request.getPath()) {
                        case "/im/voip/put/v2/": return put(body);
                        case "/im/voip/patch/v2/": return patch(body);
                        case "/im/voip/pull/v3/": return pull(body);
                        case "/im/voip/keepalive/": return keepAlive(body);
                        case "/im/voip/join_room/": return joinRoom(body);
                        default: return new MockResponse().setResponseCode(404);
                    }
                }
            }
        });
    }

    public void start() throws IOException {
        server.start();
    }

    /** The base URL the SDK's CallConfig is set to. */
    public String baseUrl() {
        return server.url("/").toString();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    public synchronized int callCount() {
        return calls.size();
    }

    /** How many patches with this status came in, refused ones included. */
    public synchronized int patchCount(int status) {
        return patches.getOrDefault(status, 0);
    }

    private MockResponse put(JsonObject body) {
        long from = body.get("from_im_user_id").getAsLong();
        long to = body.has("to_im_user_id") && body.get("to_im_user_id").getAsLong() != 0
                ? body.get("to_im_user_id").getAsLong() : body.get("to_user_id").getAsLong();
        CallState call = new CallState();
        call.callId = nextCallId++;
        call.roomId = String.valueOf(call.callId);
        call.voipType = body.has("type") ? body.get("type").getAsInt() : 1;
        call.cameraOff = body.has("camera_off") ? body.get("camera_off").getAsInt() : 0;
        call.caller = from;
        call.callee = to;
        call.participants.put(from, CALLING);
        // The callee's device answers for itself (a busy one patches OCCUPIED).
        call.participants.put(to, CALLING);
        calls.put(call.callId, call);
        return result(0, "", voipInfo(call, from));
    }

    private MockResponse patch(JsonObject body) {
        CallState call = body.has("call_id") && !body.get("call_id").isJsonNull() ? calls.get(body.get("call_id").getAsLong()) : null;
        if (call == null) {
            return result(4001, "call not found", null);
        }
        long user = body.get("im_user_id").getAsLong();
        int status = body.get("status").getAsInt();
        patches.merge(status, 1, Integer::sum);
        if (!call.participants.containsKey(user)) {
            return result(4003, "not in this call", null);
        }
        if (call.ended()) {
            return result(4002, "call already ended", null);
        }
        call.participants.put(user, status);
        // The call's status follows the latest step either side reports.
        call.status = status;
        return result(0, "", new JsonObject());
    }

    private MockResponse pull(JsonObject body) {
        long user = body.get("im_user_id").getAsLong();
        JsonArray list = new JsonArray();
        if (body.has("call_id") && !body.get("call_id").isJsonNull()) {
            CallState call = calls.get(body.get("call_id").getAsLong());
            if (call != null && call.participants.containsKey(user)) {
                list.add(voipInfo(call, user));
            }
        } else {
            for (CallState call : calls.values()) {
                if (call.participants.containsKey(user) && !call.ended()) {
                    list.add(voipInfo(call, user));
                }
            }
        }
        return result(0, "", list);
    }

    private MockResponse keepAlive(JsonObject body) {
        CallState call = calls.get(body.get("call_id").getAsLong());
        JsonObject data = new JsonObject();
        // Once the call is over the loop is told to stop.
        data.addProperty("interval", call == null || call.ended() ? 0 : KEEP_ALIVE_SECONDS);
        return result(0, "", data);
    }

    private MockResponse joinRoom(JsonObject body) {
        CallState call = calls.get(body.get("call_id").getAsLong());
        if (call == null || call.ended()) {
            return result(4001, "call not found", null);
        }
        return result(0, "", voipInfo(call, call.callee));
    }

    /** The call as the given user sees it. */
    private JsonObject voipInfo(CallState call, long viewer) {
        JsonObject callInfo = new JsonObject();
        callInfo.addProperty("call_id", call.callId);
        callInfo.addProperty("call_type", call.callType);
        callInfo.addProperty("voip_type", call.voipType);
        callInfo.addProperty("room_id", call.roomId);
        callInfo.addProperty("camera_off", call.cameraOff);
        if (call.callType == 1 && call.voipType == 1) {
            // A 1:1 video call may switch the camera off and on (VoipFeature.EnableOpenCloseCameraDuringChat).
            callInfo.addProperty("features", 1L << 7);
        }
        JsonArray participants = new JsonArray();
        for (Map.Entry<Long, Integer> p : call.participants.entrySet()) {
            JsonObject participant = new JsonObject();
            participant.addProperty("im_user_id", p.getKey());
            participant.addProperty("status", p.getValue());
            participants.add(participant);
        }
        callInfo.add("participants", participants);

        JsonObject roomInfo = new JsonObject();
        roomInfo.addProperty("AppId", "voip-stand-in");
        roomInfo.addProperty("Token", "token-" + call.callId + "-" + viewer);
        roomInfo.addProperty("ChannelId", call.roomId);
        roomInfo.addProperty("UserId", String.valueOf(viewer));

        JsonObject individual = new JsonObject();
        individual.addProperty("rtc_app_id", "voip-stand-in");
        individual.addProperty("token", "token-" + call.callId + "-" + viewer);
        individual.addProperty("from_im_user_id", call.caller);
        individual.addProperty("status", call.status);
        individual.addProperty("live_core_param", roomInfo.toString());

        JsonObject info = new JsonObject();
        info.add("call_info", callInfo);
        info.add("individual", individual);
        return info;
    }

    private static MockResponse result(int statusCode, String message, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("status_code", statusCode);
        result.addProperty("status_msg", message);
        if (data != null) {
            result.add("data", data);
        }
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json").setBody(result.toString());
    }
}
