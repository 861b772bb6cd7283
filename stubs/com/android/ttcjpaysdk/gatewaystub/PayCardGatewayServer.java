// Stand-in for the pay gateway's bank-card side (tp.cashdesk.user_info / card_add / card_info /
// un_bind_card / check_pwd / user_verify / set_pwd / reset_pwd / repair_mobile / open_account /
// query_channel, tp.member_bankcard.api_query_support_bank, tp.member_auth.compare_real_name): the wallet
// gateway stand-in plus the banks it supports, the SMS codes it sent, the pay passwords set through it
// and the bind orders it handed out (a card is bound once the bank, UlPayBankServer, has signed it),
// all in memory and answered from what the SDK sends. The user is the session's (Cookie sessionid).
package com.android.ttcjpaysdk.gatewaystub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayCardGatewayServer extends PayManagerGatewayServer {

    public static class Bank {
        public final String code;
        public final String name;
        public final String bin;
        /* 1 debit, 2 credit */
        public final int cardType;

        Bank(String code, String name, String bin, int cardType) {
            this.code = code;
            this.name = name;
            this.bin = bin;
            this.cardType = cardType;
        }
    }

    private final List<Bank> banks = new ArrayList<>();
    /* uid -> the last SMS code sent to the user */
    private final Map<String, String> smsCodes = new HashMap<>();
    /* uid -> the pay password's digest as the SDK sends it, once set or reset through this gateway */
    private final Map<String, String> passwordDigests = new HashMap<>();
    /* uid -> 1..4 (4: no phone yet, 3: has a pay account, 2: an account of another app to link, 1: new) */
    private final Map<String, Integer> payIdStates = new HashMap<>();
    private int smsSeq = 123455;
    /* bizOrderNo of each bind flow handed out -> uid; the ones the bank has signed */
    private final Map<String, String> bindOrders = new HashMap<>();
    private final java.util.Set<String> signedOrders = new java.util.HashSet<>();

    public Bank addBank(String code, String name, String bin, int cardType) {
        Bank bank = new Bank(code, name, bin, cardType);
        banks.add(bank);
        return bank;
    }

    public void setPayIdState(String uid, int state) {
        payIdStates.put(uid, state);
    }

    /* what the user's phone received last */
    public synchronized String lastSmsCode(String uid) {
        return smsCodes.get(uid);
    }

    /* digest of the user's pay password ("" when none is set) */
    private String digestOf(User user) {
        if (passwordDigests.containsKey(user.uid)) {
            return passwordDigests.get(user.uid);
        }
        return user.password == null || user.password.isEmpty() ? "" : encryptedPassword(user.password);
    }

    /* true when clear is the pay password the user has now */
    public synchronized boolean passwordIs(String uid, String clear) {
        return encryptedPassword(clear).equals(digestOf(users.get(uid)));
    }

    public synchronized User user(String uid) {
        return users.get(uid);
    }

    /* a 1x1 red PNG for every bank's logo */
    private static final byte[] BANK_ICON = android.util.Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", android.util.Base64.DEFAULT);

    private String iconUrl(String bankCode) {
        return url() + "/bank_icon/" + bankCode + ".png";
    }

    @Override
    protected synchronized okhttp3.mockwebserver.MockResponse answer(okhttp3.mockwebserver.RecordedRequest request) {
        if (request.getPath() != null && request.getPath().startsWith("/bank_icon/")) {
            return new okhttp3.mockwebserver.MockResponse().setHeader("Content-Type", "image/png").setBody(new okio.Buffer().write(BANK_ICON));
        }
        okhttp3.mockwebserver.MockResponse response = super.answer(request);
        if ("tp.member_auth.compare_real_name".equals(lastForm.get("method"))) {
            // the comparison's result stands beside the response, not in it
            try {
                JSONObject body = new JSONObject(response.getBody().readUtf8());
                body.put("compare_result", body.getJSONObject("response").remove("compare_result"));
                response.setBody(body.toString());
            } catch (JSONException e) {
                return new okhttp3.mockwebserver.MockResponse().setResponseCode(500);
            }
        }
        return response;
    }

    @Override
    protected JSONObject handle(String method, JSONObject biz, Map<String, String> form) throws JSONException {
        switch (method) {
            case "tp.cashdesk.user_info":
                return userInfo();
            case "tp.cashdesk.card_add":
                return cardAdd(biz);
            case "tp.cashdesk.card_info":
                return cardInfo(biz);
            case "tp.member_bankcard.api_query_support_bank":
                return supportBank();
            case "tp.cashdesk.check_pwd":
                return checkPassword(biz);
            case "tp.cashdesk.open_account":
                return openAccount(biz);
            case "tp.cashdesk.relation_info":
                return relationInfo();
            case "tp.cashdesk.un_bind_card":
                return unbindCard(biz);
            case "tp.cashdesk.user_verify":
                return sendSms(biz);
            case "tp.cashdesk.set_pwd":
            case "tp.cashdesk.reset_pwd":
                return setPassword(biz);
            case "tp.cashdesk.repair_mobile":
                return repairMobile(biz);
            case "tp.cashdesk.verify_real_name":
                return verifyRealName(biz);
            case "tp.member_auth.compare_real_name":
                return compareRealName(biz);
            case "tp.cashdesk.query_channel":
                return queryChannel(biz);
            default:
                return super.handle(method, biz, form);
        }
    }

    Bank bankOf(String cardNo) {
        for (Bank bank : banks) {
            if (cardNo.startsWith(bank.bin)) {
                return bank;
            }
        }
        return null;
    }

    private JSONObject cardJson(Card card, boolean frozen) throws JSONException {
        Bank bank = bankOf(card.cardNo);
        return new JSONObject().put("bank_card_id", "BC" + card.cardNo.substring(card.cardNo.length() - 4))
                .put("card_no", card.cardNo.substring(card.cardNo.length() - 4)).put("card_no_mask", mask(card.cardNo))
                .put("card_type", bank == null ? "DEBIT" : bank.cardType == 2 ? "CREDIT" : "DEBIT")
                .put("card_type_name", bank != null && bank.cardType == 2 ? "信用卡" : "储蓄卡")
                .put("front_bank_code", card.bankCode).put("front_bank_code_name", card.bankName).put("icon_url", iconUrl(card.bankCode))
                .put("mobile_mask", mask(card.mobile)).put("status", "1").put("is_freeze_card", frozen)
                .put("perpay_limit", 500000).put("perday_limit", 2000000);
    }

    private JSONObject userJson(User user) throws JSONException {
        String pwd = digestOf(user);
        Integer state = payIdStates.get(user.uid);
        return new JSONObject().put("uid", user.uid).put("mid", "M" + user.uid)
                .put("m_name", user.realName.isEmpty() ? "" : "*" + user.realName.substring(1))
                .put("auth_status", user.realName.isEmpty() ? "0" : "1")
                .put("certificate_type", "ID_CARD").put("pwd_status", pwd.isEmpty() ? "0" : "1")
                .put("mobile", state != null && state == 4 ? "" : mask(user.mobile)).put("pay_id_state", state == null ? 3 : state)
                .put("pass_params", new JSONObject().put("is_need_union_pass", false));
    }

    private JSONObject userInfo() throws JSONException {
        User user = sessionUser();
        if (user == null) {
            return error("CD0001", "登录失效");
        }
        JSONArray cards = new JSONArray();
        for (Card card : user.cards) {
            cards.put(cardJson(card, false));
        }
        return ok().put("user_info", userJson(user)).put("cards", cards).put("freeze_cards", new JSONArray())
                .put("balance", new JSONObject().put("balance_amount", user.balance).put("status", "1"));
    }

    /* the channel parameters of one bind-card flow, for the bank's (UL pay) pages */
    private JSONObject ulParams(User user) throws JSONException {
        String bizOrderNo = "B" + System.nanoTime();
        bindOrders.put(bizOrderNo, user.uid);
        return new JSONObject().put("bizOrderNo", bizOrderNo).put("mercId", "MERC1")
                .put("mercUserNo", user.uid).put("token", "UT" + user.uid).put("sign", "S" + user.uid).put("reqSn", "R1");
    }

    private JSONObject cardAdd(JSONObject biz) throws JSONException {
        User user = sessionUser();
        if (user == null) {
            return error("CD0001", "登录失效");
        }
        return ok().put("ul_url_params", ulParams(user)).put("user_info", userJson(user));
    }

    private JSONObject cardInfo(JSONObject biz) throws JSONException {
        String cardNo = biz.optString("card_no");
        Bank bank = bankOf(cardNo);
        if (bank == null) {
            return error("CD3001", "暂不支持该银行卡");
        }
        JSONArray agreements = new JSONArray().put(new JSONObject().put("title", bank.name + "快捷支付协议")
                .put("content_url", url() + "/agreement/" + bank.code).put("default_choose", false));
        return ok().put("card_info", new JSONObject().put("front_bank_code", bank.code).put("front_bank_code_name", bank.name)
                .put("card_type", String.valueOf(bank.cardType)).put("card_no", cardNo).put("icon_url", iconUrl(bank.code)))
                .put("user_agreement_list", agreements);
    }

    private JSONObject supportBank() throws JSONException {
        JSONArray debit = new JSONArray();
        JSONArray credit = new JSONArray();
        for (Bank bank : banks) {
            JSONObject json = new JSONObject().put("bank_code", bank.code).put("bank_name", bank.name)
                    .put("display_name", bank.name).put("card_type", bank.cardType).put("icon_url", iconUrl(bank.code))
                    .put("discount_labels", new JSONArray());
            (bank.cardType == 2 ? credit : debit).put(json);
        }
        return new JSONObject().put("code", "MB0000").put("msg", "成功").put("debit_banks", debit).put("credit_banks", credit);
    }

    private JSONObject wrongPassword(User user) throws JSONException {
        user.passwordRetriesLeft--;
        return error("MT1001", "支付密码错误，还可以输入" + user.passwordRetriesLeft + "次")
                .put("left_times", user.passwordRetriesLeft);
    }

    private JSONObject checkPassword(JSONObject biz) throws JSONException {
        User user = sessionUser();
        if (user == null) {
            return error("CD0001", "登录失效");
        }
        if (!digestOf(user).equals(biz.optString("pwd"))) {
            return wrongPassword(user);
        }
        return ok();
    }

    /* the pay account of another app is linked with the password; the user then binds a card */
    private JSONObject openAccount(JSONObject biz) throws JSONException {
        JSONObject result = checkPassword(biz);
        if ("CD0000".equals(result.optString("code"))) {
            payIdStates.put(sessionUser().uid, 3);
            result.put("redirect_bind", true);
        }
        return result;
    }

    /* the app whose pay account the user already has (pay-id state 2) */
    private JSONObject relationInfo() throws JSONException {
        User user = sessionUser();
        if (user == null) {
            return error("CD0001", "登录失效");
        }
        return ok().put("mobile", mask(user.mobile))
                .put("relation_infos", new JSONArray().put(new JSONObject().put("app_name", "另一个应用").put("uid", user.uid)));
    }

    private JSONObject unbindCard(JSONObject biz) throws JSONException {
        User user = sessionUser();
        if (user == null) {
            return error("CD0001", "登录失效");
        }
        if (!digestOf(user).equals(biz.optString("pwd"))) {
            return wrongPassword(user);
        }
        String cardNo = biz.optString("card_no");
        for (Iterator<Card> it = user.cards.iterator(); it.hasNext(); ) {
            Card card = it.next();
            if (!cardNo.isEmpty() && card.cardNo.endsWith(cardNo)) {
                it.remove();
                return ok();
            }
        }
        return error("CD2003", "银行卡不存在");
    }

    private JSONObject sendSms(JSONObject biz) throws JSONException {
        User user = sessionUser();
        if (user == null) {
            return error("CD0001", "登录失效");
        }
        String mobile = biz.optString("mobile");
        if ("repair_mobile".equals(biz.optString("service")) && !mobile.matches("1\\d{10}")) {
            return error("CD1002", "手机号格式不正确");
        }
        String code = String.valueOf(++smsSeq);
        smsCodes.put(user.uid, code);
        return ok().put("mobile", mask(mobile.isEmpty() ? user.mobile : mobile));
    }

    private boolean smsMatches(User user, JSONObject biz) {
        String code = smsCodes.get(user.uid);
        return code != null && code.equals(biz.optString("sms"));
    }

    /* pwd is the digest as sent (encryptedPassword); the clear password is never known here */
    private JSONObject setPassword(JSONObject biz) throws JSONException {
        User user = sessionUser();
        if (user == null) {
            return error("CD0001", "登录失效");
        }
        if (!smsMatches(user, biz)) {
            return error("MT1002", "验证码错误");
        }
        String pwd = biz.optString("pwd");
        if (pwd.isEmpty()) {
            return error("CD1004", "参数错误");
        }
        if (digestOf(user).equals(pwd) && "reset_pwd".equals(biz.optString("service"))) {
            return error("MT1006", "新密码不能与原密码相同");
        }
        smsCodes.remove(user.uid);
        passwordDigests.put(user.uid, pwd);
        return ok();
    }

    private JSONObject repairMobile(JSONObject biz) throws JSONException {
        User user = sessionUser();
        if (user == null) {
            return error("CD0001", "登录失效");
        }
        if (!smsMatches(user, biz)) {
            return error("MT1002", "验证码错误");
        }
        smsCodes.remove(user.uid);
        payIdStates.put(user.uid, 1);
        return ok();
    }

    private JSONObject verifyRealName(JSONObject biz) throws JSONException {
        User user = sessionUser();
        if (user == null) {
            return error("CD0001", "登录失效");
        }
        if (user.realName.isEmpty() || !user.realName.equals(biz.optString("name")) || !user.idCode.equalsIgnoreCase(biz.optString("id_code"))) {
            return error("MP3001", "实名信息不一致");
        }
        return ok().put("ul_params", ulParams(user));
    }

    private JSONObject compareRealName(JSONObject biz) throws JSONException {
        User user = users.get(biz.optString("uid"));
        if (user == null) {
            return error("MP0001", "用户不存在");
        }
        return new JSONObject().put("code", "MP0000").put("msg", "成功").put("compare_result", user.realName.isEmpty() ? "2" : "1");
    }

    /* the phone the bank holds for a card bound here (null for a card no user has) */
    public synchronized String bankPhoneOf(String cardNo) {
        for (User user : users.values()) {
            for (Card card : user.cards) {
                if (card.cardNo.equals(cardNo)) {
                    return card.mobile;
                }
            }
        }
        return null;
    }

    /* the bank has signed the card for the bind order: it is bound for the order's user; false for an order not handed out here */
    public synchronized boolean cardSigned(String bizOrderNo, String cardNo, String mobile) {
        User user = users.get(bindOrders.get(bizOrderNo));
        Bank bank = bankOf(cardNo);
        if (user == null || bank == null) {
            return false;
        }
        boolean bound = false;
        for (Card card : user.cards) {
            bound |= card.cardNo.equals(cardNo);
        }
        if (!bound) {
            user.cards.add(new Card(cardNo, bank.code, bank.name, mobile));
        }
        signedOrders.add(bizOrderNo);
        return true;
    }

    /* done once the bank has signed the order's card */
    private JSONObject queryChannel(JSONObject biz) throws JSONException {
        String bizOrderNo = biz.optString("biz_order_no");
        if (!bindOrders.containsKey(bizOrderNo)) {
            return error("CD1005", "订单不存在");
        }
        return signedOrders.contains(bizOrderNo) ? ok() : error("CD2012", "绑卡处理中");
    }
}
