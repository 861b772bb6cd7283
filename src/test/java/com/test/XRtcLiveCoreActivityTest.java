/*
 * Drives the XRtcLiveCoreActivity debug screen by clicking its buttons and draining the main
 * looper after each click. setUp grants camera, audio and storage permissions and nulls
 * LiveCoreManager.instance before the activity is built. Tests cover the preview view, joining a
 * typed room that a second XRLiveCoreImpl also joins, opening the sticker and makeup panels, and
 * launching AVCallActivity with the typed room and role.
 */
package com.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.TextureView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import com.bytedance.android.xr.R;
import com.bytedance.android.xr.business.intent.IntentJsonHelper;
import com.bytedance.android.xr.business.livecore.config.LiveCoreConfigFactory;
import com.bytedance.android.xr.business.livecore.impl.XRLiveCoreImpl;
import com.bytedance.android.xr.business.prejoin2.LiveCoreManager;
import com.bytedance.android.xr.xrsdk_api.business.livecore.CoreUser;
import com.bytedance.android.xr.xrsdk_api.business.livecore.InteractConfig;
import com.bytedance.android.xr.xrsdk_api.business.livecore.LiveCoreListener;
import com.bytedance.android.xr.xrsdk_api.model.VoipInfoV2;
import com.soltanor.android.rtc.ui.AVCallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The call SDK's debug screen as its own start. */
@RunWith(RobolectricTestRunner.class)
public class XRtcLiveCoreActivityTest {
    private Application app;
    private XRtcLiveCoreActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the activity is built, so its creation already sees them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clearing the shared manager field keeps a live core left by an earlier test out of this
        // one.
        LiveCoreManager.instance = null;
        activity = Robolectric.buildActivity(XRtcLiveCoreActivity.class).setup().get();
    }

    /**
     * Clicks the view with this id, then idles the main looper so work posted by the click
     * finishes before any assertion.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void previewShowsMyCameraOnTheScreen() {
        click(R.id.startPreview);
        FrameLayout container = activity.findViewById(R.id.preview_container);
        // Starting the preview adds exactly one TextureView to the container and gives the
        // activity a live core.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof TextureView);
        assertNotNull(activity.getLiveCore());
    }

    @Test
    public void joinTypedRoomMeetsTheOtherSideAndLeaves() {
        click(R.id.startPreview);
        ((EditText) activity.findViewById(R.id.interactRoomET)).setText("debug-room");
        click(R.id.startInteract);

        // A second live core in the same process acts as the other side. Its listener records
        // "joined" from onUserJoined and "left" from onUserUnmuted; no other callback records
        // anything.
        XRLiveCoreImpl other = new XRLiveCoreImpl(app, LiveCoreConfigFactory.createLiveCoreConfig(app, (e, p) -> kotlin.Unit.INSTANCE));
        other.init();
        List<String> seen = new ArrayList<>();
        other.registerLiveCoreListener(new LiveCoreListener() {
            @Override public void onLiveCoreError() { }
            @Override public void onLiveCoreStart() { }
            @Override public void onLiveCoreStop() { }
            @Override public void onUserAudioChanged(String name, boolean enable) { }
            @Override public void onUserJoined(String name, CoreUser user) { seen.add("joined"); }
            @Override public void onUserMuted(String name, CoreUser user) { }
            @Override public void onUserUnmuted(String name, CoreUser user) { seen.add("left"); }
        });
        // The other side joins the same debug-room as uid 2, with an app id and a token set on the
        // room info.
        InteractConfig config = new InteractConfig("debug-room");
        config.setUid(2);
        config.getRoomInfo().setAppId("app");
        config.getRoomInfo().setToken("token");
        other.startInteract(config, "", false);
        // After the looper idles, the other core has recorded exactly one join and the activity's
        // counter reads 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("joined"), seen);
        assertEquals(1, activity.getCounter());

        // The stop click on the activity makes the other core's listener record "left" after
        // "joined".
        click(R.id.stopInteract);
        assertEquals(List.of("joined", "left"), seen);
    }

    @Test
    public void stickerAndMakeupPanelsOpen() {
        // The sticker panel starts hidden, and each button opens its own panel.
        assertFalse(activity.getStickerPanel().isShowing());
        click(R.id.startStickerPanel);
        assertTrue(activity.getStickerPanel().isShowing());
        click(R.id.startMakeupPanel);
        assertTrue(activity.getMakeupPanel().isShowing());
    }

    @Test
    public void callLaunchOpensTheCallScreenForTheTypedRoom() {
        ((EditText) activity.findViewById(R.id.rtcRoomET)).setText("4242");
        ((ToggleButton) activity.findViewById(R.id.roleTB)).setChecked(true);
        // Room 4242 with the role toggle checked should produce a caller intent for that room.
        click(R.id.callLaunch);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AVCallActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("is_caller", false));
        assertEquals("4242", intent.getStringExtra("room_id"));
        // The voip_info extra is JSON read back through IntentJsonHelper, and its room id must
        // match the typed one.
        VoipInfoV2 voipInfo = IntentJsonHelper.INSTANCE.getJsonExtra(intent, "voip_info", VoipInfoV2.class);
        assertEquals("4242", voipInfo.getRoomId());

        // The call screen built from that intent must not finish at once, and its cancel view
        // shows the string resource with the id used here.
        AVCallActivity call = Robolectric.buildActivity(AVCallActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(call.isFinishing());
        assertEquals(app.getString(0x7f0d3a75), ((android.widget.TextView) call.findViewById(R.id.tvCancel)).getText().toString());
    }
}
