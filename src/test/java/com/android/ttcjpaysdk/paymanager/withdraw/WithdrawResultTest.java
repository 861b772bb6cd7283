/*
 * Drives the withdrawal result page end to end. Each test registers a withdrawal on a local
 * gateway server, runs the SDK's withdraw-info query from a plain host activity, and builds the
 * result activity from the intent that query starts. setUp points the shared CashierManager
 * singleton at the server and installs an observer that appends every pay-callback code to codes,
 * so a test can assert the order in which the page reports results. tearDown resets the singleton
 * and clears its domain so nothing leaks into the next test.
 */
package com.android.ttcjpaysdk.paymanager.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.gatewaystub.PayManagerGatewayServer;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawResultActivity;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The withdrawal's result page after the query. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawResultTest {
    private PayManagerGatewayServer gateway;
    /**
     * Filled by onPayCallback in arrival order; the first test expects exactly [201, 200], one
     * code per page it closes.
     */
    private final List<Integer> codes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The server must be running before its url() is copied into the manager below.
        gateway = (PayManagerGatewayServer) new PayManagerGatewayServer().start();
        // Single-click guards are shared across the app, so a guard armed by an earlier test could
        // swallow this test's first performClick.
        com.android.ttcjpaysdk.PayTestSupport.resetClickGuards();
        CashierManager manager = CashierManager.getInstance();
        // Reset before configuring, so an observer or ids set by another test are not carried
        // over.
        manager.reset();
        manager.setContext(RuntimeEnvironment.getApplication()).setObserver(new TTCJPayObserver() {
            public void onEvent(String event, Map<String, String> params) {
            }

            public void onMonitor(String service, int status, JSONObject extra) {
            }

            public void onPayCallback(TTCJPayResult result) {
                codes.add(result.getCode());
            }

            public void onWebViewInit(WeakReference<android.webkit.WebView> ref) {
            }
        });
        manager.serverDomainStr = gateway.url();
        // This merchant id matches the one every test passes to addWithdrawal, so the server finds
        // the withdrawals the page asks about.
        manager.newMerchantId = "m100";
        manager.newBizToken = "a100";
    }

    @After
    public void tearDown() throws Exception {
        gateway.shutdown();
        CashierManager.getInstance().reset();
        // Cleared as well, so no later code is left pointing at the server that was just shut
        // down.
        CashierManager.getInstance().serverDomainStr = null;
    }

    /**
     * Calls queryWithdrawInfo with the reply setter as callback, then idles the main looper until
     * a reply arrives or 30 s of wall-clock time pass. The loop is needed because the server
     * answers on another thread, so a single idle may run before the reply exists.
     * getNextStartedActivity consumes the intent, so calling this twice on the same host returns
     * each query's own page, built from exactly the extras the query passed.
     */
    private WithdrawResultActivity query(Activity host, String tradeNo) {
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        WithdrawHelper.queryWithdrawInfo(host, tradeNo, null, false, reply::set);
        long end = System.currentTimeMillis() + 30_000;
        while (reply.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(reply.get());
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WithdrawResultActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(WithdrawResultActivity.class, next).setup().get();
    }

    /**
     * Throws if the id is missing from the layout or is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void resultPageShowsTheWithdrawalUntilTheBankPaysItOut() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The amount is given in hundredths: 12345 is shown as "123.45" below, and the account as
        // the bank name plus the card's last four digits, "5678".
        String tradeNo = gateway.addWithdrawal("m100", "u1", 12345, "招商银行", "6225880012345678").tradeNo;

        WithdrawResultActivity processing = query(host, tradeNo);
        assertEquals("123.45", text(processing, R.id.ttcjpay_withdraw_result_amount));
        assertEquals("招商银行 5678", text(processing, R.id.ttcjpay1_withdraw_record_item_account));
        assertEquals(View.VISIBLE, processing.findViewById(R.id.tt_cj_pay_confirm_page_main).getVisibility());
        // "done" closes the page and tells the host the withdrawal is under way (201)
        processing.findViewById(R.id.tt_cj_pay_rightTitleTxt).performClick();
        // Advances the paused main looper by 600 ms so the page's delayed close and its callback
        // run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertTrue(processing.isFinishing());

        // After the server marks the trade as paid out, the same trade number gives the finished
        // state, and pressing back reports 200 after the earlier 201.
        gateway.markWithdrawn(tradeNo);
        WithdrawResultActivity done = query(host, tradeNo);
        assertEquals(View.VISIBLE, done.findViewById(R.id.tt_cj_pay_rightTitleTxt).getVisibility());
        done.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertEquals(List.of(201, 200), codes);
    }

    @Test
    public void failedWithdrawalShowsTheBanksReasonAndUnknownOneTheRetryView() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String tradeNo = gateway.addWithdrawal("m100", "u1", 500, "招商银行", "6225880012345678").tradeNo;
        // The reason given to the server is expected verbatim in the failed-result message.
        gateway.markWithdrawFailed(tradeNo, "账户已冻结");
        WithdrawResultActivity failed = query(host, tradeNo);
        assertEquals("账户已冻结", text(failed, R.id.ttcjpay_withdraw_failed_result_msg));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.ttcjpay_withdraw_failed_result_msg).getVisibility());

        // W404 was never registered, so the query returns no usable result; the page shows the
        // retry view and hides its done button.
        WithdrawResultActivity unknown = query(host, "W404");
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.dy_cj_pay_trade_confirm_network_error_view).getVisibility());
        assertEquals(View.GONE, unknown.findViewById(R.id.tt_cj_pay_rightTitleTxt).getVisibility());
    }

    @Test
    public void pageWithoutAResultAsksAgainOnRetry() {
        String tradeNo = gateway.addWithdrawal("m100", "u1", 2000, "招商银行", "6225880012345678").tradeNo;
        // With a null result the page has nothing to show and starts in the retry view; only the
        // trade number lets the retry query again.
        WithdrawResultActivity page = Robolectric.buildActivity(WithdrawResultActivity.class,
                WithdrawResultActivity.createIntent(RuntimeEnvironment.getApplication(), null, tradeNo)).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.dy_cj_pay_trade_confirm_network_error_view).getVisibility());

        page.findViewById(R.id.cj_pay_network_error_retry).performClick();
        // Polls up to 30 s of wall-clock time, because the retry's answer arrives from the server
        // thread; it stops once the main content becomes visible.
        long end = System.currentTimeMillis() + 30_000;
        while (page.findViewById(R.id.tt_cj_pay_confirm_page_main).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The 2000 registered above is shown as "20.00".
        assertEquals("20.00", text(page, R.id.ttcjpay_withdraw_result_amount));
        assertEquals(View.GONE, page.findViewById(R.id.dy_cj_pay_trade_confirm_network_error_view).getVisibility());
        // the retry button's single-click guard is app-wide: let it open again
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }
}
