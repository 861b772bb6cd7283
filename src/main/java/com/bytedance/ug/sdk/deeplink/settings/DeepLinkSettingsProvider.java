/*
 * Holds the single settings client for "deep_link_settings_id" and a main-thread handler that
 * triggers periodic refreshes. init hands the client a SettingsConfigFactory and registers
 * SettingsUpdateListener. The listener schedules message 37 on settingsUpdateHandler, and when it
 * fires the handler calls settingsClient.a(true). getSettings returns typed settings such as
 * DeepLinkSettings from the same client.
 */
package com.bytedance.ug.sdk.deeplink.settings;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.news.common.settings.a_2;
import com.bytedance.ug.sdk.deeplink.DeepLinkApi;

import java.util.concurrent.atomic.AtomicBoolean;

public class DeepLinkSettingsProvider {
    public static final String settingsClassName =
            DeepLinkSettingsProvider.class.getCanonicalName();
    /**
     * init sets this to true, and isSettingsUpdating reports it.
     */
    public static AtomicBoolean settingsUpdating = new AtomicBoolean(false);
    public static final a_2 settingsClient = a_2.a("deep_link_settings_id");
    static final Handler settingsUpdateHandler = new SettingsUpdateHandler();

    // Requests a settings update when the scheduled update message arrives.
    static final class SettingsUpdateHandler extends Handler {
        SettingsUpdateHandler() {
            // Bound to the main looper, so handleMessage runs on the UI thread.
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Accepts only the what value and obj string that SettingsUpdateListener sends; other
            // messages are ignored.
            if (msg != null && msg.what == 37 && msg.obj instanceof String && "deep_link_settings_id".equals(msg.obj.toString())) {
                DeepLinkApi.getDependAbility();
                settingsClient.a(true);
            }
        }
    }

    /**
     * Registers the config (SettingsConfigFactory) and the update listener with the settings client.
     */
    public static void init(Application application) {
        // Configuration is supplied before the listener is registered, and both happen before
        // updating is flagged.
        settingsClient.init(new SettingsConfigFactory(application));
        settingsClient.register(new SettingsUpdateListener());
        settingsUpdating.set(true);
    }

    public static a_2 getSettingsClient() {
        return settingsClient;
    }

    public static <T> T getSettings(Class<T> cls) {
        return settingsClient.a(cls);
    }

    public static boolean isSettingsUpdating() {
        return settingsUpdating.get();
    }
}
