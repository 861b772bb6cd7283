/*
 * Tests HostResolver against a local HTTPS DNS server and against scripted network clients. Each
 * resolver reports its callback arguments as an array on a shared queue, and each test polls that
 * queue with a 30-second timeout. The cases are a successful HTTP DNS answer, the error codes for
 * an unknown host, a stopped server, an unparsable body and an empty result, and the
 * system-resolver path when no DNS host is given.
 */
package com.ss.videoarch.liveplayer.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ss.videoarch.liveplayer.INetworkClient;
import com.ss.videoarch.liveplayer.dns.server.HttpDnsServer;
import com.ss.videoarch.liveplayer.log.LiveError;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HostResolverTest {
    private final HttpDnsServer server = new HttpDnsServer();
    /**
     * Each entry is {isHttpDns, host, ip, error}; poll blocks until one arrives or the timeout
     * passes.
     */
    private final BlockingQueue<Object[]> results = new LinkedBlockingQueue<>();
    private String dnsHost;
    private OkHttpClient http;

    @Before
    public void setUp() throws IOException {
        // start returns the host the resolver should query. The client trusts the server's own
        // certificates, so the HTTPS call can succeed.
        dnsHost = server.start();
        http = new OkHttpClient.Builder()
                .sslSocketFactory(server.clientCertificates().sslSocketFactory(), server.clientCertificates().trustManager())
                .build();
    }

    @After
    public void tearDown() throws IOException {
        server.stop();
    }

    /** The live player host's network client. */
    private INetworkClient client() {
        // Adapts OkHttp to INetworkClient. On success both body and the parsed JSON are filled.
        // Any exception is stored in e, and if parsing fails after the body was read, body stays
        // set alongside e.
        return (url, host) -> {
            INetworkClient.Result result = new INetworkClient.Result();
            try (Response response = http.newCall(new Request.Builder().url(url).build()).execute()) {
                result.body = response.body().string();
                result.response = new JSONObject(result.body);
            } catch (Exception e) {
                result.e = e;
            }
            return result;
        };
    }

    private HostResolver resolver(String httpDnsHost, INetworkClient client) {
        // Runnable::run runs every submitted task on the calling thread, and the listener queues
        // the four callback values.
        return new HostResolver(httpDnsHost, client, Runnable::run,
                (isHttpDns, host, ip, error) -> results.add(new Object[]{isHttpDns, host, ip, error}));
    }

    @Test
    public void resolvesAStreamHostThroughHttpDns() throws Exception {
        // Two addresses are registered for the host. The callback reports the first as ip,
        // isHttpDns as true, and no error.
        server.putRecord("pull.stream.test", "10.1.2.3", "10.1.2.4");
        resolver(dnsHost, client()).resolve("pull.stream.test", true);
        Object[] result = results.poll(30, TimeUnit.SECONDS);
        assertEquals(true, result[0]);
        assertEquals("10.1.2.3", result[2]);
        assertNull(result[3]);
    }

    @Test
    public void httpDnsErrorsCarryTheirCodes() throws Exception {
        // An unknown host yields a LiveError with code -100011. Once the server is stopped, the
        // same kind of call yields -100008.
        resolver(dnsHost, client()).resolve("unknown.stream.test", true);
        assertEquals(-100011, ((LiveError) results.poll(30, TimeUnit.SECONDS)[3]).code);

        server.stop();
        resolver(dnsHost, client()).resolve("pull.stream.test", true);
        assertEquals(-100008, ((LiveError) results.poll(30, TimeUnit.SECONDS)[3]).code);

        // A result carrying both an exception and a body yields -100000, and the raw body is kept
        // in the error's info under rowBody.
        resolver(dnsHost, (url, host) -> {
            INetworkClient.Result result = new INetworkClient.Result();
            result.e = new org.json.JSONException("bad");
            result.body = "<html>";
            return result;
        }).resolve("pull.stream.test", true);
        LiveError error = (LiveError) results.poll(30, TimeUnit.SECONDS)[3];
        assertEquals(-100000, error.code);
        assertEquals("<html>", error.info.get("rowBody"));
    }

    @Test
    public void anHttpDnsReplyWithNoBodyIsReportedAsAnError() throws Exception {
        // A Result with no body, response or exception yields -100004.
        resolver(dnsHost, (url, host) -> new INetworkClient.Result()).resolve("pull.stream.test", true);
        assertEquals(-100004, ((LiveError) results.poll(30, TimeUnit.SECONDS)[3]).code);
    }

    @Test
    public void withoutHttpDnsTheSystemResolverAnswers() throws Exception {
        // A null DNS host sends the lookup to the system resolver, so isHttpDns is false. An IPv4
        // literal comes back unchanged, and the IPv6 literal comes back starting with a bracket.
        resolver(null, client()).resolve("127.0.0.1", true);
        Object[] result = results.poll(30, TimeUnit.SECONDS);
        assertFalse((Boolean) result[0]);
        assertEquals("127.0.0.1", result[2]);
        resolver(null, client()).resolve("::1", false);
        assertTrue(((String) results.poll(30, TimeUnit.SECONDS)[2]).startsWith("["));
        // a malformed IPv6 literal fails without any lookup
        resolver(null, client()).resolve("[::1", false);
        assertEquals(-100010, ((LiveError) results.poll(30, TimeUnit.SECONDS)[3]).code);
    }
}
