/*
 * Drives the aggregate flow of CashierManager against a local PayGatewayServer under Robolectric.
 * preCreateCashdesk fetches the pay types ahead, startAggregatePayment fills in the amount and
 * merchant, and a later setMerchantParams starts the trade create, whose end the test sees through
 * a local broadcast. Each test starts from resetSdk and a fresh gateway holding user u5 with
 * balance 800, so the static checkoutResponse and the observer's codes begin empty. The last test
 * uses only the static fields and the response parser, with no gateway call.
 */
package com.android.ttcjpaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.gatewaystub.PayGatewayServer;
import com.android.ttcjpaysdk.util.PayResponseParser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Aggregate pay: pay types fetched ahead, then an amount paid once the host hands over the order. */
@RunWith(RobolectricTestRunner.class)
public class AggregatePayTest {
    private PayGatewayServer gateway;
    private final PayTestSupport.RecordingObserver observer = new PayTestSupport.RecordingObserver();

    @Before
    public void setUp() throws Exception {
        // resetSdk runs before the gateway starts, so static responses left by an earlier test are
        // gone before any call.
        PayTestSupport.resetSdk();
        gateway = new PayGatewayServer().start();
        gateway.addUser("u5", "13600003333", "222222", 800);
        Application app = RuntimeEnvironment.getApplication();
        CashierManager.getInstance().setContext(app).setObserver(observer).setRiskParams(new HashMap<>());
        // The domain is set after start, so every request of the test goes to this gateway
        // instance.
        CashierManager.getInstance().serverDomainStr = gateway.url();
    }

    @After
    public void tearDown() throws Exception {
        gateway.shutdown();
        // The in-payment flag is cleared on top of resetSdk, so the next test can start a payment.
        CashierManager.getInstance().setInPayment(false);
        PayTestSupport.resetSdk();
    }

    @Test
    public void prefetchedPayTypesThenTradeCreateForTheAmount() {
        CashierManager manager = CashierManager.getInstance();
        // The last two arguments reach the result and the request: the fetched list ends with wx
        // and alipay, and the form sent carries alipay as switch_paytype.
        manager.preCreateCashdesk("a5", "m5", "u5", "wx", "alipay");
        PayTestSupport.waitFor(() -> CashierManager.checkoutResponse != null);
        assertEquals(Arrays.asList("balance", "quickpay", "wx", "alipay"), CashierManager.checkoutResponse.payChannels.payTypes);
        assertTrue(gateway.lastForm.get("biz_content").contains("\"switch_paytype\":\"alipay\""));

        AtomicInteger done = new AtomicInteger();
        // The receiver counts the done broadcast. It is the only sign the test waits on that the
        // trade create started by setMerchantParams has finished.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done.incrementAndGet();
            }
        }, new IntentFilter("com.android.ttcjpaysdk.ttcjpayactivity.notify.create.interface.execute.done.action"));

        // Checked right after the call, with no wait: startAggregatePayment writes amount 1500 and
        // merchant m5 into checkoutResponse at once.
        manager.startAggregatePayment(1500, "会员", "a5", "m5");
        assertEquals(1500, CashierManager.checkoutResponse.tradeInfo.trade_amount);
        assertEquals("m5", CashierManager.checkoutResponse.merchantInfo.merchantId);

        Map<String, String> order = new HashMap<>();
        order.put("merchant_id", "m5");
        order.put("app_id", "a5");
        order.put("uid", "u5");
        order.put("total_amount", "1500");
        manager.setMerchantParams(order);
        // Waiting for a count of exactly one also shows that the trade create ran once for the
        // order.
        PayTestSupport.waitFor(() -> done.get() == 1);
        assertEquals(gateway.lastOrder().tradeNo, CashierManager.checkoutResponse.tradeInfo.trade_no);
        assertEquals("0", CashierManager.checkoutResponse.payChannels.riskParams.status); // 800 < 1500
    }

    @Test
    public void badAggregateParamsReport112AndPrecreateNeedsAUser() {
        // Both bad calls, amount 0 and an empty app id, report 112 to the observer synchronously,
        // one code each, in call order.
        CashierManager.getInstance().startAggregatePayment(0, "会员", "a5", "m5");
        CashierManager.getInstance().startAggregatePayment(100, "会员", "", "m5");
        assertEquals(Arrays.asList(112, 112), observer.codes);

        // With an empty uid nothing is sent to the gateway and the SDK does not enter payment.
        CashierManager.getInstance().preCreateCashdesk("a5", "m5", "", "wx", null);
        assertTrue(gateway.calls.isEmpty());
        assertFalse(CashierManager.getInstance().isInPayment);
    }

    @Test
    public void smsAnswerUpdatesTheProcessEvenWithoutAPendingOrder() throws Exception {
        // checkoutResponse is set to an empty CashDeskInfo and pendingResponse to null, so the
        // parse has only the current response to update.
        CashierManager.checkoutResponse = new com.android.ttcjpaysdk.model.CashDeskInfo();
        CashierManager.pendingResponse = null;
        JSONObject answer = new JSONObject().put("code", "CD0000").put("req_order_no", "R1")
                .put("process_info", new JSONObject().put("process_id", "P9").put("process_info", "x"));
        // The parse gives a non-null result and copies process_id P9 into
        // checkoutResponse.processInfo, while pendingResponse stays null.
        assertNotNull(PayResponseParser.parseSmsResponse(answer));
        assertEquals("P9", CashierManager.checkoutResponse.processInfo.process_id);
        assertNull(CashierManager.pendingResponse);
    }
}
