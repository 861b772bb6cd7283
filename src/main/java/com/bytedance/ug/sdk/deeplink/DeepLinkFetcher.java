/*
 * Requests deferred deep link data at most once per process and only on the first launch after
 * install. fetchDeepLinkAsync guards with an atomic flag and a stored preference, then runs
 * requestScheme on a TaskExecutor. requestScheme builds a query from the app id, device brand and
 * model, device id, screen size and a network label, and passes it to the located HttpClient.
 * parseScheme then takes data.scheme from a JSON reply whose code is 0. The resulting scheme,
 * possibly empty, is handed to ClipboardHelper.dispatchScheme.
 */
package com.bytedance.ug.sdk.deeplink;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.bytedance.ug.sdk.deeplink.network.HttpClient;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deep link fetcher.
 */
final class DeepLinkFetcher {

    // Preference key.
    private static final String KEY_FIRST_INSTALL = "is_not_first_installed";

    // Endpoint
    private final String endpoint = "https://zlink.toutiao.com/api/get_deeplink_data";

    /**
     * Starts true and is flipped by the first fetchDeepLinkAsync call; every later call in the
     * same process returns at once, even if the first stopped at the install check.
     */
    private final AtomicBoolean notYetRequested = new AtomicBoolean(true);

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and once by class initialization rules.
     */
    static final class InstanceHolder {
        public static DeepLinkFetcher instance = new DeepLinkFetcher();
    }

    private DeepLinkFetcher() {
    }

    static DeepLinkFetcher getInstance() {
        return InstanceHolder.instance;
    }

    private static String parseScheme(String body) {
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException exception) {
            json = null;
        }

        // Every failure path returns "" rather than null, so callers always get a string.
        if (json == null) {
            return "";
        }

        int code = json.optInt("code");
        if (code == 0) {
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                return "";
            }

