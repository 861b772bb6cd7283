package com.android.ttcjpayocr.util;

import android.content.Context;

/**
 * The one place the scan code asks for a system service.
 */
public final class SystemServiceLocator {
    private SystemServiceLocator() {
    }

    public static Object getSystemService(Context context, String name) {
        return context.getSystemService(name);
    }
}
