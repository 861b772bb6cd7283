/*
 * Robolectric tests of the Following page opened over the home feed of MainActivity: which player
 * runs when feeds or stories answer late, while stopped or after recreation, how a drag settles,
 * how back presses unwind, and how likes and follows made on Following or a detail page show on
 * the home feed's copies of the same videos. Several tests hold the LocalApiServer.get() monitor
 * around a step so that the reply for that step lands after it, in a chosen lifecycle state.
 * FeedTest.waitFor then polls until the data is in, and play() idles past the first frame before
 * players are checked. tearDown puts back the server data the follow and like tests change.
 */
package com.ss.android.ugc.aweme.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.api.LocalApiServer;
import com.ss.android.ugc.aweme.comment.ui.CommentListPageFragment;
import com.ss.android.ugc.aweme.detail.ui.DetailActivity;
import com.ss.android.ugc.aweme.feed.adapter.VideoViewHolder;
import com.ss.android.ugc.aweme.feed.adapter.FeedAdapter;
import com.ss.android.ugc.aweme.feed.api.FeedApi;
import com.ss.android.ugc.aweme.feed.ui.FeedFollowFragment;
import com.ss.android.ugc.aweme.main.MainActivity;
import com.ss.android.ugc.aweme.relatedsearch.ui.fragment.RelatedSearchFragment;
import com.ss.android.ugc.vcd.VcdBarManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FollowFeedTest {
    /**
     * Runs after every test and calls follow for users 1002 and 1001 and digg for 6003 with 0, so
     * follows and the like made in a test do not carry into the next one; blockingFirst waits for
     * each reply before the next test starts.
     */
    @After
    public void tearDown() {
        FeedApi.API.follow("1002", 0).blockingFirst();
        FeedApi.API.follow("1001", 0).blockingFirst();
        FeedApi.API.digg("6003", 0).blockingFirst();
    }

    /**
     * Collects the aweme ids in adapter order. Because the null check sits in the loop condition,
     * a list with no adapter yet gives an empty list instead of throwing.
     */
    private static List<String> aids(RecyclerView list) {
        List<String> aids = new ArrayList<>();
        FeedAdapter adapter = (FeedAdapter) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            aids.add(adapter.getItem(i).getAid());
        }
        return aids;
    }

    /**
     * Taps the Following tab, then looks the fragment up by its TAG; findFragmentByTag returns
     * null if the tap did not add it.
     */
    private static FeedFollowFragment open(MainActivity activity) {
        activity.findViewById(R.id.main_following).performClick();
        return (FeedFollowFragment) activity.getSupportFragmentManager().findFragmentByTag(FeedFollowFragment.TAG);
    }

    /**
     * Returns null while that position has no laid-out view holder, so callers wait for
     * getChildCount() > 0 first.
     */
    private static VideoViewHolder holder(RecyclerView list, int position) {
        return (VideoViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** the first frame comes a second after play */
    private static void play() {
        // 1500 ms leaves half a second past the first frame, so isPlaying reflects a settled
        // player and not one still starting.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void withTheHomeFeedLateAndAfterRecreationOnlyTheFollowingPagePlays() {
        ActivityController<MainActivity> controller;
        // the API stand-in answers only after the tap
        synchronized (LocalApiServer.get()) {
            // Both the home feed and the follow feed reply only once this block ends, so the
            // Following page is already open when either feed arrives.
            controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
            open(controller.get());
        }
        // the second round: the page recreated with Following open
        for (int round = 0; round < 2; round++, controller.recreate()) {
            MainActivity activity = controller.get();
            // Looked up again each round because recreation builds a new activity and a new
            // fragment; the old page reference would point at detached views.
            FeedFollowFragment page = (FeedFollowFragment) activity.getSupportFragmentManager().findFragmentByTag(FeedFollowFragment.TAG);
            FeedTest.waitFor(() -> activity.getSelectedHolder() != null && page.getList().getChildCount() > 0);
            play();
            // The home feed's selected video loaded underneath the open Following page and must
            // stay paused there.
            assertFalse(activity.getSelectedHolder().player.isPlaying());
            assertTrue(holder(page.getList(), 0).player.isPlaying());
        }
    }

    @Test
    public void feedsArrivingWhileStoppedPlayOnlyBackInFront() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = controller.get();
        // sent to the background before the home feed answers
        synchronized (LocalApiServer.get()) {
            // The activity is paused and stopped before the home feed replies, so the first video
            // binds while stopped.
            controller.setup().visible().pause().stop();
        }
        FeedTest.waitFor(() -> activity.getSelectedHolder() != null);
        play();
        // A video bound while stopped must not start until the activity is back in front.
        assertFalse(activity.getSelectedHolder().player.isPlaying());
        controller.start().resume();
        play();
        assertTrue(activity.getSelectedHolder().player.isPlaying());
        // Following, then Home at once: the follow feed answers while stopped
        FeedFollowFragment page;
        synchronized (LocalApiServer.get()) {
            page = open(activity);
            // Following opens and the activity stops at once, so the follow feed's reply also
            // lands while stopped.
            controller.pause().stop();
        }
        FeedTest.waitFor(() -> page.getList().getChildCount() > 0);
        play();
        assertFalse(holder(page.getList(), 0).player.isPlaying());
        controller.start().resume();
        play();
        assertTrue(holder(page.getList(), 0).player.isPlaying());
        // After resume only the Following page plays; the home video under it stays paused.
        assertFalse(activity.getSelectedHolder().player.isPlaying());
    }

    @Test
    public void aStoryArrivingWhileStoppedStandsStillAndPlaysBackInFront() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        RecyclerView list = open(controller.get()).getList();
        FeedTest.waitFor(() -> list.getChildCount() > 0);
        VideoViewHolder folder;
        // swiped to the story folder 8002, then Home before the API stand-in answers its story
        synchronized (LocalApiServer.get()) {
            // Position 1 is the story folder; 1000 ms lets the smooth scroll finish so its holder
            // exists.
            list.smoothScrollToPosition(1);
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
            folder = holder(list, 1);
            controller.pause().stop();
            // Still inside the lock, so the folder has no story yet when the activity stops.
            assertNull(folder.getPlayingStory());
        }
        // The story arrives only after the stop, which is the case this test covers.
        FeedTest.waitFor(() -> folder.getPlayingStory() != null);
        play();
        assertFalse(folder.player.isPlaying());
        controller.start().resume();
        play();
        assertTrue(folder.player.isPlaying());
    }

    @Test
    public void dragOfMoreThanHalfAPageSettlesOnTheNextPageWhichPlays() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView list = open(activity).getList();
        FeedTest.waitFor(() -> list.getChildCount() > 0);
        play();
        VideoViewHolder first = holder(list, 0);
        assertTrue(first.player.isPlaying());
        // the finger moves up by 70% of the page, stops, lifts
        long down = SystemClock.uptimeMillis();
        // The finger starts at 90% of the height and each of seven moves goes up another 10%,
        // ending at 20%: 70% of a page. Moves are 50 ms apart, the last at down + 350, and the
        // lift comes at down + 800, 450 ms later, so the release has no fling speed and the
        // settling comes from the distance alone.
        float x = list.getWidth() / 2f, y = list.getHeight() * 0.9f, step = list.getHeight() * 0.1f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 7; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE, x, y - i * step, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 800, MotionEvent.ACTION_UP, x, y - 7 * step, 0));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        play();
        // Page 1 being the first fully visible item shows the list snapped onto the next page
        // instead of back to page 0.
        assertEquals(1, ((androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        assertFalse(first.player.isPlaying());
        assertTrue(holder(list, 1).player.isPlaying());
    }

    /**
     * Waits until the home holder's like count reads count and its heart ImageView's drawable was
     * created from the heart resource id, as Robolectric's drawable shadow records it.
     */
    private static void assertHomeCopy(VideoViewHolder home, String count, int heart) {
        android.widget.ImageView digg = home.itemView.findViewById(R.id.feed_digg);
        FeedTest.waitFor(() -> count.equals(((TextView) home.itemView.findViewById(R.id.feed_digg_count)).getText().toString())
                && shadowOf(digg.getDrawable()).getCreatedFromResId() == heart);
    }

    @Test
    public void likesOnFollowingAndOnTheDetailPageShowTheirHeartOnTheHomeCopy() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView home = activity.findViewById(R.id.feed_list);
        FeedTest.waitFor(() -> activity.getSelectedHolder() != null);
        // Scrolling to position 2 makes its holder exist; that holder is the home copy whose count
        // starts at 99 and whose heart is unliked.
        home.smoothScrollToPosition(2);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        VideoViewHolder homeCopy = activity.holderAt(2);
        assertHomeCopy(homeCopy, "99", R.drawable.feed_digg_normal);
        FeedFollowFragment page = open(activity);
        FeedTest.waitFor(() -> page.getList().getChildCount() > 0);
        View digg = page.getList().getChildAt(0).findViewById(R.id.feed_digg);
        // Each click on the first Following video toggles its like, and the home copy must follow:
        // 99 to 100 and liked, then back to 99 and unliked.
        digg.performClick();
        assertHomeCopy(homeCopy, "100", R.drawable.feed_digg_liked);
        digg.performClick();
        assertHomeCopy(homeCopy, "99", R.drawable.feed_digg_normal);
        page.getView().findViewById(R.id.follow_feed_close).performClick();

        // the detail page: the first video's vision search -> related videos -> 6003
        home.smoothScrollToPosition(0);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // The first child of the vision search container is the entrance that opens the
        // related-search panel.
        View entrance = ((android.view.ViewGroup) activity.holderAt(0).itemView.findViewById(R.id.feed_vision_search_container)).getChildAt(0);
        entrance.performClick();
        FeedTest.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(
                com.ss.android.ugc.aweme.relatedsearch.ui.fragment.RelatedSearchFragment.TAG) != null);
        RecyclerView results = activity.getSupportFragmentManager().findFragmentByTag(
                com.ss.android.ugc.aweme.relatedsearch.ui.fragment.RelatedSearchFragment.TAG).requireView().findViewById(R.id.vision_search_result_list);
        // More than one child must exist because the click goes to child 1 of the results.
        FeedTest.waitFor(() -> results.getChildCount() > 1);
        results.getChildAt(1).performClick();
        // Robolectric records the started Intent instead of launching it, so the test builds
        // DetailActivity from getNextStartedActivity itself.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().visible().get();
        RecyclerView detailList = detail.findViewById(R.id.detail_list);
        FeedTest.waitFor(() -> detailList.getChildCount() > 0);
        View detailDigg = detailList.getChildAt(0).findViewById(R.id.feed_digg);
        // The detail page's like toggles the same home copy, again 99 to 100 and back.
        detailDigg.performClick();
        assertHomeCopy(homeCopy, "100", R.drawable.feed_digg_liked);
        detailDigg.performClick();
        assertHomeCopy(homeCopy, "99", R.drawable.feed_digg_normal);
        detail.onBackPressed();
    }

    @Test
    public void backOnTheFollowingPageShowsTheHomeFeedPlaying() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        FeedTest.waitFor(() -> activity.getSelectedHolder() != null);
        open(activity);
        // A single back with Following open removes the page instead of finishing the activity.
        activity.onBackPressed();
        play();
        assertFalse(activity.isFinishing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(FeedFollowFragment.TAG));
        assertTrue(activity.getSelectedHolder().player.isPlaying());
    }

    @Test
    public void backClosesTheOpenPanelThenFollowingThenTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        androidx.fragment.app.FragmentManager fragments = activity.getSupportFragmentManager();
        FeedTest.waitFor(() -> activity.getSelectedHolder() != null);
        FeedFollowFragment page = open(activity);
        FeedTest.waitFor(() -> page.getList().getChildCount() > 0);
        // Opens the comment panel over the Following page so the first back has a panel to close.
        page.getList().getChildAt(0).findViewById(R.id.feed_comment).performClick();
        // Back closes only the innermost layer: the comments first, Following stays added.
        activity.onBackPressed();
        play();
        assertNull(fragments.findFragmentByTag(CommentListPageFragment.TAG));
        assertTrue(page.isAdded());
        // The second back removes Following and the home video resumes.
        activity.onBackPressed();
        play();
        assertFalse(page.isAdded());
        assertTrue(activity.getSelectedHolder().player.isPlaying());
        // the related-search panel of the first video's vision search
        ((android.view.ViewGroup) activity.holderAt(0).itemView.findViewById(R.id.feed_vision_search_container)).getChildAt(0).performClick();
        FeedTest.waitFor(() -> fragments.findFragmentByTag(RelatedSearchFragment.TAG) != null);
        // The related-search panel also closes on its own back without finishing the activity;
        // only the following back finishes it.
        activity.onBackPressed();
        play();
        assertNull(fragments.findFragmentByTag(RelatedSearchFragment.TAG));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void acceptingFindFriendsBarFollowsThemAndRefreshesFollowFeed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        FeedFollowFragment first = open(activity);
        View bar = first.getView().findViewById(R.id.follow_feed_vcd_bar);
        FeedTest.waitFor(() -> bar.getVisibility() == View.VISIBLE);
        // The close button hides the bar and records 2013 as the close reason.
        bar.findViewById(R.id.vcd_flow_close).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(2013, VcdBarManager.getInstance().lastCloseReason);
        // Closing and reopening Following gives a fresh fragment, where the bar must show again.
        first.getView().findViewById(R.id.follow_feed_close).performClick();
        FeedTest.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(FeedFollowFragment.TAG) == null);

        FeedFollowFragment page = open(activity);
        View bar2 = page.getView().findViewById(R.id.follow_feed_vcd_bar);
        FeedTest.waitFor(() -> bar2.getVisibility() == View.VISIBLE && page.getList().getAdapter() != null);
        assertEquals("Find your friends", ((TextView) bar2.findViewById(R.id.vcd_flow_title)).getText().toString());
        // Before the bar is accepted the follow feed holds only 6003 and 8002.
        assertEquals(List.of("6003", "8002"), aids(page.getList()));
        // liked here (99 -> 100)
        View liked = page.getList().getChildAt(0);
        // Likes the first Following video so its like can be checked on the home feed below.
        liked.findViewById(R.id.feed_digg).performClick();
        FeedTest.waitFor(() -> "100".equals(((TextView) liked.findViewById(R.id.feed_digg_count)).getText().toString()));
        // Tapping the bar accepts it: the refreshed follow feed gains 6002 and the bar is hidden.
        bar2.performClick();
        FeedTest.waitFor(() -> aids(page.getList()).contains("6002"));
        assertEquals(View.GONE, bar2.getVisibility());

        // back home: Lina followed on 6001 shows followed on her 6004, Marco (found friend) on 6002, the like on 6003
        page.getView().findViewById(R.id.follow_feed_close).performClick();
        // Following the author of the home feed's selected video makes its follow button hide.
        View follow = activity.getSelectedHolder().itemView.findViewById(R.id.feed_follow);
        follow.performClick();
        FeedTest.waitFor(() -> follow.getVisibility() == View.GONE);
        RecyclerView home = activity.findViewById(R.id.feed_list);
        // Positions 1 to 3 must all show their author followed, and only position 2 shows the like
        // with count 100.
        for (int i = 1; i <= 3; i++) {
            home.smoothScrollToPosition(i);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
            View item = activity.holderAt(i).itemView;
            assertEquals(View.GONE, item.findViewById(R.id.feed_follow).getVisibility());
            assertEquals(i == 2, item.findViewById(R.id.feed_digg).isSelected());
            assertEquals(i == 2, "100".equals(((TextView) item.findViewById(R.id.feed_digg_count)).getText().toString()));
        }
    }
}
