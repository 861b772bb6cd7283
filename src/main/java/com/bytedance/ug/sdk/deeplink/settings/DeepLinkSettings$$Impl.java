/*
 * Serves deep-link settings (app link hosts, request timeout, refresh interval, clipboard-check
 * flag) from the storage object given to the constructor, and falls back to built-in defaults when
 * that storage is null or does not report the key through e. updateSettings takes a new settings
 * object, or when passed null may load one from a local store depending on a stored marker, a
 * token comparison and a one-time migration flag. It then writes each known JSON key into storage,
 * calls mStorage.a(), and records the object's c value as the token. Only the host list is
 * memoized, and updateSettings evicts it whenever it rewrites that key.
 */
package com.bytedance.ug.sdk.deeplink.settings;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.news.common.settings.a.e;
import com.bytedance.news.common.settings.api.c_2;
import com.bytedance.news.common.settings.api.f;
import com.bytedance.services.apm.api.IEnsure;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DeepLinkSettings$$Impl implements DeepLinkSettings {
  /**
   * A single Gson instance, created in the static block, that only getAppLinkHostList uses to
   * parse the stored host list.
   */
  private static final Gson GSON;

  private final ConcurrentHashMap<String, Object> mStickySettings;

  private final ConcurrentHashMap<String, Object> mTransientSettings;

  /**
   * Holds parsed values by setting name; only the host list is put here, and only when parsing
   * produced a non-null list.
   */
  private final ConcurrentHashMap<String, Object> mCachedSettings;

  private final com.bytedance.news.common.settings.a.b mInstanceCreator;

  private f mStorage;

  private com.bytedance.news.common.settings.api.a.a mExposedManager;

  private IEnsure iEnsure;

  public DeepLinkSettings$$Impl(f storage) {
    this.mStickySettings = new ConcurrentHashMap<>();
    this.mTransientSettings = new ConcurrentHashMap<>();
    this.mCachedSettings = new ConcurrentHashMap<>();
    this.mInstanceCreator = new com.bytedance.news.common.settings.a.b() {
    };
    this.mStorage = storage;
    mExposedManager = com.bytedance.news.common.settings.api.a.a.a(com.bytedance.news.common.settings.a.a.a());
    iEnsure = ServiceManager.getService(IEnsure.class);
  }

  @Override
  public List<String> getAppLinkHostList() {
    // A cache hit returns the same list instance on every call until updateSettings removes the
    // entry.
    if (mCachedSettings.containsKey("deeplink_domains")) {
      return (List<String>)mCachedSettings.get("deeplink_domains");
    }
    List<String> value = null;
    if (mStorage != null && mStorage.e("deeplink_domains")) {
      String json = mStorage.a("deeplink_domains");
      // Malformed JSON is swallowed and leaves value null.
      try {
        value = GSON.fromJson(json, new TypeToken<List<String>>() {}.getType());
      } catch (Exception ignored) {
      }
    }
    // A null result is not cached, so the next call reads storage and parses again.
    if (null != value) {
      mCachedSettings.put("deeplink_domains", value);
    }
    return value;
  }

  @Override
  public int getRequestTimeout() {
    // 60000 is returned when there is no storage or the key is absent.
    int value = 60000;
    if (mStorage != null && mStorage.e("deeplink_timeout")) {
      value = mStorage.b("deeplink_timeout");
    }
    return value;
  }

  @Override
  public long getSettingsUpdateInterval() {
    // The default 3600 is read as seconds by SettingsUpdateListener, which multiplies it by 1000
    // to give a 3,600,000 ms delay.
    long value = 3600;
    if (mStorage != null && mStorage.e("update_settings_interval")) {
      value = mStorage.c("update_settings_interval");
    }
    return value;
  }

  @Override
  public boolean isForbidCheckClipboard() {
    boolean value = false;
    if (mStorage != null && mStorage.e("deeplink_forbid_check_clipboard")) {
      value = mStorage.d("deeplink_forbid_check_clipboard");
    }
    return value;
  }

  @Override
  public void updateSettings(c_2 newSettings) {
    e tokenStore = e.a(com.bytedance.news.common.settings.a.a.a());
    if (newSettings == null) {
      // The stored integer marker is compared with a fixed constant; while they differ, settings
      // are loaded from the local store by id and the constant is written, so later null calls
      // take the token branch.
      if (-976978712
          != tokenStore.a("deep_link_server_com.bytedance.ug.sdk.deeplink.settings.DeepLinkSettings")) {
        c_2 localSettings = com.bytedance.news.common.settings.a.c_2.a(com.bytedance.news.common.settings.a.a.a())
            .a("deep_link_settings_id");
        try {
          // With mExposedManager.a set, the marker is written only if the local store returned
          // settings; otherwise it is written unconditionally, even when localSettings is null.
          if (mExposedManager.a) {
            if (localSettings != null) {
              tokenStore.a("deep_link_server_com.bytedance.ug.sdk.deeplink.settings.DeepLinkSettings",
                  -976978712);
              newSettings = localSettings;
            }
          } else {
            tokenStore.a("deep_link_server_com.bytedance.ug.sdk.deeplink.settings.DeepLinkSettings",
                -976978712);
            newSettings = localSettings;
          }
        } catch (Throwable ex) {
          // On failure the marker is still written if something was loaded, the error is reported
          // when iEnsure exists, and the loaded object is used anyway.
          if (localSettings != null) {
            tokenStore.a("deep_link_server_com.bytedance.ug.sdk.deeplink.settings.DeepLinkSettings",
                -976978712);
          }
          if (iEnsure != null) {
            iEnsure.ensureNotReachHere(ex, "isUseOneSpForAppSettings error");
          }
          newSettings = localSettings;
        }
      } else {
        // A mismatch between the token this class last stored and the latest update token for the
        // settings id means storage lags behind the local copy, so the local copy is reloaded.
        if (!tokenStore.a.getString("deep_link_server_com.bytedance.ug.sdk.deeplink.settings.DeepLinkSettings", "")
            .equals(
                tokenStore.a.getString(e.a("key_latest_update_token", "deep_link_settings_id"), ""))) {
          newSettings = com.bytedance.news.common.settings.a.c_2.a(com.bytedance.news.common.settings.a.a.a())
              .a("deep_link_settings_id");
        } else if (newSettings == null) {
          c_2 migratedSettings = newSettings;
          try {
            // One-time migration gated by a boolean flag; once the flag is set, later calls leave
            // newSettings null and nothing is written.
            if (mExposedManager.a) {
              migratedSettings = newSettings;
              if (!tokenStore.a.getBoolean(
                  "key_one_sp_migrate_deep_link_server_com.bytedance.ug.sdk.deeplink.settings.DeepLinkSettings",
                  false)) {
                migratedSettings = com.bytedance.news.common.settings.a.c_2.a(com.bytedance.news.common.settings.a.a.a())
                    .a("deep_link_settings_id");
                newSettings = migratedSettings;
                try {
                  // A failed flag write is ignored, so the migration load repeats on the next
                  // call.
                  tokenStore.a.edit()
                      .putBoolean(
                          "key_one_sp_migrate_deep_link_server_com.bytedance.ug.sdk.deeplink.settings.DeepLinkSettings",
                          true)
                      .apply();
                } catch (Exception ignored) {
                }
              }
            }
          } catch (Throwable ex) {
            if (iEnsure != null) {
              iEnsure.ensureNotReachHere(ex, "isUseOneSpForAppSettings error");
            }
            newSettings = migratedSettings;
          }
        }
      }
    }
    // Nothing is persisted and no token is recorded when no settings were resolved or there is no
    // storage.
    if (null != newSettings && null != mStorage) {
      JSONObject jsonObject = newSettings.a;
      if (null != jsonObject) {
        // Keys absent from the JSON keep their previously stored values; only keys that are
        // present are overwritten.
        if (jsonObject.has("deeplink_domains")) {
          // The host list is stored as a raw JSON string, and evicting the cache forces
          // getAppLinkHostList to parse the new string.
          mStorage.a("deeplink_domains", jsonObject.optString("deeplink_domains"));
          mCachedSettings.remove("deeplink_domains");
        }
        if (jsonObject.has("deeplink_timeout")) {
          // org.json optInt yields 0 for a value that is not numeric, and that 0 is stored.
          mStorage.a("deeplink_timeout", jsonObject.optInt("deeplink_timeout"));
        }
        if (jsonObject.has("update_settings_interval")) {
          mStorage.a("update_settings_interval", jsonObject.optLong("update_settings_interval"));
        }
        if (jsonObject.has("deeplink_forbid_check_clipboard")) {
          // Lenient boolean: a Boolean is used as is, the Integer 1 or 0, and the strings
          // "true"/"1" or "false"/"0" (the words case-insensitively); anything else, such as "yes"
          // or 2, stores false.
          boolean value = false;
          Object tempValue = jsonObject.opt("deeplink_forbid_check_clipboard");
          Boolean temp = null;
          if (tempValue instanceof Boolean) {
            temp = (Boolean) tempValue;
          } else if (tempValue instanceof Integer) {
            Integer integer = (Integer) tempValue;
            if (integer == 1) {
              temp = true;
            } else if (integer == 0) {
              temp = false;
            }
          } else if (tempValue instanceof String) {
            String string = (String) tempValue;
            if ("true".equalsIgnoreCase(string) || "1".equals(string)) {
              temp = true;
            } else if ("false".equalsIgnoreCase(string) || "0".equals(string)) {
              temp = false;
            }
          }
          if (temp != null) {
            value = temp;
          }
          mStorage.a("deeplink_forbid_check_clipboard", value);
        }
      }
      // Called after all the puts and before the token is recorded.
      mStorage.a();

      tokenStore.a.edit()
          .putString(
              "deep_link_server_com.bytedance.ug.sdk.deeplink.settings.DeepLinkSettings",
              newSettings.c)
          .apply();
    }
  }

  static {
    GSON = new Gson();
  }
}
