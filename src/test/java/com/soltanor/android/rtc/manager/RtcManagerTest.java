/*
 * Each test starts a local voip server, points the call config at its base URL and registers the
 * manager singleton in the service registry. It then drives the callee's side of one call from
 * 2001 and checks the result both on the manager and on the status the server reports. Server
 * answers arrive off the main thread and are handed back through AtomicReference boxes. The
 * waiting helpers keep idling the Robolectric main looper so that callbacks posted there run. The
 * manager, LiveCoreManager.instance and the registry are shared static state. This is why setUp
 * clears the live core and tearDown releases the manager before the server goes down.
 */
package com.soltanor.android.rtc.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.android.xferrari.context.XQContext;
import com.bytedance.android.xferrari.network.ErrorData;
import com.bytedance.android.xferrari.network.NetworkCallback;
import com.bytedance.android.xferrari.network.ResultData;
import com.bytedance.android.xr.business.api.XrApiManager;
import com.bytedance.android.xr.business.config.CallConfig;
import com.bytedance.android.xr.business.lifecycle.RtcLifecycle;
import com.bytedance.android.xr.business.livecore.config.LiveCoreConfigFactory;
import com.bytedance.android.xr.business.livecore.impl.XRLiveCoreImpl;
import com.bytedance.android.xr.business.prejoin2.LiveCoreManager;
import com.bytedance.android.xr.R;
import com.bytedance.android.xr.business.guarantee.XrGuaranteeService;
import com.bytedance.android.xr.business.rtcmanager.NetworkChangeListener;
import com.bytedance.android.xr.server.VoipServer;
import com.bytedance.android.xr.xrsdk_api.business.IBusinessServices;
import com.bytedance.android.xr.xrsdk_api.business.IRtcManager;
import com.bytedance.android.xr.xrsdk_api.business.OnlineStatusInfo;
import com.bytedance.android.xr.xrsdk_api.business.livecore.InteractConfig;
import com.bytedance.android.xr.xrsdk_api.model.PullRequest;
import com.bytedance.android.xr.xrsdk_api.model.PutVoipRequest;
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2;
import com.bytedance.android.xr.xrsdk_api.model.VoipStatus;
import com.ss.android.ugc.aweme.xrtc.CallingNotificationService;
import com.ss.android.ugc.aweme.xrtc.XRtcInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import my.maya.core.service.registry.ServiceRegistry;

/**
 * The running call (and its mobile-data warning) through the call manager as the call screen drives it (enterRtc, connect to the
 * voip server, accept or decline); the caller's side runs from the chat (XRtcCallProxyTest). The signed-in user is 1003, the friend 2001.
 */
@RunWith(RobolectricTestRunner.class)
public class RtcManagerTest {
    private VoipServer server;
    private Application app;
    /**
     * This is the process-wide singleton, so the same instance serves every test. Only tearDown's
     * release keeps one call from leaking into the next test.
     */
    private final RtcManager rtc = RtcManager.Companion.getINSTANCE();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        XQContext.INSTANCE.initContext(app);
        XRtcInitializer.initHostImpl();
        // The cached live core is cleared so that a call starts with a new engine rather than one
        // left over from an earlier test.
        LiveCoreManager.instance = null;
        // the SDK's registrations of the call manager
        ServiceRegistry.register(IBusinessServices.class, () -> RtcServiceProvider.INSTANCE);
        ServiceRegistry.register(IRtcManager.class, () -> rtc);
        server = new VoipServer();
        server.start();
        // The base URL is set only after start, once the server knows its address.
        CallConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        // Release comes first, then the looper is idled so that work posted by the release
        // finishes while the server can still answer it.
        rtc.tryRelease();
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    /**
     * Polls up to 1500 times at 20 ms, about 30 seconds, and idles the main looper each round. A
     * missing answer fails with a message. An ErrorData answer is rethrown as an AssertionError,
     * so a server error fails the test with the error text instead of a cast exception.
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
     * Success and failure both land in the same box, and await tells them apart by type.
     */
    private static <T> NetworkCallback<T> into(AtomicReference<Object> box) {
        return new NetworkCallback<T>() {
            @Override public void onSuccess(T data) { box.set(data); }
            @Override public void onError(ErrorData errorData) { box.set(errorData); }
        };
    }

    /** The status the server shows to this user, once it is the expected one (or after ~2 s). */
    @SuppressWarnings("unchecked")
    private static int statusSeenBy(long callId, long user, VoipStatus expected) throws Exception {
        // The loop starts from 0, which matches none of the checked statuses, so at least one pull
        // is made. It stops at the expected status or after 100 pulls. In the second case it
        // returns the last status seen, so the caller's assertEquals shows the actual value.
        int status = 0;
        for (int i = 0; i < 100 && status != expected.getValue(); i++) {
            AtomicReference<Object> pulled = new AtomicReference<>();
            XrApiManager.INSTANCE.pullXrApiV3(new PullRequest(callId, user, 1), into(pulled));
            List<VoipInfoV2> list = ((ResultData<List<VoipInfoV2>>) await(pulled)).getData();
            // Only the first entry of the pulled list is read.
            status = list.get(0).getStatus();
        }
        return status;
    }

