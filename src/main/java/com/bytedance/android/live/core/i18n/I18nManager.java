package com.bytedance.android.live.core.i18n;

import com.bytedance.android.livesdk.config.LiveConfigSettingKeys;
import com.bytedance.retrofit2.Retrofit;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

/**
 * The live UI strings of the device locale. The live SDK's start asks the live server for them;
 * the delivered package and its version are kept, and each later update asks with the kept
 * version.
 */
public final class I18nManager implements I18nUpdateManager.UpdateCallback {
    private static I18nManager instance;

    public long version;
    public Map<String, String> strings = Collections.emptyMap();
    private final I18nUpdateManager updateManager;

    private I18nManager() {
        updateManager = new I18nUpdateManager(Locale.getDefault().toLanguageTag(),
                Retrofit.create(LiveConfigSettingKeys.LIVE_API_BASE_URL.getValue(), I18nUpdateManager.I18nApi.class), this);
    }

    public static synchronized I18nManager getInstance() {
        if (instance == null) {
            instance = new I18nManager();
        }
        return instance;
    }

    public void update() {
        updateManager.startUpdate(version);
    }

    @Override
    public void onPackageUpdated(String locale, long latestVersion, Map<String, String> fullPackage) {
        version = latestVersion;
        strings = fullPackage;
    }
}
