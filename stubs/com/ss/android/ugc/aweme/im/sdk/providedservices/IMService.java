// Stand-in for the IM SDK's service locator: the live notification is a flag here.
package com.ss.android.ugc.aweme.im.sdk.providedservices;

import com.ss.android.ugc.aweme.im.service.IIMService;

public class IMService implements IIMService {
    private static final IMService INSTANCE = new IMService();
    public boolean liveNotificationShown;

    public static Object createIIMServicebyMonsterPlugin(boolean allowNull) {
        return INSTANCE;
    }

    @Override
    public void hideLiveNotification() {
        liveNotificationShown = false;
    }
}
