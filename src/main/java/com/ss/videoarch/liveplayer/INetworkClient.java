package com.ss.videoarch.liveplayer;

import org.json.JSONObject;

/**
 * The host's network client: a GET of url with the given Host header, answered as JSON.
 */
public interface INetworkClient {
   Result doRequest(String url, String host);

   final class Result {
      public Exception e;
      public JSONObject response;
      public String body;
      public String header;
   }
}
