package com.android.ttcjpaysdk.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Toast;

import java.text.DecimalFormat;

/**
 * Screen sizes, toasts, network state and click debouncing shared by the pay pages.
 */
public final class DisplayUtils {
    private static final long CLICK_INTERVAL = 500;
    private static long lastClickTime;

    private DisplayUtils() {
    }

    public static int dipToPx(Context context, float dip) {
        if (context == null) {
            return (int) dip;
        }
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) SystemServiceHelper.patchRedirect(context, Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * An empty message shows nothing. yOffset above 0 shows the toast that far above the centre.
     */
    public static void showToast(Context context, String message, int yOffset) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        if (yOffset > 0) {
            toast.setGravity(Gravity.CENTER, 0, -yOffset);
        }
        toast.show();
    }

    public static void showToast(Context context, String message) {
        showToast(context, message, 0);
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId), 0);
        }
    }

    /**
     * Cents to yuan with two decimals: 1234 gives "12.34".
     */
    public static String formatAmount(long cents) {
        return new DecimalFormat("0.00").format(cents / 100.0);
    }

    /**
     * False for a second tap within 500 ms of the last accepted one.
     */
    public static boolean isClickValid() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < CLICK_INTERVAL && lastClickTime != 0) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isContextAlive(Context context) {
        return context != null && (!(context instanceof Activity) || isActivityValid((Activity) context));
    }

    public static boolean isAboveLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
