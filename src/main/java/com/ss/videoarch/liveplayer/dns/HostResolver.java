package com.ss.videoarch.liveplayer.dns;

import com.ss.videoarch.liveplayer.INetworkClient;
import com.ss.videoarch.liveplayer.log.LiveError;

import java.util.concurrent.Executor;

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
      executor.execute(new HostResolver$1(this, useHttpDns && httpDnsHost != null && networkClient != null, host));
   }

   void complete(boolean isHttpDns, String host, String ip, LiveError error, boolean notify) {
      if (notify) {
         listener.onResolved(isHttpDns, host, ip, error);
      }
   }
}
