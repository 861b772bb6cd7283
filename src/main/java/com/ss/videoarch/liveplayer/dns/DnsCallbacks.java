/*
 * Declares the callback pair used to report either a JSON response or a LiveError.
 */
package com.ss.videoarch.liveplayer.dns;

import com.ss.videoarch.liveplayer.log.LiveError;

import org.json.JSONObject;

final class DnsCallbacks {
   interface Listener {
      void onSuccess(JSONObject response);

      void onError(LiveError error);
   }
}
