/*
 * Drives the real-name authorisation page end to end against a local gateway server. Each test
 * resets the SDK, starts the gateway with one user, builds a plain host activity and points the
 * CashierManager at the gateway with that user's session cookie. open() asks the SDK to start the
 * flow and builds the page from the intent it started. The tests then wait on the page's content
 * or on the results list, which collects one AuthResult per finished request in the order they
 * end.
 */
package com.android.ttcjpaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.ttcjpaysdk.authorization.activity.TTCJPayRealNameAuthActivity;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.gatewaystub.PayGatewayServer;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback.AuthResult;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A merchant asks to use the user's real-name identity; the user allows it. */
@RunWith(RobolectricTestRunner.class)
public class RealNameAuthTest {
    private PayGatewayServer gateway;
    private PayGatewayServer.User user;
    /**
     * Filled by the callback handed to startRealNameAuth: index n holds the outcome of the n-th
     * request in a test, so each test's second page is read at index 1.
     */
    private final List<AuthResult> results = new ArrayList<>();
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Reset before the gateway starts, so the click guards, the fingerprint and broadcast
        // singletons and the server domain left by an earlier test cannot leak in.
        PayTestSupport.resetSdk();
        gateway = new PayGatewayServer().start();
        // The id "u3" is also the sessionid cookie value set below, so the gateway's answers are
        // about this user.
        user = gateway.addUser("u3", "13700002222", "111111", 0);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        CashierManager.getInstance().setContext(host).setCookies(Collections.singletonMap("sessionid", "u3"));
        CashierManager.getInstance().serverDomainStr = gateway.url();
    }

    @After
    public void tearDown() throws Exception {
        gateway.shutdown();
        // Reset again after the shutdown, so the next test does not find this gateway's URL in
        // serverDomainStr.
        PayTestSupport.resetSdk();
    }

    private TTCJPayRealNameAuthActivity open() {
        // The last argument is the results callback; the JSON string carries the scene, which the
        // first test finds again in the gateway's last form.
        CashierManager.getInstance().startRealNameAuth(host, "m9", "u3", "b1", "", "", "{\"scene\":\"pay_auth\"}", results::add);
        // getNextStartedActivity removes the intent from the shadow's queue, so a second open()
        // reads the page started by the second request.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(TTCJPayRealNameAuthActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TTCJPayRealNameAuthActivity.class, intent).setup().get();
    }

    @Test
    public void userAllowsTheMerchantAndThePageCloses() {
        user.realName = "张三";
        user.idCode = "110101199001011234";
        TTCJPayRealNameAuthActivity page = open();
        // The gateway answers on a network thread, so waitFor keeps running the main looper until
        // the content layout is visible before any text is read.
        PayTestSupport.waitFor(() -> page.findViewById(R.id.tt_cj_pay_content_layout_auth).getVisibility() == View.VISIBLE);
        List<String> texts = PayTestSupport.visibleTexts(page);
        assertTrue(texts.contains("商户m9 申请使用"));
        assertTrue(texts.contains("获取你的实名信息"));
        assertTrue(gateway.lastForm.get("biz_content").contains("pay_auth"));

        // the allow button is debounced process-wide (500 ms); move past any earlier tap
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        page.findViewById(R.id.tt_cj_pay_content_layout_auth).findViewById(R.id.btn_next_step).performClick();
        PayTestSupport.waitFor(() -> !results.isEmpty());
        assertEquals(AuthResult.AUTH_SUCCESS, results.get(0));
        // The gateway keeps the grant under the merchant id; the second request below comes back
        // AUTHORIZED with that record in place.
        assertTrue(user.authorizedMerchants.containsKey("m9"));
        // The page closes after a delay, so the looper is advanced a second before isFinishing is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page.isFinishing());

        // a second request for the same merchant closes at once as already authorised
        TTCJPayRealNameAuthActivity again = open();
        // No tap is needed here: the test only waits for the second callback to arrive.
        PayTestSupport.waitFor(() -> results.size() == 2);
        assertEquals(AuthResult.AUTHORIZED, results.get(1));
        assertTrue(again.isFinishing());
    }

    @Test
    public void userWithoutRealNameOrClosingThePanelEndsTheRequest() {
        // No real name is set on the user, so the gateway's answer ends the request with
        // WITHOUT_REAL_NAME and the page finishes without a tap.
        TTCJPayRealNameAuthActivity page = open();
        PayTestSupport.waitFor(() -> !results.isEmpty());
        assertEquals(AuthResult.WITHOUT_REAL_NAME, results.get(0));
        assertTrue(page.isFinishing());

        user.realName = "李四";
        TTCJPayRealNameAuthActivity second = open();
        PayTestSupport.waitFor(() -> second.findViewById(R.id.tt_cj_pay_content_layout_auth).getVisibility() == View.VISIBLE);
        // The close tap reports AUTH_CANCEL at once, as the next line reads results without
        // waiting; the page finishing needs another second of looper time.
        second.findViewById(R.id.tt_cj_pay_content_layout_auth).findViewById(R.id.iv_close).performClick();
        assertEquals(AuthResult.AUTH_CANCEL, results.get(1));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(second.isFinishing());
    }
}
