/*
 * Runs three like animations on views hosted by a MainActivity, advances the main looper clock
 * past their length, then checks the end image: its alpha, scale and the resource it was created
 * from. The loft view is checked twice. With ChristmasUtils.TAG_KEY set to true it only bounces
 * and shows no drawable; with the tag false it ends showing an image.
 */
package com.ss.android.ugc.aweme.longvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import android.widget.ImageView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.festival.christmas.ChristmasUtils;
import com.ss.android.ugc.aweme.forward.animation.DiggHelper;
import com.ss.android.ugc.aweme.longvideo.view.LongVideoDiggAnimationView;
import com.ss.android.ugc.aweme.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DiggAnimationViewsTest {
    @Test
    public void firstLikeExplodesThenShowsTheLikedHeart() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LongVideoDiggAnimationView view = new LongVideoDiggAnimationView(activity);
        // The view passes itself as the target of its own like animation.
        view.performDigg(view);
        // 1.3 s of looper time carries the animation to its end state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals(254, view.getImageAlpha());
        // The expected resource is compared as a raw id, not through an R constant.
        assertEquals(2130841896, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void forwardedItemLikeExplodesThenShowsTheLikedHeart() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView button = new ImageView(activity);
        new DiggHelper(button).playDiggAnimation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals(254, button.getImageAlpha());
        // Scale must be back to exactly 1 once the animation ends.
        assertEquals(1f, button.getScaleX(), 0f);
        assertEquals(R.drawable.feed_digg_liked, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loftViewTaggedOrLikedOnlyBounces() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.ss.android.ugc.aweme.commercialize.loft.longvideo.LongVideoDiggAnimationView view =
                new com.ss.android.ugc.aweme.commercialize.loft.longvideo.LongVideoDiggAnimationView(activity);
        // With the tag true, the like only bounces: no image is set, and the scale returns to 1.
        view.setTag(ChristmasUtils.TAG_KEY, true);
        view.onDigg(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(view.getDrawable());
        assertEquals(1f, view.getScaleX(), 0f);

        // The same view with the tag false plays the full effect; 2 s of looper time covers it.
        view.setTag(ChristmasUtils.TAG_KEY, false);
        view.onDigg(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(254, view.getImageAlpha());
        assertEquals(2130839682, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
