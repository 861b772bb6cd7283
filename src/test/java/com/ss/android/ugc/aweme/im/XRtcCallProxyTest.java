package com.ss.android.ugc.aweme.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.android.xr.business.config.CallConfig;
import com.bytedance.android.xr.business.user.XrUserManager;
import com.bytedance.android.xr.server.VoipServer;
import com.bytedance.android.xr.xrsdk_api.base.c.CallListener;
import com.soltanor.android.rtc.manager.RtcManager;
import com.soltanor.android.rtc.ui.AVCallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import android.Manifest;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

/** The chat's call button: the signed-in user 1003 starts a video call to the friend 2001 through the IM's call proxy. */
@RunWith(RobolectricTestRunner.class)
public class XRtcCallProxyTest {
    private VoipServer server;

    @Before
    public void setUp() throws Exception {
        XrUserManager.getUserCache().put(2001L, new CallListener("2001", "s2001", "friend", null, null, true));
        server = new VoipServer();
        server.start();
        CallConfig.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        RtcManager.Companion.getINSTANCE().tryRelease();
        shadowOf(Looper.getMainLooper()).idle();
        server.shutdown();
    }

    @Test
    public void chatCallOpensTheCallScreenAsCaller() throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        XRtcCallProxy.INSTANCE.startChatCall(chat, 1003L, 2001L, "s2001", "chat_call_button", "chat", 1, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(XRtcCallProxy.INSTANCE.isChatCallEnabled());
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertNotNull("no call screen opened", intent);
        assertEquals(AVCallActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("is_caller", false));
        assertEquals("0:1:1003:2001", intent.getStringExtra("con_id"));
        // the call screen puts the call to the friend named in the chat's conversation key
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(AVCallActivity.class, intent).setup();
        for (int i = 0; i < 200 && server.callCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, server.callCount());
    }
}
