/*
 * Resolves one stream host name to one IP on the given executor and reports the answer through the
 * Listener. The resolve method chooses HTTP DNS only when the caller asks for it and both the HTTP
 * DNS host and the network client are set. Otherwise it uses the system resolver. ResolveTask does
 * the lookup, and HTTP DNS replies go through HttpDnsReplyListener. Both paths reach the listener
 * through complete, on the executor's thread, with isHttpDns telling which path answered.
 */
package com.ss.videoarch.liveplayer.dns;

import com.ss.videoarch.liveplayer.INetworkClient;
import com.ss.videoarch.liveplayer.log.LiveError;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resolves stream hosts to IPs on an executor, through HTTP DNS when an HTTP DNS host is set and
 * asked for, else through the system resolver.
 */
public final class HostResolver {
   final String httpDnsHost;
   final INetworkClient networkClient;
   private final Executor executor;
   private final Listener listener;

   public interface Listener {
      void onResolved(boolean isHttpDns, String host, String ip, LiveError error);
   }

   public HostResolver(String httpDnsHost, INetworkClient networkClient, Executor executor, Listener listener) {
      this.httpDnsHost = httpDnsHost;
      this.networkClient = networkClient;
      this.executor = executor;
      this.listener = listener;
   }

   public void resolve(String host, boolean useHttpDns) {
      // The choice is made here, once per call: asking for HTTP DNS without a DNS host or client
      // quietly falls back to the system resolver.
      executor.execute(new ResolveTask(this, useHttpDns && httpDnsHost != null && networkClient != null, host));
   }

   /**
    * A notify of false drops the callback; all the calls shown pass true.
    */
   void complete(boolean isHttpDns, String host, String ip, LiveError error, boolean notify) {
      if (notify) {
         listener.onResolved(isHttpDns, host, ip, error);
      }
   }

   /**
    * Runs one lookup. It blocks on network or resolver work, so it belongs on the executor, not
    * the caller's thread.
    */
   public static final class ResolveTask implements Runnable {
      final boolean useHttpDns;
      final String host;
      final HostResolver resolver;

      public ResolveTask(HostResolver resolver, boolean useHttpDns, String host) {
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
            DnsCallbacks.Listener listener = new HttpDnsReplyListener(this.resolver, this.host);
            if(dnsHost != null) {
               // The DNS host also goes as the Host header of the request.
               INetworkClient.Result result = client.doRequest(url, dnsHost);
               // A null result gets -100011, the same code as an empty ip list.
               if(result == null) {
                  listener.onError(new LiveError(-100011, "result is null", null));
                  return;
               }
               Exception e = result.e;
               // Success needs both no exception and a parsed response; an exception with a
               // response is still an error, and the response is kept as rawResp.
               if(e == null && result.response != null) {
                  listener.onSuccess(result.response);
                  return;
               }
               Map map = new HashMap<>();
               if(result.response != null) {
                  map.put("rawResp", result.response);
               }
               LiveError error;
               // Codes: IOException gives -100008, JSONException gives -100000 with the raw body
               // and header when present, anything else gives -100004, including no exception but
               // a null response.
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
               address = InetAddress.getByName(this.host);
            } catch(UnknownHostException e) {
               Map map = new HashMap<>();
               map.put("reason", "Unknown host name");
               map.put("host", this.host);
               map.put("exception", e.toString());
               // An unknown name is reported as -100010 with the host and exception text in the
               // info map.
               this.resolver.complete(false, this.host, null, new LiveError(-100010, "Unknown Host", map), true);
               return;
            }
            if(address == null) {
               this.resolver.complete(false, this.host, null, new LiveError(-100010, "", null), true);
               return;
            }
            String hostAddress = address.getHostAddress();
            String ip = hostAddress;
            // IPv6 addresses are bracketed so they can be used in a URL
            if(address instanceof Inet6Address) {
               ip = String.format("[%s]", hostAddress);
            }
            // For example an IPv6 result of ::1 is reported as [::1], while an IPv4 address is
            // passed unchanged.
            this.resolver.complete(false, this.host, ip, null, true);
         }
      }
   }

   /**
    * Turns the HTTP DNS JSON reply into a resolved IP or a LiveError, always with isHttpDns true.
    */
   static final class HttpDnsReplyListener implements DnsCallbacks.Listener {
      final String host;
      final HostResolver resolver;

      HttpDnsReplyListener(HostResolver resolver, String host) {
         this.resolver = resolver;
         this.host = host;
      }

      @Override
      public final void onSuccess(JSONObject resp) {
         JSONArray array = resp.optJSONArray("ips");
         if(array != null && array.length() != 0) {
            String ip = null;
            try {
               ip = array.getString(0);
            } catch(Exception e) {
               // an unreadable entry leaves the ip null
            }
            // An unreadable first entry is reported as a success with a null ip and no error.
            this.resolver.complete(true, this.host, ip, null, true);
            return;
         }
         Map map = new HashMap<>();
         map.put("host", this.host);
         LiveError error = new LiveError(-100011, "http dns response ip empty", map);
         this.resolver.complete(true, this.host, null, error, true);
      }

      @Override
      public final void onError(LiveError e) {
         // HTTP DNS failures are passed on as they are; there is no retry through the system
         // resolver.
         this.resolver.complete(true, this.host, null, e, true);
      }
   }
}
