/*
 * Hosts one cashier fragment per activity and creates the trade when the activity starts. onCreate
 * picks the screen orientation from CashierManager's payMode, sets the frame layout and registers
 * a local finish receiver. If a payment is already under way it adds getFragment() at once.
 * Otherwise it posts a trade-create request, and onSuccess and onFailure both parse the reply into
 * the static CashierManager.checkoutResponse before adding the fragment. Failed replies report a
 * result code through CashierManager and send finish broadcasts. updateBackground reads the same
 * static response to choose the root colour.
 */
package com.android.ttcjpaysdk.base;

import com.android.ttcjpaysdk.R;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.model.PayCreateRequest;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.network.RequestHandle;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.OrientationManager;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.util.PayResponseParser;
import com.android.ttcjpaysdk.view.TTCJPayLoadingView;

import java.util.Map;

import org.json.JSONObject;

/**
 * Subclasses supply the fragment and handle orientation, fragment-shown and finish-request events.
 * This class owns the fragment transactions, the background colour and the trade-create request.
 */
public abstract class SingleFragmentActivity extends BaseActivity {
    /**
     * Created in the constructor so that onCreate registers, and onDestroy unregisters, the same
     * instance with LocalBroadcastManager.
     */
    private FinishAllReceiver finishReceiver;
    /**
     * Found in onCreate and null before that, in which case updateBackground posts nothing.
     */
    private RelativeLayout rootLayout;
    /**
     * Set to this in onCreate. The fragment helpers and both network callbacks treat null as not
     * yet created and do nothing.
     */
    protected Context hostContext;
    /**
     * Set only on the path that posts the trade-create request; it stays null when onCreate
     * returns early for a payment in progress.
     */
    private RequestHandle tradeCall;
    /**
     * Each fragment helper overwrites this with a freshly begun transaction, so it holds only the
     * latest one.
     */
    protected FragmentTransaction fragmentTransaction;
    /**
     * Hidden by every network reply; it is shown only when a trade is being created with
     * isAnimated set.
     */
    protected TTCJPayLoadingView loadingView;

    /**
     * The value -1 means no create timing is pending. It is set right after the request is posted
     * and reset to -1 after each reportTiming call.
     */
    long createStartTime = -1;
    /**
     * Taken just before the request is posted. Every reply reports now minus this value as
     * loading_time and as the monitor time.
     */
    long loadingStartTime;
    private OrientationManager orientationHelper;

    public SingleFragmentActivity() {
        finishReceiver = new FinishAllReceiver();
    }

    /**
     * Called when the trade is ready, or at once when a payment is already in progress. Returning
     * null ends the flow with result code 105 and finish broadcasts.
     */
    public abstract Fragment getFragment();

    /**
     * Only receives calls when payMode fell through to the OrientationManager branch in onCreate.
     */
    public abstract void onOrientationChanged(int orientation);

    /**
     * Invoked after showFragment and addFragment commit, but not after hideFragment or
     * removeFragment.
     */
    public abstract void onFragmentShown(Fragment fragment);

