/*
 * Drives I18nUpdateManager directly through a Retrofit API on a per-test server, with a listener
 * that appends each delivered string map to updates. One test checks that strings for the locale
 * arrive and that a call within a minute of a success sends no request. The other checks that a
 * failed fetch counts one retry, and that the retry later delivers strings and resets the count.
 */
package com.bytedance.android.live.core.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.android.livesdk.server.LiveBackendStandIn;
import com.bytedance.retrofit2.Retrofit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class I18nUpdateManagerTest {
    private final LiveBackendStandIn server = new LiveBackendStandIn();
    private final List<Map<String, String>> updates = new ArrayList<>();

    @Before
    public void setUp() {
        // The device has been up for more than the one-minute guard.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls up to 30 s while the updating flag is set, idling the main looper so completion
     * handlers run.
     */
    private void waitFor(I18nUpdateManager manager) throws InterruptedException {
        for (int i = 0; i < 3000 && manager.updating; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void stringsForLocaleComeFromServer() throws Exception {
        server.putI18nPackage("en", 7, Collections.singletonMap("live_title", "Live now"));
        I18nUpdateManager.I18nApi api = Retrofit.create(server.start(), I18nUpdateManager.I18nApi.class);
        // The listener gets the locale, the version and the strings; only the strings are kept.
        I18nUpdateManager manager = new I18nUpdateManager("en", api, (locale, version, strings) -> updates.add(strings));
        // The version passed here is sent as cur_version=3.
        manager.startUpdate(3);
        waitFor(manager);
        assertEquals("Live now", updates.get(0).get("live_title"));
        assertTrue(server.requests.get(0), server.requests.get(0).contains("locale=en") && server.requests.get(0).contains("cur_version=3"));

        // Within a minute of a success (a second later) no new request is made.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // One second after a success this call sends nothing, so the server still has one request.
        manager.startUpdate(7);
        assertEquals(1, server.requests.size());
    }

    @Test
    public void failedUpdateIsRetriedLater() throws Exception {
        // No package for fr exists yet, so this first fetch fails.
        I18nUpdateManager.I18nApi api = Retrofit.create(server.start(), I18nUpdateManager.I18nApi.class);
        I18nUpdateManager manager = new I18nUpdateManager("fr", api, (locale, version, strings) -> updates.add(strings));
        manager.startUpdate(1);
        waitFor(manager);
        assertEquals(1, manager.retryCount);
        assertTrue(updates.isEmpty());

        server.putI18nPackage("fr", 2, Collections.singletonMap("live_title", "En direct"));
        // Six seconds of looper time are enough for the scheduled retry to run, now that the fr
        // package exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Waits for the retry's answer itself: the failed request's completion may still clear the flag after the retry began.
        for (int i = 0; i < 3000 && updates.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("En direct", updates.get(0).get("live_title"));
        // A successful retry resets the retry count to zero.
        assertEquals(0, manager.retryCount);
    }
}
