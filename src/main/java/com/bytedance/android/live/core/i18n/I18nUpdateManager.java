/*
 * Fetches the language package for one locale and hands it to a callback, retrying failures with
 * growing delays. startUpdate sends the request on the io scheduler and handles the result on the
 * main thread. On success it resets the retry count, records the time and notifies the callback.
 * An error or an unusable response calls scheduleRetry, which posts message 0 to a main-looper
 * Handler; that message calls startUpdate again. A request in flight, a queued retry, or a success
 * less than a minute ago each stop a new request from starting.
 */
package com.bytedance.android.live.core.i18n;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bytedance.android.live.network.response.Response;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public final class I18nUpdateManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Called on the main thread after a successful fetch, with this manager's locale and the
     * server's latest version and full map.
     */
    interface UpdateCallback {
        void onPackageUpdated(String locale, long latestVersion, Map<String, String> fullPackage);
    }

    /**
     * 重试间隔（毫秒），按重试次数取值，超出后取最后一项
     **/
    private static long[] retryDelays = new long[]{
            3000L,
            6000L,
            9000L,
            60000L,
            60000L,
            60000L,
            600000L
    };

    /**
     * Static, so every instance uses the API passed to the most recently constructed manager.
     */
    private static I18nApi api;
    public long currentVersion;
    public String locale;
    /**
     * True while a request is in flight; the success, error and completion handlers all reset it
     * so a later start can go ahead.
     */
    public boolean updating;
    public int retryCount;
    /**
     * Set only on a successful response, so the one-minute window in startUpdate follows successes
     * and never delays retries after failures.
     */
    public long lastUpdateTime;
    public UpdateCallback callback;
    private Disposable disposable;
    private Handler handler;

    /**
     * Message 0 is a scheduled retry: it starts the update again for the version last asked for.
     */
    public I18nUpdateManager(String locale, I18nApi i18nApi, UpdateCallback callback) {
        this.locale = locale;
        this.callback = callback;
        api = i18nApi;
        handler = new Handler(Looper.getMainLooper(), msg -> {
            startUpdate(currentVersion);
            return true;
        });
    }

    final void startUpdate(final long version) {
        if (PatchProxy.proxy(new Object[]{version}, this, changeQuickRedirect, false, 6669).isSupported) {
            return;
        }
        // The retry message has already left the queue when its callback runs, so a retry passes
        // the hasMessages check; a manual call while a retry is queued is dropped.
        if (!updating && !handler.hasMessages(0)) {
            long now = SystemClock.elapsedRealtime();
            if (now > lastUpdateTime && now - lastUpdateTime < 60000) {
                // 一分钟内不再重复更新
                return;
            }
            this.currentVersion = version;
            updating = true;
            // subscribeOn puts the network call on the io scheduler and observeOn delivers results
            // on the main thread, the same thread the retry handler uses.
            disposable = api.update(this.locale, version)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            new Consumer<Response<I18nPackage>>() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public final void accept(Response<I18nPackage> response) throws Exception {
                                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 6665).isSupported) {
                                        return;
                                    }

                                    updating = false;
                                    // A non-zero status or missing data counts as a failure and
                                    // gets the same backoff as a network error.
                                    if (response == null || response.statusCode != 0 || response.data == null) {
                                        scheduleRetry(new Throwable("response == null || response.statusCode != 0 || response.data == null"));
                                        return;
                                    }
                                    // Resetting the count makes the next failure start again at
                                    // the beginning of the delay table.
                                    retryCount = 0;
                                    lastUpdateTime = SystemClock.elapsedRealtime();
                                    I18nPackage data = response.data;
                                    if (callback != null) {
                                        callback.onPackageUpdated(locale, data.latestVersion, data.fullPackage);
                                    }

                                }
                            }, new Consumer<Throwable>() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public final void accept(Throwable throwable) throws Exception {
                                    if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 6666).isSupported) {
                                        return;
                                    }

                                    updating = false;
                                    scheduleRetry(throwable);
                                }
                            }, new Action() {
                                @Override
                                public final void run() throws Exception {
                                    updating = false;
                                }
                            });
        }
    }

    public final void scheduleRetry(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 6667).isSupported) {
            return;
        }

        retryCount++;
        // Example: after the first failure retryCount is 1 and the delay is retryDelays[1], 6000
        // ms; from the sixth failure on it is 600000 ms, including counts past the table end. The
        // >= 0 test also sends a count that wrapped negative to the last entry.
        long delay = retryCount < retryDelays.length && retryCount >= 0 ? retryDelays[retryCount] : retryDelays[retryDelays.length - 1];
        handler.sendEmptyMessageDelayed(0, delay);
    }

    /**
     * Sends the locale and the version to update from as query parameters; the body is a Response
     * whose data is an I18nPackage.
     */
    public interface I18nApi {
        @GET("/webcast/setting/i18n/package/")
        Observable<Response<I18nPackage>> update(@Query(a = "locale")
                                                  String locale, @Query(a = "cur_version")
                                                  long currentVersion);
    }
}
