/*
 * Handles clipboard text that starts with "ttweb". The rest is read as JSON and accepted unless
 * its app_id differs, ignoring case, from the running app's id. handle reports the text through a
 * clipboard_upload event only once per process, guarded by uploadedOnce; canHandle repeats the
 * checks without touching that flag.
 */
package com.bytedance.ug.sdk.deeplink;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

final class WebDeepLinkHandler implements DeepLinkHandler {

    // Has uploaded once or not?
    static final AtomicBoolean uploadedOnce = new AtomicBoolean(false);

    // Whether has ttweb prefix?
    private static boolean hasTtwebPrefix(final String link) {
        if (!TextUtils.isEmpty(link) && link.startsWith("ttweb")) {
            return true;
        }

        return false;
    }

    // Whether is valid web link?
    private static boolean isValidWebLink(String link) {
        // Empty text is rejected, but text that fails to parse as JSON is accepted through the
        // catch branch. A missing, empty or "null" app_id, or absent app info, is also accepted.
        // For example, {"app_id":"12"} is rejected when the app id is "13".
        if (!TextUtils.isEmpty(link)) {
            boolean result;
            try {
                JSONObject json = new JSONObject(link);
                String appId = json.optString("app_id", "");
                if (DeepLinkApi.getDependAbility() != null) {
                    String currentId = DeepLinkApi.getDependAbility().getAppId();
                    if (TextUtils.isEmpty(appId) || "null".equalsIgnoreCase(appId)) {
                        return true;
                    }

                    if (!appId.equalsIgnoreCase(currentId)) {
                        return false;
                    }

                    return true;
                }

                result = true;
            } catch (Throwable e) {
                return true;
            }

            return result;
        } else {
            return false;
        }
    }

    @Override
    public final boolean handle(Context context, String link) {
        if (hasTtwebPrefix(link)) {
            link = LinkUtils.stripPrefix(link, "ttweb");
            // The flag is set only after the validity check, so an invalid link never uses up the
            // single upload; after it is set, every later link returns false.
            if (isValidWebLink(link) && uploadedOnce.compareAndSet(false, true)) {
                EventReporter.reportEvent("clipboard_upload", EventData.buildTokenParams(link));
                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean canHandle(String link) {
        return hasTtwebPrefix(link)
                && isValidWebLink(LinkUtils.stripPrefix(link, "ttweb"));
    }
}
