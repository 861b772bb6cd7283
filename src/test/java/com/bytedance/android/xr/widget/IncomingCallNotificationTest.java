/*
 * Puts a call from 2001 to the signed-in user 1003 on a local VoipServer and builds its
 * incoming-call session through RtcCallFactory. The session is shown through the registered
 * notification handler, and the banner's name, title, state callback and refuse button are
 * checked. The test then polls the server until the caller sees REFUSED, showing that declining
 * from the banner reaches the server.
 */
package com.bytedance.android.xr.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.android.xferrari.context.XQContext;
import com.bytedance.android.xferrari.network.ErrorData;
import com.bytedance.android.xferrari.network.NetworkCallback;
import com.bytedance.android.xferrari.network.ResultData;
import com.bytedance.android.xr.R;
import com.bytedance.android.xr.business.api.XrApiManager;
import com.bytedance.android.xr.business.callstate.CallStateCallback;
import com.bytedance.android.xr.business.config.CallConfig;
import com.bytedance.android.xr.server.VoipServer;
import com.bytedance.android.xr.xrsdk_api.base.b.XrSessionInfo;
import com.bytedance.android.xr.xrsdk_api.base.notification.XrNotificationHandler;
import com.bytedance.android.xr.xrsdk_api.model.PullRequest;
import com.bytedance.android.xr.xrsdk_api.model.PutVoipRequest;
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2;
import com.bytedance.android.xr.xrsdk_api.model.VoipStatus;
import com.soltanor.android.rtc.RtcCallFactory;
import com.ss.android.ugc.aweme.xrtc.XRtcInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import my.maya.core.service.registry.ServiceRegistry;

/** An incoming call shows as an in-app top banner; declining it tells the voip server. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallNotificationTest {
    /**
     * A new server is started in setUp and shut down in tearDown for each test.
     */
    private VoipServer server;

    @Before
    public void setUp() throws Exception {
        // The app context and RTC host are set up before the server starts, and every request goes
        // to the server's base URL.
        XQContext.INSTANCE.initContext(RuntimeEnvironment.getApplication());
        XRtcInitializer.initHostImpl();
        server = new VoipServer();
        server.start();
        CallConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls up to 1500 times at 20 ms (about 30 s), idling the main looper each round. It fails if
     * nothing arrived and turns an ErrorData into an AssertionError.
     */
    private static Object await(AtomicReference<Object> box) throws InterruptedException {
        for (int i = 0; i < 1500 && box.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer from the voip server", box.get());
        if (box.get() instanceof ErrorData) throw new AssertionError(box.get().toString());
        return box.get();
    }

    /**
     * Success data and ErrorData share one box, and await tells them apart by type.
     */
    private static <T> NetworkCallback<T> into(AtomicReference<Object> box) {
        return new NetworkCallback<T>() {
            @Override public void onSuccess(T data) { box.set(data); }
            @Override public void onError(ErrorData errorData) { box.set(errorData); }
        };
    }

    @SuppressWarnings("unchecked")
    @Test
    public void bannerShowsTheCallerAndDecliningRefusesTheCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 2001 calls the signed-in user (1003).
        AtomicReference<Object> box = new AtomicReference<>();
        XrApiManager.INSTANCE.putXrApiV2(new PutVoipRequest("c-2001", 1, 2001, 1003, 1003, 0), into(box));
        // The server's call id is later passed to the session as a string and used again for the
        // pull.
        long callId = ((ResultData<VoipInfoV2>) await(box)).getData().getCall_info().getCall_id();

        // The callback appends each event, so the string shows both which events ran and their
        // order.
        StringBuilder calls = new StringBuilder();
        CallStateCallback callback = new CallStateCallback() {
            @Override public void onCallStart() { calls.append("start;"); }
            @Override public void onCallEnd() { calls.append("end;"); }
        };
        // A camera-off status of 0 in the intent goes with the video-call title checked below.
        Intent intent = new Intent().putExtra("video_call_camera_off_status", 0);
        // Conversation key 2001:1003 and caller name Ann; the session object returned is also the
        // banner view.
        XrSessionInfo banner = RtcCallFactory.INSTANCE.createSession(app, intent, String.valueOf(callId),
                "2001:1003", "Ann", "", callback, "xrtc_token");
        // The notification handler is looked up from ServiceRegistry, where the RTC host setup
        // placed it.
        ServiceRegistry.getService(XrNotificationHandler.class).showNotification(banner);

        // The session is the IncomingCallNotification itself, so its view and showing state can be
        // read directly.
        IncomingCallNotification shown = (IncomingCallNotification) banner;
        assertTrue(shown.isShowing());
        // The caller name from createSession appears in the name field.
        assertEquals("Ann", ((TextView) shown.getView().findViewById(R.id.name)).getText().toString());
        assertEquals("invites you to a video call",
                ((TextView) shown.getView().findViewById(R.id.tv_title)).getText().toString());

        // Refusing ends the call through the callback (only "end;", never "start;") and hides the
        // banner.
        shown.getView().findViewById(R.id.refuse_button).performClick();
        assertEquals("end;", calls.toString());
        assertFalse(shown.isShowing());

        // The refusal reaches the server: the caller sees the call refused.
        int status = 0;
        // Pulls as the caller (2001) up to 100 times, stopping once the first entry shows REFUSED.
        for (int i = 0; i < 100 && status != VoipStatus.REFUSED.getValue(); i++) {
            AtomicReference<Object> pulled = new AtomicReference<>();
            XrApiManager.INSTANCE.pullXrApiV3(new PullRequest(callId, 2001L, 1), into(pulled));
            List<VoipInfoV2> list = ((ResultData<List<VoipInfoV2>>) await(pulled)).getData();
            // Only the first entry is read; this server holds just the one call.
            status = list.get(0).getStatus();
        }
        assertEquals(VoipStatus.REFUSED.getValue(), status);
    }
}
