/*
 * Builds the pendant from hand-made parts: a content frame holding a big image, a small image, a
 * close view and a capsule frame, with a dismissable config. After each move the test advances the
 * main looper 500 ms so animations can finish. The capsule text rolls to the second string, and
 * switchLottie trades visibility between the big image and the Lottie view in both directions.
 * Sliding out by 100 px shifts the content and hides the close view, and sliding back restores
 * both. A close click then fires onDismiss, sets clicked and hides the content.
 */
package com.ss.android.ugc.aweme.pendant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.lighten.loader.SmartImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PendantViewTest {

    /**
     * Advances the paused looper clock by 500 ms. Every check made after an animation relies on
     * that animation finishing within this time.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void capsuleRollsLottieSwitchesSlidesAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        SmartImageView big = new SmartImageView(activity);
        SmartImageView small = new SmartImageView(activity);
        View close = new View(activity);
        FrameLayout capsule = new FrameLayout(activity);
        content.addView(big);
        content.addView(small);
        content.addView(close);
        content.addView(capsule);
        activity.setContentView(content);
        AtomicInteger dismissed = new AtomicInteger();
        PendantConfig.PendantConfigBuilder builder = new PendantConfig.PendantConfigBuilder();
        builder.setDismissable(true);
        builder.setOnDismiss(() -> { dismissed.incrementAndGet(); return kotlin.Unit.INSTANCE; });
        // The empty braces create an anonymous subclass that overrides nothing, so the test can
        // construct PendantView2 directly.
        PendantView2 pendant = new PendantView2(activity, content, big, small, close, capsule, builder.build()) { };

        pendant.setCapsuleTexts(Arrays.asList("+10 coins", "+20 coins"));
        // After a restart and one advance, the capsule must show the second of the two strings.
        // The separate rolling text view must be GONE again once the roll has settled.
        pendant.restartCapsule();
        pendant.nextCapsuleText();
        settle();
        assertEquals("+20 coins", pendant.getCapsuleText().getText().toString());
        assertEquals(View.GONE, pendant.getCapsuleAnimText().getVisibility());

        pendant.switchLottie(false);
        settle();
        assertEquals(View.GONE, big.getVisibility());
        assertEquals(View.VISIBLE, pendant.getLottieView().getVisibility());
        pendant.switchLottie(true);
        settle();
        assertEquals(View.VISIBLE, big.getVisibility());
        assertEquals(View.GONE, pendant.getLottieView().getVisibility());

        // slide(false, 100f) moves the content frame to translation 100 and makes the close view
        // INVISIBLE rather than GONE. slide(true, 100f) brings the frame back to 0 and shows the
        // close view again.
        pendant.slide(false, 100f);
        settle();
        assertEquals(100f, content.getTranslationX(), 0.01f);
        assertEquals(View.INVISIBLE, close.getVisibility());
        pendant.slide(true, 100f);
        settle();
        assertEquals(0f, content.getTranslationX(), 0.01f);
        assertEquals(View.VISIBLE, close.getVisibility());

        // The test gives the close view no listener of its own, so this click reaches only what
        // the pendant set on it, and the results are checked without idling.
        close.performClick();
        assertEquals(1, dismissed.get());
        assertTrue(pendant.getClicked());
        assertEquals(View.GONE, content.getVisibility());
    }
}
