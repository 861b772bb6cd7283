/*
 * Runs the cash-desk requester end to end against a local gateway server. setUp starts the server
 * with one user and points the JVM's HTTP proxy properties at it. It then builds an activity and
 * fills the shared SdkConfig singleton with the pay params and the test-environment flag. The main
 * test chains four calls, each through an Answer that blocks until a reply arrives: list the pay
 * types, show them through MethodListAdapter and pick one, create and pay an order with the picked
 * code, then query the order before and after the server marks it paid. tearDown clears the proxy
 * properties and the flag.
 */
package com.ss.caijing.android.ttcjpaydirectpay;

import static com.android.ttcjpaysdk.PayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.ttcjpaysdk.base.json.JsonUtils;
import com.android.ttcjpaysdk.gatewaystub.DirectPayGatewayServer;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.ss.caijing.android.ttcjpaydirectpay.core.SdkConfig;
import com.ss.caijing.android.ttcjpaydirectpay.methodlist.wrapper.MethodListAdapter;
import com.ss.caijing.android.ttcjpaydirectpay.params.PayParams;
import com.ss.caijing.android.ttcjpaydirectpay.request.CashDeskRequester;
import com.ss.caijing.android.ttcjpaydirectpay.style.PayTypeItem;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Direct pay as the host runs it: SdkConfig set up, CashDeskRequester lists the
 * pay types, the MethodListAdapter row picked, the order created and paid, then queried. The code's
 * test host is reached through the JVM's HTTP proxy setting, which points at the local stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectPayTest {
    private DirectPayGatewayServer server;
    private Activity activity;
    private PayParams params;

    /**
     * Holds one network reply. The fields are volatile so a write made on a callback thread is
     * seen by the test thread polling them in await.
     */
    static final class Answer implements NetworkCallback {
        volatile JSONObject success;
        volatile JSONObject failure;

        @Override
        public void onSuccess(JSONObject json) {
            success = json;
        }

        @Override
        public void onFailure(JSONObject json) {
            failure = json;
        }

        /**
         * Blocks in waitFor until either callback has fired. A success yields its nested
         * "response" object, or null if that key is absent, per optJSONObject. A failure yields
         * the failure JSON unchanged, so callers read fields such as error_code directly. If both
         * fired, success wins.
         */
        JSONObject await() {
            waitFor(() -> success != null || failure != null);
            return success != null ? success.optJSONObject("response") : failure;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new DirectPayGatewayServer();
        // User u1 is registered before any request, and the same id is passed to PayParams below.
        server.start().addUser("u1", "13800000000", "123456", 0);
        // The server URL's host and port become JVM-wide proxy properties, so requests that honour
        // them reach this server whatever host they name. The Host header assertion in the test
        // relies on this.
        HttpUrl gateway = HttpUrl.get(server.url());
        System.setProperty("http.proxyHost", gateway.host());
        System.setProperty("http.proxyPort", String.valueOf(gateway.port()));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        params = new PayParams(activity, "M100", "A800", "1128", "d1", "u1", "test", "i1");
        // SdkConfig is a singleton shared across tests, so every setUp reassigns context, params
        // and the test flag before any request reads them.
        SdkConfig config = SdkConfig.getInstance();
        config.context = activity.getApplicationContext();
        config.payParams = params;
        config.isTestEnv = true;
    }

    @After
    public void tearDown() throws Exception {
        // The proxy properties and the flag are process-wide and must be reset. server is null
        // when a test has already shut it down, as unreachableGatewayReportsNetworkError does.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        SdkConfig.getInstance().isTestEnv = false;
        if (server != null) {
            server.shutdown();
        }
    }

    @Test
    public void listPickCreateAndPayThenQueryShowsStateUntilMarkedPaid() throws Exception {
        CashDeskRequester requester = new CashDeskRequester();
        Answer list = new Answer();
        requester.queryPayTypeList(activity, params, list);
        // await returns the "response" object here, and its paytype_list array feeds the adapter
        // below.
        JSONArray types = list.await().getJSONArray("paytype_list");
        assertEquals("pay-test.example", server.lastHeaders.get("Host"));
        // The biz_content form field holds a JSON string whose risk_str value is itself a JSON
        // string, hence the two nested parses before merchant_id can be read.
        JSONObject risk = new JSONObject(new JSONObject(server.lastForm.get("biz_content")).getString("risk_str"));
        assertEquals("M100", risk.getString("merchant_id"));

        List<PayTypeItem> items = new ArrayList<>();
        for (int i = 0; i < types.length(); i++) {
            items.add((PayTypeItem) JsonUtils.fromJson(types.getJSONObject(i).toString(), PayTypeItem.class));
        }
        List<PayTypeItem> picked = new ArrayList<>();
        // Each row click the adapter accepts appends that item to picked.
        MethodListAdapter adapter = new MethodListAdapter(activity, picked::add);
        adapter.updateItems(items);
        FrameLayout parent = new FrameLayout(activity);
        // The click on row 2 must add nothing, since the trailing note says that type is empty.
        adapter.getView(2, null, parent).findViewById(R.id.tt_cj_pay_method_item).performClick(); // balance is empty
        View alipayRow = adapter.getView(1, null, parent);
        ImageView icon = alipayRow.findViewById(R.id.tt_cj_pay_method_icon);
        // The row's icon is set later than getView returns, so the test waits for a drawable
        // before clicking.
        waitFor(() -> icon.getDrawable() != null);
        alipayRow.findViewById(R.id.tt_cj_pay_method_item).performClick();
        // A single pick shows that row 2 was rejected and row 1 accepted. indexOf then maps the
        // picked item back to its JSON entry to read paytype_code.
        assertEquals(1, picked.size());
        String code = types.getJSONObject(items.indexOf(picked.get(0))).getString("paytype_code");
        assertEquals("alipay", code);

        Answer pay = new Answer();
        // The order body is a JSON string with out_trade_no, total_amount 990 and trade_name. The
        // 990 comes back as trade_amount in the final query.
        requester.createOrderAndPay(activity, params, code, "{\"out_trade_no\":\"O1\",\"total_amount\":990,\"trade_name\":\"会员\"}", pay);
        JSONObject created = pay.await();
        // The test expects CD0000 as the success code. The trade_no from this reply keys both
        // queries that follow.
        assertEquals("CD0000", created.getString("code"));
        String tradeNo = created.getString("trade_no");

        Answer before = new Answer();
        requester.queryOrder(activity, params, tradeNo, before);
        assertEquals("PROCESSING", before.await().getString("trade_status"));

        // markPaid changes the trade on the server side, so the second query of the same trade
        // number reports SUCCESS with the amount and pay type from creation.
        server.markPaid(tradeNo);
        Answer after = new Answer();
        requester.queryOrder(activity, params, tradeNo, after);
        JSONObject order = after.await();
        assertEquals("SUCCESS", order.getString("trade_status"));
        assertEquals(990, order.getInt("trade_amount"));
        assertEquals("alipay", order.getString("paytype_code"));
    }

    @Test
    public void unreachableGatewayReportsNetworkError() throws Exception {
        // With the server stopped and nulled, tearDown skips shutdown and the request has nowhere
        // to connect. The requester then reports the failure with error_code -99.
        server.shutdown();
        server = null;
        Answer pay = new Answer();
        new CashDeskRequester().createOrderAndPay(activity, params, "wx", "{\"total_amount\":100}", pay);
        JSONObject failure = pay.await();
        assertEquals("-99", failure.getString("error_code"));
    }
}
