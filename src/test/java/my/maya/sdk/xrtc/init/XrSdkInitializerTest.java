/*
 * Robolectric tests that drive the SDK through the app's cold start against a local VoipServer,
 * checking results through the server's pull endpoint. Each test resets the SDK's once-only init
 * flags, points CallConfig at a fresh server, and creates calls with the put endpoint. It then
 * starts MainActivity or hands a push to the call launcher, and reads back what each user sees.
 * The helpers idle the main looper and sleep in bounded loops, because the SDK's network replies
 * arrive from other threads and only take effect once posted work runs. CallerPhone joins the
 * call's room as user 2001 to observe what 1003 sends.
 */
package my.maya.sdk.xrtc.init;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.android.xferrari.network.ResultData;
import com.bytedance.android.xr.business.config.CallConfig;
import com.bytedance.android.xr.business.guarantee.XrGuaranteeService;
import com.bytedance.android.xr.business.incoming.IncomingManager;
import com.bytedance.android.xr.business.livecore.config.LiveCoreConfigFactory;
import com.bytedance.android.xr.business.livecore.impl.XRLiveCoreImpl;
import com.bytedance.android.xr.business.rtcmanager.NetworkChangeListener;
import com.bytedance.android.xr.server.VoipServer;
import com.bytedance.android.xr.R;
import com.bytedance.android.xr.widget.IncomingCallNotification;
import com.bytedance.android.xr.service.XrCallEntrance;
import com.bytedance.android.xr.service.XrServiceProvider;
import com.bytedance.android.xr.xrsdk_api.base.message.MessageDispatcher;
import com.bytedance.android.xr.xrsdk_api.business.IRtcManager;
import com.bytedance.android.xr.xrsdk_api.business.MayaRtcAbility;
import com.bytedance.android.xr.xrsdk_api.business.livecore.CoreUser;
import com.bytedance.android.xr.xrsdk_api.business.livecore.InteractConfig;
import com.bytedance.android.xr.xrsdk_api.business.livecore.LiveCoreListener;
import com.bytedance.android.xr.xrsdk_api.model.PullRequest;
import com.bytedance.android.xr.xrsdk_api.model.VoipStatus;
import com.bytedance.android.xr.xrsdk_api.model.PutVoipRequest;
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2;
import com.soltanor.android.rtc.manager.RtcManager;
import com.soltanor.android.rtc.ui.AVCallActivity;
import com.ss.android.ugc.aweme.main.MainActivity;
import com.ss.android.ugc.aweme.xrtc.sdkinit.XRtcSdkInitializer;
import com.ss.android.websocket.ws.event.ReceivedMsgEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import my.maya.core.service.registry.ServiceRegistry;
import my.maya.sdk.xrtc.ability.dispatch.WsMessageDispatcher;

/**
 * The SDK as the app starts it and the host calls it. On a cold start
 * the app's start reaches the SDK's init through XRtcSdkInitializer, which
 * registers the SDK's services, gets back a call still ringing for the signed-in user (1003) onto the in-app banner
 * (the caller as the app's user API knows her), and a
 * 1016 websocket message then reaches the SDK; a reconnect gets back a call that rang while offline. Busy, the caller's cancel and the
 * host's call API on that ringing call.
 */
@RunWith(RobolectricTestRunner.class)
public class XrSdkInitializerTest {
    /**
     * A new server is made and started for each test in setUp; the helpers' HTTP requests and the
     * SDK's base URL all go to it.
     */
    private VoipServer server;

    @Before
    public void setUp() throws Exception {
        // a fresh process: the SDK's once-only init runs again from this start
        for (Class<?> c : new Class<?>[]{XRtcSdkInitializer.class, XrSdkInitializer.class}) {
            // The two classes keep their done flags under different names: XrSdkInitializer uses
            // hasInit and XRtcSdkInitializer uses sdkInitialized. The fields are static, so a null
            // receiver works. Without this reset, a flag left true by an earlier test in the same
            // JVM would make init skip.
            Field done = c.getDeclaredField(c == XrSdkInitializer.class ? "hasInit" : "sdkInitialized");
            done.setAccessible(true);
            done.setBoolean(null, false);
        }
        server = new VoipServer();
        server.start();
        // This must be set before MainActivity is built, so that the SDK's cold-start pull goes to
        // this server rather than the configured one.
        CallConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        // Idling after these two calls runs whatever they posted to the main looper while the
        // server is still up. The server is shut down only after that.
        RtcManager.Companion.getINSTANCE().tryRelease();
        IncomingManager.Companion.getInstance().cancelNotificationIfNeedWhenLogout();
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    /** The other phone (2001) puts a call to this user before the app starts its SDK. */
    private VoipInfoV2 put(long from, long to) throws Exception {
        Gson gson = new Gson();
        // The request body is a PutVoipRequest whose first field is "c-" plus the caller id, so a
        // call from 2001 gives "c-2001". The result is the data of the ResultData envelope.
        Request request = new Request.Builder().url(server.baseUrl() + "im/voip/put/v2/").addHeader("X-Auth-Sign", "1")
                .post(RequestBody.create(MediaType.parse("application/json"), gson.toJson(new PutVoipRequest("c-" + from, 1, from, to, to, 0))))
                .build();
        // Try-with-resources closes the response, and the body is read once as a string.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds
            // ResultData<VoipInfoV2> instead of plain maps.
            ResultData<VoipInfoV2> result = gson.fromJson(response.body().string(), new TypeToken<ResultData<VoipInfoV2>>() { }.getType());
            return result.getData();
        }
    }

