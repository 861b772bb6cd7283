/*
 * Handles clipboard text that starts with "ttcb". The prefix is stripped, and the rest is accepted
 * only if three things hold: it parses to a URI, its click has not just been matched and consumed,
 * and it carries the zlink parameter with a scheme from the app's scheme list. On acceptance,
 * handle stores the clipboard source and the URI in DeepLinkApi and reports an activation event.
 * It then posts a main-thread task that removes the clip when the URI passes the filter or the
 * app's own scheme check. canHandle repeats the prefix and scheme checks but skips the click step,
 * which can consume a stored click.
 */
package com.bytedance.ug.sdk.deeplink;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

final class ClipboardDeepLinkHandler implements DeepLinkHandler {

    // Whether the link should be skipped (empty, unparsable or its click already consumed)?
    private static boolean isClickMatched(String link, String uriStr) {
        // Returns true, meaning skip, for empty or unparsable text; otherwise the answer comes
        // from matchAndConsumeClick, which removes the first stored click it matches.
        if (TextUtils.isEmpty(uriStr)) return true;
        Uri uri;
        try {
            uri = Uri.parse(uriStr);
        } catch (Throwable e) {
            return true;
        }

        return ZlinkClickMatcher.matchAndConsumeClick(link, uri);
    }

    // Whether has ttcb prefix?
    private static boolean hasTtcbPrefix(String link) {
        // startsWith is case sensitive, so "TTCB..." is rejected; null and empty text give false.
        if (!TextUtils.isEmpty(link) && link.startsWith("ttcb")) {
            return true;
        }

        return false;
    }

    // Whether has supported scheme?
    private static boolean isSupportedScheme(String link) {
        if (!TextUtils.isEmpty(link)) {
            Uri uri = null;
            try {
                uri = Uri.parse(link);
            } catch (Throwable e) {}

            if(uri == null) {
                return false;
            }

            String scheme = uri.getScheme();

            List<String> schemes = DeepLinkApi.getDependAbility().getSchemes();
            // A URI lacking the zlink parameter is rejected before the scheme list is consulted.
            if (!DeepLinkApi.hasZlinkParam(uri, scheme)) {
                return false;
            } else if (!TextUtils.isEmpty(scheme) && schemes != null) {
                if (schemes.isEmpty()) {
                    return false;
                }

                for (int i = 0, size = schemes.size(); i < size; ++i) {
                    String item = schemes.get(i);
                    if (scheme.equals(item)) {
                        return true;
                    }
                }

                return false;
            } else {
                return false;
            }
        }

        return false;
    }

    @Override
    public final boolean handle(Context context, final String link) {
        if (hasTtcbPrefix(link)) {
            // Only the stripped text is parsed as a URI, while link keeps the prefix because the
            // click matcher and removeMatchingClip are given the original clipboard text.
            final String uri = LinkUtils.stripPrefix(link, "ttcb");
            // The click check runs first, so a link whose click is matched here returns false
            // without any activation event.
            if (isClickMatched(link, uri)) {
                return false;
            } else if (isSupportedScheme(uri)) {
                DeepLinkApi.setUriType(DeepLinkSource.CLIPBOARD);
                DeepLinkApi.setCurrentUri(uri);
                EventReporter.reportEvent(
                        "zlink_activation_events",
                        EventData.buildActivationParams(DeepLinkSource.CLIPBOARD));

                AppInfo appInfo = DeepLinkApi.getDependAbility();
                if (appInfo != null) {
                    // Clip removal is deferred to the main handler; when app info exists, the
                    // app's own matchesScheme can also trigger it.
                    DeepLinkApi.getMainHandler().post(new Runnable() {
                        @Override
                        public final void run() {
                            boolean matched = DeepLinkApi.matchesFilter(uri);
                            boolean matchesScheme = DeepLinkApi.getDependAbility().matchesScheme(uri);
                            if (matched || matchesScheme) {
                                ClipboardHelper.getInstance().removeMatchingClip(link);
                            }
                        }
                    });
                } else {
                    DeepLinkApi.getMainHandler().post(new Runnable() {
                        @Override
                        public final void run() {
                            if (DeepLinkApi.matchesFilter(uri)) {
                                ClipboardHelper.getInstance().removeMatchingClip(link);
                            }
                        }
                    });
                }

                // true is returned once the task is posted, before the clip removal has run.
                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean canHandle(String link) {
        // Because isClickMatched is left out, canHandle can return true while handle returns false
        // for the same link.
        return hasTtcbPrefix(link)
                && isSupportedScheme(LinkUtils.stripPrefix(link, "ttcb"));
    }
}
