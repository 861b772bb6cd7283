package my.maya.sdk.xrtc.init;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.android.xferrari.network.ResultData;
import com.bytedance.android.xr.business.config.CallConfig;
import com.bytedance.android.xr.business.incoming.IncomingManager;
import com.bytedance.android.xr.server.VoipServer;
import com.bytedance.android.xr.business.user.XrUserManager;
import com.bytedance.android.xr.xrsdk_api.base.c.CallListener;
import com.bytedance.android.xr.service.XrCallEntrance;
import com.bytedance.android.xr.service.XrServiceProvider;
import com.bytedance.android.xr.xrsdk_api.base.message.MessageDispatcher;
import com.bytedance.android.xr.xrsdk_api.business.IRtcManager;
import com.bytedance.android.xr.xrsdk_api.model.PutVoipRequest;
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2;
import com.soltanor.android.rtc.manager.RtcManager;
import com.ss.android.ugc.aweme.xrtc.sdkinit.XRtcSdkInitializer;
import com.ss.android.websocket.ws.event.ReceivedMsgEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
 * xr-J16 (SDK half), xr-J12 (cold start) and aweme-rest-J20: the app's start reaches the SDK's
 * init through XRtcSdkInitializer, which registers the SDK's services, gets back a call still
 * ringing for the signed-in user (1003), and a 1016 websocket message then reaches the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class XrSdkInitializerTest {
    private VoipServer server;

    @Before
    public void setUp() throws Exception {
        server = new VoipServer();
        server.start();
        CallConfig.setBaseUrl(server.baseUrl());
        XrUserManager.getUserCache().put(2001L, new CallListener("2001", "sec2001", "friend", null, null, true));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The other phone (2001) puts a call to this user before the app starts its SDK. */
    private VoipInfoV2 put(long from, long to) throws Exception {
        Gson gson = new Gson();
        Request request = new Request.Builder().url(server.baseUrl() + "im/voip/put/v2/").addHeader("X-Auth-Sign", "1")
                .post(RequestBody.create(MediaType.parse("application/json"), gson.toJson(new PutVoipRequest("c-" + from, 1, from, to, to, 0))))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResultData<VoipInfoV2> result = gson.fromJson(response.body().string(), new TypeToken<ResultData<VoipInfoV2>>() { }.getType());
            return result.getData();
        }
    }

    @Test
    public void appStartInitialisesTheSdkGetsTheRingingCallBackAndTakesWebsocketSignals() throws Exception {
        long callId = put(2001, 1003).getCall_info().getCall_id();

        // the boot task posted by the app's start runs the SDK's init
        for (int i = 0; i < 200 && IncomingManager.Companion.getInstance().getCall() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(XRtcSdkInitializer.isSdkInitialized());
        assertTrue(ServiceRegistry.get(MessageDispatcher.class) instanceof WsMessageDispatcher);
        assertSame(RtcManager.Companion.getINSTANCE(), ServiceRegistry.get(IRtcManager.class));
        assertNotNull("the cold start's pull brings the ringing call back", IncomingManager.Companion.getInstance().getCall());
        assertEquals((Object) callId, IncomingManager.Companion.getInstance().getCall().getCall_id());

        EventBus.getDefault().post(new ReceivedMsgEvent(1016, 1, "channel-7".getBytes(UTF_8)));
        shadowOf(Looper.getMainLooper()).idle();
        XrCallEntrance launcher = (XrCallEntrance) XrServiceProvider.INSTANCE.getXrService().getCallLauncher();
        assertEquals("channel-7", launcher.getWsChannel());
    }
}
