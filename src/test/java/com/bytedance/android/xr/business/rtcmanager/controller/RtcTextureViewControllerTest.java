/*
 * Records every call the texture-view controller makes on its RtcViewController through a dynamic
 * proxy. It gives the controller a local preview with both a video and an audio view bound, then
 * checks that turning video off reaches the view controller as exactly one setSmallOrUp call.
 */
package com.bytedance.android.xr.business.rtcmanager.controller;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.bytedance.android.xr.business.rtcmanager.RtcViewController;
import com.bytedance.android.xr.business.rtcmanager.preview.PreviewDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The two previews of a call and what the call's view hears when they change. */
@RunWith(RobolectricTestRunner.class)
public class RtcTextureViewControllerTest {

    @Test
    public void videoOffOfTheSmallLocalPreviewReachesThePreviewNotTheAudio() {
        List<String> calls = new ArrayList<>();
        RtcViewController proxy = (RtcViewController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RtcViewController.class}, (p, m, a) -> {
                    // Each call is logged as its method name plus its arguments, e.g.
                    // "setSmallOrUp [true, false]".
                    calls.add(m.getName() + " " + Arrays.toString(a));
                    return null;
                });
        RtcTextureViewController controller = new RtcTextureViewController(proxy);
        PreviewDelegate local = new PreviewDelegate();
        local.bindVideoView(new View(RuntimeEnvironment.getApplication()));
        local.bindAudioView(new View(RuntimeEnvironment.getApplication()));
        // The local preview is assigned directly to the controller's field rather than through a
        // setter.
        controller.localPreviewDelegate = local;

        // The two flags arrive unchanged as setSmallOrUp's arguments, and nothing else is called
        // even though an audio view is bound.
        controller.updateVideoState(true, false);
        assertEquals(Arrays.asList("setSmallOrUp [true, false]"), calls);
    }
}
