/*
 * Exercises the call SDK's live core with two participants in one process. setUp registers stub
 * settings with pre-join turned off, an empty host API and the real chat service in
 * ServiceRegistry. It then clears LiveCoreManager.instance so each test builds a fresh core.
 * Events records every listener callback as a short string, and the tests assert on that log after
 * running the main looper. One core comes from LiveCoreManager and a second XRLiveCoreImpl joins
 * the same channel, so each side can see the other's joins, frames and departure.
 */
package com.bytedance.android.xr.business.livecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.TextureView;

import org.robolectric.RuntimeEnvironment;

import com.bytedance.android.xferrari.context.XQContext;
import com.bytedance.android.xferrari.host.api.XQHostApi;
import com.bytedance.android.xferrari.livecore.config.RtcRoomInfo;
import com.bytedance.android.xr.business.livecore.config.LiveCoreConfigFactory;
import com.bytedance.android.xr.business.livecore.impl.XRLiveCoreImpl;
import com.bytedance.android.xr.business.prejoin2.LiveCoreManager;
import com.bytedance.android.xr.xrsdk_api.base.a.ChatService;
import com.ss.android.ugc.aweme.xrtc.impl.chat.ChatServiceImpl;
import com.bytedance.android.xr.xrsdk_api.base.setting.IXrSettings;
import com.bytedance.android.xr.xrsdk_api.base.setting.XRLiveCoreConfigSettings;
import com.bytedance.android.xr.xrsdk_api.business.livecore.CoreUser;
import com.bytedance.android.xr.xrsdk_api.business.livecore.IXRLiveCore;
import com.bytedance.android.xr.xrsdk_api.business.livecore.InteractConfig;
import com.bytedance.android.xr.xrsdk_api.business.livecore.LiveCoreListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import my.maya.core.service.registry.ServiceRegistry;

/** The live core of the call SDK: preview, joining a room and meeting the other side there. */
@RunWith(RobolectricTestRunner.class)
public class XRLiveCoreTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        XQContext.initContext(app);
        ServiceRegistry.register(IXrSettings.class, () -> new IXrSettings() {
            // Returning 0 turns off room pre-joining for these tests.
            @Override public int getPreJoinRoomEnable() { return 0; }
            @Override public XRLiveCoreConfigSettings getLiveCoreConfig() { return new XRLiveCoreConfigSettings(); }
            @Override public RtcRoomInfo getRtcRoomInfo() { return RtcRoomInfo.Companion.createDefault(); }
        });
        ServiceRegistry.register(XQHostApi.class, () -> new XQHostApi() { });
        ServiceRegistry.register(ChatService.class, ChatServiceImpl::new);
        // Clearing the singleton makes the next getInstance build a new manager, so a core left in
        // a room by one test does not carry into the next.
        LiveCoreManager.instance = null;
    }

    /**
     * Builds a complete room config with a uid, app id and token. The failure test instead uses a
     * bare InteractConfig that has none of these.
     */
    private static InteractConfig room(String channel, long uid) {
        InteractConfig config = new InteractConfig(channel);
        config.setUid(uid);
        config.getRoomInfo().setAppId("app");
        config.getRoomInfo().setToken("token");
        return config;
    }

    /**
     * The log labels do not follow the callback names. onUserAudioChanged logs "cameraOff",
     * onUserMuted logs "frame" and remembers the user, and onUserUnmuted logs "left".
     */
    static class Events implements LiveCoreListener {
        final List<String> log = new ArrayList<>();
        CoreUser lastUser;
        @Override public void onLiveCoreError() { log.add("error"); }
        @Override public void onLiveCoreStart() { log.add("start"); }
        @Override public void onLiveCoreStop() { log.add("stop"); }
        @Override public void onUserAudioChanged(String name, boolean enable) { log.add("cameraOff " + name + " " + enable); }
        @Override public void onUserJoined(String name, CoreUser user) { log.add("joined " + name); }
        @Override public void onUserMuted(String name, CoreUser user) { log.add("frame " + name); lastUser = user; }
        @Override public void onUserUnmuted(String name, CoreUser user) { log.add("left " + name); }
        @Override public void onLiveCoreEvent(int category, int event, long code, String msg, Object... params) { log.add("event " + event); }
        @Override public void onFirstAudioFrame(String name, CoreUser user) { log.add("audio " + name); }
    }

    @Test
    public void previewThenJoinRoomMeetsOtherSideAndItsVideo() {
        IXRLiveCore core = LiveCoreManager.Companion.getInstance().getLiveCore();
        // Repeated getLiveCore calls return the very same core instance.
        assertSame(core, LiveCoreManager.Companion.getInstance().getLiveCore());
        core.startPreview(new TextureView(app));
        Events mine = new Events();
        core.registerLiveCoreListener(mine);
        core.startInteract(room("room-1", 1), "", false);

        // The second participant is built directly with a config from LiveCoreConfigFactory, and
        // init is called before it is used.
        XRLiveCoreImpl other = new XRLiveCoreImpl(app, LiveCoreConfigFactory.createLiveCoreConfig(app, (e, p) -> kotlin.Unit.INSTANCE));
        other.init();
        Events theirs = new Events();
        other.registerLiveCoreListener(theirs);
        other.startInteract(room("room-1", 2), "", false);
        // Join callbacks are delivered through the main looper, so both logs stay empty until it
        // runs.
        shadowOf(Looper.getMainLooper()).idle();

        // Each side logs its own start, then the join of the other side's uid.
        assertEquals(List.of("start", "joined 2"), mine.log);
        assertEquals(List.of("start", "joined 1"), theirs.log);

        other.muteLocalVideoStream(false);
        other.enableLocalAudio(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mine.log.contains("frame 2"));
        // Unmuting video and enabling audio on the other side leads to a "frame 2" entry, and then
        // "audio 2" as the newest entry. The user from the frame callback carries a texture view.
        assertEquals("audio 2", mine.log.get(mine.log.size() - 1));
        assertNotNull(mine.lastUser.getTextureView());

        // A second start while in the room is refused; the other side sees no second join.
        core.startInteract(room("room-1", 1), "", false);
        shadowOf(Looper.getMainLooper()).idle();
        // The other side still has exactly one join entry, which shows the second start sent no
        // new join.
        assertEquals(1, theirs.log.stream().filter(s -> s.startsWith("joined")).count());

        core.stopInteract();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mine.log.contains("stop"));
        // After stopInteract, the other side's newest log entry is "left 1".
        assertEquals("left 1", theirs.log.get(theirs.log.size() - 1));
    }

    @Test
    public void joinWithoutAppIdFailsAndCanBeRetried() {
        IXRLiveCore core = LiveCoreManager.Companion.getInstance().getLiveCore();
        Events mine = new Events();
        core.registerLiveCoreListener(mine);
        InteractConfig config = new InteractConfig("room-2");
        core.startInteract(config, "", false);
        shadowOf(Looper.getMainLooper()).idle();
        // Without a uid, app id or token, the join produces only a live core event with code -1.
        // No start or error callback is logged.
        assertEquals(List.of("event -1"), mine.log);

        core.startInteract(room("room-2", 1), "", false);
        shadowOf(Looper.getMainLooper()).idle();
        // The retry on the same core with a full config succeeds, so the failed attempt left the
        // core able to join again.
        assertEquals("start", mine.log.get(mine.log.size() - 1));
        assertFalse(mine.log.contains("error"));
        core.stopInteract();
    }
}
