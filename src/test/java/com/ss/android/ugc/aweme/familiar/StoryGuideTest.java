/*
 * Exercises the StoryGuideManager singleton. A group holding one story needs a guide, and an empty
 * group does not. Only the aid 6003 counts as the guide aid, while a blank string does not. Two
 * fetches of the guide video each return aid 6003 as separate objects. Storing 3 under
 * guide_total_show_count turns the need off for the same group.
 */
package com.ss.android.ugc.aweme.familiar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.feed.model.StoryGroupStruct;
import com.ss.android.ugc.aweme.feed.model.StoryStruct;
import com.ss.android.ugc.aweme.feed.story.viewmodel.StoryGuideManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StoryGuideTest {
    @Test
    public void guideVideoComesFromServerUntilTheShowCapIsReached() {
        StoryGroupStruct group = new StoryGroupStruct();
        group.storyList = Collections.singletonList(new StoryStruct(new Aweme(), false, "folder"));
        assertTrue(StoryGuideManager.INSTANCE.isGuideNeeded(group));
        assertFalse(StoryGuideManager.INSTANCE.isGuideNeeded(new StoryGroupStruct()));
        assertTrue(StoryGuideManager.INSTANCE.isGuideAid("6003"));
        assertFalse(StoryGuideManager.INSTANCE.isGuideAid(" "));

        // Gives the first emission up to 30 s before failing instead of blocking forever.
        Aweme guide = StoryGuideManager.INSTANCE.getGuideAweme().timeout(30, TimeUnit.SECONDS).blockingFirst();
        assertEquals("6003", guide.getAid());
        Aweme again = StoryGuideManager.INSTANCE.getGuideAweme().blockingFirst();
        // A second fetch yields a different Aweme instance, not the same object handed out again.
        assertNotSame(guide, again);

        // With a stored total of 3, the group that needed a guide above no longer does.
        FamiliarKevaHolder.keva.edit().putInt("guide_total_show_count", 3).commit();
        assertFalse(StoryGuideManager.INSTANCE.isGuideNeeded(group));
    }
}
