// Stand-in for the IM service: hiding the in-app live notification and the relation service.
package com.ss.android.ugc.aweme.im.service;

public interface IIMService {
    com.ss.android.ugc.aweme.im.service.notification.INotificationService getNotificationService();

    void hideLiveNotification();

    IRelationService getRelationService();
}