            // optString returns "" when "scheme" is absent.
            return data.optString("scheme");
        } else {
            // Request failed
            String message = json.optString("message");
            StringBuilder builder = new StringBuilder(
                    "the request of device fingerprint is failed, the message is : ");
            builder.append(message);
            DeepLinkLogger.log("DeepLinkApi", builder.toString());
            return "";
        }
    }

    /**
     * Check applications is first installed or not, and mark it as installed.
     *
     * @param context app context.
     * @return true if first installed, else return false.
     */
    private static boolean checkAndMarkFirstInstall(Context context) {
        // A null context counts as not first install, so no request is made.
        if (context == null) {
            return false;
        }

        PreferenceHolder.init(context);

        boolean notFirstInstalled;
        // Missing preferences read as not installed, so the method returns true without being able
        // to store the mark.
        if (PreferenceHolder.preferences != null && !TextUtils.isEmpty(KEY_FIRST_INSTALL)) {
            notFirstInstalled = PreferenceHolder.preferences.getBoolean(KEY_FIRST_INSTALL, false);
        } else {
            notFirstInstalled = false;
        }

        // Once the mark has been stored, every later process returns false here.
        if (notFirstInstalled) {
            // Not first install
            return false;
        }

        // Mark as installed
        PreferenceHolder.init(context);
        if (PreferenceHolder.preferences != null && !TextUtils.isEmpty(KEY_FIRST_INSTALL)) {
            SharedPreferences.Editor editor = PreferenceHolder.preferences.edit();
            editor.putBoolean(KEY_FIRST_INSTALL, true);
            // apply writes the mark asynchronously; true is returned for this first call
            // regardless.
            editor.apply();
        }
        return true;
    }

    /**
     * Fetch deep link asynchronously.
     *
     * @param context App context.
     */
    void fetchDeepLinkAsync(final Context context) {
        // compareAndSet lets exactly one caller past, even when calls race.
        if (!notYetRequested.compareAndSet(true, false)) {
            return;
        }

        // The install check runs after the flag is cleared, so a failed check cannot be retried in
        // the same process.
        if (!checkAndMarkFirstInstall(context)) {
            return;
        }

        TaskExecutor executor = ServiceLocator.get(TaskExecutor.class);
        // The network request runs on the executor's thread, not the caller's.
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                final String scheme = requestScheme(context);
                final ClipboardHelper helper = ClipboardHelper.getInstance();
                try {
                    // dispatchScheme is called even with "" from a failed request; any exception
                    // it throws is dropped.
                    helper.dispatchScheme(scheme);
                } catch (Throwable e) {
                    // Dispatch failures are ignored.
                }
            }

        });
    }

    /**
     * Request deep link from the Internet.
     *
     * @param context Application context.
     * @return The scheme from the response, or an empty string.
     */
    public final String requestScheme(Context context) {
        String response = null;
        HttpClient client = ServiceLocator.get(HttpClient.class);
        // Without an HttpClient no request is made and "" is returned.
        if (client == null) {
            return "";
        } else {
            Uri.Builder uriBuilder = null;

            try {
                // With a null context no query is built and the bare endpoint is requested.
                if (context != null) {
                    uriBuilder = Uri.parse(this.endpoint).buildUpon();
                    uriBuilder.appendQueryParameter("os", "android");
                    AppInfo dependAbility = DeepLinkApi.getDependAbility();
                    if (dependAbility != null) {
                        uriBuilder.appendQueryParameter("aid", dependAbility.getAppId());
                    }

                    uriBuilder.appendQueryParameter("db", Build.BRAND);
                    uriBuilder.appendQueryParameter("dm", Build.MODEL);
                    // did is sent only once DeepLinkApi is initialized; an empty device id is sent
                    // as an empty value rather than left out.
                    if (DeepLinkApi.isInitialized()) {
                        String deviceId = DeepLinkApi.getDependAbility().getDeviceId();
                        if (TextUtils.isEmpty(deviceId)) {
                            uriBuilder.appendQueryParameter("did", "");
                        } else {
                            uriBuilder.appendQueryParameter("did", deviceId);
                        }
                    }

                    WindowManager wm = (WindowManager) SystemServices.getSystemService(context, "window");
                    Display display = null;
                    if (wm != null) {
                        display = wm.getDefaultDisplay();
                    }

                    // Screen size in pixels goes out as sw and sh, e.g. a 1080 by 2340 display
                    // gives sw=1080 and sh=2340; both are left out when no display is available.
                    if (display != null) {
                        DisplayMetrics metrics = new DisplayMetrics();
                        display.getMetrics(metrics);
                        int width = metrics.widthPixels;
                        int height = metrics.heightPixels;
                        StringBuilder widthBuilder = new StringBuilder();
                        widthBuilder.append(width);
                        uriBuilder.appendQueryParameter("sw", widthBuilder.toString());
                        StringBuilder heightBuilder = new StringBuilder();
                        heightBuilder.append(height);
                        uriBuilder.appendQueryParameter("sh", heightBuilder.toString());
                    }

                    // nw stays UNKNOWN when neither Wi-Fi nor telephony information is available.
                    String nw = "UNKNOWN";
                    if (context != null) {
                        ConnectivityManager connectivityManager = (ConnectivityManager) SystemServices.getSystemService(context, "connectivity");
                        NetworkInfo networkInfo;
                        NetworkInfo.State state;
                        // A connected or connecting network from getNetworkInfo(..., TYPE_WIFI) reports
                        // WIFI. Otherwise the telephony network type decides.
                        if (connectivityManager != null
                                && (networkInfo = SystemServices.getNetworkInfo(connectivityManager, ConnectivityManager.TYPE_WIFI)) != null
                                && (state = networkInfo.getState()) != null
                                && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                            nw = "WIFI";
                        } else {
                            TelephonyManager telephonyManager = (TelephonyManager) SystemServices.getSystemService(context, "phone");
                            if (telephonyManager != null) {
                                // Telephony network type codes are grouped into 2G, 3G, 4G and 5G
                                // labels; any code outside the listed cases, such as 0, stays
                                // UNKNOWN.
                                switch (telephonyManager.getNetworkType()) {
                                    case 1:
                                    case 2:
                                    case 4:
                                    case 7:
                                    case 11:
                                    case 16:
                                        nw = "2G";
                                        break;
                                    case 3:
                                    case 5:
                                    case 6:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 12:
                                    case 14:
                                    case 15:
                                    case 17:
                                        nw = "3G";
                                        break;
                                    case 13:
                                    case 18:
                                    case 19:
                                        nw = "4G";
                                        break;
                                    case 20:
                                        nw = "5G";
                                        break;
                                    default:
                                        nw = "UNKNOWN";
                                        break;
                                }
                            }
                        }
                    }

                    uriBuilder.appendQueryParameter("nw", nw);
                }

                // The bare endpoint is used only when no query was built.
                String url = this.endpoint;
                if (uriBuilder != null) {
                    url = uriBuilder.toString();
                }

                // An exception while building the query or making the request leaves response
                // null.
                response = client.request(url, new HashMap(), true, 2000L);
            } catch (Throwable e) {
                // Any failure leaves the response empty.
            }

            // A null or empty response returns "" without parsing.
            if (TextUtils.isEmpty(response)) {
                return "";
            } else {
                return parseScheme(response);
            }
        }
    }
}
