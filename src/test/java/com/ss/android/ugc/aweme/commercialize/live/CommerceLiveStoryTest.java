/*
 * Checks that a sponsored live entry goes in front of the existing live story in the main top bar
 * when a story item is set, and stays hidden when none is. The item is passed through a static
 * setter, so it is shared state: each new manager reads it in bindData, and attachView then places
 * the entry. The second test clears the item in a finally block, so the item does not leak into
 * later tests.
 */
package com.ss.android.ugc.aweme.commercialize.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.base.model.UrlModel;
import com.ss.android.ugc.aweme.main.MainActivity;
import com.ss.android.ugc.aweme.story.model.StoryResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CommerceLiveStoryTest {

    @Test
    public void sponsoredLiveGoesToFrontOfTopBar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup topBar = activity.findViewById(R.id.main_top_bar);
        View liveStory = topBar.getChildAt(0);
        // Records the live story's left margin before insertion, so the amount it is pulled in
        // afterwards can be measured.
        int margin = ((ViewGroup.MarginLayoutParams) liveStory.getLayoutParams()).leftMargin;

        StoryResponse.StoryItem item = new StoryResponse.StoryItem();
        item.avatar = new UrlModel();
        item.avatar.setUrlList(Collections.singletonList("http://localhost/avatar.png"));
        item.colorHex = "#FF2D55";
        item.title = "Flash sale";
        item.subtitle = "live now";
        // setStory is static; the manager built next picks the item up in bindData, which runs
        // before attachView.
        CommerceLiveStoryManager.setStory(item);
        CommerceLiveStoryManager manager = new CommerceLiveStoryManager(activity);
        manager.bindData();
        manager.attachView(topBar);

        View entry = topBar.getChildAt(0);
        assertEquals(View.VISIBLE, entry.getVisibility());
        // The original live story is expected to move to index 1, behind the new entry.
        assertSame(liveStory, topBar.getChildAt(1));
        assertEquals("Flash sale", ((TextView) entry.findViewById(R.id.text_view_title)).getText().toString());
        assertEquals("live now", ((TextView) entry.findViewById(R.id.text_view_subtitle)).getText().toString());
        // The expected shift is 9 dp in pixels, truncated by the cast; at density 2.0, for
        // example, it is 18 px.
        int shift = (int) (9 * activity.getResources().getDisplayMetrics().density);
        assertEquals(margin - shift, ((ViewGroup.MarginLayoutParams) liveStory.getLayoutParams()).leftMargin);

        // With no story, slot 0 still holds the entry, but it is GONE.
        CommerceLiveStoryManager.setStory(null);
        CommerceLiveStoryManager hidden = new CommerceLiveStoryManager(activity);
        hidden.bindData();
        hidden.attachView(topBar);
        assertEquals(View.GONE, topBar.getChildAt(0).getVisibility());
    }

    @Test
    public void sponsoredLiveWithAnUnreadableColorStillShowsItsTitle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup topBar = activity.findViewById(R.id.main_top_bar);
        StoryResponse.StoryItem item = new StoryResponse.StoryItem();
        item.avatar = new UrlModel();
        item.avatar.setUrlList(Collections.singletonList("http://localhost/avatar.png"));
        // A color string that cannot be parsed; the title is still expected to bind.
        item.colorHex = "red-ish";
        item.title = "Flash sale";
        item.subtitle = "live now";
        CommerceLiveStoryManager.setStory(item);
        try {
            CommerceLiveStoryManager manager = new CommerceLiveStoryManager(activity);
            manager.bindData();
            manager.attachView(topBar);
            assertEquals("Flash sale", ((TextView) topBar.getChildAt(0).findViewById(R.id.text_view_title)).getText().toString());
        } finally {
            // Resetting the static story here keeps it from reaching other tests even when the
            // assertion fails.
            CommerceLiveStoryManager.setStory(null);
        }
    }
}
