/*
 * Drives XrApiManager against a VoipServer running in the test. setUp starts the server and points
 * CallConfig at it. Each helper sends one request with a callback that drops the answer, either
 * data or ErrorData, into an AtomicReference. await then polls that reference while running the
 * main looper. The tests chain these helpers through a call's life and check that a status sent
 * after the call has ended is refused.
 */
package com.bytedance.android.xr.business.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.android.xferrari.context.XQContext;
import com.bytedance.android.xferrari.network.ErrorData;
import com.bytedance.android.xferrari.network.NetworkCallback;
import com.bytedance.android.xferrari.network.ResultData;
import com.bytedance.android.xr.business.config.CallConfig;
import com.bytedance.android.xr.server.VoipServer;
import com.bytedance.android.xr.xrsdk_api.model.KeepAliveRequest;
import com.bytedance.android.xr.xrsdk_api.model.KeepAliveResponse;
import com.bytedance.android.xr.xrsdk_api.model.PatchVoipRequestV2;
import com.bytedance.android.xr.xrsdk_api.model.PullRequest;
import com.bytedance.android.xr.xrsdk_api.model.PutVoipRequest;
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2;
import com.bytedance.android.xr.xrsdk_api.model.VoipStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The call signalling against the voip server: a call is put, seen by the callee, answered and ended. */
@RunWith(RobolectricTestRunner.class)
public class XrApiManagerTest {
    private VoipServer server;

    @Before
    public void setUp() throws Exception {
        // The context is initialised before any request is made through XrApiManager.
        XQContext.initContext(RuntimeEnvironment.getApplication());
        server = new VoipServer();
        server.start();
        // The base URL must point at the fresh server before the first request, since every helper
        // sends through XrApiManager.
        CallConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Waits for the answer, which the client posts to the main thread. */
    private static <T> T await(AtomicReference<Object> box) throws InterruptedException {
        // Polls for up to 1500 rounds of 20 ms, about 30 seconds. Each round runs the main looper
        // so that callbacks posted there can fill the box.
        for (int i = 0; i < 1500 && box.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer from the voip server", box.get());
        // An ErrorData answer fails the test here, with the error's text as the message, instead
        // of being cast to the expected type.
        if (box.get() instanceof ErrorData) throw new AssertionError(box.get().toString());
        @SuppressWarnings("unchecked") T t = (T) box.get();
        return t;
    }

    /**
     * Both callback paths write into the same box, so await tells success from failure only by the
     * type of the stored object.
     */
    private static <T> NetworkCallback<T> into(AtomicReference<Object> box) {
        return new NetworkCallback<T>() {
            @Override public void onSuccess(T data) { box.set(data); }
            @Override public void onError(ErrorData errorData) { box.set(errorData); }
        };
    }

    private VoipInfoV2 put(long from, long to) throws InterruptedException {
        AtomicReference<Object> box = new AtomicReference<>();
        XrApiManager.INSTANCE.putXrApiV2(new PutVoipRequest("c-" + from, 1, from, to, to, 0), into(box));
        ResultData<VoipInfoV2> result = await(box);
        return result.getData();
    }

    private List<VoipInfoV2> pull(Long callId, long user) throws InterruptedException {
        AtomicReference<Object> box = new AtomicReference<>();
        // A null call id asks for every call waiting for this user. The callee uses this form to
        // find incoming calls.
        XrApiManager.INSTANCE.pullXrApiV3(new PullRequest(callId, user, 1), into(box));
        ResultData<List<VoipInfoV2>> result = await(box);
        return result.getData();
    }

    private void patch(long callId, long user, VoipStatus status) throws InterruptedException {
        AtomicReference<Object> box = new AtomicReference<>();
        XrApiManager.INSTANCE.patchXrApiV2(new PatchVoipRequestV2(callId, user, 1, status.getValue(), 1), into(box), true);
        await(box);
    }

    private long keepAlive(long callId) throws InterruptedException {
        AtomicReference<Object> box = new AtomicReference<>();
        XrApiManager.INSTANCE.keepAliveXrApi(new KeepAliveRequest(callId), into(box));
        ResultData<KeepAliveResponse> result = await(box);
        return result.getData().getInterval();
    }

    @Test
    public void callerPutsCalleeSeesItAnswersAndTheCallEnds() throws Exception {
        VoipInfoV2 call = put(1, 2);
        long callId = call.getCall_info().getCall_id();
        // A freshly put call is reported in the CALLING state.
        assertEquals(VoipStatus.CALLING.getValue(), call.getStatus());

        List<VoipInfoV2> incoming = pull(null, 2);
        assertEquals(1, incoming.size());
        assertEquals(Long.valueOf(1), incoming.get(0).getFromImUid());
        // The live core parameters are a JSON string whose ChannelId equals the call id, so the
        // callee knows which channel to join.
        assertTrue(incoming.get(0).getIndividual().getLive_core_param().contains("\"ChannelId\":\"" + callId + "\""));

        patch(callId, 2, VoipStatus.ACCEPTED);
        assertEquals(VoipStatus.ACCEPTED.getValue(), pull(callId, 1).get(0).getStatus());
        // While the call is accepted, keep-alive returns an interval of 15; once the call is
        // terminated it returns 0.
        assertEquals(15, keepAlive(callId));

        patch(callId, 1, VoipStatus.TERMINATED);
        assertEquals(0, keepAlive(callId));
        // After the call ends, the callee's open pull no longer lists it.
        assertTrue(pull(null, 2).isEmpty());
    }

    @Test
    public void lateStatusOnAnEndedCallIsRefused() throws Exception {
        long first = put(1, 2).getCall_info().getCall_id();
        patch(first, 1, VoipStatus.CANCELLED);
        AtomicReference<Object> box = new AtomicReference<>();
        XrApiManager.INSTANCE.patchXrApiV2(new PatchVoipRequestV2(first, 2, 1, VoipStatus.ACCEPTED.getValue(), 1), into(box), true);
        // The wait is inlined here because await would throw on the ErrorData this test expects to
        // receive.
        for (int i = 0; i < 1500 && box.get() == null; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
        assertTrue(box.get() instanceof ErrorData);
        // An ACCEPTED status from the callee, arriving after the caller has cancelled, is refused
        // with error code 4002.
        assertEquals(4002, ((ErrorData) box.get()).getErrorCode());
    }
}
