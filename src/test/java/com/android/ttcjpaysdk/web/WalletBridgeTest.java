/*
 * Exercises H5Activity's JavaScript bridge. Messages are handed to the ttcjpayBridge interface
 * registered on the page's WebView, and answers are read back as the last script the WebView
 * evaluated. setUp adds user u1 to a local gateway, sends its id in the sessionid cookie and opens
 * the wallet page. The tests cover a gateway request, two requests open at once, turning on
 * fingerprint pay, and closing the pay flow. call and lastAnswer are package-visible statics that
 * BankCardScanTest reuses.
 */
package com.android.ttcjpaysdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.hardware.fingerprint.FingerprintManager;

import com.android.ttcjpaysdk.PayTestSupport;
import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.fingerprint.TTCJPayInputPasswordActivity;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.gatewaystub.PayGatewayServer;

import java.util.Collections;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/** A wallet web page calls the SDK through its JS bridge (ttcjpay.* names of the wallet index). */
@RunWith(RobolectricTestRunner.class)
public class WalletBridgeTest {
    private PayGatewayServer gateway;
    private H5Activity page;
    private PayGatewayServer.User user;

    @Before
    public void setUp() throws Exception {
        PayTestSupport.resetSdk();
        gateway = new PayGatewayServer().start();
        // The third argument is the payment password that the fingerprint test types at 490 and
        // gets accepted.
        user = gateway.addUser("u1", "13812345678", "123456", 5000);
        user.realName = "张三";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The sessionid cookie carries the id of the user added above.
        CashierManager.getInstance().setContext(host).setRiskParams(new HashMap<>())
                .setCookies(Collections.singletonMap("sessionid", "u1"));
        CashierManager.getInstance().serverDomainStr = gateway.url();
        CashierManager.getInstance().openUrlPage(gateway.url() + "/wallet/auth", "钱包", "0", null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        page = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        gateway.shutdown();
        PayTestSupport.resetSdk();
    }

    static void call(H5Activity page, String message) {
        // Reads the interface back from Robolectric's shadow WebView under the name the page
        // registered. The idle then runs work the bridge posted to the main thread; answers from
        // the network come later, so callers wait with waitFor.
        H5Activity.PageBridge bridge = (H5Activity.PageBridge) shadowOf(page.jsBridgeWebView.webView).getJavascriptInterface("ttcjpayBridge");
        bridge.call(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String lastAnswer(H5Activity page) {
        // Only the most recent script is kept, so each answer replaces the previous one. The empty
        // string before any answer lets callers use contains without a null check.
        String js = shadowOf(page.jsBridgeWebView.webView).getLastEvaluatedJavascript();
        return js == null ? "" : js;
    }

    @Test
    public void pageAsksTheGatewayThroughTheBridgeAndGetsTheAnswer() {
        // biz_content is itself a JSON string, so its quotes are escaped twice: once for the outer
        // JSON and once for the Java literal.
        call(page, "{\"func\":\"ttcjpay.request\",\"callback_id\":\"c1\",\"params\":{\"params\":"
                + "{\"method\":\"tp.customer.query_auth_info\",\"biz_content\":\"{\\\"merchant_id\\\":\\\"m1\\\"}\"}}}");
        PayTestSupport.waitFor(() -> lastAnswer(page).contains("\"c1\""));
        assertTrue(lastAnswer(page), lastAnswer(page).contains("UM0000"));
        assertEquals("tp.customer.query_auth_info", gateway.calls.get(gateway.calls.size() - 1));

        // a name the wallet index maps, with its handler: the page title changes
        call(page, "{\"func\":\"ttcjpay.setTitle\",\"callback_id\":\"c2\",\"params\":{\"title\":\"实名信息\"}}");
        assertTrue(PayTestSupport.visibleTexts(page).contains("实名信息"));
        // a name no index maps is refused
        call(page, "{\"func\":\"ttcjpay.nothing\",\"callback_id\":\"c3\"}");
        // A refused name still answers with code 0, carrying "no handler" in the message.
        assertTrue(lastAnswer(page).contains("\"code\":0") && lastAnswer(page).contains("no handler"));
    }

    @Test
    public void twoOpenRequestsEachGetTheirOwnAnswer() {
        // The gateway holds back answers to methods listed in held until they are removed, so both
        // requests stay open at once.
        gateway.held.add("tp.customer.query_auth_info");
        gateway.held.add("tp.customer.nothing");
        call(page, "{\"func\":\"ttcjpay.request\",\"callback_id\":\"c1\",\"params\":{\"params\":{\"method\":\"tp.customer.query_auth_info\"}}}");
        PayTestSupport.waitFor(() -> gateway.calls.contains("tp.customer.query_auth_info"));
        call(page, "{\"func\":\"ttcjpay.request\",\"callback_id\":\"c2\",\"params\":{\"params\":{\"method\":\"tp.customer.nothing\"}}}");
        PayTestSupport.waitFor(() -> gateway.calls.contains("tp.customer.nothing"));
        // the first answer comes while the second request is still open
        gateway.held.remove("tp.customer.query_auth_info");
        PayTestSupport.waitFor(() -> lastAnswer(page).contains("UM0000"));
        String first = lastAnswer(page);
        // Clearing releases c2. GW4004 is what the gateway returns for the unknown method
        // tp.customer.nothing.
        gateway.held.clear();
        // The first answer to arrive carries c1 while c2 is still pending, so each answer goes to
        // its own callback id.
        assertTrue(first, first.contains("\"c1\""));
        PayTestSupport.waitFor(() -> lastAnswer(page).contains("\"c2\"") && lastAnswer(page).contains("GW4004"));
    }

    @Test
    public void walletSettingsTurnOnFingerprintPayWithThePasswordAndAScan() {
        // Faking detected hardware and an enrolled finger is what makes the show state report
        // show:1.
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setHasEnrolledFingerprints(true);
        call(page, "{\"func\":\"ttcjpay.bioPaymentShowState\",\"callback_id\":\"s1\",\"params\":{\"uid\":\"u1\"}}");
        assertTrue(lastAnswer(page).contains("\"show\":1") && lastAnswer(page).contains("\"open\":0"));

        call(page, "{\"func\":\"ttcjpay.switchBioPaymentState\",\"callback_id\":\"b1\",\"params\":{\"uid\":\"u1\",\"open\":\"1\"}}");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TTCJPayInputPasswordActivity.class.getName(), next.getComponent().getClassName());
        TTCJPayInputPasswordActivity pwdPage = Robolectric.buildActivity(TTCJPayInputPasswordActivity.class, next).setup().get();
        android.view.ViewGroup keyboard = pwdPage.findViewById(R.id.cj_pay_password_keyboardview);
        // a wrong password: the gateway refuses (MT1001), the page says so and stays open
        type(keyboard, "654321");
        sensor.authenticationSucceeds();
        android.widget.TextView error = pwdPage.findViewById(R.id.cj_pay_tv_error_info);
        PayTestSupport.waitFor(() -> error.getVisibility() == android.view.View.VISIBLE);
        assertEquals("支付密码错误", error.getText().toString());
        // After the refusal no token is bound to the user.
        assertTrue(!pwdPage.isFinishing() && user.bioToken == null);
        assertEquals(android.view.View.VISIBLE, pwdPage.findViewById(R.id.cj_pay_rl_pwd_input_container).getVisibility());
        assertEquals(android.view.View.VISIBLE, pwdPage.findViewById(R.id.cj_pay_password_keyboard_container).getVisibility());

        type(keyboard, "123456");
        sensor.authenticationSucceeds();
        PayTestSupport.waitFor(() -> lastAnswer(page).contains("\"b1\""));
        assertTrue(lastAnswer(page).contains("\"code\":0"));
        // the gateway bound a token to the user, and the password page closes
        assertTrue(user.bioToken != null);
        // The password page closes after a delay, so 500 ms of looper time pass before isFinishing
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue(pwdPage.isFinishing());
        // the page reads the state just set
        call(page, "{\"func\":\"ttcjpay.bioPaymentShowState\",\"callback_id\":\"s2\",\"params\":{\"uid\":\"u1\"}}");
        assertTrue(lastAnswer(page), lastAnswer(page).contains("\"s2\"") && lastAnswer(page).contains("\"open\":1"));
    }

    private static void type(android.view.ViewGroup keyboard, String digits) {
        for (char c : digits.toCharArray()) {
            // Keys are laid out in rows of three from '1': '1' gives key 0 at row 0, column 0; '6'
            // gives key 5 at row 1, column 2; '9' gives key 8 at row 2, column 2.
            int key = c - '1';
            ((android.view.ViewGroup) keyboard.getChildAt(key / 3)).getChildAt(key % 3).performClick();
        }
        // Idles once after all digits, so the page handles the complete password together.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageEndsThePayFlowWithItsCode() {
        PayTestSupport.RecordingObserver observer = new PayTestSupport.RecordingObserver();
        CashierManager.getInstance().setObserver(observer);
        // The code arrives as the string "0" and reaches the observer as the integer 0. The page
        // then finishes.
        call(page, "{\"func\":\"ttcjpay.closeCallback\",\"params\":{\"service\":\"12\",\"code\":\"0\",\"data\":\"{}\"}}");
        assertEquals(Integer.valueOf(0), observer.codes.get(0));
        assertTrue(page.isFinishing());
    }
}
