package com.android.ttcjpaysdk.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.android.ttcjpaysdk.network.NetworkClient2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.Collections;

/**
 * Screen sizes, toasts, network state and click debouncing shared by the pay pages.
 */
public final class DisplayUtils {
    /* 卡号加密所用密钥（Tfcc） */
    public static final byte[] tfccKey = new byte[0];
    private static final long CLICK_INTERVAL = 500;

    /**
     * Called when a show/hide animation ends; also usable where a Runnable is expected.
     */
    public interface AnimationCallback extends Runnable {
        void onAnimationEnd();

        @Override
        default void run() {
            onAnimationEnd();
        }
    }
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
        return new DecimalFormat("0.00", new java.text.DecimalFormatSymbols(java.util.Locale.US)).format(cents / 100.0);
    }

    /**
     * False for a second tap within 500 ms of the last accepted one.
     */
    public static boolean isClickValid() {
        long now = SystemClock.elapsedRealtime();
        long sinceLast = now - lastClickTime;
        if (lastClickTime != 0 && sinceLast >= 0 && sinceLast < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * Called once a server dialog's button has closed the dialog.
     */
    public interface DismissCallback {
        void onDismiss();
    }

    /**
     * Listener for a server dialog button (button_info action): 1 closes the dialog, 2 closes it and
     * the page, 3 closes it and opens the find-password page (findPwdUrl with merchant and app);
     * any other action only closes the dialog.
     */
    public static android.view.View.OnClickListener createButtonListener(final int action, final com.android.ttcjpaysdk.view.CJPayDialog dialog,
            final Activity activity, final String findPwdUrl, final String bizToken, final String merchantId, final DismissCallback callback) {
        return v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (callback != null) {
                callback.onDismiss();
            }
            if (activity == null) {
                return;
            }
            if (action == 2) {
                activity.finish();
            } else if (action == 3 && findPwdUrl != null && !findPwdUrl.isEmpty()) {
                String url = findPwdUrl + (findPwdUrl.contains("?") ? "&" : "?") + "merchant_id=" + merchantId + "&app_id=" + bizToken;
                activity.startActivity(com.android.ttcjpaysdk.web.H5Activity.createIntent(activity, url, ""));
            }
        };
    }

    /**
     * The drawable drawn at width x height in one colour; null when it can't be loaded.
     */
    public static android.graphics.Bitmap getTintedBitmap(Context context, int resId, int color, int width, int height) {
        if (context == null || width <= 0 || height <= 0) {
            return null;
        }
        android.graphics.drawable.Drawable drawable;
        try {
            drawable = context.getResources().getDrawable(resId).mutate();
        } catch (Exception e) {
            return null;
        }
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.setColorFilter(new android.graphics.PorterDuffColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN));
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Pay pages draw behind a transparent status bar and keep the soft keyboard from resizing them.
     */
    public static void applyDisplayConfig(Activity activity) {
        if (activity == null) {
            return;
        }
        com.android.ttcjpaysdk.ui.StatusBarUtils.setTransparentStatusBar(activity);
        activity.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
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

    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static int getVersionCode(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * First non-loopback IPv4 address of this device, or "".
     */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static String getUserAgent(Context context) {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    /**
     * "wifi", "mobile" or "" when offline.
     */
    public static String getNetworkAccessType(Context context) {
        if (context == null) {
            return "";
        }
        ConnectivityManager manager = (ConnectivityManager) SystemServiceHelper.patchRedirect(context, Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static boolean isRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Name of the page a context belongs to (its class name).
     */
    public static String getSourceName(Context context) {
        return context == null ? "" : context.getClass().getSimpleName();
    }

    /**
     * Slides a view up into place (show) or down by distance and hides it; callback runs when the
     * slide ends.
     */
    public static void animateTranslate(final View view, final boolean show, int distance, final AnimationCallback callback) {
        if (view == null) {
            return;
        }
        ObjectAnimator animator = show
                ? ObjectAnimator.ofFloat(view, "translationY", distance, 0f)
                : ObjectAnimator.ofFloat(view, "translationY", 0f, distance);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    view.setVisibility(View.GONE);
                    view.setTranslationY(0f);
                }
                if (callback != null) {
                    callback.onAnimationEnd();
                }
            }
        });
        if (show) {
            view.setVisibility(View.VISIBLE);
        }
        animator.start();
    }

    /**
     * Shows the picture at url in imageView, from the bitmap cache or fetched once.
     */
    public static void loadImage(final String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        Bitmap cached = BitmapCacheUtils.getBitmap(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            NetworkClient2.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final Bitmap bitmap = response.body() == null ? null : BitmapFactory.decodeStream(response.body().byteStream());
                    response.close();
                    if (bitmap != null) {
                        BitmapCacheUtils.putBitmap(url, bitmap);
                        mainHandler.post(() -> imageView.setImageBitmap(bitmap));
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            // not an http(s) url
        }
    }

    /**
     * Shows (slides in) or hides (slides out) a page's panel; callback runs when the slide ends. A
     * view not laid out yet slides by the screen height.
     */
    public static void animateView(final View view, final boolean show, Activity activity, final Runnable callback) {
        if (view == null || activity == null) {
            return;
        }
        int distance = view.getHeight() > 0 ? view.getHeight() : getScreenHeight(activity);
        animateTranslate(view, show, distance, () -> {
            if (callback != null) {
                callback.run();
            }
        });
    }

    /**
     * Status bar of the counter for page (-1 before any page): the result page (3) is white with
     * dark icons, every other page is see-through over the dimmed background.
     */
    public static void setStatusBarStyle(int page, Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().setStatusBarColor(page == 3 ? android.graphics.Color.WHITE : android.graphics.Color.TRANSPARENT);
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(page == 3 ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Lets the counter draw under a see-through status bar.
     */
    public static void initStatusBar(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    /**
     * Confirm button state: usable or greyed out; the text is size sp less a quarter (15 or 18 sp),
     * and a shown countdown takes the line beside it, so the text is one sp smaller then.
     */
    public static void applyButtonStyle(View button, boolean timerShown, boolean enabled, int size) {
        if (button == null) {
            return;
        }
        button.setEnabled(enabled);
        button.setAlpha(enabled ? 1f : 0.5f);
        if (button instanceof android.widget.TextView) {
            ((android.widget.TextView) button).setTextSize(size * 3 / 4f - (timerShown ? 1 : 0));
        }
    }

    /**
     * A row's second line: its theme colour when the row can be picked, grey otherwise. style 5 is
     * the light theme's text colour.
     */
    public static void setTextEnabled(android.widget.TextView textView, Context context, boolean enabled, int style) {
        if (textView == null || context == null) {
            return;
        }
        textView.setEnabled(enabled);
        textView.setTextColor(enabled ? android.graphics.Color.parseColor(style == 5 ? "#80161823" : "#161823")
                : android.graphics.Color.parseColor("#33161823"));
    }

    /**
     * Background of the checked row's check box container.
     */
    public static void setSelectedBackground(View view) {
        if (view == null) {
            return;
        }
        android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable();
        drawable.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        drawable.setColor(android.graphics.Color.parseColor("#FE2C55"));
        view.setBackground(drawable);
    }

    /**
     * Empties a container and hides it until something is put in it.
     */
    public static void resetView(View view) {
        if (view instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view).removeAllViews();
        }
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