    /**
     * Does nothing for a null fragment or before onCreate has set hostContext.
     * commitAllowingStateLoss lets the hide go through even after state was saved. Any exception
     * is swallowed, so the caller gets no sign that it failed.
     */
    public final void hideFragment(Fragment fragment, boolean withAnim) {
        try {
            if (fragment != null && hostContext != null) {
                FragmentManager manager = getFragmentManager();
                fragmentTransaction = manager.beginTransaction();
                if (withAnim) {
                    PayCommonUtils.applyFragmentTransition(fragmentTransaction);
                }
                fragmentTransaction.hide(fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Posts the change on rootLayout after delay milliseconds, so it runs on the UI thread and is
     * skipped once the activity is finishing. time always goes to setStatusBarStyle, and only for
     * color "#4D000000" does it also choose the rule. For 0, 1, 2, 4 and 9, white is used when
     * confirmConfig.showStyle is 1. For 3, the result page decides. 5 is always white, and any
     * other value, such as -1, keeps color.
     */
    public final void updateBackground(final String color, final int time, final String type, int delay) {
        if (rootLayout != null) {
            rootLayout.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Runs after the delay, by which time the activity may have begun finishing; a
                    // finishing activity gets no change.
                    if (SingleFragmentActivity.this != null && !SingleFragmentActivity.this.isFinishing()) {
                        DisplayUtils.setStatusBarStyle(time, SingleFragmentActivity.this);
                        if ("#4D000000".equals(color)) {
                            // i starts as a copy of time and is later reused for the payment type
                            // in the time 3 branch.
                            int i = time;
                            if (i != 0) {
                                if (i != 1 && i != 2) {
                                    if (i == 3) {
                                        // Only a result page with show_style 1 can turn the root
                                        // white; with another style, or before any
                                        // checkoutResponse exists, color is kept.
                                        if ((CashierManager.checkoutResponse != null)
                                                && (((CashierManager.checkoutResponse.resultPageConfig.show_style == 1 ? 1 : 0) & 1) != 0)) {

                                            // The hashCode switch and its equals checks map "wx"
                                            // to 0 and "alipay" to 1. Any other type, including
                                            // "", gives -1.
                                            String str = type;
                                            switch (str.hashCode()) {
                                                case 3809:
                                                    if (str.equals("wx")) {
                                                        i = 0;
                                                        break;
                                                    }
                                                    i = -1;
                                                    break;
                                                case -1414960566:
                                                    if (str.equals("alipay")) {
                                                        i = 1;
                                                        break;
                                                    }
                                                    i = -1;
                                                    break;
                                                default:
                                                    i = -1;
                                                    break;
                                            }
                                            // Types other than the two above use remain_time. For
                                            // example, type "" with remain_time 5 paints #ffffff,
                                            // while remain_time 0 paints the given color.
                                            if (i != 0 && i != 1) {
                                                if (CashierManager.checkoutResponse.resultPageConfig.remain_time != 0) {
                                                    rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                                                    return;
                                                }
                                                rootLayout.setBackgroundColor(Color.parseColor(color));
                                                return;
                                            }
                                            // For "wx" or "alipay", third_remain_time decides
                                            // instead. For example, ("#4D000000", 3, "wx", 0) with
                                            // third_remain_time 30 paints white.
                                            if (CashierManager.checkoutResponse.resultPageConfig.third_remain_time != 0) {
                                                rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                                                return;
                                            }
                                            rootLayout.setBackgroundColor(Color.parseColor(color));
                                            return;
                                        }
                                        rootLayout.setBackgroundColor(Color.parseColor(color));
                                        return;
                                    }
                                    // Here time is not 0 to 3. 4 and 9 drop to the confirm check
                                    // below, 5 forces white, and anything else keeps color.
                                    if (i != 4) {
                                        if (i == 5) {
                                            rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                                            return;
                                        }
                                        if (i != 9) {
                                            rootLayout.setBackgroundColor(Color.parseColor(color));
                                            return;
                                        }
                                    }
                                }
                                // Reached for time 1, 2, 4 and 9. A confirm page with showStyle 1
                                // gets white; otherwise, including when there is no
                                // checkoutResponse, the given color is used.
                                if (CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.confirmConfig.showStyle == 1) {
                                    rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                                    return;
                                }
                                rootLayout.setBackgroundColor(Color.parseColor(color));
                            } else {
                                // time 0 follows the same confirm showStyle rule as the branch
                                // above.
                                if (CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.confirmConfig.showStyle == 1) {
                                    rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                                    return;
                                }
                                rootLayout.setBackgroundColor(Color.parseColor(color));
                            }
                        } else {
                            // Colours other than #4D000000, such as the #01000000 used in H5 mode,
                            // are applied unchanged whatever time is.
                            rootLayout.setBackgroundColor(Color.parseColor(color));
                        }
                    }
                }
            }, delay);
        }
    }

    /**
     * Called by FinishAllReceiver when the finish action arrives while the activity is not yet
     * finishing.
     */
    public abstract void onFinishRequested();

    /**
     * Same guards as hideFragment, but onFragmentShown runs after the commit is scheduled. Because
     * the commit is asynchronous, the fragment may not be visible yet when the hook runs.
     */
    public final void showFragment(Fragment fragment, boolean withAnim) {
        try {
            if (fragment != null && hostContext != null) {
                FragmentManager manager = getFragmentManager();
                fragmentTransaction = manager.beginTransaction();
                if (withAnim) {
                    PayCommonUtils.applyFragmentTransition(fragmentTransaction);
                }
                fragmentTransaction.show(fragment);
                fragmentTransaction.commitAllowingStateLoss();
                onFragmentShown(fragment);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Adds into the fragment_container view, so setContentView in onCreate must already have run.
     * It uses the add transition when animated, calls onFragmentShown, and swallows errors like
     * the other helpers.
     */
    public final void addFragment(Fragment fragment, boolean withAnim) {
        try {
            if (fragment != null && hostContext != null) {
                FragmentManager manager = getFragmentManager();
                fragmentTransaction = manager.beginTransaction();
                if (withAnim) {
                    PayCommonUtils.applyFragmentAddTransition(fragmentTransaction);
                }
                fragmentTransaction.add(R.id.fragment_container, fragment);
                fragmentTransaction.commitAllowingStateLoss();
                onFragmentShown(fragment);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * When animated it uses the same add transition as addFragment; no hook is called afterwards.
     */
    public final void removeFragment(Fragment fragment, boolean withAnim) {
        try {
            if (fragment != null && hostContext != null) {
                FragmentManager manager = getFragmentManager();
                fragmentTransaction = manager.beginTransaction();
                if (withAnim) {
                    PayCommonUtils.applyFragmentAddTransition(fragmentTransaction);
                }
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * The superclass finishes first, then this activity is passed to
     * PayCommonUtils.getPayResultInfo, so every caller of finish goes through that step.
     */
    public void finish() {
        super.finish();
        PayCommonUtils.getPayResultInfo(this);
    }

    /**
     * Always returns false; the orientation is set in onCreate from payMode instead.
     */
    @Override
    final public boolean shouldLockPortrait() {
        return false;
    }

    /**
     * Registered through LocalBroadcastManager, so it only hears broadcasts sent in this process
     * through that manager. Once the activity is finishing, further finish broadcasts are ignored
     * and onFinishRequested is not called again.
     */
    final class FinishAllReceiver extends BroadcastReceiver {
        private FinishAllReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            if (!isFinishing()) {
                if ("com.android.ttcjpaysdk.ttcjpaybase.finish.all.single.fragment..activity.action"
                        .equals(intent.getAction())) {
                    onFinishRequested();
                }
            }
        }
    }

    /**
     * Order matters here. Orientation is requested before the layout is set. rootLayout and
     * loadingView must be found before updateBackground and the loading view calls. The finish receiver
     * is registered before the branches that may call sendFinishBroadcasts.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtils.initStatusBar(this);
        // Set early so that the fragment helpers and network callbacks stop treating the activity
        // as not yet created.
        hostContext = this;
        getWindow().setSoftInputMode(3);
        DisplayUtils.setStatusBarStyle(-1, this);
        // payMode chooses the orientation: 0 is portrait, 1 landscape, -1 reverse landscape and 3
        // follows the activity beneath. Any other value, such as 2, installs the
        // OrientationManager singleton with that mode and a callback that forwards to
        // onOrientationChanged.
        if (CashierManager.getInstance().payMode == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (CashierManager.getInstance().payMode == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (CashierManager.getInstance().payMode == -1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else if (CashierManager.getInstance().payMode == 3) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else {
            orientationHelper = OrientationManager.getInstance();
            if (CashierManager.getInstance() != null) {
                orientationHelper.orientationMode = CashierManager.getInstance().payMode;
                orientationHelper.orientationCallback = new OrientationManager.OnOrientationChangeListener() {
                    public final void onOrientationChanged2(int newOrientation) {
                        SingleFragmentActivity.this.onOrientationChanged(newOrientation);
                    }
                };
            }
        }
        // The lookups below return null unless this layout has been set first.
        setContentView(R.layout.frame_pay_layout);
        rootLayout = findViewById(R.id.fragment_root_layout);
        loadingView = findViewById(R.id.base_loading_container_loading);
        findViewById(R.id.fragment_root_layout);
        findViewById(R.id.fragment_root_layout);

        // This action string must stay identical to the one FinishAllReceiver compares against,
        // character for character.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,
                new IntentFilter("com.android.ttcjpaysdk.ttcjpaybase.finish.all.single.fragment..activity.action"));
        // A payment already in progress skips trade creation. The background is set, the loading
        // view hidden and the fragment added directly, then the method returns.
        if (CashierManager.getInstance().isInPayment) {
            // The H5 flag is consumed here, reset to false so that a later creation uses the dim
            // #4D000000 background.
            if (CashierManager.getInstance().isH5Mode) {
                CashierManager.getInstance().setH5Mode(false);
                updateBackground("#01000000", -1, "", 0);
                loadingView.hide();
            } else {
                updateBackground("#4D000000", -1, "", 0);
                loadingView.hide();
            }

            // Because hostContext is already set, addFragment proceeds right away.
            Fragment fragment = getFragment();
            if (fragment != null) {
                // Without keepResult, result codes 110 and then 111 are sent, each through its own
                // callPayCallback, before the fragment is added.
                if (!CashierManager.getInstance().keepResult) {
                    CashierManager.getInstance().setPayResultCode(110).callPayCallback();
                    CashierManager.getInstance().setPayResultCode(111).callPayCallback();
                }
                if (hostContext != null) {
                    addFragment(fragment, false);
                }
            } else {
                // With no fragment to show, code 105 is reported, finish broadcasts are sent and
                // nothing is added.
                CashierManager.getInstance().setPayResultCode(105).callPayCallback();
                PayCommonUtils.sendFinishBroadcasts(this);
            }

            return;
        }

        // Uses the same background choice as above, but in the non-H5 case the loading view
        // appears only when isAnimated is set, because a request follows.
        if (CashierManager.getInstance().isH5Mode) {
            CashierManager.getInstance().setH5Mode(false);
            updateBackground("#01000000", -1, "", 0);
            loadingView.hide();
        } else {
            updateBackground("#4D000000", -1, "", 0);

            if (CashierManager.getInstance().isAnimated) {
                loadingView.show();
            }
        }

        // The request body carries the merchant params and payer info built with false. It goes to
        // the gateway path /cd-trade-create under the method tp.cashdesk.trade_create.
        PayCreateRequest request = new PayCreateRequest();
        request.params = CashierManager.getInstance().getMerchantParams();
        request.riskInfo = PayCommonUtils.buildPayerInfo(this, false);
        String url = PayCommonUtils.getGatewayUrlWithPath(true, "/cd-trade-create");

        // onSuccess and onFailure handle the reply in the same way, so a change to one must be
        // made in the other too.
        NetworkCallback callback = new NetworkCallback() {
            @Override
            public void onSuccess(final JSONObject result) {
                // Nothing happens if onCreate never set hostContext. setSkipResult(true) runs on
                // the calling thread, and the rest is posted to the main looper because it touches
                // views, fragments and the window.
                if (hostContext != null) {
                    CashierManager.getInstance().setSkipResult(true);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.hide();
                            updateBackground("#4D000000", -1, "", 0);

                            // Replies are sorted by key: error_code wins first, then response,
                            // then neither. Every branch reports timing, the
                            // wallet_cashier_trade_create event and the monitor event before
                            // acting.
                            if (result.has("error_code")) {
                                // Failure timing is reported with "0", and createStartTime goes
                                // back to -1 afterwards.
                                PayCommonUtils.reportTiming(SingleFragmentActivity.this, createStartTime, System.currentTimeMillis(), "0",
                                        "wallet_cashier_create_time");
                                createStartTime = -1;
                                Map<String, String> requestHeaders = PayCommonUtils.buildCommonParams(CashierManager.getInstance().appContext, "");
                                requestHeaders.put("is_success", String.valueOf(false));
                                // loading_time is wall-clock milliseconds since just before the
                                // post. For example, loadingStartTime 1,000 with now at 1,450
                                // gives "450".
                                requestHeaders.put("loading_time", String.valueOf(System.currentTimeMillis() - loadingStartTime));
                                // No pay token exists on this path, so code is put as null.
                                requestHeaders.put("code", null);
                                requestHeaders.put("log_id", result.optString("log_id"));
                                CashierManager.getInstance();
                                CashierManager.reportEvent("wallet_cashier_trade_create", requestHeaders);

                                long loadingEndTime = System.currentTimeMillis();
                                long duration = loadingEndTime - loadingStartTime;
                                try {
                                    JSONObject extraInfoMap = new JSONObject();
                                    extraInfoMap.put("is_success", (false) ? "0" : "1");
                                    extraInfoMap.put("time", duration);
                                    // 打点
                                    CashierManager.getInstance().reportMonitorEvent("wallet_rd_trade_create_time", extraInfoMap);
                                } catch (Exception exception) {
                                }

                                // 展示错误提示
                                DisplayUtils.showToast(SingleFragmentActivity.this,
                                        getResources().getString(R.string.base_cj_tip_error),
                                        CashierManager.checkoutResponse != null ? CashierManager.checkoutResponse.confirmConfig.showStyle : -1);
                                // The error_code branch ends with result code 109; it is the only
                                // branch that also shows the error toast.
                                CashierManager.getInstance().setPayResultCode(109).callPayCallback();
                                PayCommonUtils.sendFinishBroadcasts(SingleFragmentActivity.this);
                            } else if (result.has("response")) {
                                // optJSONObject gives null when response is not a JSON object, for
                                // example a string or JSON null. That case is handled as a failure
                                // with code 105.
                                JSONObject responseJson = result.optJSONObject("response");
                                if (responseJson == null) {
                                    PayCommonUtils.reportTiming(SingleFragmentActivity.this, createStartTime, System.currentTimeMillis(), "0",
                                            "wallet_cashier_create_time");
                                    createStartTime = -1;
                                    Map<String, String> requestHeaders = PayCommonUtils.buildCommonParams(CashierManager.getInstance().appContext, "");
                                    requestHeaders.put("is_success", String.valueOf(false));
                                    requestHeaders.put("loading_time", String.valueOf(System.currentTimeMillis() - loadingStartTime));
                                    requestHeaders.put("code", null);
                                    requestHeaders.put("log_id", result.optString("log_id"));
                                    CashierManager.getInstance();
                                    CashierManager.reportEvent("wallet_cashier_trade_create", requestHeaders);

                                    long loadingEndTime = System.currentTimeMillis();
                                    long duration = loadingEndTime - loadingStartTime;
                                    try {
                                        JSONObject extraInfoMap = new JSONObject();
                                        extraInfoMap.put("is_success", (false) ? "0" : "1");
                                        extraInfoMap.put("time", duration);
                                        // 打点
                                        CashierManager.getInstance().reportMonitorEvent("wallet_rd_trade_create_time", extraInfoMap);
                                    } catch (Exception exception) {
                                    }
                                    // A response that is not an object reports 105 without a
                                    // toast.
                                    CashierManager.getInstance().setPayResultCode(105).callPayCallback();
                                    PayCommonUtils.sendFinishBroadcasts(SingleFragmentActivity.this);
                                } else {
                                    // 解析收银台信息
                                    CashierManager.checkoutResponse = PayResponseParser.parsePayInfo(responseJson);
                                    // checkoutResponse is now the parsed value that
                                    // updateBackground and later toasts read. Its payToken is
                                    // reported as code.
                                    Map<String, String> requestHeaders = PayCommonUtils.buildCommonParams(CashierManager.getInstance().appContext, "");
                                    requestHeaders.put("is_success", String.valueOf(true));
                                    requestHeaders.put("loading_time", String.valueOf(System.currentTimeMillis() - loadingStartTime));
                                    requestHeaders.put("code", CashierManager.checkoutResponse.payToken);
                                    requestHeaders.put("log_id", result.optString("log_id"));
                                    CashierManager.getInstance();
                                    CashierManager.reportEvent("wallet_cashier_trade_create", requestHeaders);

                                    long loadingEndTime = System.currentTimeMillis();
                                    long duration = loadingEndTime - loadingStartTime;
                                    try {
                                        JSONObject extraInfoMap = new JSONObject();
                                        extraInfoMap.put("is_success", (true) ? "0" : "1");
                                        extraInfoMap.put("time", duration);
                                        // 打点
                                        CashierManager.getInstance().reportMonitorEvent("wallet_rd_trade_create_time", extraInfoMap);
                                    } catch (Exception exception) {
                                    }

                                    // On API 21 and up, showStyle 2 makes the navigation bar
                                    // transparent, while 0, 1 and other values leave it unchanged.
                                    // setNavigationBarColor does not exist below API 21.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        if (CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.confirmConfig != null) {
                                            Window window = SingleFragmentActivity.this.getWindow();
                                            switch (CashierManager.checkoutResponse.confirmConfig.showStyle) {
                                                case 0:
                                                    break;
                                                case 1:
                                                    break;
                                                case 2:
                                                    window.setNavigationBarColor(Color.TRANSPARENT);
                                                    break;
                                            }
                                        }
                                    }

                                    // Only payToken "CD0000" continues to the fragment. "CD0001"
                                    // reports 108, and any other value, null included, reports
                                    // 105; these two cases send finish broadcasts.
                                    if (!"CD0000".equals(CashierManager.checkoutResponse.payToken)) {
                                        PayCommonUtils.reportTiming(SingleFragmentActivity.this, createStartTime, System.currentTimeMillis(), "0",
                                                "wallet_cashier_create_time");
                                        createStartTime = -1;
                                        if ("CD0001".equals(CashierManager.checkoutResponse.payToken)) {
                                            CashierManager.getInstance().setPayResultCode(108).callPayCallback();
                                        } else {
                                            CashierManager.getInstance().setPayResultCode(105).callPayCallback();
                                        }
                                        PayCommonUtils.sendFinishBroadcasts(SingleFragmentActivity.this);
                                    } else {

                                        // Success timing is reported with "1".
                                        PayCommonUtils.reportTiming(SingleFragmentActivity.this, createStartTime, System.currentTimeMillis(), "1", "wallet_cashier_create_time");
                                        createStartTime = -1;

                                        // When tradeInfo is null, timestamp keeps whatever value
                                        // the parser gave it.
                                        if (CashierManager.checkoutResponse.tradeInfo != null) {
                                            // timestamp is whole seconds now minus trade_time. For
                                            // example, currentTimeMillis 5,000,750 becomes 5,000,
                                            // and a trade_time of 4,940 gives 60.
                                            long currentTime = System.currentTimeMillis() / 1000;
                                            CashierManager.checkoutResponse.timestamp =
                                                    currentTime - CashierManager.checkoutResponse.tradeInfo.trade_time;
                                        }

                                        // A null fragment at this point still ends the flow with
                                        // 105, just as in the in-payment branch.
                                        Fragment fragment = getFragment();
                                        if (fragment == null) {
                                            CashierManager.getInstance().setPayResultCode(105).callPayCallback();
                                            PayCommonUtils.sendFinishBroadcasts(SingleFragmentActivity.this);
                                        } else {
                                            // Unlike the in-payment branch, only code 110 is sent
                                            // here, and only when keepResult is false.
                                            if (!CashierManager.getInstance().keepResult) {
                                                CashierManager.getInstance().setPayResultCode(110).callPayCallback();
                                            }
                                            if (hostContext != null) {
                                                addFragment(fragment, false);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // When neither key is present, the reply is treated like a
                                // non-object response: code 105 with no toast.
                                PayCommonUtils.reportTiming(SingleFragmentActivity.this, createStartTime, System.currentTimeMillis(), "0",
                                        "wallet_cashier_create_time");
                                createStartTime = -1;
                                Map<String, String> requestHeaders = PayCommonUtils.buildCommonParams(CashierManager.getInstance().appContext, "");
                                requestHeaders.put("is_success", String.valueOf(false));
                                requestHeaders.put("loading_time", String.valueOf(System.currentTimeMillis() - loadingStartTime));
                                requestHeaders.put("code", null);
                                requestHeaders.put("log_id", result.optString("log_id"));
                                CashierManager.getInstance();
                                CashierManager.reportEvent("wallet_cashier_trade_create", requestHeaders);

                                long loadingEndTime = System.currentTimeMillis();
                                long duration = loadingEndTime - loadingStartTime;
                                try {
                                    JSONObject extraInfoMap = new JSONObject();
                                    extraInfoMap.put("is_success", (false) ? "0" : "1");
                                    extraInfoMap.put("time", duration);
                                    // 打点
                                    CashierManager.getInstance().reportMonitorEvent("wallet_rd_trade_create_time", extraInfoMap);
                                } catch (Exception exception) {
                                }

                                CashierManager.getInstance().setPayResultCode(105).callPayCallback();
                                PayCommonUtils.sendFinishBroadcasts(SingleFragmentActivity.this);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(final JSONObject result) {
                // Runs the same steps as onSuccess, including parsing a response object and adding
                // the fragment when payToken is CD0000. A failure callback that carries a valid
                // response therefore still opens the cashier.
                if (hostContext != null) {
                    CashierManager.getInstance().setSkipResult(true);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The loading view is hidden and the dim background restored before
                            // the reply is examined, whatever the outcome.
                            loadingView.hide();
                            updateBackground("#4D000000", -1, "", 0);

                            // As in onSuccess, an error_code key takes priority and ends with the
                            // toast and result code 109.
                            if (result.has("error_code")) {
                                PayCommonUtils.reportTiming(SingleFragmentActivity.this, createStartTime, System.currentTimeMillis(), "0",
                                        "wallet_cashier_create_time");
                                createStartTime = -1;
                                Map<String, String> requestHeaders = PayCommonUtils.buildCommonParams(CashierManager.getInstance().appContext, "");
                                requestHeaders.put("is_success", String.valueOf(false));
                                requestHeaders.put("loading_time", String.valueOf(System.currentTimeMillis() - loadingStartTime));
                                requestHeaders.put("code", null);
                                requestHeaders.put("log_id", result.optString("log_id"));
                                CashierManager.getInstance();
                                CashierManager.reportEvent("wallet_cashier_trade_create", requestHeaders);

                                long loadingEndTime = System.currentTimeMillis();
                                long duration = loadingEndTime - loadingStartTime;
                                try {
                                    JSONObject extraInfoMap = new JSONObject();
                                    extraInfoMap.put("is_success", (false) ? "0" : "1");
                                    extraInfoMap.put("time", duration);
                                    // 打点
                                    CashierManager.getInstance().reportMonitorEvent("wallet_rd_trade_create_time", extraInfoMap);
                                } catch (Exception exception) {
                                }

                                // 展示错误提示
                                DisplayUtils.showToast(SingleFragmentActivity.this,
                                        getResources().getString(R.string.base_cj_tip_error),
                                        CashierManager.checkoutResponse != null ? CashierManager.checkoutResponse.confirmConfig.showStyle : -1);
                                CashierManager.getInstance().setPayResultCode(109).callPayCallback();
                                PayCommonUtils.sendFinishBroadcasts(SingleFragmentActivity.this);
                            } else if (result.has("response")) {
                                // A response that is not a JSON object again leads to code 105.
                                JSONObject responseJson = result.optJSONObject("response");
                                if (responseJson == null) {
                                    PayCommonUtils.reportTiming(SingleFragmentActivity.this, createStartTime, System.currentTimeMillis(), "0",
                                            "wallet_cashier_create_time");
                                    createStartTime = -1;
                                    Map<String, String> requestHeaders = PayCommonUtils.buildCommonParams(CashierManager.getInstance().appContext, "");
                                    requestHeaders.put("is_success", String.valueOf(false));
                                    requestHeaders.put("loading_time", String.valueOf(System.currentTimeMillis() - loadingStartTime));
                                    requestHeaders.put("code", null);
                                    requestHeaders.put("log_id", result.optString("log_id"));
                                    CashierManager.getInstance();
                                    CashierManager.reportEvent("wallet_cashier_trade_create", requestHeaders);

                                    long loadingEndTime = System.currentTimeMillis();
                                    long duration = loadingEndTime - loadingStartTime;
                                    try {
                                        JSONObject extraInfoMap = new JSONObject();
                                        extraInfoMap.put("is_success", (false) ? "0" : "1");
                                        extraInfoMap.put("time", duration);
                                        // 打点
                                        CashierManager.getInstance().reportMonitorEvent("wallet_rd_trade_create_time", extraInfoMap);
                                    } catch (Exception exception) {
                                    }
                                    CashierManager.getInstance().setPayResultCode(105).callPayCallback();
                                    PayCommonUtils.sendFinishBroadcasts(SingleFragmentActivity.this);
                                } else {
                                    // 解析收银台信息
                                    CashierManager.checkoutResponse = PayResponseParser.parsePayInfo(responseJson);
                                    // The parsed response replaces the static checkoutResponse
                                    // exactly as in onSuccess.
                                    Map<String, String> requestHeaders = PayCommonUtils.buildCommonParams(CashierManager.getInstance().appContext, "");
                                    requestHeaders.put("is_success", String.valueOf(true));
                                    requestHeaders.put("loading_time", String.valueOf(System.currentTimeMillis() - loadingStartTime));
                                    requestHeaders.put("code", CashierManager.checkoutResponse.payToken);
                                    requestHeaders.put("log_id", result.optString("log_id"));
                                    CashierManager.getInstance();
                                    CashierManager.reportEvent("wallet_cashier_trade_create", requestHeaders);

                                    long loadingEndTime = System.currentTimeMillis();
                                    long duration = loadingEndTime - loadingStartTime;
                                    try {
                                        JSONObject extraInfoMap = new JSONObject();
                                        extraInfoMap.put("is_success", (true) ? "0" : "1");
                                        extraInfoMap.put("time", duration);
                                        // 打点
                                        CashierManager.getInstance().reportMonitorEvent("wallet_rd_trade_create_time", extraInfoMap);
                                    } catch (Exception exception) {
                                    }

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        if (CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.confirmConfig != null) {
                                            Window window = SingleFragmentActivity.this.getWindow();
                                            switch (CashierManager.checkoutResponse.confirmConfig.showStyle) {
                                                case 0:
                                                    break;
                                                case 1:
                                                    break;
                                                case 2:
                                                    window.setNavigationBarColor(Color.TRANSPARENT);
                                                    break;
                                            }
                                        }
                                    }

                                    // The payToken rules are the same: "CD0000" continues,
                                    // "CD0001" gives 108, and anything else gives 105.
                                    if (!"CD0000".equals(CashierManager.checkoutResponse.payToken)) {
                                        PayCommonUtils.reportTiming(SingleFragmentActivity.this, createStartTime, System.currentTimeMillis(), "0",
                                                "wallet_cashier_create_time");
                                        createStartTime = -1;
                                        if ("CD0001".equals(CashierManager.checkoutResponse.payToken)) {
                                            CashierManager.getInstance().setPayResultCode(108).callPayCallback();
                                        } else {
                                            CashierManager.getInstance().setPayResultCode(105).callPayCallback();
                                        }
                                        PayCommonUtils.sendFinishBroadcasts(SingleFragmentActivity.this);
                                    } else {

                                        PayCommonUtils.reportTiming(SingleFragmentActivity.this, createStartTime, System.currentTimeMillis(), "1", "wallet_cashier_create_time");
                                        createStartTime = -1;

                                        // The seconds elapsed since trade_time are derived as in
                                        // onSuccess, only when tradeInfo exists.
                                        if (CashierManager.checkoutResponse.tradeInfo != null) {
                                            long currentTime = System.currentTimeMillis() / 1000;
                                            CashierManager.checkoutResponse.timestamp =
                                                    currentTime - CashierManager.checkoutResponse.tradeInfo.trade_time;
                                        }

                                        Fragment fragment = getFragment();
                                        if (fragment == null) {
                                            CashierManager.getInstance().setPayResultCode(105).callPayCallback();
                                            PayCommonUtils.sendFinishBroadcasts(SingleFragmentActivity.this);
                                        } else {
                                            // Only 110 is sent, and only when keepResult is false.
                                            if (!CashierManager.getInstance().keepResult) {
                                                CashierManager.getInstance().setPayResultCode(110).callPayCallback();
                                            }
                                            if (hostContext != null) {
                                                addFragment(fragment, false);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A reply with neither key ends with 105 and finish broadcasts.
                                PayCommonUtils.reportTiming(SingleFragmentActivity.this, createStartTime, System.currentTimeMillis(), "0",
                                        "wallet_cashier_create_time");
                                createStartTime = -1;
                                Map<String, String> requestHeaders = PayCommonUtils.buildCommonParams(CashierManager.getInstance().appContext, "");
                                requestHeaders.put("is_success", String.valueOf(false));
                                requestHeaders.put("loading_time", String.valueOf(System.currentTimeMillis() - loadingStartTime));
                                requestHeaders.put("code", null);
                                requestHeaders.put("log_id", result.optString("log_id"));
                                CashierManager.getInstance();
                                CashierManager.reportEvent("wallet_cashier_trade_create", requestHeaders);

                                long loadingEndTime = System.currentTimeMillis();
                                long duration = loadingEndTime - loadingStartTime;
                                try {
                                    JSONObject extraInfoMap = new JSONObject();
                                    extraInfoMap.put("is_success", (false) ? "0" : "1");
                                    extraInfoMap.put("time", duration);
                                    // 打点
                                    CashierManager.getInstance().reportMonitorEvent("wallet_rd_trade_create_time", extraInfoMap);
                                } catch (Exception exception) {
                                }

                                CashierManager.getInstance().setPayResultCode(105).callPayCallback();
                                PayCommonUtils.sendFinishBroadcasts(SingleFragmentActivity.this);
                            }
                        }
                    });
                }
            }
        };
        // loadingStartTime is taken before the post and createStartTime only after post returns,
        // so the two reported durations start at slightly different moments.
        loadingStartTime = System.currentTimeMillis();
        // The returned handle is kept so that onDestroy can cancel an unfinished request.
        tradeCall = NetworkClient2.post(url, PayCommonUtils.buildRequestParams("tp.cashdesk.trade_create", request.toJsonString(), null),
                PayCommonUtils.buildRequestHeaders(url, "tp.cashdesk.trade_create"), callback);
        createStartTime = System.currentTimeMillis();
    }

    /**
     * Undoes the receiver registration from onCreate. It cancels the trade request only when one
     * was posted, which the in-payment path never does.
     */
    public void onDestroy() {
        super.onDestroy();
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }
        if (tradeCall != null) {
            tradeCall.cancel();
        }
    }

    /**
     * Listening starts only for payMode 2, when onCreate created orientationHelper, and it is
     * started again on every onStart.
     */
    public void onStart() {
        super.onStart();
        if ((CashierManager.getInstance().payMode == 2) && orientationHelper != null) {
            orientationHelper.startListening(this);
        }
    }

}
