/*
 * Checks requestTradeCreate, startCheckout and reset of CashierManager against a local
 * PayGatewayServer. A good order fills the static checkoutResponse from the gateway's answer,
 * while a session, amount or network failure each ends with its own code at the RecordingObserver.
 * User u1 has balance 5000 and one CMB card, and resetSdk around each test clears the static state
 * the SDK keeps between tests.
 */
package com.android.ttcjpaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.gatewaystub.PayGatewayServer;
import com.android.ttcjpaysdk.model.CashDeskInfo;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host creates a trade through the SDK facade against the local gateway. */
@RunWith(RobolectricTestRunner.class)
public class CashierFacadeTest {
    private PayGatewayServer gateway;
    private final PayTestSupport.RecordingObserver observer = new PayTestSupport.RecordingObserver();

    @Before
    public void setUp() throws Exception {
        PayTestSupport.resetSdk();
        gateway = new PayGatewayServer().start();
        gateway.addUser("u1", "13812345678", "123456", 5000);
        gateway.addCard("u1", "6222020000001234", "CMB", "招商银行");
        Application app = RuntimeEnvironment.getApplication();
        CashierManager.getInstance().setContext(app).setObserver(observer);
        CashierManager.getInstance().serverDomainStr = gateway.url();
    }

    @After
    public void tearDown() throws Exception {
        gateway.shutdown();
        PayTestSupport.resetSdk();
    }

    /**
     * Builds the merchant params of an order for merchant m100 and app a100. The amount goes as a
     * decimal string, so 1200 is sent as "1200", which is what the gateway later sees in
     * biz_content.
     */
    private static Map<String, String> order(String uid, int amount) {
        Map<String, String> params = new HashMap<>();
        params.put("merchant_id", "m100");
        params.put("app_id", "a100");
        params.put("uid", uid);
        params.put("total_amount", String.valueOf(amount));
        params.put("trade_name", "会员");
        return params;
    }

    @Test
    public void tradeCreateFillsTheCashierFromTheGateway() {
        CashierManager.getInstance().setMerchantParams(order("u1", 1200)).setRiskParams(new HashMap<>());
        CashierManager.getInstance().requestTradeCreate();
        PayTestSupport.waitFor(() -> CashierManager.checkoutResponse != null);

        CashDeskInfo info = CashierManager.checkoutResponse;
        // The trade create is the first gateway call the SDK makes for this order.
        assertEquals("tp.cashdesk.trade_create", gateway.calls.get(0));
        assertEquals(gateway.lastOrder().tradeNo, info.tradeInfo.trade_no);
        assertEquals(1200, info.tradeInfo.trade_amount);
        assertEquals("m100", info.merchantInfo.merchantId);
        // The risk params carry the user's balance of 5000; with 5000 covering the 1200 ordered,
        // the status is expected to be "1".
        assertEquals(5000, info.payChannels.riskParams.balanceAmount);
        assertEquals("1", info.payChannels.riskParams.status);
        assertEquals("招商银行", info.payChannels.processInfo.cards.get(0).frontBankCodeName);
        assertEquals("u1", info.userInfo.uid);
        assertTrue(gateway.lastForm.get("biz_content").contains("\"total_amount\":\"1200\""));
        // The request carries a devinfo header besides the form.
        assertNotNull(gateway.lastHeaders.get("devinfo"));
    }

    @Test
    public void tradeCreateErrorsEndTheFlowWithTheirCodes() throws Exception {
        // unknown user: session invalid (CD0001) -> 108
        CashierManager.getInstance().setMerchantParams(order("nobody", 100)).setRiskParams(new HashMap<>());
        // Risk params are set only before this first order; the two later orders of the test
        // change only the merchant params.
        CashierManager.getInstance().requestTradeCreate();
        PayTestSupport.waitFor(() -> !observer.codes.isEmpty());
        assertEquals(Integer.valueOf(108), observer.codes.get(0));
        // A failed trade create leaves checkoutResponse null.
        assertNull(CashierManager.checkoutResponse);

        // bad amount: any other code -> 105
        CashierManager.getInstance().setMerchantParams(order("u1", 0));
        CashierManager.getInstance().requestTradeCreate();
        // Each failure adds exactly one code, so the size of the list tells which request has
        // ended: 1, then 2, then 3.
        PayTestSupport.waitFor(() -> observer.codes.size() == 2);
        assertEquals(Integer.valueOf(105), observer.codes.get(1));

        // gateway unreachable: network error -> 109
        String url = gateway.url();
        // The gateway is shut down and its old url set again, so the request goes to a server that
        // no longer answers.
        gateway.shutdown();
        CashierManager.getInstance().serverDomainStr = url;
        CashierManager.getInstance().setMerchantParams(order("u1", 100));
        CashierManager.getInstance().requestTradeCreate();
        PayTestSupport.waitFor(() -> observer.codes.size() == 3);
        assertEquals(Integer.valueOf(109), observer.codes.get(2));
        // A fresh gateway is started so tearDown has a running server to shut down.
        gateway = new PayGatewayServer().start();
    }

    @Test
    public void checkoutWithoutMerchantParamsReports112() {
        // resetSdk left no merchant params, so startCheckout reports 112 at once, with no wait.
        CashierManager.getInstance().startCheckout();
        assertEquals(Integer.valueOf(112), observer.codes.get(0));
    }

    @Test
    public void resetAfterPayMode2ClearsTheOrientationManager() {
        // Pay mode 2 is set first and an orientation callback is registered; reset must clear that
        // callback and leave payMode at 3.
        CashierManager.getInstance().setEnvTypeFromPayType(2);
        com.android.ttcjpaysdk.util.OrientationManager.orientationCallback = orientation -> { };
        CashierManager.getInstance().reset();
        assertNull(com.android.ttcjpaysdk.util.OrientationManager.orientationCallback);
        assertEquals(3, CashierManager.getInstance().payMode);
    }
}
