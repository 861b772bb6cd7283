/*
 * Answers the IM module's night-mode question through one HostProxy held by an eager singleton.
 * The proxy reads the application's current configuration each time it is called.
 */
package com.ss.android.ugc.aweme.im.sdk.host;

import android.content.res.Configuration;

import com.bytedance.ies.ugc.appcontext.AppContextManager;

/**
 * IM 向宿主要的能力（此处：是否夜间模式，按应用当前的界面模式）
 */
public class ShareDownloadHost {
    public interface HostProxy {
        boolean isNightMode();
    }

    private static final ShareDownloadHost INSTANCE = new ShareDownloadHost();

    /**
     * Masks uiMode down to its night bits before comparing. Only UI_MODE_NIGHT_YES gives true, so
     * an undefined night mode counts as day.
     */
    private final HostProxy hostProxy = () -> (AppContextManager.INSTANCE.getApplicationContext().getResources()
            .getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

    public static ShareDownloadHost getInstance() {
        return INSTANCE;
    }

    public HostProxy getHostProxy() {
        return hostProxy;
    }
}
