// Stand-in for the pay gateway's wallet side (withdraw create / confirm through tp.cashdesk.trade_create
// and trade_confirm, tp.cashdesk.withdraw_query): the pay gateway stand-in plus the user's withdrawals,
// kept in memory. The withdraw desk is the signed-in user's (Cookie sessionid) for the merchant its
// cd_raw_url names; a confirmed withdrawal takes the amount from the balance and stays PROCESSING until
// a test's own call settles it (markWithdrawn / markWithdrawFailed, which gives the money back), as a
// bank transfer would. A card that needs SMS (Card.needSms) gets a code sent to its phone first (CD2105).
// The fast-arrival account the user saves (tp.cashdesk.with_draw_set_account_info) takes the quick
// withdrawals from then on.
package com.android.ttcjpaysdk.gatewaystub;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayManagerGatewayServer extends PayGatewayServer {

    public static class Withdrawal {
        public final String tradeNo;
        public final String merchantId;
        public final String uid;
        public final long amount;
        public final String bankName;
        public final String account;
        public final long createTime = System.currentTimeMillis() / 1000;
        public long finishTime;
        public String status = "PROCESSING";
        public String failMsg = "";

        Withdrawal(String tradeNo, String merchantId, String uid, long amount, String bankName, String account) {
            this.tradeNo = tradeNo;
            this.merchantId = merchantId;
            this.uid = uid;
            this.amount = amount;
            this.bankName = bankName;
            this.account = account;
        }
    }

    private final Map<String, Withdrawal> withdrawals = new LinkedHashMap<>();
    /* one withdrawal per user in this many seconds; a confirm sooner is limited (CD4009 + seconds to wait) */
    public int withdrawIntervalSeconds = 30;
    private final Map<String, Long> lastWithdrawAt = new LinkedHashMap<>();
    /* withdraw desks handed out by withdraw create: trade no -> {merchant id, uid} */
    private final Map<String, String[]> desks = new LinkedHashMap<>();
    private final AtomicInteger withdrawSeq = new AtomicInteger(5000);
    /* the last code the bank sent to each phone (a card that needs SMS asks for it on withdraw confirm) */
    private final Map<String, String> smsByMobile = new LinkedHashMap<>();
    private final java.util.Random smsRandom = new java.util.Random();
    /* uid -> {account name, card number} saved on the fast-arrival page */
    private final Map<String, String[]> fastArrivalAccounts = new LinkedHashMap<>();

    /* what the user reads on the phone */
    public synchronized String smsSentTo(String mobile) {
        return smsByMobile.get(mobile);
    }

    /* A withdrawal the user has made to a bank account (the earlier steps of the flow). */
    public synchronized Withdrawal addWithdrawal(String merchantId, String uid, long amount, String bankName, String account) {
        Withdrawal withdrawal = new Withdrawal("W" + withdrawSeq.incrementAndGet(), merchantId, uid, amount, bankName, account);
        withdrawals.put(withdrawal.tradeNo, withdrawal);
        return withdrawal;
    }

    /* A test's own call: the bank has paid the money out. */
    public synchronized void markWithdrawn(String tradeNo) {
        Withdrawal withdrawal = withdrawals.get(tradeNo);
        withdrawal.status = "SUCCESS";
        withdrawal.finishTime = System.currentTimeMillis() / 1000;
    }

    /* A test's own call: the bank refused the transfer. */
    public synchronized void markWithdrawFailed(String tradeNo, String reason) {
        Withdrawal withdrawal = withdrawals.get(tradeNo);
        withdrawal.status = "FAIL";
        withdrawal.failMsg = reason;
        User user = users.get(withdrawal.uid);
        if (user != null) {
            user.balance += (int) withdrawal.amount;
        }
        withdrawal.finishTime = System.currentTimeMillis() / 1000;
    }

    @Override
    protected JSONObject handle(String method, JSONObject biz, Map<String, String> form) throws JSONException {
        switch (method) {
            case "tp.cashdesk.withdraw_query":
                return withdrawQuery(biz);
            case "tp.cashdesk.trade_create":
                return "cashdesk.sdk.withdraw.create".equals(biz.optString("method")) ? withdrawCreate(biz) : super.handle(method, biz, form);
            case "tp.cashdesk.trade_confirm":
                return "cashdesk.sdk.withdraw.confirm".equals(biz.optString("method")) ? withdrawConfirm(biz) : super.handle(method, biz, form);
            case "tp.cashdesk.with_draw_set_account_info":
                return setAccountInfo(biz);
            default:
                return super.handle(method, biz, form);
        }
    }

    private synchronized JSONObject withdrawQuery(JSONObject biz) throws JSONException {
        Withdrawal withdrawal = withdrawals.get(biz.optString("trade_no"));
        if (withdrawal == null || !withdrawal.merchantId.equals(biz.optString("merchant_id"))) {
            return error("CD1005", "提现单不存在");
        }
        JSONObject result = ok().put("trade_no", withdrawal.tradeNo).put("merchant_id", withdrawal.merchantId)
                .put("account", withdrawal.account).put("account_mask", mask(withdrawal.account))
                .put("bank_name", withdrawal.bankName).put("amount", withdrawal.amount)
                .put("trade_status", withdrawal.status).put("create_time", withdrawal.createTime)
                .put("with_draw_type", "quickpay").put("fail_msg", withdrawal.failMsg);
        if (withdrawal.finishTime > 0) {
            result.put("finish_time", withdrawal.finishTime);
        }
        return result;
    }

    private static String queryParam(String url, String name) {
        try {
            String query = new URI(url).getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) {
                        return kv[1];
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /* the withdraw desk: the user's balance to take out and the bound cards to take it to */
    private synchronized JSONObject withdrawCreate(JSONObject biz) throws JSONException {
        User user = sessionUser();
        if (user == null) {
            return error("CD0001", "登录失效");
        }
        String merchantId = queryParam(biz.optString("cd_raw_url"), "merchant_id");
        if (merchantId.isEmpty()) {
            return error("CD1004", "参数错误");
        }
        String tradeNo = "D" + tradeSeq.incrementAndGet();
        desks.put(tradeNo, new String[]{merchantId, user.uid});
        long now = System.currentTimeMillis() / 1000;
        JSONObject result = ok();
        result.put("merchant_info", new JSONObject().put("merchant_id", merchantId)
                .put("app_id", queryParam(biz.optString("cd_raw_url"), "app_id")));
        result.put("trade_info", new JSONObject().put("trade_no", tradeNo).put("trade_amount", user.balance)
                .put("amount_can_change", "1").put("create_time", now));
        result.put("user_info", new JSONObject().put("uid", user.uid).put("mobile", mask(user.mobile)).put("pwd_status", "1")
                .put("auth_url", url() + "/cashdesk_withdraw/auth"));
        result.put("process_info", new JSONObject().put("process_id", "P" + tradeNo).put("create_time", now).put("process_info", tradeNo));
        JSONArray cards = new JSONArray();
        for (Card card : user.cards) {
            cards.put(withdrawCardJson(card));
        }
        // the fast-arrival account (else the first bound card) takes quick withdrawals; every card is also offered as a pay card
        Card quickCard = quickWithdrawCard(user);
        JSONObject quickWithdraw = new JSONObject().put("title", "快速提现").put("status", quickCard != null ? "1" : "0")
                .put("need_pwd", "1").put("msg", "预计2小时内到账");
        if (quickCard != null) {
            quickWithdraw.put("card", withdrawCardJson(quickCard));
        }
        result.put("paytype_info", new JSONObject().put("pay_channels", new JSONArray().put("quickwithdraw").put("quickpay"))
                .put("default_pay_channel", cards.length() > 0 ? "quickwithdraw" : "")
                .put("balance", new JSONObject().put("balance_amount", user.balance))
                .put("quick_withdraw", quickWithdraw)
                .put("quick_pay", new JSONObject().put("cards", cards).put("status", "1").put("enable_bind_card", "1")));
        result.put("cashdesk_show_conf", new JSONObject().put("confirm_btn_desc", "提现")
                .put("notice_info", new JSONObject().put("withdraw_btn_status", "1")));
        return result;
    }

    /* withdraws the amount to the chosen card once the pay password is right */
    private synchronized JSONObject withdrawConfirm(JSONObject biz) throws JSONException {
        String[] desk = desks.get(biz.optString("trade_no"));
        if (desk == null || !desk[0].equals(biz.optString("merchant_id"))) {
            return error("CD1005", "提现单不存在");
        }
        User user = users.get(desk[1]);
        if (user.passwordRetriesLeft <= 0) {
            return error("MT1002", "密码已锁定").put("pwd_left_lock_time", 180).put("pwd_left_lock_time_desc", "3分钟");
        }
        if (!encryptedPassword(user.password).equals(biz.optString("pwd"))) {
            user.passwordRetriesLeft--;
            return error("MT1001", "支付密码错误").put("pwd_left_retry_time", user.passwordRetriesLeft);
        }
        user.passwordRetriesLeft = 5;
        long waited = (System.currentTimeMillis() - lastWithdrawAt.getOrDefault(user.uid, 0L)) / 1000;
        if (waited < withdrawIntervalSeconds) {
            return error("CD4009" + (withdrawIntervalSeconds - waited), "提现太频繁，请稍后再试");
        }
        int amount = biz.optInt("trade_amount");
        if (amount <= 0 || amount > user.balance) {
            return error("CD2101", "余额不足");
        }
        JSONObject cardItem = biz.optJSONObject("card_item");
        Card card = null;
        for (Card each : user.cards) {
            if (cardItem != null && each.cardNo.equals(cardItem.optString("card_no"))) {
                card = each;
            }
        }
        if ("quickwithdraw".equals(biz.optString("pay_type"))) {
            card = quickWithdrawCard(user);
        }
        if (card == null) {
            return error("CD1006", "请选择提现银行卡");
        }
        if (card.needSms) {
            String flowNo = "F" + biz.optString("trade_no");
            if (biz.optString("sms").isEmpty()) {
                // the bank sends a code to the card's phone; the SDK asks the user for it and confirms again
                smsByMobile.put(card.mobile, String.format("%06d", smsRandom.nextInt(1000000)));
                return error("CD2105", "请输入短信验证码").put("pay_flow_no", flowNo).put("mobile", mask(card.mobile));
            }
            if (!biz.optString("sms").equals(smsByMobile.get(card.mobile)) || !flowNo.equals(biz.optString("verify_input"))) {
                return error("PS1302", "验证码错误");
            }
        }
        user.balance -= amount;
        lastWithdrawAt.put(user.uid, System.currentTimeMillis());
        Withdrawal withdrawal = addWithdrawal(desk[0], user.uid, amount, card.bankName, card.cardNo);
        return ok().put("trade_no", withdrawal.tradeNo);
    }

    private JSONObject withdrawCardJson(Card card) throws JSONException {
        return new JSONObject().put("bank_card_id", "C" + card.cardNo.substring(card.cardNo.length() - 4))
                .put("card_no", card.cardNo).put("card_no_mask", mask(card.cardNo)).put("front_bank_code", card.bankCode)
                .put("front_bank_code_name", card.bankName).put("card_type_name", "储蓄卡").put("status", "1")
                .put("need_pwd", "1").put("mobile_mask", mask(card.mobile));
    }

    /* where quick withdrawals go: the fast-arrival account saved (a bound card of that number as it is), else the first bound card */
    private Card quickWithdrawCard(User user) {
        String[] account = fastArrivalAccounts.get(user.uid);
        if (account == null) {
            return user.cards.isEmpty() ? null : user.cards.get(0);
        }
        for (Card card : user.cards) {
            if (card.cardNo.equals(account[1])) {
                return card;
            }
        }
        return new Card(account[1], "", "", user.mobile);
    }

    /* the fast-arrival page saves the account (holder's name and card number) quick withdrawals go to */
    private synchronized JSONObject setAccountInfo(JSONObject biz) throws JSONException {
        User user = sessionUser();
        if (user == null) {
            return error("CD0001", "登录失效");
        }
        JSONObject account = biz.optJSONObject("account_info");
        String name = account == null ? "" : account.optString("account_name").trim();
        String number = account == null ? "" : account.optString("account").replace(" ", "");
        if (account == null || !"quickwithdraw".equals(account.optString("account_type"))) {
            return error("CD1004", "参数错误");
        }
        if (name.isEmpty() || !number.matches("\\d{14,21}")) {
            return error("CD1008", "请填写正确的姓名和卡号");
        }
        fastArrivalAccounts.put(user.uid, new String[]{name, number});
        return ok();
    }
}
