/*
 * Sends repeated trade-create requests to the payment gateway and turns each JSON reply into a
 * Message for the supplied Handler. start() launches a worker thread that makes the first attempt
 * through run(). Later attempts happen only when scheduleNext() posts this runnable back onto that
 * handler. Each attempt increments retryCount, while requesting blocks overlapping requests and
 * active lets stop() end the cycle. Replies reach handleResponse through QueryCallback; it times
 * the query, clears requesting and notifies the handler, except for "CD0001", where it stops and
 * reports result code 108 directly.
 */
package com.android.ttcjpaysdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.model.CashDeskInfo;
import com.android.ttcjpaysdk.model.PayCreateRequest;
import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.network.RequestHandle;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BaseResponse2;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class QueryPoller implements Runnable {
    /**
     * Receives what 0 for failed or unrecognised replies, 1 for limit flow with the duration as
     * obj, and 17 with the parsed CashDeskInfo as obj.
     */
    public Handler handler;  // Receives the query results

    private Thread worker;
    private int intervalMillis = 500;  // Time between request tries in milliseconds
    /**
     * Cleared by stop(); run() sends nothing while it is false.
     */
    private AtomicBoolean active = new AtomicBoolean(true);
    private Context context; // Hosting activity
    private int maxRetries = 5; // Max number of tries before giving up
    private RequestHandle request;
    public int retryCount = 0; // Current number of retries
    /**
     * True from a successful send until handleResponse or scheduleNext clears it, so run() does
     * not start a second request while one is in flight.
     */
    private volatile boolean requesting = false;
    /**
     * -1 means no request has been timed; reportQueryTime resets it to -1.
     */
    private long queryStartTime = -1;

    public QueryPoller(Context context, Handler handler, int initialDelay, int retryLimit) {
        this.active.set(true);
        this.context = context;
        this.handler = handler;
        // These fixed values replace the field defaults of 500 ms and 5, so a cycle makes at most
        // 10 attempts with postings spaced 1000 ms apart.
        this.intervalMillis = 1000;
        this.maxRetries = 10;
        // Created but not started; because an unstarted thread is not alive, start() replaces it
        // with a new thread.
        this.worker = new Thread(this);
    }

    private void createTradeRequest() {
        // Locks on this so it can't interleave with start() or stop() while they change the
        // request state.
        synchronized (this) {
            try {
                PayCreateRequest payCreateRequest = new PayCreateRequest();
                payCreateRequest.method = "cashdesk.sdk.withdraw.create";
                payCreateRequest.cdRawUrl = CashierManager.getInstance().schemeUrl;
                String url = PayCommonUtils.getGatewayUrl(true);
                QueryCallback callback = new QueryCallback(this);
                Map<String, String> params;
                params = PayCommonUtils.buildRequestParams("tp.cashdesk.trade_create",
                        payCreateRequest.toJsonString(), null);

                Map<String, String> headers = PayCommonUtils.buildRequestHeaders(url, "tp.cashdesk.trade_create");

                // The handle is kept so stop() can cancel the request while it is in flight.
                this.request = NetworkClient2.post(url, params, headers, callback);
                queryStartTime = System.currentTimeMillis();
                // Set only after the post returns; if building or sending throws, the exception is
                // swallowed, requesting stays false and the next run can try again.
                requesting = true;
            } catch (Exception ignored) {

            }
        }
    }

    // Starts the polling mechanism
    public final void start() {
        // Resets the try count for a new cycle and starts a thread only if none is alive, so
        // repeated calls don't start a second worker.
        synchronized (this) {
            this.active.set(true);
            this.retryCount = 0;
            if (this.worker == null || !this.worker.isAlive()) {
                this.worker = new Thread(this);
                this.worker.start();
            }
        }
    }

    // Function to report the query time duration
    public final void reportQueryTime(String source) {
        long currentTime = System.currentTimeMillis();
        // Passes the recorded start, which is -1 if none was set, then clears it so the same
        // request is not timed twice.
        PayCommonUtils.reportTiming(context, queryStartTime, currentTime, source, "wallet_cashier_query_time");
        queryStartTime = -1;
    }

    // Function to handle the response returned from a query request
    public final void handleResponse(JSONObject response) {
        try {
            // One method handles both network success and failure, so the keys in the body decide
            // the outcome; an error_code key yields message 0.
            if (response.has("error_code")) {
                // The context is cast to Activity to reach the UI thread, so it must be an
                // Activity; with a null context no message is sent.
                if (this.context != null) {
                    reportQueryTime("0");
                    ((Activity) this.context).runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            Message message = new Message();
                            message.what = 0;
                            handler.sendMessage(message);
                        }
                    });
                }
            } else if (response.has("response")) {
                JSONObject data = response.optJSONObject("response");
                if (data != null) {
                    final CashDeskInfo payInfo = PayResponseParser.parsePayInfo(data);
                    // Only this code reports its timing as "1"; every other branch reports "0".
                    if ("CD0000".equals(payInfo.payToken)) {
                        if (this.context != null) {
                            reportQueryTime("1");
                            ((Activity) this.context).runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    Message message = new Message();
                                    message.what = 17;
                                    message.obj = payInfo;
                                    handler.sendMessage(message);
                                }
                            });
                        }
                    } else if ("CD0001".equals(payInfo.payToken)) {
                        if (this.context != null) {
                            reportQueryTime("0");
                            // Pending messages and this posted runnable are removed and polling is
                            // stopped before the result is reported, so no queued attempt runs
                            // after it.
                            if (handler != null) {
                                handler.removeCallbacksAndMessages(null);
                            }
                            stop();
                            CashierManager.getInstance().setPayResultCode(108).callPayCallback();
                            PayCommonUtils.sendFinishBroadcasts(this.context);
                        }
                    } else {
                        if (this.context != null) {
                            reportQueryTime("0");
                            ((Activity) this.context).runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    Message message = new Message();
                                    // Limit-flow codes carry a wait duration as obj; any other
                                    // code is treated as a plain failure.
                                    if (BaseResponse2.isLimitFlow(payInfo.payToken)) {
                                        message.what = 1;
                                        message.obj = BaseResponse2.getLimitFlowDuration(payInfo.payToken);
                                    } else {
                                        message.what = 0;
                                    }
                                    handler.sendMessage(message);
                                }
                            });
                        }
                    }
                } else if (this.context != null) {
                    // A response key whose value is not a JSON object ends up here and is treated
                    // as a failure.
                    reportQueryTime("0");
                    ((Activity) this.context).runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            Message message = new Message();
                            message.what = 0;
                            handler.sendMessage(message);
                        }
                    });
                }
            } else if (this.context != null) {
                reportQueryTime("0");
                ((Activity) this.context).runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);
                    }
                });
            }
            // Cleared after the reply is handled so a later run can send again; nothing in this
            // class schedules that run.
            this.requesting = false;
        } catch (Exception ignored) {

        }
    }

    // Stops the polling mechanism
    public final void stop() {
        synchronized (this) {
            active.set(false);
            // The worker is dropped, not interrupted; a later start() creates a fresh one.
            this.worker = null;
            if (this.request != null) {
                request.cancel();
            }
        }
    }

    // Checks if the maximum number of retries has been reached
    public final boolean isMaxRetriesReached() {
        // With 10 allowed tries, this becomes true once the tenth attempt has been counted.
        return this.retryCount >= this.maxRetries;
    }

    // Schedules the next run of the runnable
    public final void scheduleNext() {
        // Clearing here lets the next run send even if the last reply never arrived.
        this.requesting = false;
        // The assert checks only when assertions are enabled; otherwise a null handler throws
        // NullPointerException on the next line.
        assert this.handler != null;
        // Posting this runnable makes the next run() execute on the handler's thread after
        // intervalMillis.
        this.handler.postDelayed(this, intervalMillis);
    }

    // Overrides the run method to execute when the Runnable is run
    @Override
    public void run() {
        // Check if active, retries not maxed out, and no request is in flight
        if (this.active.get() && retryCount < maxRetries && !requesting) {
            // Incremented before the request, so an attempt that fails to send still uses up one
            // try. start() resets the count for a new run.
            retryCount++;
            // The first call comes from the worker thread; later ones come from the handler
            // through scheduleNext.
            createTradeRequest();
        }
    }
}
