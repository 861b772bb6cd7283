/*
 * setUp grants camera, audio and storage permissions, initialises the SDK and host, starts a local
 * voip server and creates one call from 2001 to the signed-in user 1003. Its id is kept in callId.
 * Each test then opens AVCallActivity the way a push tap would, through the SDK's call launcher.
 * It drives the screen with clicks, key events, a second engine joining the room and main-looper
 * time, and checks the views and the status 2001 reads from the server. The screen controller is
 * kept in a field so tests can send new intents or move the screen to the background. tearDown
 * releases the RtcManager singleton and stops the server.
 */
package com.soltanor.android.rtc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import com.soltanor.android.rtc.manager.RtcManager;
import android.widget.TextView;

import com.bytedance.android.xferrari.network.ErrorData;
import com.bytedance.android.xferrari.network.NetworkCallback;
import com.bytedance.android.xferrari.network.ResultData;
import com.bytedance.android.xr.R;
import com.bytedance.android.xr.business.api.XrApiManager;
import com.bytedance.android.xr.business.config.CallConfig;
import com.bytedance.android.xr.business.prejoin2.LiveCoreManager;
import com.bytedance.android.xr.business.livecore.config.LiveCoreConfigFactory;
import com.bytedance.android.xr.business.livecore.impl.XRLiveCoreImpl;
import com.bytedance.android.xr.xrsdk_api.business.livecore.InteractConfig;
import com.bytedance.android.xr.xrsdk_api.business.livecore.LiveCoreListener;
import com.bytedance.android.xr.server.VoipServer;
import com.bytedance.android.xr.business.screenrecord.ScreenAudioCapturer;
import com.bytedance.android.xr.business.screenrecord.ScreenRecordManager;
import com.bytedance.android.xr.service.XrServiceProvider;
import com.bytedance.android.xr.xrsdk_api.model.PullRequest;
import com.bytedance.android.xr.xrsdk_api.model.PutVoipRequest;
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2;
import com.bytedance.android.xr.xrsdk_api.model.VoipStatus;
import com.ss.android.ugc.aweme.xrtc.XRtcInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import my.maya.sdk.xrtc.init.XrSdkInitializer;

