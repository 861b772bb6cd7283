/*
 * Returns true only on a device the system marks as low-RAM; a missing application context or
 * ActivityManager gives false.
 */
package com.ss.android.ugc.aweme.performance;

import android.app.ActivityManager;
import android.content.Context;

import com.bytedance.ies.ugc.appcontext.AppContextManager;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 低内存设备上跳过装饰性动画
 */
public class PerformanceMonitor {
    public static ChangeQuickRedirect patchRedirect;

    public static boolean shouldSkip() {
        Context context = AppContextManager.INSTANCE.getApplicationContext();
        ActivityManager manager = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isLowRamDevice();
    }
}
