// Stand-in for the live player's HTTP DNS server (local mockwebserver over TLS with its own
// certificate): GET /q?host=<host> answers {"ips":[...]} from the records it keeps.
package com.ss.videoarch.liveplayer.dns.server;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HttpDnsServer extends Dispatcher {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, List<String>> records = new HashMap<>();
    private HandshakeCertificates clientCertificates;

    /** Starts on localhost and returns its "host:port". */
    public String start() throws IOException {
        String localhost = InetAddress.getByName("localhost").getCanonicalHostName();
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName(localhost).build();
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        clientCertificates = new HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate()).build();
        server.useHttps(serverCertificates.sslSocketFactory(), false);
        server.setDispatcher(this);
        server.start();
        return server.getHostName() + ":" + server.getPort();
    }

    /** What a client must trust to talk to this server. */
    public HandshakeCertificates clientCertificates() {
        return clientCertificates;
    }

    public synchronized void putRecord(String host, String... ips) {
        List<String> list = new ArrayList<>();
        for (String ip : ips) {
            list.add(ip);
        }
        records.put(host, list);
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        if (!"/q".equals(request.getRequestUrl().encodedPath())) {
            return new MockResponse().setResponseCode(404);
        }
        String host = request.getRequestUrl().queryParameter("host");
        List<String> ips = host == null ? null : records.get(host);
        try {
            JSONObject body = new JSONObject().put("ips", new JSONArray(ips == null ? new ArrayList<String>() : ips));
            return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500);
        }
    }
}
