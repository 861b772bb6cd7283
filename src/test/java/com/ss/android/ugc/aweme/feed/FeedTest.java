/*
 * Tests the main feed screen through a fresh, visible MainActivity built in setUp for each test.
 * Setup waits until the adapter has items, a holder is selected, the live-story view is visible
 * and the story feed has presenters, so no test starts while those answers are still arriving. The
 * static waitFor is the shared polling helper, also used by the other feed and friends tests.
 * scrollTo is the instant jump-and-select path, while the paging and tracing tests use
 * smoothScrollToPosition with large idleMainLooper steps instead. Tests that follow an author or
 * save a file put that state back themselves.
 */
package com.ss.android.ugc.aweme.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.feed.adapter.VideoViewHolder;
import com.ss.android.ugc.aweme.feed.ui.seekbar.LoadingLineView;
import com.ss.android.ugc.aweme.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * Set up again in setUp for each test, so no test sees a previous test's activity.
     */
    private MainActivity activity;
    private RecyclerView list;

    /**
     * Polls on the test thread: between checks it drains the main looper and sleeps 20 ms of real
     * time so background threads progress. It throws AssertionError after about 30 s. idle() runs
     * only tasks already due and does not move the looper clock, so work posted with a delay is
     * never reached here and needs idleFor or idleMainLooper.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Wraps the interrupt unchecked so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        // ButterKnife's click debounce is process-wide; its re-enable message is dropped when an earlier test ends
        java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // The field is static, so the target is null; setting it to true lets this test's first
        // click through.
        debounce.setBoolean(null, true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        list = activity.findViewById(R.id.feed_list);
        // the live and story rows' answers too: one landing late runs the live row's animation, seconds of clock in one idle
        waitFor(() -> list.getAdapter().getItemCount() > 0 && activity.getSelectedHolder() != null
                && activity.getLiveStory().getView().getVisibility() == View.VISIBLE && !activity.getStoryFeed().getPresenters().isEmpty());
    }

    /**
     * Jumps to a row without animation, idles so the row is laid out and bound, then selects it.
     * It returns the holder at that position, which one test checks for null before use.
     */
    private VideoViewHolder scrollTo(int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        activity.selectCurrent();
        return activity.holderAt(position);
    }

    @Test
    public void feedShowsServerVideosAndDiggCountsFromServer() {
        VideoViewHolder holder = activity.getSelectedHolder();
        TextView desc = holder.itemView.findViewById(R.id.feed_desc);
        // The first selected video's caption starts with Morning run and its digg count reads 120.
        assertTrue(desc.getText().toString().startsWith("Morning run"));
        TextView count = holder.itemView.findViewById(R.id.feed_digg_count);
        assertEquals("120", count.getText().toString());
        View digg = holder.itemView.findViewById(R.id.feed_digg);
        digg.performClick();
        // The count updates asynchronously, so it is polled; a click goes 120 to 121 and selects
        // the button, and a second click goes back to 120 and deselects it.
        waitFor(() -> "121".equals(count.getText().toString()));
        assertTrue(digg.isSelected());
        digg.performClick();
        waitFor(() -> "120".equals(count.getText().toString()));
        assertFalse(digg.isSelected());
    }

    @Test
    public void followingTheAuthorHidesFollowButton() {
        View follow = activity.getSelectedHolder().itemView.findViewById(R.id.feed_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        waitFor(() -> follow.getVisibility() == View.GONE);
        assertEquals(1, activity.getSelectedHolder().getCurrentAweme().getAuthor().getFollowStatus());
        // Undoes the follow through the API directly, so later tests see the follow button again.
        com.ss.android.ugc.aweme.feed.api.FeedApi.API.follow("1001", 0).blockingFirst();
    }

    @Test
    public void progressShowsDelayedLoadingThenAdvances() {
        VideoViewHolder holder = activity.getSelectedHolder();
        // Unselecting and reselecting restarts the page, so the loading timeline below counts from
        // here.
        holder.onPageUnselected();
        holder.onPageSelected();
        LoadingLineView loading = holder.itemView.findViewById(R.id.feed_loading);
        SeekBar bar = holder.itemView.findViewById(R.id.feed_progress);
        // Looper timeline from the restart: at 200 ms nothing is loading yet, by 260 ms the
        // loading line shows, by 1260 ms it has gone, and by 4260 ms the progress bar is visible
        // at 15 or more.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(loading.isLoading());
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(loading.isLoading());
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(loading.isLoading());
        ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(bar.getProgress() >= 15);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Volume up is consumed (true) and brings up the audio control, while an unrelated key
        // such as A is not consumed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        View volumeBar = activity.findViewById(R.id.main_audio_control);
        waitFor(() -> volumeBar.getVisibility() == View.VISIBLE);
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }

    @Test
    public void afterSwipesOnlyThePageInViewPlays() {
        java.util.List<VideoViewHolder> pages = new java.util.ArrayList<>();
        for (int i = 0; i <= 3; i++) {
            list.smoothScrollToPosition(i);
            // 2000 ms of looper time per swipe lets each smooth scroll settle and select its page
            // before the holder is collected.
            ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
            pages.add(activity.getSelectedHolder());
        }
        VideoViewHolder last = pages.get(3);
        assertEquals("6004", last.getCurrentAweme().getAid());
        for (VideoViewHolder page : pages) {
            // Only the last collected holder may be playing; each earlier one must have stopped
            // when the next page was selected.
            assertEquals(page == last, page.player.isPlaying());
        }
    }

    @Test
    public void promotableVideoPulsesShareButtonAndShareLoadsPanelData() {
        VideoViewHolder holder = scrollTo(1);
        assertNotNull(holder);
        View container = holder.itemView.findViewById(R.id.feed_share_container);
        // Row 1 has an animation on its share container 400 ms after it is selected.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNotNull(container.getAnimation());
        container.performClick();
        // The click leads to share_panel_data being stored in the holder's data center.
        waitFor(() -> holder.dataCenter.get("share_panel_data", null) != null);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void longCaptionExpandsAndCollapsesAndMentionIsTappable() {
        VideoViewHolder holder = scrollTo(1);
        TextView desc = holder.itemView.findViewById(R.id.feed_desc);
        TextView toggle = holder.itemView.findViewById(R.id.feed_desc_expand);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Native graphics makes Robolectric actually measure text, and the collapsed state is a
        // visible toggle with maxLines at 2.
        waitFor(() -> toggle.getVisibility() == View.VISIBLE && desc.getMaxLines() == 2);
        assertEquals(activity.getString(R.string.feed_desc_expand), toggle.getText().toString());
        toggle.performClick();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(activity.getString(R.string.feed_desc_collapse), toggle.getText().toString());
        // Expanded means no line limit, Integer.MAX_VALUE; a second tap brings it back to 2.
        assertEquals(Integer.MAX_VALUE, desc.getMaxLines());
        toggle.performClick();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(2, desc.getMaxLines());

        VideoViewHolder first = scrollTo(0);
        TextView firstDesc = first.itemView.findViewById(R.id.feed_desc);
        android.text.Spanned text = (android.text.Spanned) firstDesc.getText();
        android.text.style.ClickableSpan[] spans = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        assertEquals(1, spans.length);
        // Row 0's caption has exactly one clickable span, and clicking it stores 1003 under
        // on_mention_click.
        spans[0].onClick(firstDesc);
        assertEquals("1003", first.dataCenter.get("on_mention_click", null));
    }

    @Test
    public void liveAuthorNameWithLiveBadgeOpensLiveRoom() {
        VideoViewHolder holder = scrollTo(1);
        TextView title = holder.itemView.findViewById(R.id.feed_live_title);
        // On the live row the name is polled until it reads "@Marco ..." with the living badge
        // visible.
        waitFor(() -> "@Marco ...".equals(title.getText().toString()));
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.feed_live_living).getVisibility());
        holder.itemView.findViewById(R.id.feed_live_enter).performClick();
        android.content.Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.bytedance.android.livesdk.host.LiveRoomHostActivity", intent.getComponent().getClassName());
        // The enter click starts the live-room activity with room 88001, entry by nick_name, an
        // unfollowed anchor and the aweme id 6002 as extras.
        assertEquals(88001L, intent.getLongExtra("room_id", 0));
        assertEquals("nick_name", intent.getStringExtra("enter_type"));
        assertEquals("unfollowed", intent.getStringExtra("anchor_type"));
        assertEquals("6002", intent.getStringExtra("live.intent.extra.ENTER_AWEME_ID"));

        VideoViewHolder notLive = scrollTo(0);
        TextView plainTitle = notLive.itemView.findViewById(R.id.feed_live_title);
        // The non-live row 0 shows the plain "@Lina" with the badge gone.
        waitFor(() -> "@Lina".equals(plainTitle.getText().toString()));
        assertEquals(View.GONE, notLive.itemView.findViewById(R.id.feed_live_living).getVisibility());
    }

    @Test
    public void scrollingTheFeedIsMeasuredByTheFpsTracer() {
        java.util.List<String> spans = new java.util.ArrayList<>();
        // Set only around one scroll and cleared before the asserts, so a failing assert can't
        // leave the static listener set for other tests.
        com.bytedance.apm.m.b.b.listener = (type, frames, duration) -> spans.add(type);
        list.smoothScrollToPosition(1);
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        com.bytedance.apm.m.b.b.listener = null;
        // One smooth scroll records exactly one span type, feed_scroll, and leaves row 1 as the
        // first fully visible row.
        assertEquals(java.util.List.of("feed_scroll"), spans);
        assertEquals(1, ((androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
    }

    /** the watermark engine's work, then its progress and result on the main looper's clock */
    private static void finishSaving() throws InterruptedException {
        // Joins each thread named watermark, up to 30 s each, then moves the looper clock on 600
        // ms so the posted progress and result run; if no such thread is alive yet, the loop does
        // nothing and only the clock advances.
        for (Thread worker : Thread.getAllStackTraces().keySet()) {
            if ("watermark".equals(worker.getName())) worker.join(30000);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    @Test
    public void shareSavesWatermarkedVideoThenSharesToChannelAndCancelDeletesIt() throws Exception {
        VideoViewHolder holder = activity.getSelectedHolder();
        holder.itemView.findViewById(R.id.feed_share_container).performClick();
        waitFor(() -> holder.dataCenter.get("share_panel_data", null) != null);
        android.app.AlertDialog panel = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The first panel item opens a confirm dialog, and its positive button starts the save
        // with a progress dialog showing.
        shadowOf(panel).clickOnItem(0);
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.ProgressDialog progress = (android.app.ProgressDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Expected output under the external files dir: video_ followed by the aid, 6001 for the
        // first video.
        java.io.File saved = new java.io.File(activity.getExternalFilesDir(null), "video_6001.mp4");
        finishSaving();
        android.content.Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the real send intent in EXTRA_INTENT, with the channel extra and a
        // content URI named after the saved file.
        android.content.Intent send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals("weixin", send.getStringExtra("share_channel"));
        android.net.Uri stream = send.getParcelableExtra(android.content.Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(saved.getName(), stream.getLastPathSegment());
        // The saved file must end with the author's @Lina.
        assertTrue(new String(java.nio.file.Files.readAllBytes(saved.toPath())).endsWith("@Lina"));
        assertFalse(progress.isShowing());

        // Deleted so the second run's outcome is seen from the file alone.
        saved.delete();
        holder.itemView.findViewById(R.id.feed_share_container).performClick();
        // The new panel is the latest dialog only once it differs from all three dialogs of the
        // first run.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != confirm
                && org.robolectric.shadows.ShadowDialog.getLatestDialog() != panel && org.robolectric.shadows.ShadowDialog.getLatestDialog() != progress);
        shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(0);
        android.app.AlertDialog second = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        second.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.ProgressDialog saving = (android.app.ProgressDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(saving != progress && saving.isShowing());
        // Pressing the progress dialog's negative button cancels the save: no file is left, no
        // chooser starts, and video_dl records status 0.
        saving.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        finishSaving();
        assertFalse(saved.exists());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(Integer.valueOf(0), com.bytedance.monitor.MonitorUtils.LAST_STATUS.get("video_dl"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void forwardedVideoShowsCollapsibleOriginalCaption() {
        // Row 3 is a forwarded video; its original caption box is visible, collapses to 2 lines
        // and expands on a tap.
        VideoViewHolder holder = scrollTo(3);
        View origin = holder.itemView.findViewById(R.id.feed_origin_desc_container);
        TextView originDesc = holder.itemView.findViewById(R.id.feed_origin_desc);
        TextView toggle = holder.itemView.findViewById(R.id.feed_origin_desc_expand);
        assertEquals(View.VISIBLE, origin.getVisibility());
        assertTrue(originDesc.getText().toString().startsWith("Live from the mountain"));
        waitFor(() -> toggle.getVisibility() == View.VISIBLE && originDesc.getMaxLines() == 2);
        toggle.performClick();
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(activity.getString(R.string.feed_desc_collapse), toggle.getText().toString());
        // Row 0 is not forwarded, so its original caption box is gone.
        assertEquals(View.GONE, scrollTo(0).itemView.findViewById(R.id.feed_origin_desc_container).getVisibility());
    }
}
