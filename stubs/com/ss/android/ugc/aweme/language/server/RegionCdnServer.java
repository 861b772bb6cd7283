// Stand-in for the CDN that serves the region files "<country code>.json": a mockwebserver on localhost holding the states and cities in memory.
package com.ss.android.ugc.aweme.language.server;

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

public final class RegionCdnServer extends Dispatcher {
    private static final String PREFIX = "/obj/ttfe-maliva/ttarch/";
    private static RegionCdnServer instance;

    private final MockWebServer server = new MockWebServer();
    private final Map<String, JsonObject> countries = new LinkedHashMap<>();

    public static synchronized RegionCdnServer get() {
        if (instance == null) {
            instance = new RegionCdnServer();
        }
        return instance;
    }

    private RegionCdnServer() {
        JsonObject us = country("US");
        state(us, 1, "California", "Los Angeles", "San Francisco");
        state(us, 2, "Texas", "Austin", "Houston");
        JsonObject br = country("BR");
        state(br, 11, "Bahia", "Salvador");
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

    public synchronized JsonObject country(String code) {
        JsonObject country = new JsonObject();
        country.add("states", new JsonArray());
        countries.put(code, country);
        return country;
    }

    public synchronized void state(JsonObject country, int id, String name, String... cities) {
        JsonObject state = new JsonObject();
        state.addProperty("id", id);
        state.addProperty("name", name);
        JsonArray list = new JsonArray();
        for (int i = 0; i < cities.length; i++) {
            JsonObject city = new JsonObject();
            city.addProperty("id", id * 100 + i + 1);
            city.addProperty("name", cities[i]);
            list.add(city);
        }
        state.add("cities", list);
        country.getAsJsonArray("states").add(state);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        if ("GET".equals(request.getMethod()) && path != null && path.startsWith(PREFIX) && path.endsWith(".json")) {
            JsonObject country = countries.get(path.substring(PREFIX.length(), path.length() - 5));
            if (country != null) {
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(country.toString());
            }
        }
        return new MockResponse().setResponseCode(404);
    }
}
