// Stand-in for the IM SDK's in-app notification service: shows one banner at a time and hides it when asked.
package com.ss.android.ugc.aweme.im.service.notification;

public interface INotificationService {
    void addNotification(BaseNotificationContent content);

    void hideNotification(BaseNotificationContent content);
}
