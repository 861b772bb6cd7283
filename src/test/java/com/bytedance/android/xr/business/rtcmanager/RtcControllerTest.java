/*
 * Starts a local VoipServer for each test, points CallConfig at it, and drives the real RTC
 * managers wired around a hand-built Call context. Each test first puts a call through
 * XrApiManager so that the server holds it. It then acts as this side (decline, accept, join
 * timeout, phone interruption, caller timeout, callee pull). Finally it polls the server with
 * pullXrApiV3 until the other user sees the expected status. Network callbacks land in
 * AtomicReference boxes that await fills by sleeping and draining the Robolectric main looper. The
 * Call's proxy renderer counts release calls, so each test can check that an ending released the
 * call exactly once.
 */
package com.bytedance.android.xr.business.rtcmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.bytedance.android.xferrari.context.XQContext;
import com.bytedance.android.xferrari.network.ErrorData;
import com.bytedance.android.xferrari.network.NetworkCallback;
import com.bytedance.android.xferrari.network.ResultData;
import com.bytedance.android.xr.business.api.XrApiManager;
import com.bytedance.android.xr.business.config.CallConfig;
import com.bytedance.android.xr.business.rtcmanager.systemservice.RtcVibrator;
import com.bytedance.android.xr.server.VoipServer;
import com.bytedance.android.xr.xrsdk_api.business.AudioServiceAccessor;
import com.bytedance.android.xr.xrsdk_api.business.BusinessMarker;
import com.bytedance.android.xr.xrsdk_api.business.CallActions;
import com.bytedance.android.xr.xrsdk_api.business.CallInfo;
import com.bytedance.android.xr.xrsdk_api.business.CallManager;
import com.bytedance.android.xr.xrsdk_api.business.IBusinessServices;
import com.bytedance.android.xr.xrsdk_api.business.IRtcManager;
import my.maya.core.service.registry.ServiceRegistry;
import com.bytedance.android.xr.xrsdk_api.business.CallRenderer;
import com.bytedance.android.xr.xrsdk_api.business.ExceptionApi;
import com.bytedance.android.xr.xrsdk_api.business.OnlineStatusInfo;
import com.bytedance.android.xr.xrsdk_api.business.RtcContext;
import com.bytedance.android.xr.xrsdk_api.business.RtcInfo;
import com.bytedance.android.xr.xrsdk_api.business.VoipType;
import com.bytedance.android.xr.xrsdk_api.business.livecore.IXRLiveCore;
import com.bytedance.android.xr.xrsdk_api.model.PullRequest;
import com.bytedance.android.xr.xrsdk_api.model.PutVoipRequest;
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2;
import com.bytedance.android.xr.xrsdk_api.model.VoipStatus;
import com.ss.android.ugc.aweme.xrtc.XRtcInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

import kotlin.Unit;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Rules of the running call: declining, answering and the timeouts reach the voip
 * server as this side's status, and each ending releases the call. The signed-in user is 1003.
 */
@RunWith(RobolectricTestRunner.class)
public class RtcControllerTest {
    /**
     * A new server is started in setUp and shut down in tearDown, so each test talks to its own
     * instance.
     */
    private VoipServer server;

    /** The call's parts around one RtcContext, as the RTC manager holds them. */
    static final class Call implements RtcContext, RtcSessionManager {
        /**
         * Filled through initWith by startCall and known; tests read the call id and the accepted
         * flag back from it.
         */
        final RtcManager2 info = new RtcManager2();
        /**
         * Each manager is built with this Call as its context, and the getters below return these
         * same instances, so all managers share one set of objects and state.
         */
        final RtcController controller = new RtcController(this);
        final RtcExceptionManager exceptions = new RtcExceptionManager(this);
        final RtcStatusChangeManager statusChange = new RtcStatusChangeManager(this);
        final RtcDelegateManager delegates = new RtcDelegateManager(this);
        final AtomicInteger released = new AtomicInteger();
        /**
         * Dynamic proxy implementing CallRenderer: a call to release increments released, and
         * every other method does nothing.
         */
        final CallRenderer renderer = (CallRenderer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CallRenderer.class}, (p, m, a) -> {
                    if (m.getName().equals("release")) released.incrementAndGet();
                    // Methods with a boolean return type need a boxed false, because a proxy
                    // handler returning null for a primitive return type throws
                    // NullPointerException.
                    return m.getReturnType() == boolean.class ? false : null;
                });
        final RtcConnectServerManager connect = new RtcConnectServerManager(this);
        /**
         * Plain fields back the RtcSessionManager getters and setters below, so tests can read
         * what the managers recorded, such as entered after a caller timeout.
         */
        Long connectElapsedTime;
        long callBeginTime;
        boolean entered, localPreviewing, putSuccess;
        VoipType switchedTo;

