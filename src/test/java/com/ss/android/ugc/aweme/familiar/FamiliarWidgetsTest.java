/*
 * Opens the main activity and switches to the following tab, then waits for the friends feed's
 * first row. It checks that the row's comment hint turns visible and that clicking the row's
 * bottom input adds the comment list fragment. Finally it looks for the same input id under the
 * main feed list and expects none, so the bar belongs only to friends-feed rows.
 */
package com.ss.android.ugc.aweme.familiar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.comment.ui.CommentListPageFragment;
import com.ss.android.ugc.aweme.feed.FeedTest;
import com.ss.android.ugc.aweme.feed.ui.FeedFollowFragment;
import com.ss.android.ugc.aweme.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FamiliarWidgetsTest {
    @Test
    public void friendsVideosShowCommentHintAndQuickInputThatOpensComments() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.findViewById(R.id.main_following).performClick();
        FeedFollowFragment page = (FeedFollowFragment) activity.getSupportFragmentManager().findFragmentByTag(FeedFollowFragment.TAG);
        RecyclerView list = page.getList();
        // waitFor drains the main looper between checks, so rows bound by posted work appear here.
        FeedTest.waitFor(() -> list.getChildCount() > 0);
        View item = list.getChildAt(0);
        View hint = item.findViewById(R.id.familiar_comment_hint);
        // The hint is polled rather than asserted at once, so it may turn visible some time after
        // the row is bound.
        FeedTest.waitFor(() -> hint.getVisibility() == View.VISIBLE);
        item.findViewById(R.id.familiar_bottom_input).performClick();
        // Runs whatever the click posted to the main looper before the fragment is looked up by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(CommentListPageFragment.TAG));
        // the main feed (not the friends feed) has no quick input bar
        assertEquals(null, activity.findViewById(R.id.feed_list).findViewById(R.id.familiar_bottom_input));
    }
}