    /** The app starts on its main screen (its boot task runs the SDK's init) while 2001's call rings for 1003. */
    private long startWithRingingCall() throws Exception {
        // The call is put on the server before the activity exists, so the SDK's first pull at
        // start finds it ringing.
        long callId = put(2001, 1003).getCall_info().getCall_id();
        Robolectric.buildActivity(MainActivity.class).setup();
        // This waits at most 200 rounds of idle plus a 20 ms sleep (about 4 s). It stops as soon
        // as the ring controller is an IncomingCallNotification that is showing. It asserts
        // nothing itself, so a banner that never appears fails in the caller's assertions.
        for (int i = 0; i < 200 && !(IncomingManager.Companion.getInstance().getRingController() instanceof IncomingCallNotification
                && ((IncomingCallNotification) IncomingManager.Companion.getInstance().getRingController()).isShowing()); i++) {
            // Idling runs the main-looper tasks posted by replies from background threads, and the
            // sleep gives those threads time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return callId;
    }

    /** The call as the server shows it to this user (what its push would carry). */
    private VoipInfoV2 viewOf(long callId, long user) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + "im/voip/pull/v3/")
                .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(new PullRequest(callId, user, 1))))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResultData<List<VoipInfoV2>> result = new Gson().fromJson(response.body().string(), new TypeToken<ResultData<List<VoipInfoV2>>>() { }.getType());
            // This takes the first entry of the pulled list, so an empty list throws
            // IndexOutOfBoundsException and missing data throws NullPointerException.
            return result.getData().get(0);
        }
    }

    /**
     * This polls the call as that user sees it until the status equals expected, or for 100 rounds
     * (about 2 s of sleeps). It returns the last status read, so the caller's assertEquals shows
     * the actual status when the expected one never comes. Since status starts at 0, an expected
     * value of 0 returns at once without a pull.
     */
    private int statusSeenBy(long callId, long user, VoipStatus expected) throws Exception {
        int status = 0;
        for (int i = 0; i < 100 && status != expected.getValue(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            status = viewOf(callId, user).getStatus();
            Thread.sleep(20);
        }
        return status;
    }

    @Test
    public void appStartInitialisesTheSdkGetsTheRingingCallBackAndTakesWebsocketSignals() throws Exception {
        long callId = startWithRingingCall();
        assertTrue(XRtcSdkInitializer.isSdkInitialized());
        // The init registers WsMessageDispatcher as the MessageDispatcher. It also registers the
        // RtcManager singleton itself, the same instance, as the IRtcManager.
        assertTrue(ServiceRegistry.get(MessageDispatcher.class) instanceof WsMessageDispatcher);
        assertSame(RtcManager.Companion.getINSTANCE(), ServiceRegistry.get(IRtcManager.class));
        assertNotNull("the cold start's pull brings the ringing call back", IncomingManager.Companion.getInstance().getCall());
        // The Object cast picks assertEquals(Object, Object), so callId is boxed to Long and
        // compared with the call's id by equals.
        assertEquals((Object) callId, IncomingManager.Companion.getInstance().getCall().getCall_id());

        // The 1016 event carries "channel-7" as UTF-8 bytes. Idling lets subscribers that run on
        // the main thread handle it before the launcher is read.
        EventBus.getDefault().post(new ReceivedMsgEvent(1016, 1, "channel-7".getBytes(UTF_8)));
        shadowOf(Looper.getMainLooper()).idle();
        XrCallEntrance launcher = (XrCallEntrance) XrServiceProvider.INSTANCE.getXrService().getCallLauncher();
        // The launcher ends up holding the event's payload, decoded back to text, as its websocket
        // channel.
        assertEquals("channel-7", launcher.getWsChannel());
    }

    @Test
    public void ringingCallShowsTheFriendOnTheBannerAndDecliningRefusesIt() throws Exception {
        long callId = startWithRingingCall();
        IncomingCallNotification banner = (IncomingCallNotification) IncomingManager.Companion.getInstance().getRingController();
        assertTrue(banner.isShowing());
        // The banner's name view shows the caller's display name, which the app's user API gives
        // for 2001.
        assertEquals("Mia", ((TextView) banner.getView().findViewById(R.id.name)).getText().toString());

        // The click runs at once, but the refusal reaches the server asynchronously, so the status
        // is polled as the caller (2001) sees it.
        banner.getView().findViewById(R.id.refuse_button).performClick();
        assertEquals(VoipStatus.REFUSED.getValue(), statusSeenBy(callId, 2001, VoipStatus.REFUSED));
        assertEquals("the IM banner is hidden", 2, (int) banner.statusProvider.invoke());
    }

    @Test
    public void hostAsksAboutCallsAndLogoutDeclinesTheRingingCall() throws Exception {
        long callId = startWithRingingCall();
        MayaRtcAbility ability = ServiceRegistry.get(MayaRtcAbility.class);
        assertTrue(ability.isAvailable());
        // While the call only rings, the ability reports the SDK as available but not in a call.
        assertFalse(ability.isInCall());
        assertTrue(IncomingManager.Companion.getInstance().isRinging());

        // stop() on a ringing call refuses it on the server and ends the ringing locally.
        ability.stop();
        assertEquals(VoipStatus.REFUSED.getValue(), statusSeenBy(callId, 2001, VoipStatus.REFUSED));
        assertFalse(IncomingManager.Companion.getInstance().isRinging());
    }

    @Test
    public void callWhileAnotherRingsIsAnsweredBusyAndTheFirstKeepsRinging() throws Exception {
        long ringing = startWithRingingCall();
        // The second caller, 2002, calls while 2001's call is still ringing, and its push goes in
        // as the JSON of the server's view for 1003.
        long callId = put(2002, 1003).getCall_info().getCall_id();
        XrServiceProvider.INSTANCE.getXrService().getCallLauncher().receivePushV2(new Gson().toJson(viewOf(callId, 1003)));
        assertEquals(VoipStatus.OCCUPIED.getValue(), statusSeenBy(callId, 2002, VoipStatus.OCCUPIED));
        // The first call stays the current one. The server still shows it RINGING to 2001; a
        // single read is enough because nothing should change it.
        assertEquals((Object) ringing, IncomingManager.Companion.getInstance().getCall().getCall_id());
        assertTrue(IncomingManager.Companion.getInstance().isRinging());
        assertEquals(VoipStatus.RINGING.getValue(), viewOf(ringing, 2001).getStatus());
    }

    @Test
    public void callersCancelIsShownAndEndsTheRingingCall() throws Exception {
        long callId = startWithRingingCall();
        // The cancel exists only in the push. The server's view is changed locally and never told,
        // so only the SDK's handling of the push is tested.
        VoipInfoV2 cancelled = viewOf(callId, 1003);
        cancelled.getIndividual().setStatus(VoipStatus.CANCELLED.getValue());
        XrServiceProvider.INSTANCE.getXrService().getCallLauncher().receivePushV2(new Gson().toJson(cancelled));
        shadowOf(Looper.getMainLooper()).idle();
        // After the cancel push, the latest toast is that string resource and the current call is
        // cleared.
        assertEquals(RuntimeEnvironment.getApplication().getString(2131573426), ShadowToast.getTextOfLatestToast());
        assertNull(IncomingManager.Companion.getInstance().getCall());
    }

    /** The app's SDK is up (started by the test runner's app, or by MainActivity) with nothing ringing. */
    private static void sdkUpWithNothingRinging() throws Exception {
        // The first loop idles without sleeping until the init flag is set. It is bounded at 200
        // rounds, and the flag is not asserted here.
        for (int i = 0; i < 200 && !XRtcSdkInitializer.isSdkInitialized(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This is a fixed wait of 25 rounds (about 0.5 s), because an empty pull answer leaves
        // nothing to poll for. The cold-start pull is meant to be handled before the test puts its
        // call.
        for (int i = 0; i < 25; i++) { // the cold start's pull (nothing rings yet) is answered
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void reconnectGetsBackACallThatRangWhileOffline() throws Exception {
        sdkUpWithNothingRinging();
        assertNull(IncomingManager.Companion.getInstance().getCall());
        // The call is put between the NONE and WIFI changes, so it rings while the SDK counts
        // itself offline. The change back to WIFI is what makes the SDK pull and find it.
        XrGuaranteeService.NetworkListener.INSTANCE.onNetworkChanged(NetworkChangeListener.NetworkType.NONE);
        long callId = put(2001, 1003).getCall_info().getCall_id();
        XrGuaranteeService.NetworkListener.INSTANCE.onNetworkChanged(NetworkChangeListener.NetworkType.WIFI);
        // This polls up to 200 rounds with 20 ms sleeps until a current call appears.
        for (int i = 0; i < 200 && IncomingManager.Companion.getInstance().getCall() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals((Object) callId, IncomingManager.Companion.getInstance().getCall().getCall_id());
    }

    /** The caller's phone (2001) in the call's room; it records whether 1003's video and voice reach it. */
    public static class CallerPhone implements LiveCoreListener {
        final XRLiveCoreImpl core;
        boolean video, audio;

        CallerPhone(long callId) {
            Application app = RuntimeEnvironment.getApplication();
            // This is a separate live core for the caller, with a no-op error callback. Being a
            // Kotlin function called from Java, it must return Unit.INSTANCE.
            core = new XRLiveCoreImpl(app, LiveCoreConfigFactory.createLiveCoreConfig(app, (e, p) -> kotlin.Unit.INSTANCE));
            core.init();
            core.registerLiveCoreListener(this);
            // The room id is the call id as text, so the caller joins the same room the callee's
            // call screen uses, as uid 2001.
            InteractConfig config = new InteractConfig(String.valueOf(callId));
            config.setUid(2001);
            config.getRoomInfo().setAppId("voip-stand-in");
            config.getRoomInfo().setToken("t");
            core.startInteract(config, "", false); // joins muted while 1003's phone rings
            shadowOf(Looper.getMainLooper()).idle();
        }

        @Override public void onLiveCoreError() { }
        @Override public void onLiveCoreStart() { }
        @Override public void onLiveCoreStop() { }
        @Override public void onUserAudioChanged(String name, boolean enable) { }
        /**
         * The flags only flip to true, and only for callbacks naming 1003; callbacks for any other
         * name leave them as they are.
         */
        @Override public void onUserMuted(String name, CoreUser user) { video |= "1003".equals(name); }
        @Override public void onFirstAudioFrame(String name, CoreUser user) { audio |= "1003".equals(name); }
    }

    /** The call screen the app opens next. */
    private static AVCallActivity nextCallScreen() throws Exception {
        android.content.Intent intent = null;
        // getNextStartedActivity takes the intent off the queue. Each call therefore returns the
        // next activity started since the last call, not necessarily the newest. The loop waits up
        // to 200 rounds of 20 ms.
        for (int i = 0; i < 200 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("no call screen opened", intent);
        return Robolectric.buildActivity(AVCallActivity.class, intent).setup().windowFocusChanged(true).get(); // shown: its window has focus
    }

    /** The app starts on its main screen; then Mia (2001) calls and her push opens the call screen ringing. */
    private AVCallActivity startAndPushedCallRings(long[] callId) throws Exception {
        // Permissions are granted before the call screen is created, so that it can open the
        // camera and microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup();
        sdkUpWithNothingRinging();
        // The one-element array hands the call id back to the test, since the helper returns the
        // screen.
        callId[0] = put(2001, 1003).getCall_info().getCall_id();
        XrServiceProvider.INSTANCE.getXrService().getCallLauncher().receivePushV2(new Gson().toJson(viewOf(callId[0], 1003)));
        return nextCallScreen();
    }

    @Test
    public void acceptedPushedCallShowsTheAnsweredStateUntilTheCallersVideoAndItsButtonHangsUp() throws Exception {
        long[] callId = new long[1];
        AVCallActivity screen = startAndPushedCallRings(callId);
        screen.findViewById(R.id.acceptCall).performClick();
        assertEquals(VoipStatus.ACCEPTED.getValue(), statusSeenBy(callId[0], 2001, VoipStatus.ACCEPTED));
        // idleFor advances the main looper's clock by 1.5 s, so delayed tasks up to then run
        // without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // the caller's video is not there yet
        assertEquals(screen.getString(0x7f0d3aa3), ((TextView) screen.findViewById(R.id.video_call_status_top)).getText().toString());
        // After the accept, the Accept button is gone, and Cancel hangs up, which the server shows
        // 2001 as TERMINATED.
        assertFalse("no Accept", screen.findViewById(R.id.acceptCall).isShown());
        screen.findViewById(R.id.tvCancel).performClick();
        assertEquals(VoipStatus.TERMINATED.getValue(), statusSeenBy(callId[0], 2001, VoipStatus.TERMINATED));
    }

    @Test
    public void callersCancelOfTheRingingCallScreenShowsOnlyTheirCancelAndClosesIt() throws Exception {
        long[] callId = new long[1];
        AVCallActivity screen = startAndPushedCallRings(callId);
        VoipInfoV2 cancelled = viewOf(callId[0], 1003);
        cancelled.getIndividual().setStatus(VoipStatus.CANCELLED.getValue());
        // Toasts are counted before the push, so the check below demands exactly one new toast
        // after 2 s of looper time.
        int toasts = ShadowToast.shownToastCount();
        XrServiceProvider.INSTANCE.getXrService().getCallLauncher().receivePushV2(new Gson().toJson(cancelled));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, ShadowToast.shownToastCount() - toasts);
        assertEquals(screen.getString(2131573426), ShadowToast.getTextOfLatestToast());
        assertTrue("the call screen closes", screen.isFinishing());
    }

    @Test
    public void bannerAcceptAnswersTheCallAndAfterTheHangUpAPushedCallRingsWithAccept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        long callId = startWithRingingCall();
        // The caller joins the room before the banner's Accept is clicked, so it is present when
        // 1003's streams start.
        CallerPhone caller = new CallerPhone(callId);
        IncomingCallNotification banner = (IncomingCallNotification) IncomingManager.Companion.getInstance().getRingController();
        banner.getView().findViewById(R.id.accept_button).performClick();
        AVCallActivity screen = nextCallScreen();
        assertEquals(VoipStatus.ACCEPTED.getValue(), statusSeenBy(callId, 2001, VoipStatus.ACCEPTED));
        // the caller sees the accept and pushes its video and voice: both are on the call
        caller.core.muteLocalVideoStream(false);
        // The caller unmutes its video and enables its voice, and idling delivers the callbacks
        // that set the call duration view and CallerPhone's flags.
        caller.core.enableLocalAudio(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.call_duration).getVisibility());
        assertTrue("the caller gets 1003's video", caller.video);
        assertTrue("the caller hears 1003", caller.audio);

        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.tvCancel).performClick();
        assertEquals(VoipStatus.TERMINATED.getValue(), statusSeenBy(callId, 2001, VoipStatus.TERMINATED));
        // Hanging up the answered call shows exactly one toast, with that string resource, and
        // leaves the IM banner hidden.
        assertEquals(1, ShadowToast.shownToastCount() - toasts);
        assertEquals(app.getString(2131573432), ShadowToast.getTextOfLatestToast());
        assertEquals("the IM banner is hidden", 2, (int) banner.statusProvider.invoke());

        // Mia calls again; the push reaches the open app: the call rings with Accept, and Accept answers it
        long next = put(2001, 1003).getCall_info().getCall_id();
        XrServiceProvider.INSTANCE.getXrService().getCallLauncher().receivePushV2(new Gson().toJson(viewOf(next, 1003)));
        // This takes the intent for the second call's screen, because the first screen's intent
        // was already consumed.
        AVCallActivity ringing = nextCallScreen();
        // The server shows the new call to 2001 as CALLING (read once), while the screen shows
        // Accept and a Cancel label from that resource.
        assertEquals(VoipStatus.CALLING.getValue(), viewOf(next, 2001).getStatus());
        assertEquals(View.VISIBLE, ringing.findViewById(R.id.acceptCall).getVisibility());
        assertEquals(app.getString(0x7f0d3a79), ((TextView) ringing.findViewById(R.id.tvCancel)).getText().toString());
        ringing.findViewById(R.id.acceptCall).performClick();
        assertEquals(VoipStatus.ACCEPTED.getValue(), statusSeenBy(next, 2001, VoipStatus.ACCEPTED));
    }

    @Test
    public void ringWithNoAnswerAndNoEndPushEndsByItselfAsMissed() throws Exception {
        long callId = startWithRingingCall();
        IncomingCallNotification banner = (IncomingCallNotification) IncomingManager.Companion.getInstance().getRingController();
        // Advancing the looper clock by the configured ringing timeout fires the SDK's own
        // timeout, with no answer and no end push. The server then shows 2001 UNAVAILABLE, the
        // call is cleared and the banner is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CallConfig.ringingTimeoutMillis()));
        assertEquals(VoipStatus.UNAVAILABLE.getValue(), statusSeenBy(callId, 2001, VoipStatus.UNAVAILABLE));
        assertNull(IncomingManager.Companion.getInstance().getCall());
        assertFalse(banner.isShowing());
        assertEquals("the IM banner is hidden", 2, (int) banner.statusProvider.invoke());
    }
}
