/*
 * Runs on every settings update. It cancels any pending refresh, copies the clipboard flag into
 * DeepLinkApi.pendingAutoCheck, and schedules the next refresh message on the provider's handler
 * after the configured interval. It then drains ZlinkClickMatcher.pendingCallbacks against the app
 * link host list. A pending link whose host matches is either resolved for its callback or
 * recorded through setCallUri; a link that matches no host is dropped. When no host list is
 * available, the queue is left untouched.
 */
package com.bytedance.ug.sdk.deeplink.settings;

import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.news.common.settings.api.c_2;
import com.bytedance.news.common.settings.f;
import com.bytedance.ug.sdk.deeplink.DeepLinkApi;
import com.bytedance.ug.sdk.deeplink.DeepLinkCallback;
import com.bytedance.ug.sdk.deeplink.DeferredCallback;
import com.bytedance.ug.sdk.deeplink.ZlinkClickMatcher;

import java.util.List;

import org.json.JSONObject;

final public class SettingsUpdateListener implements f {
    @Override
    public final void onSettingsUpdate(c_2 data) {
        // Removing any pending message before sending keeps only one refresh scheduled, so
        // repeated updates do not stack timers.
        DeepLinkSettingsProvider.settingsUpdateHandler.removeMessages(37, "deep_link_settings_id");

        DeepLinkSettings settings = DeepLinkSettingsProvider.getSettings(DeepLinkSettings.class);
        boolean isForbidCheckClipboard = settings.isForbidCheckClipboard();
        // pendingAutoCheck takes the forbid flag's value directly.
        DeepLinkApi.pendingAutoCheck.getAndSet(isForbidCheckClipboard);

        long settingsInterval = settings.getSettingsUpdateInterval();
        // The interval is converted from seconds to ms: 3600 gives 3,600,000. Zero, a negative
        // value, or a product that overflows to negative falls back to 3,600,000.
        long interval = settingsInterval * 1000;
        if (interval <= 0) {
            interval = 3600000L;
        }
        Message message = Message.obtain();
        message.obj = "deep_link_settings_id";
        message.what = 37;
        DeepLinkSettingsProvider.settingsUpdateHandler.sendMessageDelayed(message, interval);

        if (ZlinkClickMatcher.pendingCallbacks != null) {
            List<String> hostList = DeepLinkSettingsProvider.getSettings(DeepLinkSettings.class).getAppLinkHostList();
            // An empty or missing list from settings falls back to the app-supplied host provider.
            if (hostList == null || hostList.size() <= 0) {
                if (DeepLinkApi.getAppLinkHostProvider() != null) {
                    hostList = DeepLinkApi.getAppLinkHostProvider().getHostList();
                }
            }
            // Returning here keeps the pending callbacks queued for a later update.
            if (hostList == null || hostList.size() <= 0)
                return;
            // Dispatch the links that were waiting for the app link host list.
            while (ZlinkClickMatcher.pendingCallbacks.size() > 0) {
                // The loop always takes index 0 and removes it at the end, so entries are handled
                // once each, in arrival order.
                DeferredCallback deferredCallback = ZlinkClickMatcher.pendingCallbacks.get(0);
                Uri uri = deferredCallback.uri;
                if (uri == null) {
                    ZlinkClickMatcher.pendingCallbacks.remove(0);
                    continue;
                }
                String host = uri.getHost();
                DeepLinkCallback cb = deferredCallback.callback;
                for (String appLinkHost : hostList) {
                    // The host must match exactly, ignoring case, so subdomains do not match; the
                    // first match is handled and the loop breaks.
                    if (host == null || !host.equalsIgnoreCase(appLinkHost)) continue;
                    if (cb != null) {
                        if (uri == null) continue;
                        DeepLinkApi.handleUri(uri, deferredCallback.immediate);
                        String appLinkSchema = null;
                        try {
                            appLinkSchema = uri.getQueryParameter("scheme");
                        } catch (Throwable ignored) {
                        }
                        // A non-empty "scheme" query parameter goes straight to the callback;
                        // otherwise the link is resolved through resolveAppLink.
                        if (!TextUtils.isEmpty(appLinkSchema)) {
                            cb.onSchemeResolved(appLinkSchema);
                        } else {
                            DeepLinkApi.resolveAppLink(uri, cb);
                        }
                    } else {
                        // Without a callback, the URI is recorded through setCallUri with
                        // settings_issue set to "1".
                        JSONObject json = new JSONObject();
                        try {
                            json.put("settings_issue", "1");
                        } catch (Throwable ignored) {
                        }
                        DeepLinkApi.setCallUri(uri, deferredCallback.immediate, json);
                    }
                    break;
                }
                // The entry is removed whether or not any host matched, so unmatched links are
                // discarded.
                ZlinkClickMatcher.pendingCallbacks.remove(0);
            }
        }
    }
}
