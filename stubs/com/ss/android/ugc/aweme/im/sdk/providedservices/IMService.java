// Stand-in for the IM SDK's service locator: the live notification is a flag here.
package com.ss.android.ugc.aweme.im.sdk.providedservices;

import com.ss.android.ugc.aweme.im.service.IIMService;
import com.ss.android.ugc.aweme.im.service.notification.BaseNotificationContent;
import com.ss.android.ugc.aweme.im.service.notification.INotificationService;

public class IMService implements IIMService {
    private static final IMService INSTANCE = new IMService();
    public boolean liveNotificationShown;
    /** The in-app banner in front: a new one hides the one before. */
    public BaseNotificationContent shownNotification;
    private final INotificationService notificationService = content -> {
        if (shownNotification != null) {
            shownNotification.onHide();
        }
        shownNotification = content;
        content.onShow();
    };

    @Override
    public INotificationService getNotificationService() {
        return notificationService;
    }

    public static IMService inst() {
        return INSTANCE;
    }

    public static Object createIIMServicebyMonsterPlugin(boolean allowNull) {
        return INSTANCE;
    }

    @Override
    public void hideLiveNotification() {
        liveNotificationShown = false;
    }
}
