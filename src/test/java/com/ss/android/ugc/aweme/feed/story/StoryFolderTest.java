/*
 * Checks that a story folder's StoryFeedViewModel loads story 8001's group from the server: the
 * wrapper gets a position only after the first load, the total is 5, indices 3 and 4 load 8005 and
 * the guide video 6003, and index 6 throws IndexOutOfBoundsException. A headless fragment added to
 * a SlideCloseActivity is the owner that StoryFeedViewModel.obtain needs.
 */
package com.ss.android.ugc.aweme.feed.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.ss.android.ugc.aweme.base.activity.SlideCloseActivity;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.feed.story.viewmodel.StoryAwemeWrapper;
import com.ss.android.ugc.aweme.feed.story.viewmodel.StoryFeedViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** A story folder loads page by page from the server and ends with the "how to post a story" guide video. */
@RunWith(RobolectricTestRunner.class)
public class StoryFolderTest {
    @Test
    public void folderLoadsPageByPageWithGuideAppended() {
        SlideCloseActivity activity = Robolectric.buildActivity(SlideCloseActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow adds the fragment at once, so it is attached before obtain uses it as owner.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "story").commitNow();
        StoryFeedViewModel viewModel = StoryFeedViewModel.obtain(fragment, fragment, "homepage_familiar");
        // A minimal folder aweme parsed with Gson: id 8001, marked as a story, author uid 1002.
        Aweme folder = new Gson().fromJson("{\"aweme_id\":\"8001\",\"is_story\":true,\"create_time\":1700001000,"
                + "\"author\":{\"uid\":\"1002\"}}", Aweme.class);

        viewModel.initStoryGroup(folder);
        StoryAwemeWrapper wrapper = viewModel.getStoryWrapper("8001");
        // Before the first page loads the wrapper has no position.
        assertFalse(wrapper.hasValidPosition());
        // Blocks up to 30 s for the first positioned aweme, which must be at index 0.
        kotlin.Pair<Integer, Aweme> first = wrapper.observePositionedAweme().timeout(30, TimeUnit.SECONDS).blockingFirst();
        assertEquals(0, (int) first.getFirst());
        assertTrue(wrapper.hasValidPosition());
        // Five items: indices 0 to 4, the last being the guide video.
        assertEquals(5, viewModel.getTotalCount(folder));

        assertEquals("8005", wrapper.getRepository().loadStory(3).timeout(30, TimeUnit.SECONDS).blockingFirst().story.getAid());
        // Index 4 is the guide video, which hasTrailingItem confirms is appended.
        assertEquals("6003", wrapper.getRepository().loadStory(4).timeout(30, TimeUnit.SECONDS).blockingFirst().story.getAid());
        assertTrue(viewModel.hasTrailingItem("8001"));
        assertEquals("Base camp", viewModel.getAwemeAt(folder, 1).getDesc());
        try {
            // If index 6 loads, the AssertionError is thrown inside the try; as it is not an
            // IndexOutOfBoundsException it is not caught and the test fails.
            wrapper.getRepository().loadStory(6).timeout(30, TimeUnit.SECONDS).blockingFirst();
            throw new AssertionError("index past the guide loaded");
        } catch (IndexOutOfBoundsException expected) {
        }
    }
}
