// Stand-in for the live servers the live SDK talks to (i18n strings, search suggestions, the e-commerce backend): a local HTTP server (the JDK's) on localhost keeping its state in memory and answering from what the code sends.
package com.bytedance.android.livesdk.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class LiveBackendStandIn {
    private HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, Long> i18nVersions = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> i18nStrings = new ConcurrentHashMap<>();
    private final List<String> searchableWords = new ArrayList<>();
    /** The e-commerce backend's state. */
    public final CommerceBackend commerce = new CommerceBackend();
    /** Every request received, path with query, in order. */
    public final List<String> requests = new ArrayList<>();

    /** Starts listening on localhost and returns the base URL, e.g. http://localhost:PORT */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void shutdown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        parseForm(query, params);
        byte[] raw = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        boolean multipart = contentType != null && contentType.startsWith("multipart/");
        if (!multipart) {
            parseForm(new String(raw, StandardCharsets.UTF_8), params);
        }
        String path = exchange.getRequestURI().getPath();
        synchronized (this) {
            requests.add(path + (params.isEmpty() ? "" : "?" + params));
        }
        JsonObject reply = multipart && path.equals("/live/ecom/image/upload/") ? commerce.uploadImage(raw.length) : dispatch(path, params);
        byte[] body = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public void putI18nPackage(String locale, long version, Map<String, String> strings) {
        i18nVersions.put(locale, version);
        i18nStrings.put(locale, new LinkedHashMap<>(strings));
    }

    public synchronized void addSearchableWords(String... words) {
        java.util.Collections.addAll(searchableWords, words);
    }

    private JsonObject dispatch(String path, Map<String, String> params) {
        if (path.equals("/webcast/setting/i18n/package/")) {
            return i18n(params.get("locale"));
        }
        if (path.equals("/webcast/search/sug/")) {
            return sug(params.get("keyword"));
        }
        return commerce.dispatch(path, params);
    }

    private JsonObject i18n(String locale) {
        JsonObject reply = new JsonObject();
        Long version = locale == null ? null : i18nVersions.get(locale);
        if (version == null) {
            reply.addProperty("status_code", 10011);
            return reply;
        }
        reply.addProperty("status_code", 0);
        JsonObject data = new JsonObject();
        data.addProperty("latest_version", version);
        data.add("full_package", gson.toJsonTree(i18nStrings.get(locale)));
        reply.add("data", data);
        return reply;
    }

    private synchronized JsonObject sug(String keyword) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status_code", 0);
        JsonArray items = new JsonArray();
        String typed = keyword == null ? "" : keyword.trim().toLowerCase();
        for (String word : searchableWords) {
            if (!typed.isEmpty() && word.toLowerCase().contains(typed)) {
                JsonObject item = new JsonObject();
                item.addProperty("content", word);
                item.addProperty("sug_type", "live");
                items.add(item);
            }
        }
        reply.add("data", items);
        reply.addProperty("rid", "sug-" + requests.size());
        return reply;
    }
}
