package com.ss.android.ugc.aweme.im;

import com.ss.android.ugc.aweme.im.sdk.providedservices.IMService;
import com.ss.android.ugc.aweme.im.service.IIMService;
import com.ss.android.ugc.aweme.share.channelshare.IAVPlatformRelationService;

/**
 * Entry to the app's IM module for other parts of the app.
 */
public class IMManager {
    private static final IMManager INSTANCE = new IMManager();

    /**
     * The share dialogs' listener takes no answer, so a query has nothing to hand back.
     */
    private final IAVPlatformRelationService relationService = listener -> {
    };

    public static IIMService getIMService() {
        return (IIMService) IMService.createIIMServicebyMonsterPlugin(false);
    }

    public static IMManager getService() {
        return INSTANCE;
    }

    public IAVPlatformRelationService getRelationService() {
        return relationService;
    }
}