    private FragmentActivity screen() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The other phone in the same RTC room (the engine stand-in relays between both). */
    private XRLiveCoreImpl otherPhoneJoins(String roomId, long uid) {
        // A second engine with a no-op event callback plays the other phone. The remaining calls
        // join it to the given room as uid and publish its video and audio.
        XRLiveCoreImpl other = new XRLiveCoreImpl(app, LiveCoreConfigFactory.createLiveCoreConfig(app, (e, p) -> Unit.INSTANCE));
        other.init();
        InteractConfig config = new InteractConfig(roomId);
        config.setUid(uid);
        config.getRoomInfo().setAppId("app");
        config.getRoomInfo().setToken("token");
        other.startInteract(config, "", false);
        other.muteLocalVideoStream(false);
        other.enableLocalAudio(true);
        return other;
    }

    /** The callee's call as the ringing call screen enters it with the pushed voip info. */
    @SuppressWarnings("unchecked")
    private VoipInfoV2 ringingCallFrom2001() throws Exception {
        AtomicReference<Object> box = new AtomicReference<>();
        // Creates the call on the server as 2001 calling 1003. The returned voip info carries the
        // room id that enterRtc and the other phone use.
        XrApiManager.INSTANCE.putXrApiV2(new PutVoipRequest("c-2001", 1, 2001, 1003, 1003, 0), into(box));
        VoipInfoV2 call = ((ResultData<VoipInfoV2>) await(box)).getData();
        // This push-sourced entry is expected to return false from enterRtc. The manager still
        // holds the call afterwards, as the later steps depend on.
        assertFalse(rtc.enterRtc(new OnlineStatusInfo("2001", false, true, call.getRoomId(), call, "push", false, false, null, -1, null, 0), screen()));
        AtomicReference<Object> updated = new AtomicReference<>();
        // Connecting as callee reports updated voip info through the callback. Waiting for the
        // first update ensures that the manager and server agree before a test accepts or
        // declines.
        rtc.getPollingManager().connectServerByCallee(v -> { updated.set(v); return Unit.INSTANCE; });
        await(updated);
        return call;
    }

    @Test
    public void calleeAnswersAndJoinsTheRoom() throws Exception {
        VoipInfoV2 call = ringingCallFrom2001();
        long callId = call.getCall_info().getCall_id();
        RtcManager.Companion.getRtcBusiness().accept();
        // The status is read as 2001 sees it, which means the caller learns of the answer through
        // the server.
        assertEquals(VoipStatus.ACCEPTED.getValue(), statusSeenBy(callId, 2001, VoipStatus.ACCEPTED));
        // Idling lets the join, which is posted to the main looper after accepting, happen before
        // isJoined is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RtcLifecycle.Companion.getInstance().getPreloadController().isJoined());

        // the caller's video arrives: the call is on
        otherPhoneJoins(call.getRoomId(), 2001);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rtc.isInCall());
    }

    @Test
    public void calleeDeclinesAndTheCallIsReleased() throws Exception {
        VoipInfoV2 call = ringingCallFrom2001();
        // the ongoing-call notification the call started
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CallingNotificationService.class.getName(), started.getComponent().getClassName());
        // Robolectric records the start but does not run the service. It is created and started by
        // hand so that it posts its notification.
        Robolectric.buildService(CallingNotificationService.class, started).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());

        // end is called before any accept, so the server records a refusal rather than a hang-up.
        RtcManager.Companion.getRtcBusiness().end();
        assertEquals(VoipStatus.REFUSED.getValue(), statusSeenBy(call.getCall_info().getCall_id(), 2001, VoipStatus.REFUSED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rtc.isActive());
        assertNull(rtc.getLiveCore());
        // The notification service started at ringing must be stopped by the release.
        assertEquals(CallingNotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void declinedCallGivesTheAudioFocusBack() throws Exception {
        VoipInfoV2 call = ringingCallFrom2001();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The ringing call must already hold audio focus. Its listener is kept to match against
        // the one that is given back later.
        ShadowAudioManager.AudioFocusRequest held = shadowOf(audio).getLastAudioFocusRequest();
        assertNotNull(held);

        RtcManager.Companion.getRtcBusiness().end();
        assertEquals(VoipStatus.REFUSED.getValue(), statusSeenBy(call.getCall_info().getCall_id(), 2001, VoipStatus.REFUSED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rtc.isActive());
        // other apps' audio may play again
        assertSame(held.listener, shadowOf(audio).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void phoneCallEndsTheAnsweredCall() throws Exception {
        VoipInfoV2 call = ringingCallFrom2001();
        RtcManager.Companion.getRtcBusiness().accept();
        long callId = call.getCall_info().getCall_id();
        assertEquals(VoipStatus.ACCEPTED.getValue(), statusSeenBy(callId, 2001, VoipStatus.ACCEPTED));

        // A ringing phone-state broadcast arrives after the call was answered. The server is then
        // expected to mark the call TERMINATED and the manager to go inactive.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        // Robolectric delivers the broadcast on the main looper, so idling runs the receiver
        // before the status is polled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VoipStatus.TERMINATED.getValue(), statusSeenBy(callId, 2001, VoipStatus.TERMINATED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rtc.isActive());
    }

    @Test
    public void mobileDataIsWarnedOfDuringTheCall() throws Exception {
        ringingCallFrom2001();
        // the network watch the SDK's init registers hears the switch to mobile data
        XrGuaranteeService.NetworkListener.INSTANCE.onNetworkChanged(NetworkChangeListener.NetworkType.MOBILE);
        shadowOf(Looper.getMainLooper()).idle();
        // The warning is a toast whose text must equal the xr_rtc_mobile_tip string.
        assertEquals(app.getString(R.string.xr_rtc_mobile_tip), ShadowToast.getTextOfLatestToast());
    }
}
