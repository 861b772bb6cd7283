/*
 * Gives IM code one shared way to reach the IM service. The eager singleton forwards each call to
 * IMManager.
 */
package com.ss.android.ugc.aweme.im.sdk.core;

import com.ss.android.ugc.aweme.im.IMManager;
import com.ss.android.ugc.aweme.im.service.IIMService;

/**
 * IM 模块内部取 IM 服务的入口
 */
public class AwemeImManager {
    private static final AwemeImManager INSTANCE = new AwemeImManager();

    public static AwemeImManager instance() {
        return INSTANCE;
    }

    /**
     * Asks IMManager on every call and keeps no cached copy, so it returns whatever IMManager
     * returns at that moment.
     */
    public IIMService getImService() {
        return IMManager.getIMService();
    }
}
