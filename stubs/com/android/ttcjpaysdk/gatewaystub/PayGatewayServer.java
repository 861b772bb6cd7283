// Stand-in for the pay gateway (tp.cashdesk.*, tp.customer.*, tp.passport.*, direct pay): a local HTTP
// server (okhttp MockWebServer) that keeps merchants' orders, users, their cards, balance and pay
// password in memory and answers each form POST from its method and biz_content. It is a billing
// service: a confirmed payment stays unpaid (PROCESSING) until a test's own call, markPaid(tradeNo),
// marks the order paid. The SDK reaches it through its own host setting
// (CashierManager.serverDomainStr = url()).
package com.android.ttcjpaysdk.gatewaystub;

import android.util.Base64;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class PayGatewayServer {

    public static class User {
        public final String uid;
        public final String mobile;
        public final String password;
        public int balance;
        public String realName = "";
        public String idCode = "";
        public final List<Card> cards = new ArrayList<>();
        public int passwordRetriesLeft = 5;
        public String passportToken;
        public final Map<String, String> authorizedMerchants = new HashMap<>();
        /* risk control asks this user to confirm the last 6 characters of the ID before paying */
        public boolean riskControl;
        /* fingerprint pay is on: the token bound by enable_biometrics_pay */
        public String bioToken;

        User(String uid, String mobile, String password, int balance) {
            this.uid = uid;
            this.mobile = mobile;
            this.password = password;
            this.balance = balance;
        }
    }

    public static class Card {
        public final String cardNo;
        public final String bankCode;
        public final String bankName;
        public final String mobile;
        /* the bank asks for an SMS code before it pays with this card */
        public boolean needSms;
        /* quick pay with this card is signed on the SMS sheet (need_send_sms) */
        public boolean needSign;
        /* titles of the agreements the user signs to pay with this card (pages under /agreement/) */
        public final List<String> agreements = new ArrayList<>();

        Card(String cardNo, String bankCode, String bankName, String mobile) {
            this.cardNo = cardNo;
            this.bankCode = bankCode;
            this.bankName = bankName;
            this.mobile = mobile;
        }
    }

    public static class Order {
        public final String tradeNo;
        public final String merchantId;
        public final String appId;
        public final String uid;
        public final int amount;
        public final String name;
        /* PROCESSING until paid; SUCCESS after markPaid */
        public String status = "PROCESSING";
        public String payType;
        public boolean confirmed;
        public String smsCode;
        public boolean identityChecked;

        Order(String tradeNo, String merchantId, String appId, String uid, int amount, String name) {
            this.tradeNo = tradeNo;
            this.merchantId = merchantId;
            this.appId = appId;
            this.uid = uid;
            this.amount = amount;
            this.name = name;
        }
    }

    private final MockWebServer server = new MockWebServer();
    protected final Map<String, User> users = new LinkedHashMap<>();
    protected final Map<String, Order> orders = new LinkedHashMap<>();
    private final java.util.Random random = new java.util.Random();
    protected final AtomicInteger tradeSeq = new AtomicInteger(1000);
    /* the merchant's discounts and coupons offered with each new order (discount_info.discounts) */
    private final List<JSONObject> discounts = new ArrayList<>();
    /* every method the SDK called, in order */
    public final List<String> calls = new ArrayList<>();
    /* the last form fields and headers received */
    public volatile Map<String, String> lastForm = new HashMap<>();
    public volatile Map<String, String> lastHeaders = new HashMap<>();
    /* a test's own hooks: methods answered with HTTP 502 (a failing request); methods whose answer (a failing one's too) waits while held */
    public final java.util.Set<String> failing = java.util.concurrent.ConcurrentHashMap.newKeySet();
    public final java.util.Set<String> held = java.util.concurrent.ConcurrentHashMap.newKeySet();

    public PayGatewayServer start() throws IOException {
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

    /* base URL for CashierManager.serverDomainStr (no trailing slash) */
    public String url() {
        String url = server.url("/").toString();
        return url.substring(0, url.length() - 1);
    }

    public User addUser(String uid, String mobile, String password, int balance) {
        User user = new User(uid, mobile, password, balance);
        users.put(uid, user);
        return user;
    }

    public Card addCard(String uid, String cardNo, String bankCode, String bankName) {
        User user = users.get(uid);
        Card card = new Card(cardNo, bankCode, bankName, user.mobile);
        user.cards.add(card);
        return card;
    }

    /* a coupon of amount (cents); bankCode "" is usable with any payment; status "0" is not usable now */
    public synchronized void addDiscount(String id, String name, int amount, String bankCode, String status) {
        try {
            discounts.add(new JSONObject().put("discount_id", id).put("discount_name", name).put("discount_amount", amount)
                    .put("front_bank_code", bankCode).put("status", status).put("discount_type", "1")
                    .put("discount_abstract", name).put("discount_end_time", System.currentTimeMillis() / 1000 + 86400 * 7)
                    .put("msg", "0".equals(status) ? "不满足使用条件" : ""));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public Order order(String tradeNo) {
        return orders.get(tradeNo);
    }

    public Order lastOrder() {
        Order last = null;
        for (Order order : orders.values()) {
            last = order;
        }
        return last;
    }

    /* A test's own call: the order is paid from now on. */
    public void markPaid(String tradeNo) {
        Order order = orders.get(tradeNo);
        if (order != null) {
            order.status = "SUCCESS";
            User user = users.get(order.uid);
            if (user != null && "balance".equals(order.payType)) {
                user.balance -= order.amount;
            }
        }
    }

    protected synchronized MockResponse answer(RecordedRequest request) {
        Map<String, String> form = parseForm(request.getBody().readUtf8());
        Map<String, String> headers = new HashMap<>();
        for (String name : request.getHeaders().names()) {
            headers.put(name, request.getHeader(name));
        }
        lastForm = form;
        lastHeaders = headers;
        String method = form.get("method");
        if (method == null || method.isEmpty()) {
            String path = request.getPath();
            method = path.contains("?") ? path.substring(0, path.indexOf('?')) : path;
        }
        calls.add(method);
        while (held.contains(method)) {
            try {
                wait(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        if (failing.contains(method)) {
            return new MockResponse().setResponseCode(502);
        }
        try {
            JSONObject biz;
            try {
                biz = new JSONObject(form.containsKey("biz_content") ? form.get("biz_content") : "{}");
            } catch (JSONException e) {
                return json(envelope(error("GW4001", "biz_content is not JSON")));
            }
            JSONObject response = handle(method, biz, form);
            // passport answers carry code and msg at the top level
            return json(method.startsWith("tp.passport") || method.startsWith("/passport") ? response : envelope(response));
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    protected JSONObject handle(String method, JSONObject biz, Map<String, String> form) throws JSONException {
        switch (method) {
            case "tp.cashdesk.trade_create":
                return tradeCreate(biz);
            case "tp.cashdesk.pre_cashdesk":
                return preCashdesk(biz);
            case "tp.cashdesk.trade_confirm":
                return tradeConfirm(biz);
            case "tp.cashdesk.card_check":
                return cardCheck(biz);
            case "tp.cashdesk.trade_query":
                return tradeQuery(biz);
            case "tp.customer.query_auth_info":
                return queryAuthInfo(biz);
            case "tp.customer.api_create_authorization":
                return createAuthorization(biz);
            case "tp.member_passport.enable_biometrics_pay":
                return enableBiometrics(biz);
            case "tp.member_bankcard.ocr_bank_card_predict":
                return ocrPredict(biz);
            case "tp.passport.query_passport_info_V2":
                return passportInfo();
            case "tp.passport.activate_passport_v2":
                return activatePassport(biz);
            case "/passport/mobile/user_auth_bind/":
                return userAuthBind(form);
            default:
                return error("GW4004", "unknown method " + method);
        }
    }

    private JSONObject tradeCreate(JSONObject biz) throws JSONException {
        JSONObject params = biz.optJSONObject("params");
        if (params == null || params.optString("merchant_id").isEmpty() || params.optInt("total_amount") <= 0) {
            return error("CD1004", "参数错误");
        }
        User user = users.get(params.optString("uid"));
        if (user == null) {
            return error("CD0001", "登录失效");
        }
        String tradeNo = "T" + tradeSeq.incrementAndGet();
        Order order = new Order(tradeNo, params.optString("merchant_id"), params.optString("app_id"), user.uid,
                params.optInt("total_amount"), params.optString("trade_name", "商品"));
        orders.put(tradeNo, order);
        return cashdesk(order, user);
    }

    private JSONObject preCashdesk(JSONObject biz) throws JSONException {
        User user = users.get(biz.optString("uid"));
        if (user == null) {
            return error("CD0001", "登录失效");
        }
        JSONObject result = ok();
        result.put("merchant_info", new JSONObject().put("merchant_id", biz.optString("merchant_id")));
        result.put("paytype_info", payTypes(user, null));
        return result;
    }

    private JSONObject cashdesk(Order order, User user) throws JSONException {
        JSONObject result = ok();
        result.put("merchant_info", new JSONObject().put("merchant_id", order.merchantId).put("app_id", order.appId)
                .put("merchant_name", "商户" + order.merchantId));
        long now = System.currentTimeMillis() / 1000;
        result.put("trade_info", tradeInfo(order).put("create_time", now).put("trade_time", now).put("expire_time", now + 900));
        result.put("user_info", new JSONObject().put("uid", user.uid).put("mobile", mask(user.mobile))
                .put("auth_status", user.realName.isEmpty() ? "0" : "1").put("pwd_status", "1").put("m_name", user.realName));
        result.put("process_info", new JSONObject().put("process_id", "P" + order.tradeNo).put("create_time", now)
                .put("process_info", order.tradeNo));
        result.put("paytype_info", payTypes(user, order));
        result.put("discount_info", new JSONObject().put("discounts", new JSONArray(discounts)));
        result.put("cashdesk_show_conf", new JSONObject().put("show_style", 0).put("confirm_btn_desc", "确认支付")
                .put("whether_show_left_time", true).put("left_time", 900)
                .put("bio_open_guide", new JSONObject().put("show_guide", user.bioToken == null && lastHeaders.getOrDefault("devinfo", "").contains("FINGER"))
                        .put("bio_type", "FINGER").put("guide_desc", "开启指纹支付，支付更便捷").put("cancel_btn_desc", "以后再说")
                        .put("confirm_btn_desc", "开启").put("after_open_desc", "指纹支付已开启")));
        return result;
    }

    private JSONObject payTypes(User user, Order order) throws JSONException {
        JSONObject payTypes = new JSONObject();
        JSONArray channels = new JSONArray().put("balance").put("quickpay").put("wx").put("alipay");
        payTypes.put("pay_channels", channels);
        payTypes.put("default_pay_channel", "balance");
        payTypes.put("show_channel_num", channels.length());
        boolean enough = order == null || user.balance >= order.amount;
        payTypes.put("balance", new JSONObject().put("title", "零钱").put("balance_amount", user.balance)
                .put("status", enough ? "1" : "0").put("msg", enough ? "" : "余额不足").put("need_pwd", "1"));
        JSONArray cards = new JSONArray();
        for (Card card : user.cards) {
            JSONArray agreements = new JSONArray();
            for (int i = 0; i < card.agreements.size(); i++) {
                agreements.put(new JSONObject().put("title", card.agreements.get(i)).put("default_choose", false)
                        .put("content_url", url() + "/agreement/" + card.bankCode + "/" + i));
            }
            cards.put(new JSONObject().put("user_agreement", agreements).put("card_no", card.cardNo).put("card_no_mask", mask(card.cardNo))
                    .put("bank_card_id", "BC" + card.cardNo.substring(card.cardNo.length() - 4))
                    .put("front_bank_code", card.bankCode).put("front_bank_code_name", card.bankName)
                    .put("card_type", "DEBIT").put("status", "1").put("need_pwd", "1").put("mobile_mask", mask(card.mobile))
                    .put("need_send_sms", card.needSign ? "1" : "0"));
        }
        payTypes.put("quick_pay", new JSONObject().put("cards", cards).put("status", "1").put("enable_bind_card", "1"));
        payTypes.put("wx_pay", new JSONObject().put("title", "微信支付").put("status", "1"));
        payTypes.put("ali_pay", new JSONObject().put("title", "支付宝").put("status", "1"));
        return payTypes;
    }

    private JSONObject tradeConfirm(JSONObject biz) throws JSONException {
        Order order = orders.get(biz.optString("trade_no"));
        if (order == null) {
            return error("CD1005", "订单不存在");
        }
        User user = users.get(order.uid);
        String payType = biz.optString("pay_type");
        if (("balance".equals(payType) || "quickpay".equals(payType))) {
            if (user.passwordRetriesLeft <= 0) {
                return error("MT1002", "密码已锁定").put("pwd_left_lock_time", 180).put("pwd_left_lock_time_desc", "3分钟");
            }
            // with fingerprint pay on, the token it bound stands in for the password
            boolean byFingerprint = user.bioToken != null && encryptedPassword(user.bioToken).equals(biz.optString("pwd"));
            if (!byFingerprint && !encryptedPassword(user.password).equals(biz.optString("pwd"))) {
                user.passwordRetriesLeft--;
                return error("MT1001", "支付密码错误").put("pwd_left_retry_time", user.passwordRetriesLeft);
            }
            user.passwordRetriesLeft = 5;
            if (user.riskControl && !order.identityChecked) {
                // risk control: the last 6 characters of the ID card, typed on the real-name page
                if (!"2".equals(biz.optString("verify_type")) || biz.optString("verify_input").isEmpty()) {
                    return error("CH_SUB_0075", "请验证实名信息");
                }
                if (!user.idCode.toUpperCase().endsWith(biz.optString("verify_input").toUpperCase())) {
                    return error("CD1831", "身份信息有误");
                }
                order.identityChecked = true;
            }
            if ("balance".equals(payType) && user.balance < order.amount) {
                return error("CD2101", "余额不足");
            }
            Card card = "quickpay".equals(payType) ? card(user, biz.optJSONObject("card_item")) : null;
            if (card != null && card.needSms) {
                if (biz.optString("sms").isEmpty()) {
                    // the bank sends a code to the card's phone; the SDK is asked for it
                    sendSms(order);
                    return error("CD0002", "请输入短信验证码").put("pay_flow_no", "F" + order.tradeNo)
                            .put("mobile", mask(card.mobile));
                }
                if (!biz.optString("sms").equals(order.smsCode) || !("F" + order.tradeNo).equals(biz.optString("pay_flow_no"))) {
                    return error("CD1007", "验证码错误");
                }
            }
        }
        order.payType = payType;
        order.confirmed = true;
        JSONObject result = ok().put("trade_no", order.tradeNo).put("pay_flow_no", "F" + order.tradeNo);
        if ("wx".equals(payType) || "alipay".equals(payType)) {
            JSONObject payParam = new JSONObject().put("trade_no", order.tradeNo).put("amount", order.amount);
            result.put("channel_info", new JSONObject().put("paytype", payType)
                    .put("channel_data", new JSONObject().put("pay_param", payParam).toString()));
        }
        return result;
    }

    /* (re)sends the SMS code of the order named by process_info */
    private JSONObject cardCheck(JSONObject biz) throws JSONException {
        JSONObject process = biz.optJSONObject("process_info");
        Order order = orders.get(process == null ? "" : process.optString("process_info"));
        if (order == null) {
            return error("CD1005", "订单不存在");
        }
        sendSms(order);
        return ok().put("req_order_no", "S" + order.tradeNo);
    }

    private void sendSms(Order order) {
        order.smsCode = String.format("%06d", random.nextInt(1000000));
    }

    private static Card card(User user, JSONObject cardItem) {
        for (Card card : user.cards) {
            if (cardItem != null && card.cardNo.equals(cardItem.optString("card_no"))) {
                return card;
            }
        }
        return null;
    }

    private JSONObject tradeQuery(JSONObject biz) throws JSONException {
        Order order = orders.get(biz.optString("trade_no"));
        if (order == null) {
            return error("CD1005", "订单不存在");
        }
        JSONObject result = ok();
        result.put("trade_info", tradeInfo(order));
        result.put("merchant_info", new JSONObject().put("merchant_id", order.merchantId).put("app_id", order.appId));
        JSONArray payInfo = new JSONArray();
        if (order.payType != null) {
            payInfo.put(new JSONObject().put("paytype", order.payType).put("amount", order.amount).put("name", order.payType));
        }
        result.put("pay_info", payInfo);
        result.put("result_page_show_conf", new JSONObject().put("remain_time", 3).put("query_result_times", 5));
        return result;
    }

    private JSONObject queryAuthInfo(JSONObject biz) throws JSONException {
        User user = sessionUser();
        if (user == null) {
            return new JSONObject().put("code", "UM0001").put("msg", "未登录").put("is_auth", 0);
        }
        if (user.realName.isEmpty()) {
            return new JSONObject().put("code", "UM0002").put("msg", "未实名").put("is_auth", 0);
        }
        String merchantId = biz.optString("merchant_id");
        JSONObject result = new JSONObject().put("code", "UM0000").put("msg", "成功").put("is_auth", 1)
                .put("is_authorize", user.authorizedMerchants.containsKey(merchantId) ? 1 : 0);
        JSONObject info = new JSONObject();
        info.put("business_brief_info", new JSONObject().put("name", "商户" + merchantId).put("title", "商户" + merchantId + " 申请使用"));
        info.put("propose_desc", "获取你的实名信息");
        info.put("propose_contents", new JSONArray().put("姓名 " + mask(user.realName)).put("身份证号 " + mask(user.idCode)));
        info.put("agreement_contents", new JSONArray().put(new JSONObject().put("name", "授权协议").put("url", url() + "/agreement/auth")));
        info.put("not_agreement_url", url() + "/usercenter/notme");
        info.put("authorize_item", 1);
        result.put("authorization_agreement_info", info);
        return result;
    }

    private JSONObject createAuthorization(JSONObject biz) throws JSONException {
        User user = sessionUser();
        if (user == null || user.realName.isEmpty()) {
            return new JSONObject().put("code", "UM0003").put("msg", "授权失败");
        }
        user.authorizedMerchants.put(biz.optString("merchant_id"), biz.optString("authorize_item"));
        return new JSONObject().put("code", "UM0000").put("msg", "成功")
                .put("base_authorization_info", new JSONObject().put("authorize_state", 1));
    }

    /* binds fingerprint pay: enc_key is the request's AES key (gateway-encrypted), enc_content the
       password digest under it; the answer is the user's token under the same key */
    private JSONObject enableBiometrics(JSONObject biz) throws JSONException {
        User user = sessionUser();
        if (user == null) {
            return error("MT1005", "未登录");
        }
        try {
            byte[] key = Base64.decode(Base64.decode(biz.optString("enc_key"), Base64.NO_WRAP), Base64.NO_WRAP);
            byte[] data = Base64.decode(biz.optString("enc_content"), Base64.NO_WRAP);
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            javax.crypto.spec.SecretKeySpec spec = new javax.crypto.spec.SecretKeySpec(key, "AES");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, spec, new javax.crypto.spec.IvParameterSpec(data, 0, 16));
            String digest = new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
            if (!md5Hex(md5Hex(user.password)).equals(digest)) {
                return error("MT1001", "支付密码错误");
            }
            String token = user.uid + "|" + System.currentTimeMillis() + "|SN" + tradeSeq.incrementAndGet();
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, spec);
            byte[] body = cipher.doFinal(token.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[16 + body.length];
            System.arraycopy(cipher.getIV(), 0, out, 0, 16);
            System.arraycopy(body, 0, out, 16, body.length);
            user.bioToken = token;
            String once = Base64.encodeToString(out, Base64.NO_WRAP);
            return new JSONObject().put("code", "MT0000").put("msg", "成功")
                    .put("token_file_str", Base64.encodeToString(once.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        } catch (Exception e) {
            return error("MT1003", "参数错误");
        }
    }

    /*
     * Card recognition reads the picture's middle line along its longer side (left to right, or top
     * to bottom when the picture stands upright). The number is printed there as light stripes parted
     * by dark gaps (luma below 20), one stripe per digit: a stripe of grey g is the digit (g - 40) / 20
     * rounded, 40 or darker for 0 up to 220 or lighter for 9. 13 to 19 such stripes are a card number;
     * anything else is not a card.
     */
    private JSONObject ocrPredict(JSONObject biz) throws JSONException {
        byte[] jpeg = Base64.decode(biz.optString("img_data"), Base64.NO_WRAP);
        android.graphics.Bitmap picture = android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        StringBuilder digits = new StringBuilder();
        int length = picture == null ? 0 : Math.max(picture.getWidth(), picture.getHeight());
        int stripeStart = -1;
        for (int i = 0; i <= length; i++) {
            boolean light = i < length && lumaAt(picture, i) >= 20;
            if (light && stripeStart < 0) {
                stripeStart = i;
            } else if (!light && stripeStart >= 0) {
                digits.append(Math.max(0, Math.min(9, Math.round((lumaAt(picture, (stripeStart + i) / 2) - 40) / 20f))));
                stripeStart = -1;
            }
        }
        String cardNo = digits.length() >= 13 && digits.length() <= 19 ? digits.toString() : null;
        if (cardNo == null) {
            return error("MT1010", "未识别到银行卡").put("card_no", "");
        }
        return new JSONObject().put("code", "MT0000").put("msg", "成功").put("card_no", cardNo);
    }

    /* luma of the i-th pixel of the picture's middle line along its longer side */
    private static int lumaAt(android.graphics.Bitmap picture, int i) {
        boolean upright = picture.getHeight() > picture.getWidth();
        int color = upright ? picture.getPixel(picture.getWidth() / 2, i) : picture.getPixel(i, picture.getHeight() / 2);
        return (299 * ((color >> 16) & 0xff) + 587 * ((color >> 8) & 0xff) + 114 * (color & 0xff)) / 1000;
    }

    /* the host account signed in: the sessionid cookie names the uid */
    protected User sessionUser() {
        String cookie = lastHeaders.get("Cookie");
        if (cookie == null) {
            return null;
        }
        for (String part : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && "sessionid".equals(kv[0])) {
                return users.get(kv[1]);
            }
        }
        return null;
    }

    private JSONObject passportInfo() throws JSONException {
        User user = sessionUser();
        if (user == null) {
            return new JSONObject().put("code", "MP010001").put("msg", "未登录");
        }
        boolean active = user.passportToken != null;
        return new JSONObject().put("code", "MP000000").put("msg", "成功")
                .put("need_login", active ? "0" : "1").put("type", active ? "0" : "1");
    }

    private JSONObject userAuthBind(Map<String, String> form) throws JSONException {
        User user = sessionUser();
        if (user == null) {
            return new JSONObject().put("code", "MP010001").put("msg", "未登录");
        }
        return new JSONObject().put("code", "MP000000").put("msg", "成功").put("tp_error_code", "");
    }

    private JSONObject activatePassport(JSONObject biz) throws JSONException {
        User user = sessionUser();
        if (user == null || biz.optString("merchant_id").isEmpty()) {
            return new JSONObject().put("code", "MP010002").put("msg", "激活失败");
        }
        user.passportToken = "PT" + user.uid;
        return new JSONObject().put("code", "MP000000").put("msg", "成功");
    }

    private static JSONObject tradeInfo(Order order) throws JSONException {
        return new JSONObject().put("trade_no", order.tradeNo).put("trade_amount", order.amount).put("pay_amount", order.amount)
                .put("trade_name", order.name).put("trade_status", order.status).put("out_trade_no", "O" + order.tradeNo);
    }

    /* what the SDK sends as pwd: Tfcc stand-in Base64 of Base64(md5(md5(password))), URL-safe, no padding */
    public static String encryptedPassword(String password) {
        String digest = md5Hex(md5Hex(password));
        String base64 = Base64.encodeToString(digest.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        String encrypted = Base64.encodeToString(base64.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        return encrypted.replace('+', '-').replace('/', '_').replace("=", "");
    }

    static String md5Hex(String s) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    static String mask(String value) {
        if (value == null || value.length() < 8) {
            return value;
        }
        return value.substring(0, 3) + "****" + value.substring(value.length() - 4);
    }

    protected static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", "CD0000").put("msg", "成功");
    }

    protected static JSONObject error(String code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static JSONObject envelope(JSONObject response) {
        JSONObject body = new JSONObject();
        try {
            body.put("response", response);
            body.put("log_id", "L" + System.nanoTime());
        } catch (JSONException ignored) {
        }
        return body;
    }

    private static MockResponse json(JSONObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        if (body == null || body.isEmpty()) {
            return form;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                form.put(key, value);
            } catch (Exception ignored) {
            }
        }
        return form;
    }
}