        @Override public IXRLiveCore getLiveCore() { return null; }
        @Override public RtcVibrator getVibrator() { return null; }
        @Override public CallManager getCallControl() { return delegates; }
        @Override public CallActions getCallStatusManager() { return controller; }
        @Override public CallRenderer getCallInterface() { return renderer; }
        @Override public BusinessMarker getReportManager() { return statusChange; }
        @Override public AudioServiceAccessor getAudioServiceAccessor() { return null; }
        @Override public RtcInfo getRtcInfo() { return info; }
        @Override public Object getRtcSession() { return this; }
        @Override public ExceptionApi getExceptionManager() { return exceptions; }

        @Override public long getCallBeginTime() { return callBeginTime; }
        @Override public void setCallBeginTime(long value) { callBeginTime = value; }
        @Override public long getSessionStartTime() { return 0L; }
        @Override public void setPutSuccessStatus(boolean success) { putSuccess = success; }
        /**
         * Only records the type switched to; byWs and features are ignored.
         */
        @Override public void callType(VoipType type, boolean byWs, Long features) { switchedTo = type; }
        @Override public void setCalleePolling(boolean polling) { }
        @Override public boolean isReceivedFromPush() { return false; }
        @Override public Long getConnectElapsedTime() { return connectElapsedTime; }
        @Override public void setConnectElapsedTime(Long value) { connectElapsedTime = value; }
        @Override public boolean isLocalPreviewing() { return localPreviewing; }
        @Override public void setLocalPreviewing(boolean value) { localPreviewing = value; }
        @Override public boolean hasEntered() { return entered; }
        @Override public void setEntered(boolean value) { entered = value; }
        @Override public boolean isCounterCameraOffState() { return false; }
        @Override public boolean isFirstFrameRenderedState() { return false; }
        @Override public boolean isRemotePreviewing() { return false; }
    }

    @Before
    public void setUp() throws Exception {
        // The app context and the RTC host are set up before any request; XQContext also supplies
        // the main handler that the caller-timeout test posts to.
        XQContext.INSTANCE.initContext(RuntimeEnvironment.getApplication());
        XRtcInitializer.initHostImpl();
        server = new VoipServer();
        server.start();
        // Every XrApiManager request in these tests goes to the local server's base URL.
        CallConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls up to 1500 times at 20 ms each (about 30 s), idling the main looper every round so
     * callbacks posted there run. It fails when nothing arrived. An ErrorData becomes an
     * AssertionError, so callers can cast the result straight to ResultData.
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
     * Success data and ErrorData go into the same box, and await tells them apart by type.
     */
    private static <T> NetworkCallback<T> into(AtomicReference<Object> box) {
        return new NetworkCallback<T>() {
            @Override public void onSuccess(T data) { box.set(data); }
            @Override public void onError(ErrorData errorData) { box.set(errorData); }
        };
    }

    /**
     * Puts a call on the server, then builds a Call keyed "from:to" with the given role and the
     * server's call id. For example, startCall(2001, 1003, false) gives the key 2001:1003, with
     * this user as the callee.
     */
    @SuppressWarnings("unchecked")
    private Call startCall(long from, long to, boolean isCaller) throws Exception {
        AtomicReference<Object> box = new AtomicReference<>();
        // The request id is formed from the caller's uid, e.g. c-2001.
        XrApiManager.INSTANCE.putXrApiV2(new PutVoipRequest("c-" + from, 1, from, to, to, 0), into(box));
        VoipInfoV2 voipInfo = ((ResultData<VoipInfoV2>) await(box)).getData();
        Call call = new Call();
        call.info.initWith(new OnlineStatusInfo(from + ":" + to, isCaller, true,
                String.valueOf(voipInfo.getCall_info().getCall_id()), voipInfo, "chat", false, false, null, -1, null, 0));
        return call;
    }

    /** The status the server shows to this user, once it is the expected one (or after ~2 s). */
    @SuppressWarnings("unchecked")
    private static int statusSeenBy(Call call, long user, VoipStatus expected) throws Exception {
        // Pulls the call as the given user up to 100 times and stops as soon as the first entry
        // shows the expected status. It returns the last status seen, so a mismatch shows its
        // actual value in the caller's assertEquals.
        int status = 0;
        for (int i = 0; i < 100 && status != expected.getValue(); i++) {
            AtomicReference<Object> pulled = new AtomicReference<>();
            XrApiManager.INSTANCE.pullXrApiV3(new PullRequest(call.info.getCallId(), user, 1), into(pulled));
            List<VoipInfoV2> list = ((ResultData<List<VoipInfoV2>>) await(pulled)).getData();
            // Only the first pulled entry is read; each test puts a single call on its own server.
            status = list.get(0).getStatus();
        }
        return status;
    }

    @Test
    public void calleeDeclinesTheRingingCall() throws Exception {
        // 2001 rings this user (1003), who has not accepted, so end() acts as a decline.
        Call call = startCall(2001, 1003, false);
        call.controller.end();
        assertEquals(VoipStatus.REFUSED.getValue(), statusSeenBy(call, 2001, VoipStatus.REFUSED));
        // The decline releases the call screen once.
        assertEquals(1, call.released.get());
        // lastStatusDetail is static, so this reads the text left by the most recent ending.
        assertEquals("The call was declined", RtcSession.lastStatusDetail);
    }

    @Test
    public void answeredCallEndsWhenTheRoomIsNotJoinedInTime() throws Exception {
        Call call = startCall(2001, 1003, false);
        // Accepting reports ACCEPTED to the caller but does not release; the call then waits for
        // the room to be joined.
        call.controller.accept();
        assertTrue(call.info.isAccepted());
        assertEquals(VoipStatus.ACCEPTED.getValue(), statusSeenBy(call, 2001, VoipStatus.ACCEPTED));
        assertEquals(0, call.released.get());

        // Advancing the main looper clock by JOIN_TIMEOUT_MS with no join fires the join timeout,
        // which reports RTCERROR and releases the call once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RtcExceptionManager.JOIN_TIMEOUT_MS));
        assertEquals(VoipStatus.RTCERROR.getValue(), statusSeenBy(call, 2001, VoipStatus.RTCERROR));
        assertEquals(1, call.released.get());
    }

    @Test
    public void phoneCallHangsUpTheAnsweredCall() throws Exception {
        Call call = startCall(2001, 1003, false);
        call.controller.accept();
        assertEquals(VoipStatus.ACCEPTED.getValue(), statusSeenBy(call, 2001, VoipStatus.ACCEPTED));
        // Phone monitoring starts only after the call is answered, so the ringing broadcast below
        // is heard by this call.
        call.exceptions.startMonitorPhone();

        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        // A ringing phone alone ends the answered call: the server shows TERMINATED and the call
        // is released once.
        RuntimeEnvironment.getApplication().sendBroadcast(ringing);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VoipStatus.TERMINATED.getValue(), statusSeenBy(call, 2001, VoipStatus.TERMINATED));
        assertEquals(1, call.released.get());
        call.exceptions.ensureRelease();
    }

    @Test
    public void callerTimesOutWhenNobodyAnswers() throws Exception {
        // This user (1003) is the caller here, so the timeout is checked from callee 2001's side.
        Call call = startCall(1003, 2001, true);
        // armed as the caller's connect step arms it
        XQContext.INSTANCE.getMainHandler().postDelayed(call.exceptions.getCallerTimeoutTask(),
                CallConfig.PollingConfig.getCallerTimeoutMs());
        // One millisecond before the caller timeout nothing has run yet, so released is still 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CallConfig.PollingConfig.getCallerTimeoutMs() - 1));
        assertEquals(0, call.released.get());

        // The last millisecond reaches the deadline: the task reports TIMEOUT, releases once and
        // marks the call entered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(VoipStatus.TIMEOUT.getValue(), statusSeenBy(call, 2001, VoipStatus.TIMEOUT));
        assertEquals(1, call.released.get());
        assertTrue("a caller never answered counts as entered", call.hasEntered());
    }

    /** A call to a user the app's user API knows, its RTC side registered as the SDK's init does. */
    private static Call known(long peer) {
        // Registers IBusinessServices returning this Call's info and controller. It also registers
        // an IRtcManager proxy that answers true to isRtcReady, false to other boolean methods and
        // null otherwise.
        Call call = new Call();
        ServiceRegistry.register(IBusinessServices.class, () -> new IBusinessServices() {
            @Override public CallInfo getCallInfo() { return call.info; }
            @Override public CallActions getCallActions() { return call.controller; }
        });
        // the RTC side as RtcManager3 will report it: its engine is ready for this call
        ServiceRegistry.register(IRtcManager.class, () -> Proxy.newProxyInstance(IRtcManager.class.getClassLoader(),
                new Class<?>[]{IRtcManager.class}, (p, m, a) -> m.getName().equals("isRtcReady") ? Boolean.TRUE
                        : m.getReturnType() == boolean.class ? Boolean.FALSE : null));
        // Initialized as caller, keyed by the peer's uid, with no call id and no voip info.
        call.info.initWith(new OnlineStatusInfo(String.valueOf(peer), true, true, null, null, "chat", false, false, null, -1, null, 0));
        return call;
    }

    @Test
    public void calleeWithoutTokenPullsTheRingingCall() throws Exception {
        // The put creates the ringing call on the server; the Call returned here supplies only the
        // expected call id.
        Call put = startCall(2001, 1003, false);
        Call callee = known(2001);
        // Re-initialized as callee, keyed 2001 with source push and no call id or voip info, so
        // the call id can come only from the server.
        callee.info.initWith(new OnlineStatusInfo("2001", false, true, null, null, "push", false, false, null, -1, null, 0));
        AtomicReference<Object> updated = new AtomicReference<>();
        // The Kotlin callback must return Unit.INSTANCE; it receives the pulled VoipInfoV2, which
        // await then waits for.
        callee.connect.connectServerByCallee(v -> { updated.set(v); return Unit.INSTANCE; });
        VoipInfoV2 pulled = (VoipInfoV2) await(updated);
        // Both the pulled info and the callee's own info now carry the id of the call that was
        // put.
        assertEquals(put.info.getCallId(), (Long) pulled.getCall_info().getCall_id());
        assertEquals(put.info.getCallId(), callee.info.getCallId());
    }
}
