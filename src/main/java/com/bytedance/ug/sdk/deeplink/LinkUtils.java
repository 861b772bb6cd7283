/*
 * Holds one static helper that strips a known prefix from a link.
 */
package com.bytedance.ug.sdk.deeplink;

final class LinkUtils {

  /**
   * 去掉前缀，不带前缀时原样返回
   */
  static String stripPrefix(String link, String prefix) {
    // With a null link or prefix the link comes back unchanged; ("ab:x", "ab:") gives "x".
    if (link != null && prefix != null && link.startsWith(prefix)) {
      return link.substring(prefix.length());
    }
    return link;
  }
}
