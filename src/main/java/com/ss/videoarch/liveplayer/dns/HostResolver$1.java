package com.ss.videoarch.liveplayer.dns;

import com.ss.videoarch.liveplayer.INetworkClient;
import com.ss.videoarch.liveplayer.log.LiveError;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Resolves one host through HTTP DNS or the system resolver; the first argument to
 * resolver.complete is true for HTTP DNS and false otherwise.
 */
public final class HostResolver$1 implements Runnable {
   final boolean useHttpDns;
   final String host;
   final HostResolver resolver;

   public HostResolver$1(HostResolver resolver, boolean useHttpDns, String host) {
      this.resolver = resolver;
      this.useHttpDns = useHttpDns;
      this.host = host;
   }

   @Override
   public final void run() {
      if(this.useHttpDns) {
         String url = String.format("https://%s/q?host=%s", this.resolver.httpDnsHost, this.host);
         INetworkClient client = this.resolver.networkClient;
         String dnsHost = this.resolver.httpDnsHost;
         DnsCallbacks.Listener listener = new HostResolver$2(this.resolver, this.host);
         if(dnsHost != null) {
            INetworkClient.Result result = client.doRequest(url, dnsHost);
            // A missing result is reported as -100011 before any field is read.
            if(result == null) {
               listener.onError(new LiveError(-100011, "result is null", null));
               return;
            }
            Exception e = result.e;
            // Success needs both no exception and a response; any other combination becomes an
            // error, with the raw response kept when present.
            if(e == null && result.response != null) {
               listener.onSuccess(result.response);
               return;
            }
            Map map = new HashMap<>();
            if(result.response != null) {
               map.put("rawResp", result.response);
            }
            LiveError error;
            // Error codes by cause: -100008 for IO, -100000 for JSON parsing with body and headers
            // attached, -100004 otherwise.
            if(e instanceof IOException) {
               map.put("description", "network IO exception");
               error = new LiveError(-100008, e.toString(), map);
            } else if(e instanceof JSONException) {
               map.put("description", "parse JSON failure");
               if(result.body != null) {
                  map.put("rowBody", result.body);
               }
               if(result.header != null) {
                  map.put("responseHeader", result.header);
               }
               error = new LiveError(-100000, e.getMessage(), map);
            } else {
               map.put("description", "response not successful");
               error = new LiveError(-100004, e != null ? e.getMessage() : "response is null", map);
            }
            listener.onError(error);
         }

      } else {
         InetAddress address;
         try {
            // getByName may block on the network; an unknown host is reported as -100010 with the
            // host and exception text.
            address = InetAddress.getByName(this.host);
         } catch(UnknownHostException e) {
            Map map = new HashMap<>();
            map.put("reason", "Unknown host name");
            map.put("host", this.host);
            map.put("exception", e.toString());
            this.resolver.complete(false, this.host, (String)null, new LiveError(-100010, "Unknown Host", map), true);
            return;
         }
         if(address == null) {
            this.resolver.complete(false, this.host, (String)null, new LiveError(-100010, "", null), true);
            return;
         }
         String hostAddress = address.getHostAddress();
         String ip = hostAddress;
         // IPv6 addresses are bracketed so they can be used in a URL
         if(address instanceof Inet6Address) {
            ip = String.format("[%s]", hostAddress);
         }
         this.resolver.complete(false, this.host, ip, (LiveError)null, true);
      }
   }
}
