/*
 * Gson-mapped body of a language package response: the server's newest version number and its full
 * key-to-text map.
 */
package com.bytedance.android.live.core.i18n;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public final class I18nPackage {
    @SerializedName("latest_version")
    public long latestVersion;

    @SerializedName("full_package")
    public Map<String, String> fullPackage;

}
