/*
 * Verifies that the notification handler registered by initHostImpl turns SDK session infos into
 * in-app notifications on the IM service, and that it calls each session's show and hide hooks.
 * Banner appends each hook call to state and returns a fixed view. This lets the test see which
 * banner the IM service shows and the order in which its hooks ran.
 */
package com.ss.android.ugc.aweme.xrtc.impl.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import com.bytedance.android.xr.xrsdk_api.base.b.XrSessionInfo;
import com.bytedance.android.xr.xrsdk_api.base.notification.XrNotificationHandler;
import com.ss.android.ugc.aweme.im.sdk.providedservices.IMService;
import com.ss.android.ugc.aweme.xrtc.XRtcInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import my.maya.core.service.registry.ServiceRegistry;

/** The SDK's incoming-call banner shown through the host's in-app notifications. */
@RunWith(RobolectricTestRunner.class)
public class NotificationBridgeTest {

    /**
     * Each lifecycle hook appends its name to state, and createView always returns the same
     * TextView so the shown content can be compared by identity.
     */
    static class Banner extends XrSessionInfo {
        final TextView view = new TextView(RuntimeEnvironment.getApplication());
        String state = "";

        Banner(String token) {
            super(token);
        }

        @Override public void onShow() { state += "show;"; }
        @Override public void onHide() { state += "hide;"; }
        @Override public View createView() { return view; }
        @Override public void onDismiss() { state += "dismiss;"; }
    }

    @Test
    public void incomingCallBannerShowsInAppAndTheNextOneReplacesIt() {
        XRtcInitializer.initHostImpl();
        XrNotificationHandler handler = ServiceRegistry.getService(XrNotificationHandler.class);
        // The IM service whose shownNotification field holds the last notification the bridge
        // posted.
        IMService im = (IMService) IMService.createIIMServicebyMonsterPlugin(false);

        Banner first = new Banner("room-1");
        handler.showNotification(first);
        NotificationContent shown = (NotificationContent) im.shownNotification;
        assertSame(first.view, shown.getContentView());
        assertEquals("show;", first.state);
        // statusProvider reads 1 while this banner is showing and 2 once another banner replaces
        // it.
        assertEquals(1, (int) first.statusProvider.invoke());
        // Calling onContentStart with a time stores that time on the shown content as its start
        // time.
        first.onContentStart.invoke(1234L);
        assertEquals(1234L, shown.getStartTime());

        Banner second = new Banner("room-2");
        handler.showNotification(second);
        // A second banner hides the first rather than dismissing it, so no dismiss entry is
        // appended.
        assertEquals("show;hide;", first.state);
        assertEquals(2, (int) first.statusProvider.invoke());
        assertSame(second.view, ((NotificationContent) im.shownNotification).getContentView());
    }
}
