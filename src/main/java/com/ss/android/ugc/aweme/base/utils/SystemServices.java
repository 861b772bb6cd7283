package com.ss.android.ugc.aweme.base.utils;

import android.content.Context;

/**
 * 取系统服务（统一入口）
 */
public class SystemServices {
    public static Object getSystemService(Context context, String name) {
        return context == null ? null : context.getSystemService(name);
    }
}
