/*
 * Polls the gateway's trade-query endpoint for the current checkout's trade and reports results to
 * the given Handler as Messages. A message with what 17 carries a parsed DiscountResponse, and
 * what 0 means the round gave no usable result. start() runs one round on a new thread. Later
 * rounds come from scheduleNextQuery, which re-posts this Runnable after intervalMillis. run()
 * allows a round only while running is set, the round limit is not reached and no request is
 * pending, and it checks these under the instance lock that start and stop also take. stop()
 * clears running and cancels the current request, so rounds already posted do nothing.
 */
package com.android.ttcjpaysdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.ttcjpaysdk.base.CashierConstants;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.model.DiscountResponse;
import com.android.ttcjpaysdk.model.QueryRequest;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.network.RequestHandle;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryTask implements Runnable {
    /**
     * Must be an Activity by the time callbacks arrive, because results are posted through its
     * runOnUiThread; with a null context, callback results are dropped without any message.
     */
    Context context;
    Handler handler;
    /**
     * Delay in milliseconds between scheduleNextQuery and the next run(); the constructor sets it
     * to 500 again.
     */
    private int intervalMillis = 500;
    /**
     * Round limit; stays 5 unless the checkout's resultPageConfig.query_result_times is positive,
     * in which case that value replaces it.
     */
    private int maxQueryTimes = 5;
    /**
     * Rounds started so far, raised in run() before each request; run() and isMaxQueriesReached
     * both compare it with maxQueryTimes.
     */
    public int queryCount;
    /**
     * Set when a request is sent and cleared by its callback or by scheduleNextQuery; volatile so
     * a clear made on another thread is seen by run().
     */
    volatile boolean queryInProgress;
    /**
     * Send time of the current request, or -1 when no round is being timed; finishQuery reports
     * from it and then resets it.
     */
    private long queryStartTime;
    private RequestHandle request;
    /**
     * run() does nothing while this is false, so a round already posted through the handler
     * becomes a no-op after stop().
     */
    private AtomicBoolean running = new AtomicBoolean(true);
    private Thread thread;

    /**
     * Holds the lock shared with start and stop. Any exception ends polling with what 0; queryCount was
     * already raised, so the failed attempt still counts toward the limit.
     */
    private void queryTradeStatus() {
        synchronized (this) {
            try {
                // With no checkout response, no request is sent, queryInProgress stays false and
                // the handler gets no message for this round.
                if (CashierManager.checkoutResponse != null) {
                    QueryRequest queryRequest = new QueryRequest();
                    if (CashierManager.checkoutResponse != null) {
                        queryRequest.tradeNo = CashierManager.checkoutResponse.tradeInfo.trade_no;
                        queryRequest.processInfo = CashierManager.checkoutResponse.processInfo;
                    }
                    queryRequest.riskInfo = PayCommonUtils.buildPayerInfo(this.context, true);
                    String gatewayUrlWithPath = PayCommonUtils.getGatewayUrlWithPath(false, "/cd-trade-query");
                    // One callback serves both transport outcomes; onFailure and onSuccess below
                    // hold identical logic, so a change to one must be copied to the other.
                    NetworkCallback callback = new NetworkCallback() {
                        @Override
                        public final void onFailure(JSONObject response) {
                            try {
                                // A returned sign is stored globally before the body is inspected,
                                // so it is kept even when the round ends in error.
                                if (response.has("sign")) {
                                    CashierConstants.sName = response.getString("sign");
                                }
                                // Branch order matters: error_code takes priority over response,
                                // and a body with neither is treated like an error.
                                if (response.has("error_code")) {
                                    if (context != null) {
                                        finishQuery("0");
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            public final void run() {
                                                Message message = new Message();
                                                message.what = 0;
                                                handler.sendMessage(message);
                                            }
                                        });
                                    }
                                } else if (response.has("response")) {
                                    // A usable body is parsed and sent as message.obj with what
                                    // 17; this path does not call finishQuery, so queryStartTime
                                    // keeps its value.
                                    final DiscountResponse parseDiscountResponse = PayResponseParser.parseDiscountResponse(response.getJSONObject("response"));
                                    if (context != null) {
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            public final void run() {
                                                Message message = new Message();
                                                message.what = 17;
                                                message.obj = parseDiscountResponse;
                                                handler.sendMessage(message);
                                            }
                                        });
                                    }
                                } else if (context != null) {
                                    finishQuery("0");
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        public final void run() {
                                            Message message = new Message();
                                            message.what = 0;
                                            handler.sendMessage(message);
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                // A malformed body ends the round the same way as an error_code
                                // reply.
                                if (context != null) {
                                    finishQuery("0");
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        public final void run() {
                                            Message message = new Message();
                                            message.what = 0;
                                            handler.sendMessage(message);
                                        }
                                    });
                                }
                            }
                            // Cleared after every outcome, including success, so the next run() is
                            // not blocked by this request.
                            queryInProgress = false;
                        }

                        @Override
                        public final void onSuccess(JSONObject response) {
                            try {
                                if (response.has("sign")) {
                                    CashierConstants.sName = response.getString("sign");
                                }
                                if (response.has("error_code")) {
                                    if (context != null) {
                                        finishQuery("0");
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            public final void run() {
                                                Message message = new Message();
                                                message.what = 0;
                                                handler.sendMessage(message);
                                            }
                                        });
                                    }
                                } else if (response.has("response")) {
                                    final DiscountResponse parseDiscountResponse = PayResponseParser.parseDiscountResponse(response.getJSONObject("response"));
                                    if (context != null) {
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            public final void run() {
                                                Message message = new Message();
                                                message.what = 17;
                                                message.obj = parseDiscountResponse;
                                                handler.sendMessage(message);
                                            }
                                        });
                                    }
                                } else if (context != null) {
                                    finishQuery("0");
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        public final void run() {
                                            Message message = new Message();
                                            message.what = 0;
                                            handler.sendMessage(message);
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                if (context != null) {
                                    finishQuery("0");
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        public final void run() {
                                            Message message = new Message();
                                            message.what = 0;
                                            handler.sendMessage(message);
                                        }
                                    });
                                }
                            }
                            queryInProgress = false;
                        }
                    };
                    // Posts the query with method tp.cashdesk.trade_query; the handle is kept so
                    // stop() can cancel it.
                    this.request = NetworkClient2.post(gatewayUrlWithPath, PayCommonUtils.buildRequestParams("tp.cashdesk.trade_query", queryRequest.toJsonString(), null), PayCommonUtils.buildRequestHeaders(gatewayUrlWithPath, "tp.cashdesk.trade_query"), callback);
                    this.queryStartTime = System.currentTimeMillis();
                    this.queryInProgress = true;
                }
            } catch (Exception ignored) {
                // Sent on the calling thread instead of through runOnUiThread, and without
                // finishQuery, so no timing is reported for this round.
                Message message = new Message();
                message.what = 0;
                this.handler.sendMessage(message);
            }
        }
    }

    public final void start() {
        synchronized (this) {
            this.running.set(true);
            // A thread that was never started or has finished is not alive and gets replaced, so
            // the thread made in the constructor is never started itself; while one is alive, only
            // running is reset.
            if (this.thread == null || !this.thread.isAlive()) {
                this.thread = new Thread(this);
                this.thread.start();
            }
        }
    }

    @Override
    public void run() {
        synchronized (this) {
            // Example: with the default limit 5, the sixth call finds queryCount 5 and returns
            // without sending anything.
            if (this.running.get() && this.queryCount < this.maxQueryTimes && !this.queryInProgress) {
                this.queryCount++;
                queryTradeStatus();
            }
        }
    }

    /**
     * Reads CashierManager.checkoutResponse once, so the round limit reflects the checkout present
     * at construction.
     */
    public QueryTask(Context context, Handler handler, int times) {
        this.queryCount = 0;
        this.queryInProgress = false;
        this.queryStartTime = -1;
        this.running.set(true);
        this.context = context;
        this.handler = handler;
        this.intervalMillis = 500;
        this.thread = new Thread(this);
        // A null anywhere along the chain or a non-positive count keeps the default 5;
        // query_result_times 3 limits polling to three rounds.
        if (!(CashierManager.checkoutResponse == null || CashierManager.checkoutResponse.resultPageConfig == null || CashierManager.checkoutResponse.resultPageConfig.query_result_times <= 0)) {
            this.maxQueryTimes = CashierManager.checkoutResponse.resultPageConfig.query_result_times;
        }
    }

    public final void stop() {
        synchronized (this) {
            this.running.set(false);
            // Nulling the thread makes the next start() spawn a new one; the cancel happens under
            // the same lock run() holds, so it cannot interleave with a round being sent.
            this.thread = null;
            if (this.request != null) {
                this.request.cancel();
            }
        }
    }

    /**
     * True once queryCount reaches maxQueryTimes, the same bound run() applies; with 5 of 5 rounds
     * used it returns true.
     */
    public final boolean isMaxQueriesReached() {
        if (this.queryCount >= this.maxQueryTimes) {
            return true;
        }
        return false;
    }

    public final void scheduleNextQuery() {
        // Clearing the flag here as well lets the next run() proceed; queryCount and running are
        // left untouched.
        this.queryInProgress = false;
        assert this.handler != null;
        // Re-posts this Runnable on the handler's looper, so later rounds run on that thread
        // rather than the one start() created.
        this.handler.postDelayed(this, (long) this.intervalMillis);
    }

    /**
     * result labels the outcome in the wallet_cashier_query_time report, which spans
     * queryStartTime to now; the reset to -1 marks that no round is being timed.
     */
    public final void finishQuery(String result) {
        PayCommonUtils.reportTiming(this.context, this.queryStartTime, System.currentTimeMillis(), result, "wallet_cashier_query_time");
        this.queryStartTime = -1;
    }
}
