package com.bytedance.ug.sdk.deeplink.network;

import java.util.Map;

/**
 * 宿主提供的网络能力
 */
public interface HttpClient {
  /** GET url，附带 params，返回响应文本 */
  String request(String url, Map<String, String> params, boolean addCommonParams, long timeoutMs) throws Exception;

  /** POST body，返回响应文本 */
  String post(String url, byte[] body, boolean addCommonParams, String contentType, boolean compress) throws Exception;
}
