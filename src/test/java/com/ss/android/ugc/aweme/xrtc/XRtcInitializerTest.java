/*
 * Checks how the host plugs in the call SDK. At app start, the SDK marker service resolves to the
 * initializer singleton and an EventBus subscriber exists for received socket messages. After
 * initHostImpl, the service registry hands out the host's settings, user, effect and
 * result-callback implementations. The login flag on the account proxy is shared static state, so
 * tearDown restores it.
 */
package com.ss.android.ugc.aweme.xrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.android.xferrari.core.callback.ResultCallback;
import com.bytedance.android.xferrari.factory.EffectFactory;
import com.bytedance.android.xr.xrsdk_api.base.setting.IXrSettings;
import com.bytedance.android.xr.xrsdk_api.base.user.XrUserApi;
import com.bytedance.ies.abmock.SettingsManager;
import com.ss.android.ugc.aweme.account.AccountProxy;
import com.ss.android.ugc.aweme.framework.services.ServiceManager;
import com.ss.android.ugc.aweme.xrtc.sdkinit.XRtcSdkInitializer;
import com.ss.android.ugc.aweme.xrtc_api.XrSdkMarker;
import com.ss.android.websocket.ws.event.ReceivedMsgEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import my.maya.core.service.registry.ServiceRegistry;

/** The call SDK's host side as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class XRtcInitializerTest {

    public static class Receiver {
        String got;

        @Subscribe
        public void on(String event) {
            got = event;
        }
    }

    @After
    public void tearDown() {
        // One test turns the global login flag off; resetting it keeps later tests logged in.
        AccountProxy.setLogin(true);
    }

    @Test
    public void appStartBindsTheSdkAndListensForCallPushes() {
        // Runs startup work queued on the main looper before checking what it registered.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(XRtcSdkInitializer.INSTANCE, ServiceManager.get().getService(XrSdkMarker.class));
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(ReceivedMsgEvent.class));
    }

    @Test
    public void hostImplementationsMeetTheSdkLookups() {
        Application app = RuntimeEnvironment.getApplication();
        // The settings JSON sets audio_capture_channel to 1, which the settings service must read
        // back.
        SettingsManager.getInstance().setValue("xrtc_config", "{\"live_core_config\":{\"audio_capture_channel\":1}}");
        XRtcInitializer.initHostImpl();

        assertEquals(1, ServiceRegistry.getService(IXrSettings.class).getLiveCoreConfig().audioCaptureChannel);
        XrUserApi user = ServiceRegistry.getService(XrUserApi.class);
        assertTrue(user.isLoggedIn());
        AccountProxy.setLogin(false);
        // The user object was fetched before the flag changed, so it reads login state from the
        // account proxy on each call rather than keeping the value from init.
        assertFalse(user.isLoggedIn());

        // In this host, creating an effect by name shows that name as a toast.
        ServiceRegistry.getService(EffectFactory.class).createEffectByName(app, "Call ended", false);
        assertEquals("Call ended", ShadowToast.getTextOfLatestToast());

        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        // The result callback posts its result on the default EventBus; the receiver is registered
        // only around this call.
        ServiceRegistry.getService(ResultCallback.class).onResult("called");
        EventBus.getDefault().unregister(receiver);
        assertEquals("called", receiver.got);
    }

    @Test
    public void missingCallSettingsFallBackToDefaults() {
        SettingsManager.getInstance().setValue("xrtc_config", "not json");
        XRtcInitializer.initHostImpl();
        // Unparseable settings give the default capture channel count of 2.
        assertEquals(2, ServiceRegistry.getService(IXrSettings.class).getLiveCoreConfig().audioCaptureChannel);
    }
}
