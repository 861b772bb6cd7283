/*
 * Tests the animated pendant's load and show flow with a minimal animation document read from
 * in-memory streams. The config hides the pendant on start and has show offsets of 120 and 0.
 * Applying a valid big and small resource marks the pendant loaded, calls onDismiss once and
 * starts a slide. After 500 ms of looper time the slide has finished at translation 0, with onShow
 * called once. A malformed big stream leaves the pendant unloaded.
 */
package com.ss.android.ugc.aweme.pendant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AnimatedPendantViewTest {
    /**
     * A valid Lottie document with no layers: 30 frames at 30 fps on a 10 by 10 canvas. That is
     * enough for parsing to succeed with nothing to draw.
     */
    private static final String LOTTIE = "{\"v\":\"5.5.0\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":10,\"h\":10,\"layers\":[]}";

    @Test
    public void animationsLoadThenPendantSlidesInAndTellsConfig() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger shown = new AtomicInteger();
        AtomicInteger loaded = new AtomicInteger();
        PendantConfig.PendantConfigBuilder builder = new PendantConfig.PendantConfigBuilder();
        builder.setHideOnStart(true);
        // The slide is expected to end at a translation of 0, which is the second of these
        // offsets.
        builder.setShowOffsets(Arrays.asList(120, 0));
        builder.setOnShow(() -> { shown.incrementAndGet(); return kotlin.Unit.INSTANCE; });
        // The counter named loaded counts onDismiss calls, and it must read 1 right after the
        // resources apply, before any slide has run.
        builder.setOnDismiss(() -> { loaded.incrementAndGet(); return kotlin.Unit.INSTANCE; });
        AnimatedPendantView pendant = new AnimatedPendantView(activity, builder.build());
        activity.setContentView(pendant);

        ResourceConfig.ResourceConfigBuilder res = new ResourceConfig.ResourceConfigBuilder();
        res.setResourceKey("coin");
        // Each stream is a fresh ByteArrayInputStream over the same bytes, since one stream can be
        // read through only once.
        res.setBigStream(new ByteArrayInputStream(LOTTIE.getBytes(StandardCharsets.UTF_8)));
        res.setSmallStream(new ByteArrayInputStream(LOTTIE.getBytes(StandardCharsets.UTF_8)));
        // isLoaded, the callback count and isAnimating are all checked without idling the looper,
        // so loading and the start of the slide happen inside this call.
        pendant.applyResourceConfig(res.build());

        assertTrue(pendant.isLoaded());
        assertEquals(1, loaded.get());
        assertTrue(pendant.isAnimating());
        // idleFor advances the paused main looper's clock by 500 ms, which runs the slide to its
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(pendant.isAnimating());
        assertEquals(0f, pendant.getTranslationX(), 0.01f);
        assertEquals(1, shown.get());
    }

    @Test
    public void brokenAnimationLeavesPendantUnloaded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnimatedPendantView pendant = new AnimatedPendantView(activity, new PendantConfig.PendantConfigBuilder().build());
        ResourceConfig.ResourceConfigBuilder res = new ResourceConfig.ResourceConfigBuilder();
        // No resource key is set, and the big stream is not JSON. The parse failure must leave
        // isLoaded false and must not throw out of applyResourceConfig.
        res.setBigStream(new ByteArrayInputStream("not json".getBytes(StandardCharsets.UTF_8)));
        res.setSmallStream(new ByteArrayInputStream(LOTTIE.getBytes(StandardCharsets.UTF_8)));
        pendant.applyResourceConfig(res.build());
        assertFalse(pendant.isLoaded());
    }
}
