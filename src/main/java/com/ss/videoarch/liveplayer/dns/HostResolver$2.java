package com.ss.videoarch.liveplayer.dns;

import com.ss.videoarch.liveplayer.log.LiveError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns an HTTP DNS reply into a resolver.complete call flagged as HTTP DNS.
 */
final class HostResolver$2 implements DnsCallbacks.Listener {
   final String host;
   final HostResolver resolver;

   HostResolver$2(HostResolver resolver, String host) {
      this.resolver = resolver;
      this.host = host;
   }

   @Override
   public final void onSuccess(JSONObject resp) {
      JSONArray array = resp.optJSONArray("ips");
      // Only the first entry of ips is used; a missing or empty array reports -100011 with the
      // host.
      if(array != null && array.length() != 0) {
         String ip = null;
         try {
            ip = array.getString(0);
         } catch(Exception e) {
            // an unreadable entry leaves the ip null
         }
         // An unreadable first entry still reports success, with a null ip.
         this.resolver.complete(true, this.host, ip, (LiveError)null, true);
         return;
      }
      Map map = new HashMap<>();
      map.put("host", this.host);
      LiveError error = new LiveError(-100011, "http dns response ip empty", map);
      this.resolver.complete(true, this.host, (String)null, error, true);
   }

   @Override
   public final void onError(LiveError e) {
      this.resolver.complete(true, this.host, (String)null, e, true);
   }
}
