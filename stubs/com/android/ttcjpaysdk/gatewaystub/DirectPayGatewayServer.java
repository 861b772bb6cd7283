// Stand-in for the direct pay gateway (gateway-u cd-query-paytype-list, cd-create-order-and-pay,
// cd-query-order): the pay gateway stand-in plus the pay types a signed-in user (Cookie sessionid = uid)
// can use and the orders made through them, kept in memory. An order stays PROCESSING until a test's
// own call, markPaid(tradeNo), marks it paid. The direct pay code names its hosts and has no host
// setting, so a run reaches this server through the JVM's HTTP proxy setting (http.proxyHost /
// http.proxyPort = this server) with SdkConfig.isTestEnv on (plain http).
package com.android.ttcjpaysdk.gatewaystub;

import java.util.Base64;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class DirectPayGatewayServer extends PayGatewayServer {
    /* every pay type's icon: one solid 1x1 PNG */
    private static final byte[] ICON = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    @Override
    protected MockResponse answer(RecordedRequest request) {
        if (request.getPath().contains("/icon/")) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(ICON));
        }
        return super.answer(request);
    }

    @Override
    protected JSONObject handle(String method, JSONObject biz, Map<String, String> form) throws JSONException {
        switch (method) {
            case "tp.cashdesk.query_paytype_list":
                return queryPayTypeList(biz);
            case "tp.cashdesk.create_order_and_pay":
                return createOrderAndPay(biz);
            case "tp.cashdesk.query_order":
                return queryOrder(biz);
            default:
                return super.handle(method, biz, form);
        }
    }

    /* wx and alipay always; balance only while the user has some */
    private JSONArray payTypeList(User user) throws JSONException {
        boolean hasBalance = user.balance > 0;
        return new JSONArray()
                .put(payType("wx", "微信支付", 1, "", "推荐"))
                .put(payType("alipay", "支付宝", 1, "", ""))
                .put(payType("balance", "零钱", hasBalance ? 1 : 0, hasBalance ? "" : "余额不足", ""));
    }

    private JSONObject payType(String code, String title, int status, String subTitle, String mark) throws JSONException {
        return new JSONObject().put("paytype_code", code).put("title", title).put("status", status)
                .put("sub_title", subTitle).put("mark", mark).put("icon_url", url() + "/icon/" + code + ".png");
    }

    private synchronized JSONObject queryPayTypeList(JSONObject biz) throws JSONException {
        User user = sessionUser();
        if (user == null) {
            return error("CD0001", "登录失效");
        }
        if (biz.optString("merchant_id").isEmpty()) {
            return error("CD1004", "参数错误");
        }
        return ok().put("paytype_list", payTypeList(user));
    }

    private synchronized JSONObject createOrderAndPay(JSONObject biz) throws JSONException {
        User user = sessionUser();
        if (user == null) {
            return error("CD0001", "登录失效");
        }
        JSONObject orderData;
        try {
            orderData = new JSONObject(biz.optString("order_data"));
        } catch (JSONException e) {
            return error("CD1004", "参数错误");
        }
        int amount = orderData.optInt("total_amount");
        if (biz.optString("merchant_id").isEmpty() || amount <= 0) {
            return error("CD1004", "参数错误");
        }
        String code = biz.optString("paytype_code");
        JSONObject chosen = null;
        JSONArray list = payTypeList(user);
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("paytype_code").equals(code)) {
                chosen = list.getJSONObject(i);
            }
        }
        if (chosen == null || chosen.getInt("status") != 1 || ("balance".equals(code) && user.balance < amount)) {
            return error("CD1006", "支付方式不可用");
        }
        String tradeNo = "T" + tradeSeq.incrementAndGet();
        Order order = new Order(tradeNo, biz.optString("merchant_id"), biz.optString("app_id"), user.uid, amount,
                orderData.optString("trade_name", "商品"));
        order.payType = code;
        order.confirmed = true;
        orders.put(tradeNo, order);
        return ok().put("trade_no", tradeNo).put("out_trade_no", orderData.optString("out_trade_no"))
                .put("paytype_code", code).put("trade_amount", amount).put("trade_status", order.status);
    }

    private synchronized JSONObject queryOrder(JSONObject biz) throws JSONException {
        User user = sessionUser();
        Order order = orders.get(biz.optString("trade_no"));
        if (user == null) {
            return error("CD0001", "登录失效");
        }
        if (order == null || !order.uid.equals(user.uid) || !order.merchantId.equals(biz.optString("merchant_id"))) {
            return error("CD1005", "订单不存在");
        }
        return ok().put("trade_no", order.tradeNo).put("paytype_code", order.payType).put("trade_amount", order.amount)
                .put("trade_name", order.name).put("trade_status", order.status);
    }
}
