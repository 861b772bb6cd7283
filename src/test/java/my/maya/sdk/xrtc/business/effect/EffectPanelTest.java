/*
 * Checks that picks on the sticker and beauty panels reach the live core's video filter manager.
 * setUp builds an activity, initialises XQContext and registers settings, host API and chat
 * service in ServiceRegistry. It then resets LiveCoreManager.instance, starts a preview on the new
 * core, and sets a FrameLayout as the panels' root. Each test wires a panel listener to the core:
 * sticker picks go through RtcMediaManager.setSticker and beauty changes through composerSetNodes.
 * Assertions read the resulting effect or node list back from the filter manager.
 */
package my.maya.sdk.xrtc.business.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.android.xferrari.context.XQContext;
import com.bytedance.android.xferrari.effect.impl.XQBaseBeautyPanel;
import com.bytedance.android.xferrari.effect.impl.XQBaseStickerPanel;
import com.bytedance.android.xferrari.host.api.XQHostApi;
import com.bytedance.android.xferrari.livecore.config.RtcRoomInfo;
import com.bytedance.android.xr.business.livecore.impl.XRLiveCoreImpl;
import com.bytedance.android.xr.business.prejoin2.LiveCoreManager;
import com.bytedance.android.xr.business.rtcmanager.RtcMediaManager;
import com.bytedance.android.xr.xrsdk_api.base.a.ChatService;
import com.bytedance.android.xr.xrsdk_api.base.setting.IXrSettings;
import com.bytedance.android.xr.xrsdk_api.base.setting.XRLiveCoreConfigSettings;
import com.ss.android.ugc.aweme.framework.services.IStickerService;
import com.ss.android.ugc.aweme.xrtc.impl.chat.ChatServiceImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import my.maya.core.service.registry.ServiceRegistry;

/** Sticker and beauty panels: open over the video, and the pick lands on my video in the live core. */
@RunWith(RobolectricTestRunner.class)
public class EffectPanelTest {
    private Activity activity;
    private FrameLayout panelRoot;
    private XRLiveCoreImpl core;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        XQContext.initContext(activity);
        // The settings stub turns pre-join off with 0 and returns the default live core config and
        // default room info. All three services are registered before the core is fetched below.
        ServiceRegistry.register(IXrSettings.class, () -> new IXrSettings() {
            @Override public int getPreJoinRoomEnable() { return 0; }
            @Override public XRLiveCoreConfigSettings getLiveCoreConfig() { return new XRLiveCoreConfigSettings(); }
            @Override public RtcRoomInfo getRtcRoomInfo() { return RtcRoomInfo.Companion.createDefault(); }
        });
        ServiceRegistry.register(XQHostApi.class, () -> new XQHostApi() { });
        ServiceRegistry.register(ChatService.class, ChatServiceImpl::new);
        // Nulling the shared field makes getInstance build a new manager, so each test gets a core
        // created after these registrations.
        LiveCoreManager.instance = null;
        core = (XRLiveCoreImpl) LiveCoreManager.Companion.getInstance().getLiveCore();
        // A preview is running on a TextureView before any effect is set.
        core.startPreview(new TextureView(activity));
        panelRoot = new FrameLayout(activity);
        activity.setContentView(panelRoot);
    }

    @Test
    public void pickedStickerIsPutOnMyVideoAndNoneTakesItOff() {
        RtcMediaManager media = new RtcMediaManager(core);
        XRStickerPanel panel = new XRStickerPanel(activity, panelRoot, "dxlens");
        // A selected sticker is applied by its local path and a clear applies null, both through
        // RtcMediaManager.
        panel.addStickerListener(new XQBaseStickerPanel.StickerListener() {
            @Override public void onStickerSelected(IStickerService.FaceSticker sticker, boolean show, String tab) { media.setSticker(sticker.localPath); }
            @Override public void onPanelVisibilityChanged(boolean show) { }
            @Override public void onStickerCleared(boolean disable) { media.setSticker(null); }
        });
        panel.init();
        assertFalse(panel.isShowing());
        panel.show();
        assertTrue(panel.isShowing());

        ViewGroup buttons = (ViewGroup) panel.getPanelView();
        // Child 2 of the panel view carries its FaceSticker as a tag. After the click, that
        // sticker's id must be the panel's selection and its local path the filter's effect.
        View second = buttons.getChildAt(2);
        second.performClick();
        IStickerService.FaceSticker picked = (IStickerService.FaceSticker) second.getTag();
        assertEquals(Long.valueOf(picked.stickerId), panel.getSelectedStickerId());
        assertEquals(picked.localPath, core.getLiveCoreWrapper().getLiveCore().getVideoFilterMgr().getEffect());

        // Child 0 clears the sticker, so the effect goes back to null.
        buttons.getChildAt(0).performClick();
        assertNull(core.getLiveCoreWrapper().getLiveCore().getVideoFilterMgr().getEffect());
        panel.hide();
        assertFalse(panel.isShowing());
    }

    @Test
    public void beautyChoiceIsKeptAndWrittenToTheVideo() {
        XRBeautyPanel beauty = new XRBeautyPanel(activity, panelRoot, "dxmakeup", XREffectConfig.getBeautyComposers());
        beauty.setListener(new XQBaseBeautyPanel.BeautyListener() {
            // Passes the node list to the core as an array together with its count.
            @Override public void onBeautyChanged(boolean enabled, List<String> nodes) { core.composerSetNodes(nodes.toArray(new String[0]), nodes.size()); }
            @Override public void onPanelVisibilityChanged(boolean show) { }
        });
        beauty.init();
        // Loading the saved composer through ComposerWriterImpl fires the listener. The core's
        // nodes then equal getBeautyComposers, the list the panel was built with.
        beauty.getResController().loadSavedComposer(new XQBaseBeautyPanel.ComposerWriterImpl(beauty));
        List<String> nodes = core.getLiveCoreWrapper().getLiveCore().getVideoFilterMgr().getNodes();
        assertEquals(XREffectConfig.getBeautyComposers(), nodes);

        beauty.show();
        ((ViewGroup) beauty.getPanelView()).getChildAt(1).performClick();
        assertTrue(core.getLiveCoreWrapper().getLiveCore().getVideoFilterMgr().getNodes().isEmpty());
        // The choice is kept for the next call.
        assertFalse(new XRBeautyPanel(activity, panelRoot, "dxmakeup").getResController().isEnabled());
    }
}