/** The call screen as the SDK opens it for a call of 2001 to the signed-in user 1003. */
@RunWith(RobolectricTestRunner.class)
public class AVCallActivityTest {
    private Application app;
    private VoipServer server;
    private long callId;
    private org.robolectric.android.controller.ActivityController<AVCallActivity> screen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The permissions are granted up front, so the screen's permission checks pass during
        // setup instead of asking the user.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The shared live core is cleared, so the call builds a new engine in each test.
        LiveCoreManager.instance = null;
        XrSdkInitializer.initImpl(app);
        XRtcInitializer.initHostImpl();
        server = new VoipServer();
        server.start();
        CallConfig.setBaseUrl(server.baseUrl());
        AtomicReference<Object> box = new AtomicReference<>();
        XrApiManager.INSTANCE.putXrApiV2(new PutVoipRequest("c-2001", 1, 2001, 1003, 1003, 0), into(box));
        // callId later fills both the room_id and call_id parameters of the push link and names
        // the room the caller's engine joins.
        callId = ((ResultData<VoipInfoV2>) await(box)).getData().getCall_info().getCall_id();
    }

    @After
    public void tearDown() throws Exception {
        RtcManager.Companion.getINSTANCE().tryRelease();
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    /**
     * Polls up to 1500 times at 20 ms, about 30 seconds, idling the main looper each round. It
     * returns whatever the callback stored, either a result or an ErrorData.
     */
    private static Object await(AtomicReference<Object> box) throws InterruptedException {
        for (int i = 0; i < 1500 && box.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer from the voip server", box.get());
        return box.get();
    }

    private static <T> NetworkCallback<T> into(AtomicReference<Object> box) {
        return new NetworkCallback<T>() {
            @Override public void onSuccess(T data) { box.set(data); }
            @Override public void onError(ErrorData errorData) { box.set(errorData); }
        };
    }

    @SuppressWarnings("unchecked")
    private int statusSeenByCaller(VoipStatus expected) throws Exception {
        int status = 0;
        // The loop stops once the expected status is seen or after 100 pulls. The last status read
        // is returned either way, so a failing assertion shows the actual value.
        for (int i = 0; i < 100 && status != expected.getValue(); i++) {
            AtomicReference<Object> pulled = new AtomicReference<>();
            // The server is read as 2001, the caller, so the assertions check what the other phone
            // would learn.
            XrApiManager.INSTANCE.pullXrApiV3(new PullRequest(callId, 2001L, 1), into(pulled));
            List<VoipInfoV2> list = ((ResultData<List<VoipInfoV2>>) await(pulled)).getData();
            status = list.get(0).getStatus();
        }
        return status;
    }

    /** Taps the call push: the SDK opens the call screen of the ringing call. */
    private AVCallActivity openFromPush() {
        // The link carries both user ids, a status and type of 1, and callId as the room and call
        // ids, which lets the launcher match it to the call created in setUp.
        Uri push = Uri.parse("sslocal://xrtc/call?from_im_user_id=2001&to_im_user_id=1003&from_sec_user_id=s2001"
                + "&status=1&type=1&room_id=" + callId + "&call_id=" + callId);
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        XrServiceProvider.INSTANCE.getXrService().getCallLauncher().openUri(host, push);
        // The launcher starts the screen from the host activity. The started intent is captured
        // and used to build AVCallActivity under Robolectric's control.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AVCallActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(AVCallActivity.class, intent).setup().windowFocusChanged(true); // shown: its window has focus
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    private static String text(AVCallActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pushTapLandsOnTheRingingCallAndAnswerReachesTheCaller() throws Exception {
        AVCallActivity activity = openFromPush();
        // The top status line must be xr_status_called formatted with a second string resource,
        // and the cancel control must show its own label while the call rings.
        assertEquals(app.getString(R.string.xr_status_called, app.getString(0x7f0d3ac4)), text(activity, R.id.video_call_status_top));
        assertEquals(app.getString(0x7f0d3a79), text(activity, R.id.tvCancel));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.acceptCall).getVisibility());
        activity.findViewById(R.id.acceptCall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VoipStatus.ACCEPTED.getValue(), statusSeenByCaller(VoipStatus.ACCEPTED));
    }

    @Test
    public void newVoiceCallToTheOpenScreenIsAVoiceCall() throws Exception {
        AVCallActivity activity = openFromPush();
        // A second intent reaches the already open screen, copied from its own intent with
        // new_call set and type 2. The screen's enter data must then describe a call without
        // video.
        screen.newIntent(new Intent(activity.getIntent()).putExtra("new_call", true).putExtra("type", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.getRtcEnterData().isVideo());
    }

    @Test
    public void declineOnTheRingingScreenEndsTheCall() throws Exception {
        AVCallActivity activity = openFromPush();
        activity.findViewById(R.id.tvCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VoipStatus.REFUSED.getValue(), statusSeenByCaller(VoipStatus.REFUSED));
        // Two seconds of looper time let the screen's delayed close run after the refusal reaches
        // the server.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }

    /**
     * The click runs its handler at once, and the idle runs whatever that handler posts to the
     * main looper.
     */
    private static void tap(AVCallActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Accept on the ringing screen; the caller's phone then joins the room and pushes its video and voice. */
    private XRLiveCoreImpl answerAndTalk(AVCallActivity activity) throws Exception {
        // Accepting and waiting for ACCEPTED on the server come before the caller's engine joins,
        // so the screen is already in the room when the remote streams appear.
        tap(activity, R.id.acceptCall);
        assertEquals(VoipStatus.ACCEPTED.getValue(), statusSeenByCaller(VoipStatus.ACCEPTED));
        XRLiveCoreImpl caller = new XRLiveCoreImpl(app, LiveCoreConfigFactory.createLiveCoreConfig(app, (e, p) -> kotlin.Unit.INSTANCE));
        caller.init();
        // The room id is callId as text, the same value the push link carried as room_id.
        InteractConfig config = new InteractConfig(String.valueOf(callId));
        config.setUid(2001);
        config.getRoomInfo().setAppId("voip-stand-in");
        config.getRoomInfo().setToken("t");
        // The caller joins, then publishes video and enables audio. The idle lets the screen react
        // to the remote user before the helper returns.
        caller.startInteract(config, "", false);
        caller.muteLocalVideoStream(false);
        caller.enableLocalAudio(true);
        shadowOf(Looper.getMainLooper()).idle();
        return caller;
    }

    @Test
    public void onTheCallMutesMicSwitchesCameraAndTakesVolumeKeys() throws Exception {
        AVCallActivity activity = openFromPush();
        XRLiveCoreImpl caller = answerAndTalk(activity);
        // the caller's video arrives: the screen is on the call (hang up, talk time), with no "Connecting…" left
        assertEquals(app.getString(0x7f0d3a76), text(activity, R.id.tvCancel));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.call_duration).getVisibility());
        // After 3 seconds, the status view at the top must no longer be shown.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertFalse(activity.findViewById(R.id.videoStatusTop).isShown());

        // Tapping the microphone mutes it, and the button label changes to another string
        // resource.
        tap(activity, R.id.microphoneBtn);
        assertTrue(activity.getMicrophoneMuted());
        assertEquals(app.getString(0x7f0d3a89), text(activity, R.id.microphoneBtnText));

        // Switching the camera must flip the live core's front-camera flag from whatever it was
        // before.
        boolean front = RtcManager.Companion.getINSTANCE().getLiveCore().isFrontCamera();
        tap(activity, R.id.reversalCamera);
        assertEquals(!front, RtcManager.Companion.getINSTANCE().getLiveCore().isFrontCamera());

        // the camera control turns my camera off (the caller no longer gets my video) and on again
        boolean[] myCameraOff = {false};
        // The other engine's listener stores the off flag from onUserAudioChanged, which this test
        // reads as the state of the screen's camera.
        caller.registerLiveCoreListener(new LiveCoreListener() {
            @Override public void onLiveCoreError() { }
            @Override public void onLiveCoreStart() { }
            @Override public void onLiveCoreStop() { }
            @Override public void onUserAudioChanged(String name, boolean off) { myCameraOff[0] = off; }
        });
        tap(activity, R.id.cameraBtn);
        // A second of looper time lets the change travel from the screen's engine to the caller's
        // listener.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue("camera off", myCameraOff[0]);
        tap(activity, R.id.cameraBtn);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse("camera on again", myCameraOff[0]);

        // volume keys set the call's volume; back does not leave the call
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(AudioManager.STREAM_VOICE_CALL, activity.getVolumeControlStream());
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // the speaker button moves the call from the earpiece to the speaker
        AudioManager audio = (AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE);
        // The speaker is forced off first, so the tap must turn it on rather than leave an earlier
        // setting in place.
        audio.setSpeakerphoneOn(false);
        tap(activity, R.id.speakerBtn);
        assertTrue(audio.isSpeakerphoneOn());

        // a screen recording's capturer gets the call's audio
        ScreenAudioCapturer capturer = new ScreenAudioCapturer();
        capturer.sampleRate = 44100;
        capturer.channel = 2;
        capturer.start();
        ScreenRecordManager.audioCapturer = capturer;
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(capturer.getSamplesFed() > 0);
    }

    @Test
    public void callerHangsUpWhileTheAnsweredScreenIsInTheBackgroundAndItCloses() throws Exception {
        AVCallActivity activity = openFromPush();
        XRLiveCoreImpl caller = answerAndTalk(activity);
        // Pausing and stopping the controller puts the answered screen in the background before
        // the caller leaves.
        screen.pause().stop();
        caller.stopInteract(); // the caller hangs up and leaves the room
        // Two seconds let the screen notice that the caller left. It must show a toast and finish
        // even while stopped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(app.getString(0x7f0d3ab3), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void effectsDuringTheCallReachMyVideoAndWindowsSwap() throws Exception {
        AVCallActivity activity = openFromPush();
        // The call is accepted without a caller joining, and the effect panels are used during
        // that state.
        tap(activity, R.id.acceptCall);

        tap(activity, R.id.stickerEntrance);
        assertTrue(activity.isStickerPanelShowing());
        android.view.ViewGroup stickers = (android.view.ViewGroup) activity.getStickerPanel().getPanelView();
        // Clicking the panel view's second child picks a sticker, and the screen must then report
        // that an effect is applied.
        stickers.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getWithEffect());
        // The sticker panel is hidden before the beauty panel is opened, so only one panel is
        // showing at a time.
        activity.getStickerPanel().hide();

        tap(activity, R.id.beautyEntrance);
        assertTrue(activity.isEffectPanelShowing());
        activity.hideEffectPanel();

        // the small window swaps which video is shown large
        com.bytedance.android.xr.business.floatanimation.AvCallPreviewManager preview = activity.getPreviewManager();
        // The preview is reset to a known layout before isRemoteMain is read. A click on the main
        // layout must then flip which video is shown large.
        preview.resetToTraditional(false);
        boolean remoteMain = preview.isRemoteMain();
        preview.getMainLayout().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(!remoteMain, preview.isRemoteMain());
    }
}
