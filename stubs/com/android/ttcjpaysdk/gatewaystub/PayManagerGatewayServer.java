// Stand-in for the pay gateway's wallet side (tp.cashdesk.withdraw_query ...): the pay gateway
// stand-in plus the user's withdrawals, kept in memory. A withdrawal stays PROCESSING until a test's
// own call settles it (markWithdrawn / markWithdrawFailed), as a bank transfer would.
package com.android.ttcjpaysdk.gatewaystub;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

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
    private final AtomicInteger withdrawSeq = new AtomicInteger(5000);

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
        withdrawal.finishTime = System.currentTimeMillis() / 1000;
    }

    @Override
    protected JSONObject handle(String method, JSONObject biz, Map<String, String> form) throws JSONException {
        switch (method) {
            case "tp.cashdesk.withdraw_query":
                return withdrawQuery(biz);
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
}
