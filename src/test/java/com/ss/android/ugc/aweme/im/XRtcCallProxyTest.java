/*
 * Runs whole chat video calls from the IM call proxy against a local VoipServer. setUp points
 * CallConfig at the server; callFromChat starts the call and builds the call screen from the
 * intent it fires; the helpers play the callee's side by patching and pulling the call through
 * XrApiManager. Network answers arrive through a NetworkCallback into an AtomicReference, which
 * await polls while idling the main looper. tearDown stops the callee's live core if a test made
 * one, releases the RtcManager singleton and shuts the server, so every test starts with no call
 * in progress.
 */
package com.ss.android.ugc.aweme.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.bytedance.android.xr.business.livecore.config.LiveCoreConfigFactory;
import com.bytedance.android.xr.business.livecore.impl.XRLiveCoreImpl;
import com.bytedance.android.xr.server.VoipServer;
import com.bytedance.android.xr.service.XrServiceProvider;
import com.bytedance.android.xr.xrsdk_api.business.MayaRtcAbility;
import com.bytedance.android.xr.xrsdk_api.business.livecore.InteractConfig;
import com.bytedance.android.xr.xrsdk_api.model.CallConnectedEvent;
import com.bytedance.android.xr.xrsdk_api.model.PatchVoipRequestV2;
import com.bytedance.android.xr.xrsdk_api.model.PullRequest;
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2;
import com.bytedance.android.xr.xrsdk_api.model.VoipStatus;
import com.soltanor.android.rtc.manager.RtcManager;
import com.soltanor.android.rtc.ui.AVCallActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import android.Manifest;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import my.maya.core.service.registry.ServiceRegistry;

/**
 * The chat's call button: the signed-in user 1003 starts a video call through the IM's call proxy. The app's user API
 * (the API server) knows Mia (2001, a friend) and Lina (1001, followed by neither side).
 */
@RunWith(RobolectricTestRunner.class)
public class XRtcCallProxyTest {
    /**
     * A fresh server for each test, so callCount and patchCount count only that test's requests.
     */
    private VoipServer server;
    /**
     * Set only by miaAnswers; it stays null in tests where the callee never joins the room.
     */
    private XRLiveCoreImpl miaPhone;

