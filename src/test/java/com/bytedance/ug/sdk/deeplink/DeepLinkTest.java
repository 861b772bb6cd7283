/*
 * Robolectric tests for the deep link SDK against a local ZlinkServer, covering app links, custom
 * schemes with a zlink parameter, copied links and web tokens, the first-launch lookup and
 * settings refresh. setUp waits until the SDK's executor has been idle for three checks in a row,
 * points DeepLinkHost at the new server and seeds its settings. It then resets the static SDK
 * state through freshProcess, calls init, and waits for the first settings fetch and the scheduled
 * refresh. Helpers reach private fields and constructors by reflection; waitFor polls for up to 30
 * s while draining the main looper; event returns the earliest recorded event with a name;
 * waitOpened returns the data of the next activity the app started. tearDown stops the server and
 * clears its base URL.
 */
package com.bytedance.ug.sdk.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.bytedance.news.common.settings.a_2;
import com.bytedance.ug.sdk.deeplink.server.ZlinkServer;
import com.bytedance.ug.sdk.deeplink.settings.DeepLinkSettings;
import com.bytedance.ug.sdk.deeplink.settings.DeepLinkSettingsProvider;
import com.ss.android.ugc.aweme.app.DeepLinkHost;
import com.ss.android.ugc.aweme.splash.SplashActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own server, started in
     * setUp.
     */
    private final ZlinkServer server = new ZlinkServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // let requests still running from an earlier test or the Application's own init end before this test's server is set
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) field(DeepLinkHost.class, "executor").get(null);
        // quiet counts checks 20 ms apart on which no pool thread is active and falls back to 0
        // whenever one is, so the loop ends only after three quiet checks in a row.
        for (int quiet = 0; quiet < 3; quiet = pool.getActiveCount() == 0 ? quiet + 1 : 0) Thread.sleep(20);
        // start() returns the base URL the SDK's requests are sent to.
        DeepLinkHost.serverBaseUrl = server.start();
        // Seeds the app's settings: app-link host list, a request timeout of 5000, a refresh
        // interval of 60, and the clipboard-check ban switched off.
        server.putSettings(DeepLinkHost.APP_ID, ZlinkServer.settings(Arrays.asList("link.aweme.test"), 5000, 60, false));
        // Resets the static state before init, so init behaves as on a first run in this process.
        freshProcess();
        DeepLinkHost.init(app);
        android.os.Handler refresh = (android.os.Handler) field(DeepLinkSettingsProvider.class, "settingsUpdateHandler").get(null);
        // Waits for exactly one settings request, loaded settings, and the refresh message already
        // queued on the provider's handler with token "deep_link_settings_id".
        waitFor(() -> server.count("/service/settings") == 1 && settings().getAppLinkHostList() != null && refresh.hasMessages(37, "deep_link_settings_id"));
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the base URL after stopping the server leaves no address from this test for the
        // next one.
        server.stop();
        DeepLinkHost.serverBaseUrl = null;
    }

    /** The SDK keeps per-process state; Robolectric gives each test a new Application in the same process. */
    private void freshProcess() throws Exception {
        ((AtomicBoolean) field(DeepLinkApi.class, "initialized").get(null)).set(false);
        // Clears the recorded link and its type so no link carries over from the previous test.
        field(DeepLinkApi.class, "uriType").set(null, DeepLinkSource.ILLEGAL);
        DeepLinkApi.currentUri = null;
        DeepLinkApi.pendingAutoCheck.set(false);
        // Each holder gets a new instance built through its first declared constructor;
        // ClipboardHelper's takes the Application, the others take no arguments.
        ClipboardHelper.ClipboardHelperHolder.instance = newInstance(ClipboardHelper.class, app);
        AppFrontBackHelper.AppFrontBackHelperHolder.instance = newInstance(AppFrontBackHelper.class);
        DeepLinkFetcher.InstanceHolder.instance = newInstance(DeepLinkFetcher.class);
        ZlinkClickMatcher.pendingCallbacks = null;
        ZlinkClickMatcher.deferredCallbacks = null;
        field(ZlinkClickMatcher.class, "clickUris").set(null, null);
        WebDeepLinkHandler.uploadedOnce.set(false);
        PreferenceHolder.preferences = null;
        DeepLinkSettingsProvider.settingsUpdating.set(false);
        // Cleared so event() and the size checks see only this test's events.
        DeepLinkHost.events.clear();
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static <T> T newInstance(Class<T> type, Object... args) throws Exception {
        // Only the first declared constructor is used, so args must match its parameters.
        Constructor<?> constructor = type.getDeclaredConstructors()[0];
        constructor.setAccessible(true);
        return type.cast(constructor.newInstance(args));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Deadline of 30 s; between checks the main looper is drained so callbacks posted by
        // background work run, and a last drain comes before the final assert, which fails with
        // "timed out".
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static DeepLinkSettings settings() {
        return DeepLinkSettingsProvider.getSettings(DeepLinkSettings.class);
    }

    private JSONObject event(String name) {
        // Entries are pairs of name and JSONObject; the first match, the oldest, is returned, or
        // null when there is none.
        for (Object[] event : DeepLinkHost.events) {
            if (name.equals(event[0])) return (JSONObject) event[1];
        }
        return null;
    }

    /** The next uri the app opened for the user. */
    private String waitOpened() throws InterruptedException {
        final String[] found = new String[1];
        waitFor(() -> {
            // Takes started intents one at a time; one with no data leaves found empty, so the
            // loop goes on to the next.
            for (Intent intent; found[0] == null && (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                found[0] = intent.getDataString();
            }
            return found[0] != null;
        });
        return found[0];
    }

    private void putClip(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
    }

    private String clip() {
        ClipData clip = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // Returns null when there is no clip; a cleared clipboard reads as "" in these tests.
        return clip == null ? null : String.valueOf(clip.getItemAt(0).getText());
    }

    @Test
    public void appLinkOpensTheAppCountsAndResolvesItsScheme() throws Exception {
        server.addAppLink("https://link.aweme.test/s/abc", "aweme://aweme/detail/123");
        // The activation event is recorded while the activity is set up, so it is checked without
        // waiting; the scheme opens only after the server resolves the link.
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.aweme.test/s/abc"))).setup();
        JSONObject activation = event("zlink_activation_events");
        assertEquals("APP_LINKS", activation.getString("act_uri_type"));
        assertEquals("https://link.aweme.test/s/abc", activation.getString("act_uri"));
        assertEquals("aweme://aweme/detail/123", waitOpened());
    }

    @Test
    public void anUnknownAppLinkFromAnotherAppsPageOpensTheAppOnce() throws Exception {
        // tapped in another app's page: no new-task flag, not the task root; the server answers code 1 (unknown link)
        ActivityController<SplashActivity> linked = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.aweme.test/v/Zz00")));
        // Not being the task root, with no new-task flag, makes the activity finish at once.
        shadowOf(linked.get()).setIsTaskRoot(false);
        linked.setup();
        assertTrue(linked.get().isFinishing());
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) field(DeepLinkHost.class, "executor").get(null);
        // After exactly one resolve request and an idle pool, the app starts SplashActivity once
        // with FLAG_ACTIVITY_NEW_TASK, and no second start follows.
        waitFor(() -> server.count("/api/resolve_applink") == 1 && pool.getActiveCount() == 0);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void customSchemeWithZlinkCountsOnceAndOtherHostsAreDropped() throws Exception {
        // A host missing from the settings' list is dropped without an event.
        DeepLinkApi.handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://other.test/s/1")));
        assertNull(event("zlink_activation_events"));
        DeepLinkApi.handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("aweme://aweme/detail/7?zlink=z7")));
        assertEquals("URI_SCHEME", event("zlink_activation_events").getString("act_uri_type"));
        // A second zlink link leaves the event count at 1, so the activation is counted only once.
        DeepLinkApi.handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("aweme://aweme/detail/8?zlink=z8")));
        assertEquals(1, DeepLinkHost.events.size());
        // a scheme query parameter is handed back at once
        DeepLinkApi.handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.aweme.test/s/2?scheme=aweme%3A%2F%2Faweme%2Fdetail%2F2")));
        assertEquals("aweme://aweme/detail/2", waitOpened());
    }

    @Test
    public void aLinkHandedInBeforeInitIsCountedOnInit() throws Exception {
        // Undoes setUp's init, so the link is handled while the SDK is not yet initialized; no
        // event appears until init, which then reports it.
        freshProcess();
        DeepLinkApi.handleUri(Uri.parse("aweme://aweme/detail/3?zlink=early"), true);
        assertTrue(DeepLinkHost.events.isEmpty());
        DeepLinkHost.init(app);
        assertEquals("aweme://aweme/detail/3?zlink=early", event("zlink_activation_events").getString("act_uri"));
    }

    @Test
    public void copiedLinkOpensOnForegroundAndIsCleared() throws Exception {
        // The opened uri is the clip text without its leading "ttcb".
        putClip("ttcbaweme://aweme/detail/9?zlink=z1&zlink_click_time=100");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Lets 600 ms of fake time pass so the foreground check of the clipboard runs.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        waitFor(() -> event("zlink_activation_events") != null);
        assertEquals("CLIPBOARD", event("zlink_activation_events").optString("act_uri_type"));
        waitFor(() -> "".equals(clip()));
        assertEquals("aweme://aweme/detail/9?zlink=z1&zlink_click_time=100", waitOpened());
    }

    @Test
    public void aClickAlreadyTakenByTheAppIsNotCountedAgainFromTheClipboard() throws Exception {
        String link = "aweme://aweme/detail/9?zlink=z1&zlink_click_time=100";
        // The app takes the click first and the events are cleared; the same link from the
        // clipboard is then not counted, but the clipboard is still cleared.
        DeepLinkApi.handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        DeepLinkHost.events.clear();
        putClip("ttcb" + link);
        DeepLinkApi.handleClipData(ClipData.newPlainText("", "ttcb" + link));
        assertNull(event("zlink_activation_events"));
        assertEquals("", clip());
    }

    @Test
    public void webTokenIsReportedOnceAndOnlyForThisApp() throws Exception {
        // A token whose app_id is not this app's gets no upload; waitFor with a condition that is
        // already true only drains the looper, and the sleep gives background work time to finish
        // before the check.
        DeepLinkApi.checkTokenAndClearClipboard(ClipData.newPlainText("", "ttweb{\"app_id\":\"9999\",\"t\":\"x\"}"));
        waitFor(() -> true);
        Thread.sleep(100);
        assertNull(event("clipboard_upload"));
        String token = "ttweb{\"app_id\":\"1001\",\"t\":\"x\"}";
        putClip(token);
        DeepLinkApi.checkTokenAndClearClipboard(ClipData.newPlainText("", token));
        // For this app's token, the uploaded data is the JSON that follows the "ttweb" prefix; the
        // clipboard is then cleared and uploadedOnce is set.
        waitFor(() -> event("clipboard_upload") != null);
        assertEquals("{\"app_id\":\"1001\",\"t\":\"x\"}", event("clipboard_upload").getString("data"));
        waitFor(() -> "".equals(clip()));
        assertTrue(WebDeepLinkHandler.uploadedOnce.get());
    }

    @Test
    public void firstLaunchAsksTheServerWhatTheUserCameFor() throws Exception {
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // The click is registered under the device model and screen size, which the server matches
        // on the first launch.
        server.addClick(Build.MODEL, metrics.widthPixels, metrics.heightPixels, "ttcbaweme://aweme/detail/5?zlink=z9&zlink_click_time=111");
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        waitFor(() -> event("zlink_activation_events") != null);
        assertEquals("aweme://aweme/detail/5?zlink=z9&zlink_click_time=111", event("zlink_activation_events").getString("act_uri"));
        assertEquals(1, server.count("/api/get_deeplink_data"));
        // not the first launch any more
        DeepLinkFetcher.InstanceHolder.instance = newInstance(DeepLinkFetcher.class);
        DeepLinkFetcher.getInstance().fetchDeepLinkAsync(app);
        Thread.sleep(200);
        assertEquals(1, server.count("/api/get_deeplink_data"));
    }

    @Test
    public void settingsComeFromTheServerAndRefreshOnTheirInterval() throws Exception {
        assertEquals(Arrays.asList("link.aweme.test"), settings().getAppLinkHostList());
        assertEquals(5000, settings().getRequestTimeout());
        assertEquals(60, settings().getSettingsUpdateInterval());
        // New settings: another host, a timeout of 3000 and the clipboard-check ban on; 61 s of
        // fake time passes the 60 s interval, so the refresh fires.
        server.putSettings(DeepLinkHost.APP_ID, ZlinkServer.settings(Arrays.asList("new.aweme.test"), 3000, 60, true));
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        waitFor(() -> server.count("/service/settings") == 2 && Arrays.asList("new.aweme.test").equals(settings().getAppLinkHostList())
                && DeepLinkApi.pendingAutoCheck.get());
        assertTrue(settings().isForbidCheckClipboard());
        assertTrue(DeepLinkApi.pendingAutoCheck.get());

        // an answer other than success changes nothing
        server.putSettings(DeepLinkHost.APP_ID, null);
        DeepLinkSettingsProvider.getSettingsClient().a(true);
        // After the third request the earlier values stay, shown by a timeout still at 3000.
        waitFor(() -> server.count("/service/settings") == 3);
        assertEquals(3000, settings().getRequestTimeout());
    }
}
