/*
 * Checks the I18nManager singleton under a French device locale. Before the program starts, the
 * server holds fr-FR version 1 and the clock is past the one-minute guard, so start-up fetches
 * those strings. The test waits for version 1, publishes version 2, passes the guard again and
 * calls update. It then expects the new string, and a request naming the locale and the version
 * held before the update.
 */
package com.bytedance.android.live.core.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.android.livesdk.config.LiveConfigSettingKeys;
import com.bytedance.android.livesdk.server.LiveBackendStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rFR")
public class I18nManagerTest {
    /**
     * Static because the class-level hooks start and stop it around all tests.
     */
    private static final LiveBackendStandIn server = new LiveBackendStandIn();

    @BeforeClass
    public static void startServer() throws Exception {
        // Before the program starts: the live server holds the French strings, and the device has
        // been up for more than the updater's one-minute guard.
        server.putI18nPackage("fr-FR", 1, Collections.singletonMap("live_title", "En direct"));
        LiveConfigSettingKeys.LIVE_API_BASE_URL.setValue(server.start());
        // Advances past the one-minute guard before start-up.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
    }

    @AfterClass
    public static void stopServer() {
        server.shutdown();
    }

    /**
     * Polls up to 3000 times every 10 ms, about 30 s, idling the main looper so results delivered
     * on it are applied. On timeout it returns quietly and leaves the failure to the assert.
     */
    private static void waitForVersion(long version) throws InterruptedException {
        for (int i = 0; i < 3000 && I18nManager.getInstance().version != version; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void startFetchesTheLocaleStringsAndTheNextUpdateReplacesThem() throws Exception {
        waitForVersion(1);
        assertEquals("En direct", I18nManager.getInstance().strings.get("live_title"));

        server.putI18nPackage("fr-FR", 2, Collections.singletonMap("live_title", "Direct"));
        // A second 61 s step, so the update is not skipped as coming within a minute of the first
        // success.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        I18nManager.getInstance().update();
        waitForVersion(2);
        assertEquals("Direct", I18nManager.getInstance().strings.get("live_title"));
        // cur_version=1 is the version held before this update.
        String asked = server.requests.get(server.requests.size() - 1);
        assertTrue(asked, asked.contains("locale=fr-FR") && asked.contains("cur_version=1"));
    }
}
