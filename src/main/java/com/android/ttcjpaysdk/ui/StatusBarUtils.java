package com.android.ttcjpaysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Transparent status bar for the pay pages, with the page content pushed below it.
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setTransparentStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Pads the top of rootView by the status bar height, so content starts below the bar.
     */
    public static void adjustForStatusBar(Activity activity, View rootView) {
        if (activity == null || rootView == null) {
            return;
        }
        rootView.setPadding(rootView.getPaddingLeft(), getStatusBarHeight(activity), rootView.getPaddingRight(), rootView.getPaddingBottom());
    }

    /**
     * Transparent bar; with darkText the bar's icons are drawn dark for light pages. A view, when
     * given, is moved below the bar.
     */
    public static void applyStatusBar(Activity activity, View view, boolean darkText) {
        if (activity == null) {
            return;
        }
        setTransparentStatusBar(activity);
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = darkText ? (flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) : (flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        decor.setSystemUiVisibility(flags);
        if (view != null) {
            adjustForStatusBar(activity, view);
        }
    }
}
