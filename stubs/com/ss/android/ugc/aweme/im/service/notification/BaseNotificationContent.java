// Stand-in for the IM SDK's in-app notification: one banner's content, shown and hidden by the notification service.
package com.ss.android.ugc.aweme.im.service.notification;

public class BaseNotificationContent {
    public final String serviceName;
    /** 0 waiting, 1 shown, 2 hidden. */
    public int status;

    public BaseNotificationContent(String serviceName) {
        this.serviceName = serviceName;
    }

    public void onShow() {
        status = 1;
    }

    public void onHide() {
        status = 2;
    }
}
