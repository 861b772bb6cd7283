/*
 * Robolectric tests drive the SDK's web-page entry points through the CashierManager singleton and
 * check the results against a plain host activity. openUrlPage starts H5Activity, which loads the
 * URL and shows the title only for title type "0". An empty URL reports code 107 to the recording
 * observer instead. SchemeOpener sends type "0" to the web page and type "1" to the host's
 * openSchemeInterface, logging an event in both cases. handleCloseAction either finishes pages or
 * broadcasts a login status. Each test starts from resetSdk and registers the host context,
 * observer and risk params before calling the SDK.
 */
package com.android.ttcjpaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.web.H5Activity;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The host opens a web page by URL through the SDK facade, and closes all pay pages again. */
@RunWith(RobolectricTestRunner.class)
public class H5PageTest {
    /**
     * Collects the result codes and event parameters the SDK reports; the 107 and
     * wallet_rd_open_scheme assertions read them back.
     */
    private final PayTestSupport.RecordingObserver observer = new PayTestSupport.RecordingObserver();
    private Activity host;

    @Before
    public void setUp() {
        // Clears the shared SDK singleton so state from an earlier test, such as a scheme handler,
        // cannot carry over.
        PayTestSupport.resetSdk();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // openUrlPage starts its activity from this host context, which is why later intents are
        // read from shadowOf(host).
        CashierManager.getInstance().setContext(host).setObserver(observer).setRiskParams(new HashMap<>());
    }

    @After
    public void tearDown() {
        PayTestSupport.resetSdk();
    }

    @Test
    public void openUrlPageShowsTheWebPageAndCloseActionClosesIt() {
        CashierManager.getInstance().openUrlPage("https://pay.example/agreement", "服务协议", "0", null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), intent.getComponent().getClassName());

        // Robolectric does not launch a started intent by itself, so the page is built from the
        // captured intent to check what it shows.
        ActivityController<H5Activity> page = Robolectric.buildActivity(H5Activity.class, intent).setup();
        H5Activity activity = page.get();
        assertEquals("https://pay.example/agreement", shadowOf(activity.jsBridgeWebView.webView).getLastLoadedUrl());
        assertTrue(PayTestSupport.visibleTexts(activity).contains("服务协议"));

        // type 2: close all SDK pages and reset
        CashierManager.getInstance().handleCloseAction(2);
        // Queued main-thread work is run before the finishing check, so the close has taken effect
        // when it is asserted.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleOnlyForTypeZeroAndEmptyUrlReports107() {
        CashierManager.getInstance().openUrlPage("https://pay.example/help", "帮助", "1", null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        H5Activity activity = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        // Title type "1" still opens the page but does not show the passed title.
        assertTrue(!PayTestSupport.visibleTexts(activity).contains("帮助"));

        CashierManager.getInstance().openUrlPage("", "帮助", "0", null);
        // An empty URL starts no activity, and 107 is the first code the observer received.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(Integer.valueOf(107), observer.codes.get(0));
    }

    @Test
    public void serverLinkOpensWebPageOrHandsTheSchemeToTheHost() {
        // goto_type 0: the SDK's web page
        com.android.ttcjpaysdk.util.SchemeOpener.openScheme(host, "0", "https://pay.example/banner");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals("https://pay.example/banner", intent.getStringExtra("link"));

        // goto_type 1 without a host handler: reported as not registered
        com.android.ttcjpaysdk.util.SchemeOpener.openScheme(host, "1", "host://wallet");
        // Without a handler the event carries is_register "1"; once a handler is set below, the
        // same event carries "0".
        assertEquals("1", observer.eventParams.get("wallet_rd_open_scheme").get("is_register"));

        java.util.List<String> opened = new java.util.ArrayList<>();
        CashierManager.getInstance().openSchemeInterface = opened::add;
        com.android.ttcjpaysdk.util.SchemeOpener.openScheme(host, "1", "host://wallet");
        assertEquals("host://wallet", opened.get(0));
        assertEquals("0", observer.eventParams.get("wallet_rd_open_scheme").get("is_register"));
        // The handler is cleared so the unknown-type call below runs with no host handler set.
        CashierManager.getInstance().openSchemeInterface = null;

        // unknown type: nothing happens
        com.android.ttcjpaysdk.util.SchemeOpener.openScheme(host, "9", "host://x");
        // getNextStartedActivity already consumed the type "0" intent, so null here means type "9"
        // started nothing.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void loginAndLogoutAreBroadcastToWebPages() {
        java.util.List<Integer> statuses = new java.util.ArrayList<>();
        // Listens on the local broadcast action that web pages use to sync login status; -1 stands
        // for a missing extra.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(host).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                statuses.add(intent.getIntExtra("tt_cj_pay_login_status", -1));
            }
        }, new android.content.IntentFilter("com.android.ttcjpaysdk.ttcjpaywebview.sync.login.status.action"));
        CashierManager.getInstance().handleCloseAction(1);
        CashierManager.getInstance().handleCloseAction(0);
        CashierManager.getInstance().handleCloseAction(7);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Type 1 sends status 1 and type 0 sends 0, in call order, while type 7 sends no
        // broadcast.
        assertEquals(java.util.Arrays.asList(1, 0), statuses);
    }
}
