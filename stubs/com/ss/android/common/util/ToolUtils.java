// Stand-in for the common utility library's device check.
package com.ss.android.common.util;

import android.os.Build;

public class ToolUtils {
    public static boolean isHuaweiDevice() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
