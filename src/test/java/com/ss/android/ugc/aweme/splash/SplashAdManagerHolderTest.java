/*
 * Checks the splash ad request built when the app starts. layout_style must be "bottom_bar" on
 * every request, and param_optimize=1 must appear only when the mocked flag
 * "splash_param_optimize_enabled" is on. A local SplashAdServer is started and its base URL given
 * to SplashAdHost. The finally block turns the flag off, stops the server and clears the URL even
 * if an assertion fails.
 */
package com.ss.android.ugc.aweme.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.bytedance.ies.abmock.ABMockManager;
import com.ss.android.ad.splash.SplashOptions;
import com.ss.android.ad.splash.SplashSdk;
import com.ss.android.ad.splash.server.SplashAdServer;
import com.ss.android.ugc.aweme.app.SplashAdHost;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashAdManagerHolderTest {

    /** The app's start (holder, then the SDK host) fetches the next ads with the layout's parameters. */
    private static HttpUrl startAndFetch(SplashAdServer server, Application app) throws Exception {
        // Holder first, then the SDK host, as at app start; both start calls use the same
        // application.
        SplashAdManagerHolder.init(app);
        SplashAdHost.init(app);
        SplashOptions options = SplashSdk.getSplashOptions(app);
        // Polls every 20 ms for up to 1500 rounds, about 30 seconds. The server's last request is
        // returned whether or not loading finished.
        for (int i = 0; i < 1500 && !options.isFinished(); i++) Thread.sleep(20);
        return server.lastAdRequest;
    }

    @Test
    public void adRequestCarriesOptimizedParamsOnlyWhenTheExperimentIsOn() throws Exception {
        SplashAdServer server = new SplashAdServer();
        SplashAdHost.serverBaseUrl = server.start();
        Application app = RuntimeEnvironment.getApplication();
        try {
            HttpUrl plain = startAndFetch(server, app);
            assertEquals("bottom_bar", plain.queryParameter("layout_style"));
            assertNull(plain.queryParameter("param_optimize"));

            // The flag is flipped between the two starts, so only the second request may carry
            // param_optimize.
            ABMockManager.getInstance().setValue("splash_param_optimize_enabled", true);
            HttpUrl optimized = startAndFetch(server, app);
            assertEquals("bottom_bar", optimized.queryParameter("layout_style"));
            assertEquals("1", optimized.queryParameter("param_optimize"));
        } finally {
            ABMockManager.getInstance().setValue("splash_param_optimize_enabled", false);
            server.stop();
            SplashAdHost.serverBaseUrl = null;
        }
    }
}
