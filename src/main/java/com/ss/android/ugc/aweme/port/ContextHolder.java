package com.ss.android.ugc.aweme.port;

import android.content.Context;

/**
 * The application context, for code that has no context of its own. Set by the Application.
 */
public class ContextHolder {
    public static Context context;
}
