// Stand-in for the bank's agreement-pay server (UL pay) that paymanager.tracking.ServerUrls names:
// POST /merc-front-web/agreementpay/signsms sends an SMS code to the card's phone and answers a sign
// token; POST /merc-front-web/agreementpay/bindcardsign checks the code for that token and then tells
// the pay gateway stand-in that the card is signed for the user of the bind order (the card is bound
// there, query_channel answers done). JSON in and out (retCode "0000" on success), state in memory,
// a local HTTP server (okhttp MockWebServer); the SDK reaches it through its setting
// ServerUrls.serverBaseUrl (-Dulpay.server) = url().
package com.android.ttcjpaysdk.gatewaystub;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class UlPayBankServer {

    /* one code sent: the bind order, the card and the phone it went to */
    private static final class Sign {
        final String bizOrderNo;
        final String cardNo;
        final String mobile;
        final String code;

        Sign(String bizOrderNo, String cardNo, String mobile, String code) {
            this.bizOrderNo = bizOrderNo;
            this.cardNo = cardNo;
            this.mobile = mobile;
            this.code = code;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final PayCardGatewayServer gateway;
    /* sign token -> the code sent for it; a token is used up once its code is right */
    private final Map<String, Sign> signs = new HashMap<>();
    /* the last code sent to each phone */
    private final Map<String, String> smsByMobile = new HashMap<>();
    private final Random random = new Random();
    private int tokenSeq = 0;
    /* every path the SDK called, in order */
    public final List<String> calls = new ArrayList<>();

    public UlPayBankServer(PayCardGatewayServer gateway) {
        this.gateway = gateway;
    }

    public UlPayBankServer start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        server.start();
        return this;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /* base URL for ServerUrls.serverBaseUrl (no trailing slash) */
    public String url() {
        String url = server.url("/").toString();
        return url.substring(0, url.length() - 1);
    }

    /* what the phone received last */
    public synchronized String smsSentTo(String mobile) {
        return smsByMobile.get(mobile);
    }

    private synchronized MockResponse answer(RecordedRequest request) {
        String path = request.getPath();
        calls.add(path);
        try {
            JSONObject body = new JSONObject(request.getBody().readUtf8());
            JSONObject result;
            if ("/merc-front-web/agreementpay/signsms".equals(path)) {
                result = signSms(body);
            } else if ("/merc-front-web/agreementpay/bindcardsign".equals(path)) {
                result = bindCardSign(body);
            } else {
                return new MockResponse().setResponseCode(404);
            }
            return new MockResponse().setHeader("Content-Type", "application/json").setBody(result.toString());
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(400);
        }
    }

    private JSONObject signSms(JSONObject body) throws JSONException {
        String bizOrderNo = body.optString("bizOrderNo");
        String cardNo = body.optString("cardNo");
        String mobile = body.optString("bankMobileNo");
        if (bizOrderNo.isEmpty() || cardNo.isEmpty()) {
            return result("40090001", "参数错误");
        }
        if (gateway.bankOf(cardNo) == null) {
            return result("40091409", "该卡暂不支持");
        }
        String onFile = gateway.bankPhoneOf(cardNo);
        if (onFile != null) {
            // a card already bound: the phone typed, or its masked form as the page shows it, must be the one on file
            if (!mobile.equals(onFile) && !mobile.equals(PayGatewayServer.mask(onFile))) {
                return result("40091410", "银行预留手机号不一致");
            }
            mobile = onFile;
        } else if (!mobile.matches("1\\d{10}")) {
            return result("40091411", "手机号格式不正确");
        } else if (body.optString("userName").isEmpty() || body.optString("idNo").isEmpty()) {
            return result("40091412", "请填写持卡人身份信息");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String token = "ST" + (++tokenSeq);
        signs.put(token, new Sign(bizOrderNo, cardNo, mobile, code));
        smsByMobile.put(mobile, code);
        return result("0000", "短信已发送").put("token", token);
    }

    private JSONObject bindCardSign(JSONObject body) throws JSONException {
        Sign sign = signs.get(body.optString("token"));
        if (sign == null || !sign.bizOrderNo.equals(body.optString("bizOrderNo"))) {
            return result("40091502", "验证码已失效");
        }
        if (!sign.code.equals(body.optString("smsCode"))) {
            return result("40091501", "验证码错误");
        }
        if (!gateway.cardSigned(sign.bizOrderNo, sign.cardNo, sign.mobile)) {
            return result("40090002", "绑卡订单不存在");
        }
        signs.remove(body.optString("token"));
        return result("0000", "签约成功").put("mercId", body.optString("mercId")).put("mercUserNo", body.optString("mercUserNo"))
                .put("mercOrderNo", sign.bizOrderNo).put("mercOrderDate", new SimpleDateFormat("yyyyMMdd").format(new Date()))
                .put("mercSign", body.optString("sign"));
    }

    private static JSONObject result(String code, String msg) throws JSONException {
        return new JSONObject().put("retCode", code).put("retMsg", msg);
    }
}
