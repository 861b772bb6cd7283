/*
 * Sends WsMessages of types 1 to 4 with UTF-8 payloads through WsMessageDispatcher, after
 * initialising XQContext with the application. It then reads the call launcher from
 * XrServiceProvider. Types 1, 2 and 3 set its channel, session id and token as strings. The type-4
 * payload, sent after them, does not replace the channel.
 */
package my.maya.sdk.xrtc.ability.dispatch;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import com.bytedance.android.xferrari.context.XQContext;
import com.bytedance.android.xr.service.XrCallEntrance;
import com.bytedance.android.xr.service.XrServiceProvider;
import com.bytedance.android.xr.xrsdk_api.base.message.WsMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The websocket's call signals (channel, session id, token) reach the SDK's call launcher. */
@RunWith(RobolectricTestRunner.class)
public class WsMessageDispatcherTest {

    @Test
    public void channelSessionAndTokenGoToTheLauncherOtherTypesAreDropped() {
        XQContext.INSTANCE.initContext(RuntimeEnvironment.getApplication());
        WsMessageDispatcher dispatcher = new WsMessageDispatcher();
        dispatcher.dispatch(new WsMessage(1, "channel-7".getBytes(UTF_8)));
        dispatcher.dispatch(new WsMessage(2, "session-9".getBytes(UTF_8)));
        dispatcher.dispatch(new WsMessage(3, "token-3".getBytes(UTF_8)));
        dispatcher.dispatch(new WsMessage(4, "channel-other".getBytes(UTF_8)));

        // The cast needs the launcher to be an XrCallEntrance, whose getters return the stored
        // values.
        XrCallEntrance launcher = (XrCallEntrance) XrServiceProvider.INSTANCE.getXrService().getCallLauncher();
        assertEquals("channel-7", launcher.getWsChannel());
        assertEquals("session-9", launcher.getWsSessionId());
        assertEquals("token-3", launcher.getWsToken());
    }
}
