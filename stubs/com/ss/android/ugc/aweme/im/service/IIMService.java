// Stand-in for the IM service: only hiding the in-app live notification.
package com.ss.android.ugc.aweme.im.service;

public interface IIMService {
    com.ss.android.ugc.aweme.im.service.notification.INotificationService getNotificationService();

    void hideLiveNotification();
}
