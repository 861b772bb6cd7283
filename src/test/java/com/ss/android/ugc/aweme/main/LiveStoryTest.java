/*
 * Starts the main activity under Robolectric and checks the live-story entry in its top bar. It
 * pumps the main looper until the entry turns visible, then checks the front avatar's content
 * description and the second avatar's horizontal offset. It clicks the entry and checks that this
 * starts the live room activity with an enter_from extra. Last, it binds a disabled info object
 * and checks that the entry hides.
 */
package com.ss.android.ugc.aweme.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.main.story.live.LiveStoryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class LiveStoryTest {
    @Test
    public void topBarShowsLiveFriendsAvatarsAnimatingAndOpensLive() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View entry = activity.getLiveStory().getView();
        long end = System.currentTimeMillis() + 30000;
        // Idling the main looper runs the work posted to it, and the 20 ms sleep gives background
        // threads time to deliver results. After 30 seconds the loop gives up, and the assertion
        // below reports the failure.
        while (entry.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, entry.getVisibility());
        View front = entry.findViewById(R.id.live_story_avatar1);
        assertEquals("http://localhost/avatar/1002.png", front.getContentDescription());
        View second = entry.findViewById(R.id.live_story_avatar2);
        // the carousel slid the second avatar over by 21dp (it starts at 0)
        assertEquals(21f * activity.getResources().getDisplayMetrics().density, second.getTranslationX(), 0.01f);

        entry.performClick();
        // The click does not run the new activity; this pops the intent that Robolectric recorded
        // for it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.bytedance.android.livesdk.host.LiveRoomHostActivity", intent.getComponent().getClassName());
        assertEquals("homepage_hot", intent.getStringExtra("enter_from"));

        LiveStoryInfo disabled = new LiveStoryInfo();
        disabled.enable = false;
        // No looper idling runs before the next assertion, so binding the disabled info must
        // switch the entry to GONE synchronously.
        activity.getLiveStory().bindData(disabled);
        assertEquals(View.GONE, entry.getVisibility());
    }
}
