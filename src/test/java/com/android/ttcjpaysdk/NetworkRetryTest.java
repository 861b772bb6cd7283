/*
 * A Robolectric test opens H5Activity through its createIntent factory while the shadow
 * ConnectivityManager reports no active network. It checks that the retry view and its container
 * are shown and that no URL is loaded. Clicking retry while still offline loads nothing. After
 * setOnline(true), the same click loads the page URL.
 */
package com.android.ttcjpaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.android.ttcjpaysdk.web.H5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A pay web page opened offline shows the network error view; retry loads it once online. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRetryTest {
    /**
     * Offline is modelled as a null active NetworkInfo, and online as a connected Wi-Fi
     * NetworkInfo.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null;
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    @Test
    public void offlinePageShowsErrorAndRetryLoadsWhenOnline() {
        // Click guards are reset first so click state left by other tests cannot block the retry
        // clicks.
        PayTestSupport.resetClickGuards();
        setOnline(false);
        Intent intent = H5Activity.createIntent(RuntimeEnvironment.getApplication(), "https://pay.example/help", "帮助");
        H5Activity page = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        View retry = page.findViewById(R.id.cj_pay_network_error_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // The retry button's grandparent is also checked, because that is the error container that
        // must be visible.
        assertEquals(View.VISIBLE, ((View) retry.getParent().getParent()).getVisibility());
        assertNull(shadowOf(page.jsBridgeWebView.webView).getLastLoadedUrl());

        // still offline: the error view stays
        retry.performClick();
        assertNull(shadowOf(page.jsBridgeWebView.webView).getLastLoadedUrl());

        setOnline(true);
        // The main looper clock moves one second forward, so the second click comes one second
        // after the first.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        retry.performClick();
        assertEquals("https://pay.example/help", shadowOf(page.jsBridgeWebView.webView).getLastLoadedUrl());
    }
}
