/*
 * Runs a background incoming call against a local VoIP server. MainActivity starts and goes to the
 * background, and the call is placed through the API manager while the network reads as none.
 * Restoring wifi then lets the client pick up the call and post a system notification. The
 * notification's intent opens PluginNotificationActivity, which starts AVCallActivity and
 * finishes; destroying that screen must leave the caller seeing REFUSED. await, into and
 * statusSeenByCaller turn the callback API into polling on an AtomicReference while idling the
 * main looper.
 */
package com.ss.android.ugc.aweme.xrtc.impl.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.android.xferrari.network.ErrorData;
import com.bytedance.android.xferrari.network.NetworkCallback;
import com.bytedance.android.xferrari.network.ResultData;
import com.bytedance.android.xr.R;
import com.bytedance.android.xr.business.api.XrApiManager;
import com.bytedance.android.xr.business.config.CallConfig;
import com.bytedance.android.xr.business.guarantee.XrGuaranteeService;
import com.bytedance.android.xr.business.rtcmanager.NetworkChangeListener;
import com.bytedance.android.xr.server.VoipServer;
import com.bytedance.android.xr.xrsdk_api.business.MayaRtcAbility;
import com.bytedance.android.xr.xrsdk_api.model.PullRequest;
import com.bytedance.android.xr.xrsdk_api.model.PutVoipRequest;
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2;
import com.bytedance.android.xr.xrsdk_api.model.VoipStatus;
import com.soltanor.android.rtc.manager.RtcManager;
import com.soltanor.android.rtc.ui.AVCallActivity;
import com.ss.android.ugc.aweme.main.MainActivity;
import com.ss.android.ugc.aweme.xrtc.sdkinit.XRtcSdkInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import my.maya.core.service.registry.ServiceRegistry;

/**
 * A call while the app is in the background, from the app's start: Mia's (2001) call to the
 * signed-in user (1003) rings as a system notification; its tap opens this page, which opens the ringing call screen
 * and finishes. The screen closed while the app stays in the background ends the call, and nothing throws. Its own
 * class: the SDK's activity tracker is made once per process, with the first test's app.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginNotificationActivityTest {
    /**
     * Local VoIP server that the call config points at; it is started and shut down around each
     * test.
     */
    private VoipServer server;

    @Before
    public void setUp() throws Exception {
        server = new VoipServer();
        server.start();
        // Points the call API's requests at the local server before any request is made.
        CallConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        // Releases the RTC manager singleton and idles, so work the release posts runs while the
        // server still answers.
        RtcManager.Companion.getINSTANCE().tryRelease();
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    /**
     * Idles and sleeps up to 500 × 20 ms, about 10 s, until a callback fills the box. It fails if
     * nothing arrived or an ErrorData came back, and otherwise returns the success value.
     */
    private static Object await(AtomicReference<Object> box) throws InterruptedException {
        for (int i = 0; i < 500 && box.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer from the voip server", box.get() != null && !(box.get() instanceof ErrorData));
        return box.get();
    }

    /**
     * Stores success data or the ErrorData in the box, so await can tell the two apart.
     */
    private static <T> NetworkCallback<T> into(AtomicReference<Object> box) {
        return new NetworkCallback<T>() {
            @Override public void onSuccess(T data) { box.set(data); }
            @Override public void onError(ErrorData errorData) { box.set(errorData); }
        };
    }

    @SuppressWarnings("unchecked")
    private static int statusSeenByCaller(long callId, VoipStatus expected) throws Exception {
        int status = 0;
        for (int i = 0; i < 100 && status != expected.getValue(); i++) {
            AtomicReference<Object> pulled = new AtomicReference<>();
            XrApiManager.INSTANCE.pullXrApiV3(new PullRequest(callId, 2001L, 1), into(pulled));
            // The pull answers with a list of call infos; the first one is this call.
            status = ((ResultData<List<VoipInfoV2>>) await(pulled)).getData().get(0).getStatus();
        }
        return status;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void notificationTapInTheBackgroundOpensTheRingingScreenAndTheCallEndsThere() throws Exception {
        // Starting MainActivity runs app startup; pause and stop keep the app in the background
        // for the rest of the test.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        // Waits up to 200 idle passes for startup to finish initializing the SDK.
        for (int i = 0; i < 200 && !XRtcSdkInitializer.isSdkInitialized(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Mia calls while the app is in the background; the network coming back gets the call
        XrGuaranteeService.NetworkListener.INSTANCE.onNetworkChanged(NetworkChangeListener.NetworkType.NONE);
        AtomicReference<Object> put = new AtomicReference<>();
        // Creates the call from user 2001 to user 1003 on the server; the returned call id is used
        // later to read the status as the caller sees it.
        XrApiManager.INSTANCE.putXrApiV2(new PutVoipRequest("c-2001", 1, 2001, 1003, 1003, 0), into(put));
        long callId = ((ResultData<VoipInfoV2>) await(put)).getData().getCall_info().getCall_id();
        // Back on wifi, the client fetches the pending call, and because the app is in the
        // background it posts a system notification.
        XrGuaranteeService.NetworkListener.INSTANCE.onNetworkChanged(NetworkChangeListener.NetworkType.WIFI);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls up to 200 × 20 ms for the notification to appear.
        for (int i = 0; i < 200 && shadowOf(notifications).getAllNotifications().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse("no call notification", shadowOf(notifications).getAllNotifications().isEmpty());

        // The saved Intent behind the content intent is what tapping the notification would send.
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        ActivityController<PluginNotificationActivity> page = Robolectric.buildActivity(PluginNotificationActivity.class, tap).setup();
        // The page forwards to the call screen and finishes within its own setup.
        assertTrue(page.get().isFinishing());
        Intent screen = shadowOf(page.get()).getNextStartedActivity();
        assertNotNull(screen);
        assertEquals(AVCallActivity.class.getName(), screen.getComponent().getClassName());
        // Granted before the call screen starts so its permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<AVCallActivity> call = Robolectric.buildActivity(AVCallActivity.class, screen).setup();
        // The finished forwarding page is torn down before the ringing screen is checked.
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, call.get().findViewById(R.id.acceptCall).getVisibility());
        // The cancel text must equal the string for that resource id, read from the activity's own
        // resources.
        assertEquals(call.get().getString(0x7f0d3a79), ((TextView) call.get().findViewById(R.id.tvCancel)).getText().toString());

        // the ringing screen goes while the app stays in the background: the call ends (declined)
        call.pause().stop().destroy();
        // Destroying the ringing screen while in the background declines the call, so the caller's
        // pull should read REFUSED.
        assertEquals(VoipStatus.REFUSED.getValue(), statusSeenByCaller(callId, VoipStatus.REFUSED));
        // Afterwards the RTC ability no longer reports an active call.
        assertFalse(ServiceRegistry.get(MayaRtcAbility.class).isInCall());
    }
}
