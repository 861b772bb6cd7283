/*
 * Runs the comment panel end to end inside MainActivity under Robolectric. It covers opening the
 * panel from a feed item, expanding threaded replies, posting, loading the next page,
 * CommentListManager on its own, a rotation, back navigation and blocking of taps through the
 * panel's dim area. waitFor is the shared polling loop that the other comment tests import. Rows
 * are read from attached child views, so every check measures and lays out the RecyclerView at a
 * fixed size, and repeats the layout after the adapter changes so that children are rebound.
 * Expected texts and counts depend on the data the app loads for these videos.
 */
package com.ss.android.ugc.aweme.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.comment.api.CommentApi;
import com.ss.android.ugc.aweme.comment.model.Comment;
import com.ss.android.ugc.aweme.comment.model.CommentReplyButtonStruct;
import com.ss.android.ugc.aweme.comment.ui.CommentListPageFragment;
import com.ss.android.ugc.aweme.comment.util.CommentListManager;
import com.ss.android.ugc.aweme.feed.ui.FeedFollowFragment;
import com.ss.android.ugc.aweme.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CommentListTest {
    /**
     * Polls the condition on a 30-second wall-clock budget and drains the main looper between
     * checks, so work posted from background loads gets delivered. The 20 ms sleep gives those
     * other threads time to run.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as an unchecked failure rather than looping on with a
                // lost interrupt.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Collects comment_item_text from every attached child, in on-screen order. Rows outside the
     * laid-out area are missing, so callers lay the list out tall enough to hold all of them
     * first.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.comment_item_text);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    @Test
    public void threadedCommentsExpandRepliesAndPostNewComment() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        waitFor(() -> activity.getSelectedHolder() != null);
        activity.getSelectedHolder().itemView.findViewById(R.id.feed_comment).performClick();
        View page = activity.getSupportFragmentManager().findFragmentByTag(CommentListPageFragment.TAG).getView();
        RecyclerView list = page.findViewById(R.id.comment_list);
        // The first load gives four rows: a comment, the author's reply, a button for more
        // replies, and a second top-level comment.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Measuring with spec 0 (UNSPECIFIED), then laying out at 480x2000, attaches every row so
        // that rows() sees all of them.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals(List.of("Great pace!", "Thanks, 5k every morning", "View 2 more replies", "Nice shoes"), rows(list));
        TextView label = list.getChildAt(1).findViewById(R.id.comment_item_label);
        assertEquals("Author", label.getText().toString());

        // Tapping the "View 2 more replies" row swaps that one row for two replies, so the count
        // goes from 4 to 5.
        list.getChildAt(2).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        list.layout(0, 0, 480, 2000);
        assertEquals(List.of("Great pace!", "Thanks, 5k every morning", "Which river is this?", "The one by the old mill", "Nice shoes"), rows(list));

        EditText input = page.findViewById(R.id.comment_input_edit);
        input.setText("Love it");
        page.findViewById(R.id.comment_input_send).performClick();
        // A posted comment is inserted at the top, 5 + 1 = 6, and the input box is cleared.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        list.layout(0, 0, 480, 2000);
        assertEquals("Love it", rows(list).get(0));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void halfScreenPanelLoadsTheNextPageAtTheEndOfTheList() {
        for (int i = 1; i <= 25; i++) {
            // Publishes 25 extra comments to video 6004 synchronously (blockingFirst) before the
            // app starts, so that its panel has more comments than fit in one page.
            CommentApi.API.publishComment("6004", "more " + i, null, "1002").blockingFirst();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        waitFor(() -> activity.getSelectedHolder() != null);
        RecyclerView feed = activity.findViewById(R.id.feed_list);
        // The feed must scroll to position 3 and bind it before holderAt(3) can return a holder.
        feed.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        activity.holderAt(3).itemView.findViewById(R.id.feed_comment).performClick();
        RecyclerView list = activity.getSupportFragmentManager().findFragmentByTag(CommentListPageFragment.TAG).getView().findViewById(R.id.comment_list);
        // The first page is at least 20 rows. Scrolling far past the end then triggers the
        // next-page load, which is awaited until the count reaches 25.
        waitFor(() -> list.getAdapter().getItemCount() >= 20);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
    }

    @Test
    public void managerIgnoresDuplicatePagesAndBadPositions() {
        CommentListManager manager = new CommentListManager();
        // reset clears any state left in the manager before binding.
        manager.reset();
        Comment parent = new Comment();
        parent.setCid("1");
        // A reply total above zero makes the manager add a reply-button entry after the parent,
        // which is why one comment yields two entries.
        parent.setReplyCommentTotal(3);
        List<Comment> page = new ArrayList<>();
        page.add(parent);
        manager.bindComments(page);
        // Binding the same page a second time adds nothing; the size stays at 2 instead of
        // becoming 4.
        manager.bindComments(page);
        assertEquals(2, manager.getComments().size());
        assertTrue(manager.getComments().get(1) instanceof CommentReplyButtonStruct);
        // An insert at position -1 is ignored, and replies for an unknown id come back null rather
        // than empty.
        manager.insertComment(-1, new Comment());
        assertEquals(2, manager.getComments().size());
        assertNull(manager.getReplies("abc"));
    }

    /** Following opened from home, its first video's (6003) comment button */
    private static FeedFollowFragment commentsOverFollowing(MainActivity activity) {
        activity.findViewById(R.id.main_following).performClick();
        FeedFollowFragment following = (FeedFollowFragment) activity.getSupportFragmentManager().findFragmentByTag(FeedFollowFragment.TAG);
        waitFor(() -> following.getList().getChildCount() > 0);
        following.getList().getChildAt(0).findViewById(R.id.feed_comment).performClick();
        return following;
    }

    /**
     * Counts views with the given id in the whole subtree, including the view itself. A result of
     * 1 shows the layout holds no duplicates.
     */
    private static int count(View view, int id) {
        int n = view.getId() == id ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += count(((ViewGroup) view).getChildAt(i), id);
        }
        return n;
    }

    /** a finger's tap on the window at the middle of the view */
    private static void tapAt(MainActivity activity, View view) {
        // Pending layout and animations are settled first, so the on-screen position read next
        // matches what a finger would hit.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share the down time and are sent through the decor view, so they go through
        // normal hit testing. This is unlike performClick, which would reach the target even if it
        // were covered.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void afterATurnThePanelShowsOneListAndBackClosesItThenFollowingThenTheApp() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        waitFor(() -> controller.get().getSelectedHolder() != null);
        commentsOverFollowing(controller.get());
        // Switching to landscape and then calling configurationChange recreates the activity. The
        // panel's restored child fragments must not be duplicated: one list fragment and one input
        // bar.
        RuntimeEnvironment.setQualifiers("+land");
        MainActivity turned = controller.configurationChange().visible().get();
        FragmentManager fragments = turned.getSupportFragmentManager();
        Fragment panel = fragments.findFragmentByTag(CommentListPageFragment.TAG);
        assertEquals(1, panel.getChildFragmentManager().getFragments().size());
        assertEquals(1, count(panel.requireView(), R.id.comment_input_bar));
        turned.onBackPressed();
        // The panel closes with an exit animation, so the looper runs a second before the fragment
        // is gone.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNull(fragments.findFragmentByTag(CommentListPageFragment.TAG));
        assertNotNull(fragments.findFragmentByTag(FeedFollowFragment.TAG));
        // The second back removes Following without finishing the activity; only the third back
        // finishes it.
        turned.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragments.findFragmentByTag(FeedFollowFragment.TAG));
        assertFalse(turned.isFinishing());
        turned.onBackPressed();
        assertTrue(turned.isFinishing());
    }

    @Test
    public void aTapOnThePanelsDimAreaReachesNothingUnderIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        FragmentManager fragments = activity.getSupportFragmentManager();
        waitFor(() -> activity.getSelectedHolder() != null);
        // over Following, where Following's close button is
        FeedFollowFragment following = commentsOverFollowing(activity);
        // The tap lands where Following's close button lies under the panel's dim area. The dim
        // area must absorb it, so Following stays added and the panel stays open.
        tapAt(activity, following.requireView().findViewById(R.id.follow_feed_close));
        assertTrue(following.isAdded());
        assertNotNull(fragments.findFragmentByTag(CommentListPageFragment.TAG));
        // Two backs close the panel, then Following, which leaves the home feed for the second
        // half of the test.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // on home, where the Following button is
        activity.getSelectedHolder().itemView.findViewById(R.id.feed_comment).performClick();
        // The same check from home: tapping over the Following button must not open Following
        // while the panel is showing.
        tapAt(activity, activity.findViewById(R.id.main_following));
        assertNull(fragments.findFragmentByTag(FeedFollowFragment.TAG));
        assertNotNull(fragments.findFragmentByTag(CommentListPageFragment.TAG));
    }
}
