package com.bytedance.android.livesdk.livecommerce.util;

import android.content.Context;
import android.widget.Toast;

import com.bytedance.android.livesdk.livecommerce.api2.Promotion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers of live shopping: the promotion cache, prices, time, sizes and toasts.
 */
public final class LiveCommerceUtils {
    private static volatile List<Promotion> cachedPromotions = Collections.emptyList();
    private static volatile String cachedExtraParam;

    private LiveCommerceUtils() {
    }

    /** Keeps the room's latest promotions and their extra parameter for the views that show them. */
    public static void cachePromotions(List<Promotion> promotions, String extraParam) {
        cachedPromotions = promotions == null ? Collections.emptyList() : new ArrayList<>(promotions);
        cachedExtraParam = extraParam;
    }

    public static List<Promotion> getCachedPromotions() {
        return cachedPromotions;
    }

    public static String getCachedExtraParam() {
        return cachedExtraParam;
    }

    /** Cents to yuan text: 1990 gives "19.9", 2000 gives "20". */
    public static String formatPrice(int cents) {
        if (cents % 100 == 0) {
            return String.valueOf(cents / 100);
        }
        String text = String.format(Locale.US, "%.2f", cents / 100.0);
        return text.endsWith("0") ? text.substring(0, text.length() - 1) : text;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** Current time in seconds. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Milliseconds left to the next whole second. */
    public static long millisOfSecond(long millis) {
        return 1000 - millis % 1000;
    }

    public static float dip2Px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dip2Px(context, dp) + 0.5f);
    }

    public static void showToast(Context context, String text) {
        if (context != null && text != null && !text.isEmpty()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
