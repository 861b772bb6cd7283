/*
 * Builds a string from the format resource, with the two other string resources filled in as its
 * first and second arguments, using the application context.
 */
package com.ss.android.ugc.aweme.familiar.util;

import android.content.Context;

import com.bytedance.ies.ugc.appcontext.AppContextManager;

/**
 * 好友相关文案：format 模板里依次填入两个词
 */
public class FamiliarStringProvider {

    public static String getString(int format, int first, int second) {
        Context context = AppContextManager.INSTANCE.getApplicationContext();
        return context.getString(format, context.getString(first), context.getString(second));
    }
}
