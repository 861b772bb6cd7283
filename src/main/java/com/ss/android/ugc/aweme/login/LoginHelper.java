/*
 * Opens the login UI from an activity and records the request in one shared static LoginRequest.
 * showLogin passes defaults to showLoginWithRequest, which refreshes the cached request through
 * obtainRequest before asking an AmeActivity to show its dialog.
 */
package com.ss.android.ugc.aweme.login;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ugc.aweme.base.AmeActivity;

public final class LoginHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily and then reused, so each obtainRequest call overwrites the values left by the
     * previous one.
     */
    private static LoginRequest cachedRequest;

    public static void showLogin(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 133681).isSupported) {
            return;
        }
        showLoginWithRequest(activity, null, null, null, 1, false);
    }

    private static void showLoginWithRequest(Activity activity, Class<?> targetClass, LoginCallback callback, String source, int type, boolean newTask) {
        if (!PatchProxy.proxy(new Object[]{activity, null, null, null, 1, (byte) 0}, null, changeQuickRedirect, true, 133692).isSupported) {
            obtainRequest(null, null, null, 1);
            // A null activity, or any activity that is not an AmeActivity, fails instanceof and is
            // skipped without error.
            if (activity instanceof AmeActivity) {
                ((AmeActivity) activity).showLoginDialog();
            }
        }
    }

    private static void obtainRequest(Class<?> targetClass, LoginCallback callback, String source, int type) {
        if (!PatchProxy.proxy(new Object[]{targetClass, callback, source, Integer.valueOf(type)}, null, changeQuickRedirect, true, 133690).isSupported) {
            // The else branch restores defaults on the reused instance, and the assignments after
            // it set every field, so the result matches a new instance.
            if (cachedRequest == null) {
                cachedRequest = new LoginRequest();
            } else {
                cachedRequest.targetClass = null;
                cachedRequest.loginType = 1;
                cachedRequest.callback = null;
                cachedRequest.source = null;
            }
            cachedRequest.loginType = type;
            cachedRequest.targetClass = targetClass;
            cachedRequest.source = source;
            cachedRequest.callback = callback;
        }
    }

    public static final class LoginRequest {
        public Class<?> targetClass;
        public int loginType = 1;
        public LoginCallback callback;
        public String source;
    }

    public interface LoginCallback {
    }
}
