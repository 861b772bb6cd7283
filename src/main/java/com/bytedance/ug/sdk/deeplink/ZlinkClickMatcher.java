/*
 * Keeps static lists of recorded click URIs and deferred callbacks. matchAndConsumeClick compares
 * a clipboard link's zlink and zlink_click_time values with those of each stored click. It reads a
 * click's values from its nested scheme parameter when present, and on a match removes that click
 * and the matching clip. flushDeferredCallbacks replays deferredCallbacks through
 * DeepLinkApi.handleUri and then empties the list.
 */
package com.bytedance.ug.sdk.deeplink;

import android.net.Uri;
import android.text.TextUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ZlinkClickMatcher {

    /**
     * Stored callback pending processing.
     */
    public static CopyOnWriteArrayList<DeferredCallback> pendingCallbacks;

    /**
     * Deferred zlink callbacks.
     */
    static CopyOnWriteArrayList<DeferredCallback> deferredCallbacks;

    /**
     * Stored click from zlink.
     */
    private static CopyOnWriteArrayList<Uri> clickUris;

    /**
     * Handle deferred zlink callback.
     */
    static void flushDeferredCallbacks() {
        // Returns at once while deferredCallbacks has not been created.
        if (deferredCallbacks == null) {
            return;
        }

        // Iteration walks a snapshot of the copy-on-write list, so handleUri can modify it without
        // a ConcurrentModificationException.
        for (DeferredCallback callback : deferredCallbacks) {
            DeepLinkApi.handleUri(callback.uri, callback.immediate);
        }

        deferredCallbacks.clear();
    }

    /**
     * Add to click URIs.
     *
     * @param uri URI to be added.
     */
    static void addClickUri(Uri uri) {
        if (clickUris == null) {
            clickUris = new CopyOnWriteArrayList<>();
        }

        // The list is created even for a null uri, but nulls are not stored.
        if (uri != null) {
            clickUris.add(uri);
        }
    }

    /**
     * Add to pending callbacks.
     *
     * @param callback Callback to be added.
     */
    static void addPendingCallback(DeferredCallback callback) {
        if (pendingCallbacks == null) {
            pendingCallbacks = new CopyOnWriteArrayList<>();
        }

        // Unlike addClickUri, null callbacks are stored as well.
        pendingCallbacks.add(callback);
    }

    /**
     * Match and consume click event.
     *
     * @param link     Link string.
     * @param linkUri Uri of link.
     * @return true if consumed, else return false.
     */
    static boolean matchAndConsumeClick(String link, Uri linkUri) {
        // With no stored clicks nothing can be consumed, so the result is false.
        if (clickUris != null && clickUris.size() > 0) {
            if (linkUri == null) {
                return false;
            }

            if (TextUtils.isEmpty(link)) {
                return false;
            }

            try {
                final String uriZlinkStr = linkUri.getQueryParameter("zlink");
                final String uriZlinkClickTimeStr = linkUri.getQueryParameter("zlink_click_time");

                // Both query values must be present on the link, otherwise the result is false.
                if (TextUtils.isEmpty(uriZlinkClickTimeStr)) {
                    return false;
                }

                if (TextUtils.isEmpty(uriZlinkStr)) {
                    return false;
                }

                for (int i = 0; i < clickUris.size(); ++i) {
                    String zlinkValue = null;
                    String zlinkClickTime = null;

                    Uri uri = clickUris.get(i);
                    String schemeUri = uri.getQueryParameter("scheme");
                    // A click's nested scheme URI is read first; the click's own zlink and
                    // zlink_click_time are used if either nested value is missing.
                    if (!TextUtils.isEmpty(schemeUri)) {
                        Uri schemeUriObject = Uri.parse(schemeUri);
                        zlinkValue= schemeUriObject.getQueryParameter("zlink");
                        zlinkClickTime = schemeUriObject.getQueryParameter("zlink_click_time");
                    }

                    if (TextUtils.isEmpty(zlinkValue) || TextUtils.isEmpty(zlinkClickTime)) {
                        zlinkValue = uri.getQueryParameter("zlink");
                        zlinkClickTime = uri.getQueryParameter("zlink_click_time");
                    }

                    // The comparison ignores case, e.g. a link with zlink=AbC and
                    // zlink_click_time=100 matches a click carrying zlink=abc and
                    // zlink_click_time=100.
                    if (
                            uriZlinkClickTimeStr.equalsIgnoreCase(zlinkClickTime)
                                    && uriZlinkStr.equalsIgnoreCase(zlinkValue)
                    ) {
                        // Only the first match is removed, so a duplicate click can still match a
                        // later link.
                        clickUris.remove(i);
                        ClipboardHelper.getInstance().removeMatchingClip(link);
                        return true;
                    }
                }

                return false;
            } catch (Throwable e) {
                // Any parse error counts as no match.
                return false;
            }
        } else {
            return false;
        }
    }
}
