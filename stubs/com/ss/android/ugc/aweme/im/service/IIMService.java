// Stand-in for the IM service: hiding the in-app live notification, the relation service and opening a deep link.
package com.ss.android.ugc.aweme.im.service;

public interface IIMService {
    com.ss.android.ugc.aweme.im.service.notification.INotificationService getNotificationService();

    void hideLiveNotification();

    IRelationService getRelationService();

    void jumpToDeepLink(String conversationId, String schema);
}
