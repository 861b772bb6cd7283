package com.android.ttcjpaysdk.config.settings;

/**
 * Settings the host pushes to the SDK: a gateway domain override and the direct-pay style JSON.
 * Both stay empty here (no settings service is connected).
 */
public final class TTCJPaySettingsManager {
    private static final TTCJPaySettingsManager instance = new TTCJPaySettingsManager();

    private String serverDomain;
    private String styleSettings;

    private TTCJPaySettingsManager() {
    }

    public static TTCJPaySettingsManager getInstance() {
        return instance;
    }

    public String getServerDomain() {
        return serverDomain;
    }


    public String getStyleSettings() {
        return styleSettings;
    }

}