    @Before
    public void setUp() throws Exception {
        server = new VoipServer();
        server.start();
        // Set before any call is made, so every request of the test goes to this server.
        CallConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        if (miaPhone != null) {
            // The room the callee joined is left before the caller's RtcManager is released.
            miaPhone.stopInteract();
        }
        // The looper is idled after the release so that work posted by it runs before the server
        // goes away.
        RtcManager.Companion.getINSTANCE().tryRelease();
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    /** The chat's call button, then the call screen it opens. */
    private AVCallActivity callFromChat(long peer) throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // The caller is always user 1003; the peer's second id is built as "sec_" plus its number.
        XRtcCallProxy.INSTANCE.startChatCall(chat, 1003L, peer, "sec_" + peer, "chat_call_button", "chat", 1, null, null);
        assertTrue(XRtcCallProxy.INSTANCE.isChatCallEnabled());
        Intent intent = null;
        // Up to 200 polls with 20 ms sleeps, about 4 s; each idle lets the proxy's asynchronous
        // work post the activity start.
        for (int i = 0; i < 200 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(chat).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("no call screen opened", intent);
        assertEquals(AVCallActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("is_caller", false));
        // The conversation id puts the smaller user id first: calling 2001 gives "0:1:1003:2001",
        // and calling 1001 gives "0:1:1001:1003".
        assertEquals("0:1:" + Math.min(1003L, peer) + ":" + Math.max(1003L, peer), intent.getStringExtra("con_id"));
        // Camera, audio and storage permissions are granted before the call screen is built below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(AVCallActivity.class, intent).setup().get();
    }

    /** The host's side: it hears of the connected call on EventBus. */
    public static class Host {
        /**
         * Counts CallConnectedEvent posts; the first test expects exactly one.
         */
        int connected;

        @Subscribe
        public void on(CallConnectedEvent event) {
            connected++;
        }
    }

    /** The status the server shows to the friend, once it is the expected one (or after ~2 s). */
    @SuppressWarnings("unchecked")
    private static int statusSeenByFriend(long callId, VoipStatus expected) throws Exception {
        // The loop ends when the expected status is seen or after 100 pulls, and returns the last
        // status, so a failing assertEquals shows what the friend last saw.
        int status = 0;
        for (int i = 0; i < 100 && status != expected.getValue(); i++) {
            AtomicReference<Object> pulled = new AtomicReference<>();
            // Pulled as user 2001, so the status is the one the server gives the friend; only the
            // first record of the list is read.
            XrApiManager.INSTANCE.pullXrApiV3(new PullRequest(callId, 2001L, 1), into(pulled));
            status = ((ResultData<List<VoipInfoV2>>) await(pulled)).getData().get(0).getStatus();
        }
        return status;
    }

    private static Object await(AtomicReference<Object> box) throws InterruptedException {
        // Up to 500 polls of 20 ms, about 10 s, idling the main looper so callbacks posted there
        // can run.
        for (int i = 0; i < 500 && box.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // An ErrorData in the box fails the same way as no answer at all.
        assertTrue("no answer from the voip server", box.get() != null && !(box.get() instanceof ErrorData));
        return box.get();
    }

    /**
     * Success and error both go into the same box; await tells them apart by type.
     */
    private static <T> NetworkCallback<T> into(AtomicReference<Object> box) {
        return new NetworkCallback<T>() {
            @Override public void onSuccess(T data) { box.set(data); }
            @Override public void onError(ErrorData errorData) { box.set(errorData); }
        };
    }

    /** Once the call is put, Mia answers on her phone and joins the call's room with her camera on; the screen goes on the call. */
    private long miaAnswers(AVCallActivity screen) throws Exception {
        // Waits until the server has recorded the caller's call, since the call id exists only
        // after that.
        for (int i = 0; i < 200 && server.callCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, server.callCount());
        // The call id is the one the caller's RtcManager holds, so Mia patches the same call.
        Long callId = RtcManager.Companion.getINSTANCE().getRtcInfoManager().getCallId();
        AtomicReference<Object> patched = new AtomicReference<>();
        // Mia, user 2001, reports ACCEPTED for the call.
        XrApiManager.INSTANCE.patchXrApiV2(new PatchVoipRequestV2(callId, 2001, 1, VoipStatus.ACCEPTED.getValue(), 1), into(patched), false);
        await(patched);
        // Kept in miaPhone as well, so tearDown stops it even when a later assertion fails.
        XRLiveCoreImpl phone = miaPhone = new XRLiveCoreImpl(screen, LiveCoreConfigFactory.createLiveCoreConfig(screen, (e, p) -> kotlin.Unit.INSTANCE));
        phone.init();
        // The room id is the call id, so Mia joins the caller's room.
        InteractConfig config = new InteractConfig(String.valueOf(callId));
        config.setUid(2001);
        config.getRoomInfo().setAppId("voip-stand-in");
        config.getRoomInfo().setToken("t");
        phone.startInteract(config, "", false);
        phone.muteLocalVideoStream(false);

        View duration = screen.findViewById(R.id.call_duration);
        // Up to 30 rounds of 2 s of clock, ending as soon as the talk time shows; the tests assert
        // on the result themselves.
        for (int i = 0; i < 30 && duration.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            Thread.sleep(20);
        }
        return callId;
    }

    @Test
    public void chatCallToAFriendIsPutAnsweredAndOnTheCall() throws Exception {
        Host host = new Host();
        // Registered before the call starts, so the connected event cannot be missed.
        EventBus.getDefault().register(host);
        AVCallActivity screen = callFromChat(2001L);
        long callId = miaAnswers(screen);
        assertEquals("on the call: talk time and hang up", View.VISIBLE, screen.findViewById(R.id.call_duration).getVisibility());
        assertEquals(screen.getString(0x7f0d3a76), ((TextView) screen.findViewById(R.id.tvCancel)).getText().toString());
        assertTrue(ServiceRegistry.get(MayaRtcAbility.class).isInCall());
        assertEquals(1, host.connected);
        EventBus.getDefault().unregister(host);

        // Tapping hang up must bring the status the friend sees to TERMINATED.
        screen.findViewById(R.id.tvCancel).performClick();
        assertEquals(VoipStatus.TERMINATED.getValue(), statusSeenByFriend(callId, VoipStatus.TERMINATED));
    }

    @Test
    public void friendsHangUpPushedToTheCallerEndsTheCall() throws Exception {
        AVCallActivity screen = callFromChat(2001L);
        long callId = miaAnswers(screen);
        miaPatchesAndTheCallIsPushed(callId, VoipStatus.TERMINATED); // Mia hangs up
        // 1.5 s of clock lets the pushed end close the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue("the call screen closes", screen.isFinishing());
    }

    /** Mia's phone reports its step to the voip server, which pushes the call to the app. */
    private static void miaPatchesAndTheCallIsPushed(long callId, VoipStatus... steps) throws Exception {
        AtomicReference<Object> box = new AtomicReference<>();
        for (VoipStatus step : steps) {
            // Cleared before each step, so await waits for this step's answer and not the previous
            // one.
            box.set(null);
            XrApiManager.INSTANCE.patchXrApiV2(new PatchVoipRequestV2(callId, 2001, 1, step.getValue(), 1), into(box), false);
            await(box);
        }
        box.set(null);
        // Pulled as the caller, 1003; that record is turned to JSON and handed to receivePushV2,
        // as a push from the server would arrive.
        XrApiManager.INSTANCE.pullXrApiV3(new PullRequest(callId, 1003L, 1), into(box));
        @SuppressWarnings("unchecked") VoipInfoV2 pushed = ((ResultData<List<VoipInfoV2>>) await(box)).getData().get(0);
        XrServiceProvider.INSTANCE.getXrService().getCallLauncher().receivePushV2(new Gson().toJson(pushed));
    }

    @Test
    public void friendsDeclinePushedToTheCallerEndsTheRingingCallAtOnce() throws Exception {
        AVCallActivity screen = callFromChat(2001L);
        // Waits until the server has the call, so its id can be read below.
        for (int i = 0; i < 200 && server.callCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // RINGING and then REFUSED are both patched before the single push, which carries the
        // final state.
        miaPatchesAndTheCallIsPushed(RtcManager.Companion.getINSTANCE().getRtcInfoManager().getCallId(), VoipStatus.RINGING, VoipStatus.REFUSED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("The other side can't take the call", ShadowToast.getTextOfLatestToast());
        assertTrue("the call screen closes", screen.isFinishing());
        // The toast count is taken after the decline; 61 s more of clock covers both the 30 s tip
        // and the one-minute timeout of the last test, so an unchanged count means neither fired.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("no 30 s tip, no timeout afterwards", toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void chatCallToSomeoneNotAFriendIsNotPut() throws Exception {
        // 1001 is followed by neither side, so the call must stop before reaching the server.
        callFromChat(1001L);
        // A fixed 50 rounds of about 20 ms each, since there is no state to wait for.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The first resource string must have been shown as a toast, and the second never.
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(2131573419)));
        assertFalse("no \"Call cancelled\" after it", ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(2131573431)));
        // Nothing reached the server, and RtcManager holds no call id.
        assertEquals(0, server.callCount());
        assertNull(RtcManager.Companion.getINSTANCE().getRtcInfoManager().getCallId());
    }

    @Test
    public void chatCallNobodyAnswersEndsAfterAMinuteWithItsOwnToastAndNoCancel() throws Exception {
        callFromChat(2001L);
        for (int i = 0; i < 200 && server.callCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Long callId = RtcManager.Companion.getINSTANCE().getRtcInfoManager().getCallId();
        // 30 s of clock with the call still ringing brings the tip toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // still ringing: the tip
        assertEquals("The other side may not have the phone nearby", ShadowToast.getTextOfLatestToast());
        // Another 30 s, one minute in all, ends the call as timed out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(VoipStatus.TIMEOUT.getValue(), statusSeenByFriend(callId, VoipStatus.TIMEOUT));
        assertEquals(RuntimeEnvironment.getApplication().getString(2131573428), ShadowToast.getTextOfLatestToast());
        // The server got no CANCELLED patch, so the timeout is not reported as a cancel.
        assertEquals(0, server.patchCount(VoipServer.CANCELLED));
    }
}
