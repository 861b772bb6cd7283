package com.android.ttcjpaysdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/** Host-side observer and waiting helpers shared by the pay tests. */
public final class PayTestSupport {
    public static final class RecordingObserver implements TTCJPayObserver {
        public final List<Integer> codes = new ArrayList<>();
        public final List<String> events = new ArrayList<>();
        public final Map<String, Map<String, String>> eventParams = new java.util.HashMap<>();

        @Override
        public void onEvent(String eventName, Map<String, String> params) {
            events.add(eventName);
            eventParams.put(eventName, params);
        }

        @Override
        public void onMonitor(String serviceName, int status, JSONObject extra) {
        }

        @Override
        public void onPayCallback(TTCJPayResult result) {
            codes.add(result.getCode());
        }

        @Override
        public void onWebViewInit(WeakReference<WebView> webViewRef) {
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on OkHttp threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric starts no activity by itself: this hands an intent the app started to the page already open, as the
     * system does for the launch mode the manifest gives that page. singleTask closes the pages above it and calls its
     * onNewIntent; singleTop does the latter only when it is on top; any other mode would open a second page.
     */
    public static void deliverToOpenPage(android.content.Intent intent,
            org.robolectric.android.controller.ActivityController<? extends android.app.Activity> open, android.app.Activity... above) {
        int mode;
        try {
            mode = open.get().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        if (!intent.getComponent().equals(open.get().getComponentName()) || !(mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK
                || mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP && above.length == 0)) {
            throw new AssertionError("launch mode " + mode + ": " + intent.getComponent().getShortClassName() + " opens a second page");
        }
        for (android.app.Activity page : above) {
            page.finish();
        }
        open.newIntent(intent);
    }

    /** Whether a page's loading spinner (view.LoadingDialog: a dialog holding only a ProgressBar) is up. */
    public static boolean spinnerShown() {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            android.view.ViewGroup content = dialog.findViewById(android.R.id.content);
            if (dialog.isShowing() && content.getChildAt(0) instanceof android.widget.FrameLayout
                    && ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof android.widget.ProgressBar) {
                return true;
            }
        }
        return false;
    }

    /** Texts of the visible TextViews of an activity's window. */
    public static List<String> visibleTexts(android.app.Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(android.view.View view, List<String> texts) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public static void resetSdk() {
        CashierManager manager = CashierManager.getInstance();
        manager.reset();
        manager.serverDomainStr = null;
        CashierManager.checkoutResponse = null;
        resetClickGuards();
        // the fingerprint helper holds the sensor, and its cache the preferences, of the application they were made
        // with; the local broadcasts would still reach the pages of an earlier test
        try {
            java.lang.reflect.Field helper = com.android.ttcjpaysdk.fingerprint.FingerprintHelper.class.getDeclaredField("instance");
            helper.setAccessible(true);
            helper.set(null, null);
            java.lang.reflect.Field cache = com.android.ttcjpaysdk.fingerprint.FingerprintCache.class.getDeclaredField("instance");
            cache.setAccessible(true);
            cache.set(null, null);
            java.lang.reflect.Field broadcasts = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The SDK's click guards are process-wide: a tap in an earlier test must not swallow this test's first tap. */
    public static void resetClickGuards() {
        com.android.ttcjpaysdk.click.ClickGuard.clickEnabled = true;
        try {
            java.lang.reflect.Field lastClick = com.android.ttcjpaysdk.util.DisplayUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private PayTestSupport() {
    }
}
