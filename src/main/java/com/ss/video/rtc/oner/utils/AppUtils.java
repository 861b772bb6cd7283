/*
 * Keeps a process-wide debug flag that starts false and is set from the app's debuggable flag by
 * synIsDebug; isDebug only reads it.
 */
package com.ss.video.rtc.oner.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppUtils {

    private static final String TAG = AppUtils.class.getSimpleName();
    private static boolean isDebug = false;

    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * 根据应用是否可调试同步调试模式。
     *
     * @param context 上下文
     */
    public static void synIsDebug(Context context) {
        // A null context leaves the flag unchanged, while a null ApplicationInfo resets it to
        // false.
        if (null != context) {
            boolean isDebug;
            if (context.getApplicationInfo() != null
                    && (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
                isDebug = true;
            } else {
                isDebug = false;
            }
            AppUtils.isDebug = isDebug;
        }
    }

}
