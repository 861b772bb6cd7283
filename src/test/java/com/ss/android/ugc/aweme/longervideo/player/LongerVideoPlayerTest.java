/*
 * Exercises the detail page's VideoPlayerView and its player in Robolectric through taps, button
 * clicks and lifecycle moves made with ActivityController, with time advanced on the main looper's
 * clock. openDetail keeps the page's controller in a field so tests can pause, stop, restart and
 * resume it. loaded polls in real time until the player shows, then adds 1.1 s of looper time.
 * Checks read player state, isPlaying, engine position, DataCenter and EventLogger events, the
 * latest dialog and the intent that starts full screen.
 */
package com.ss.android.ugc.aweme.longervideo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.api.LocalApiServer;
import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter;
import com.ss.android.ugc.aweme.common.EventLogger;
import com.ss.android.ugc.aweme.feed.model.Aweme;
import com.ss.android.ugc.aweme.longervideo.detail.LongerVideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

/** The longer-video player on the detail page: controls, pause/resume/restart, retry, like animation, exit. */
@RunWith(RobolectricTestRunner.class)
public class LongerVideoPlayerTest {
    /**
     * Aweme JSON with id 6001, play URI v1 and a 60000 ms duration; most tests use it, and it is
     * parsed again with Gson wherever a model is needed.
     */
    private static final String AWEME = "{\"aweme_id\":\"6001\",\"video\":{\"play_addr\":{\"uri\":\"v1\"},\"duration\":60000}}";

    /**
     * Moves the looper's clock forward by ms and runs whatever falls due; no real time passes.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * One tap at (200, 300): a down at t and an up 20 ms later.
     */
    private static void tap(View view, long t) {
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 300, 0));
    }

    /**
     * Controller of the most recent detail page; it is set by openDetail or directly, and read by
     * tests that drive the page's lifecycle.
     */
    private ActivityController<LongerVideoDetailActivity> detail;

    private LongerVideoDetailActivity openDetail(String aweme) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongerVideoDetailActivity.class).putExtra("aweme", aweme);
        detail = Robolectric.buildActivity(LongerVideoDetailActivity.class, intent).setup();
        return loaded(detail.get());
    }

    /** the page's introduction and comments load from the API stand-in, then the player shows */
    private static LongerVideoDetailActivity loaded(LongerVideoDetailActivity activity) {
        // Up to 300 rounds of 10 ms real parking plus a looper drain, about 3 s, for the server
        // answers to arrive; then 1.1 s of looper time passes before callers check playback.
        for (int i = 0; i < 300 && activity.getPlayerView().getVisibility() != View.VISIBLE; i++) {
            LockSupport.parkNanos(10_000_000L);
            shadowOf(Looper.getMainLooper()).idle();
        }
        idle(1100);
        return activity;
    }

    @Test
    public void controlsPauseResumeRestartAndLike() {
        LongerVideoDetailActivity activity = openDetail(AWEME);
        List<String> likes = new ArrayList<>();
        activity.getDataCenter().observe("action_double_click_like", e -> likes.add(e.key));
        VideoPlayerView player = activity.getPlayerView();
        assertEquals(View.VISIBLE, player.getVisibility());
        assertTrue(player.getPlayer().isPlaying());

        tap(player, SystemClock.uptimeMillis());
        // The controls are checked 400 ms of looper time after the single tap.
        idle(400);
        assertTrue(player.getControlsShown());
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_title_bar).getVisibility());
        // 3.7 s after the tap (400 + 3300 ms), the controls and the title bar have hidden by
        // themselves.
        idle(3300);
        assertFalse(player.getControlsShown());
        assertEquals(View.GONE, player.findViewById(R.id.ll_title_bar).getVisibility());

        player.findViewById(R.id.iv_play).performClick();
        assertEquals(VideoPlayerView.STATE_PAUSED, player.getState());
        assertFalse(player.getPlayer().isPlaying());
        // StateLog.state is static; 1 is the value expected right after this pause.
        assertEquals(1, LongerVideoPlayer.StateLog.state);
        player.findViewById(R.id.iv_play).performClick();
        // Resumed playback is checked after 100 ms of looper time.
        idle(100);
        assertEquals(VideoPlayerView.STATE_PLAYING, player.getState());
        assertTrue(player.getPlayer().isPlaying());

        player.getPlayer().restart();
        idle(1100);
        assertTrue(player.getPlayer().isPlaying());
        // After restart and 1.1 s of looper time, a position under 200 ms shows playback went back
        // to the start.
        assertTrue(player.getPlayer().getEngine().getCurrentPosition() < 200);

        long t = SystemClock.uptimeMillis();
        // Two taps 100 ms apart make a double tap, which should show the like dialog, set the like
        // flag and send one action_double_click_like to the DataCenter.
        tap(player, t);
        tap(player, t + 100);
        idle(50);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(player.getLikeShowing());
        assertEquals(List.of("action_double_click_like"), likes);
        // By 1250 ms after the double tap (50 + 1200), the like dialog has closed itself.
        idle(1200);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void playTappedWhileIdleRestartsAndTheNextTapPauses() {
        VideoPlayerView player = openDetail(AWEME).getPlayerView();
        // Forces the idle state directly, so the play button takes its idle path.
        player.updateState(VideoPlayerView.STATE_IDLE);
        player.findViewById(R.id.iv_play).performClick();
        // From idle the click restarts playback; 1.1 s later it is playing, and the next click
        // pauses.
        idle(1100);
        assertEquals(VideoPlayerView.STATE_PLAYING, player.getState());
        assertTrue(player.getPlayer().isPlaying());
        player.findViewById(R.id.iv_play).performClick();
        assertEquals(VideoPlayerView.STATE_PAUSED, player.getState());
    }

    @Test
    public void loadingAnotherVideoReportsThePlayTimeSoFar() {
        VideoPlayerView player = openDetail(AWEME).getPlayerView();
        // 3 s of looper time of play happen before another item is loaded, so the reported
        // duration must be at least 3000.
        idle(3000);
        List<Object> durations = new ArrayList<>();
        EventLogger.Listener listener = (event, params) -> {
            if (event.equals("longer_video_play_time")) durations.add(params.get("duration"));
        };
        EventLogger.addListener(listener);
        // Loading an aweme, here the same one again, reports the play time so far exactly once.
        // The listener is removed right after, so later playback adds nothing.
        player.loadAweme(new Gson().fromJson(AWEME, Aweme.class));
        EventLogger.removeListener(listener);
        assertEquals(1, durations.size());
        // The duration parameter is read as a Long, and any other numeric type would make this
        // cast fail.
        assertTrue((Long) durations.get(0) >= 3000);
    }

    @Test
    public void surfaceLaterPlaysThenKeepsAPause() {
        LongerVideoDetailActivity activity = openDetail(AWEME);
        // A view built outside the page and not yet attached, so it has no surface.
        VideoPlayerView player = new VideoPlayerView(activity);
        player.loadAweme(new Gson().fromJson(AWEME, Aweme.class));
        idle(1100);
        // Without a surface the loaded video does not play; attaching the view below lets it
        // start.
        assertFalse(player.getPlayer().isPlaying());
        FrameLayout root = activity.findViewById(android.R.id.content);
        root.addView(player);
        idle(1100);
        assertTrue(player.getPlayer().isPlaying());

        root.removeView(player);
        // pause(true) while detached leaves the player waiting for a surface; once it is attached
        // again, the player takes the surface but stays paused.
        player.getPlayer().pause(true);
        assertTrue(player.getPlayer().getWaitingForSurface());
        root.addView(player);
        idle(100);
        assertFalse(player.getPlayer().getWaitingForSurface());
        assertEquals(VideoPlayerView.STATE_PAUSED, player.getState());
        // StateLog.state is expected to be 3 at this point.
        assertEquals(3, LongerVideoPlayer.StateLog.state);
        assertFalse(player.getPlayer().isPlaying());
    }

    @Test
    public void retryReloadsAfterALoadError() {
        // JSON with only an id and no video, so the load fails and the error text shows.
        LongerVideoDetailActivity activity = openDetail("{\"aweme_id\":\"6002\"}");
        VideoPlayerView player = activity.getPlayerView();
        View error = player.findViewById(R.id.tv_load_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        // The player gets a full aweme before the error text is clicked, so the retry loads it.
        player.setAweme(new Gson().fromJson(AWEME, Aweme.class));
        error.performClick();
        idle(1100);
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(player.getPlayer().isPlaying());
    }

    @Test
    public void exitClosesTheDetailPageOrTheFullScreen() {
        LongerVideoDetailActivity activity = openDetail(AWEME);
        VideoPlayerView player = activity.getPlayerView();
        player.findViewById(R.id.iv_fullscreen).performClick();
        // The full-screen button starts FullScreenActivity and pauses the inline player; the
        // intent is taken from the shadow and used below to build that activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(VideoPlayerView.STATE_PAUSED, player.getState());

        ActivityController<FullScreenActivity> full = Robolectric.buildActivity(FullScreenActivity.class, next).setup();
        idle(1100);
        assertTrue(full.get().playerView.getPlayer().isPlaying());
        full.get().playerView.findViewById(R.id.iv_exit).performClick();
        assertTrue(full.get().isFinishing());
        // Exit in full screen finishes it with the result extra exit_from set to click_icon.
        assertEquals("click_icon", shadowOf(full.get()).getResultIntent().getStringExtra("exit_from"));

        player.findViewById(R.id.iv_exit).performClick();
        // Exit on the inline player sets it to idle and finishes the detail page.
        assertEquals(VideoPlayerView.STATE_IDLE, player.getState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullScreenGoesOnAtTheInlinePositionAndInlinePlaysAfter() {
        LongerVideoDetailActivity activity = openDetail(AWEME);
        VideoPlayerView player = activity.getPlayerView();
        // 6.4 s of inline play before full screen, so the check below can require a position above
        // 6000.
        idle(6400);
        player.findViewById(R.id.iv_fullscreen).performClick();
        // Pauses the detail page as leaving it would, before the full-screen activity is built.
        detail.pause();
        long inline = player.getPlayer().getEngine().getCurrentPosition();
        ActivityController<FullScreenActivity> full = Robolectric.buildActivity(FullScreenActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        idle(1100);
        long position = full.get().playerView.getPlayer().getEngine().getCurrentPosition();
        // Full screen starts from the inline position and moves less than 1 s in 1.1 s of looper
        // time; for example, inline 6400 allows 6400 to 7399.
        assertTrue(inline > 6000 && position >= inline && position < inline + 1000);

        full.get().onBackPressed();
        // Back, then full teardown of the full-screen activity before the detail page resumes; 400
        // ms later inline playback is past its earlier position.
        full.pause().stop().destroy();
        detail.resume();
        idle(400);
        assertEquals(VideoPlayerView.STATE_PLAYING, player.getState());
        assertTrue(player.getPlayer().getEngine().getCurrentPosition() > inline);
    }

    /** Home on the page (pause, stop): the video stands still for 5 s; back on the page it plays on from there. */
    private static void standsStillWhileStopped(ActivityController<?> page, VideoPlayerView player) {
        // Pause then stop, as Home does. The position is read after stopping and must not move
        // during 5 s.
        page.pause().stop();
        long at = player.getPlayer().getEngine().getCurrentPosition();
        idle(5000);
        assertFalse(player.getPlayer().isPlaying());
        assertEquals(at, player.getPlayer().getEngine().getCurrentPosition());
        page.restart().resume();
        idle(1000);
        long now = player.getPlayer().getEngine().getCurrentPosition();
        // 1 s after coming back, the position has advanced, but by less than 1.5 s.
        assertTrue(player.getPlayer().isPlaying() && now > at && now < at + 1500);
    }

    @Test
    public void detailAndFullScreenStandStillWhileStoppedAndPlayOnWhenBackButAUserPauseStays() {
        LongerVideoDetailActivity activity = openDetail(AWEME);
        idle(3000);
        standsStillWhileStopped(detail, activity.getPlayerView());
        activity.getPlayerView().findViewById(R.id.iv_fullscreen).performClick();
        // Stops the detail page before full screen is built, so the detail page is in the
        // background while full screen runs.
        detail.pause().stop();
        ActivityController<FullScreenActivity> full = Robolectric.buildActivity(FullScreenActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        idle(3000);
        VideoPlayerView player = full.get().playerView;
        standsStillWhileStopped(full, player);

        // A user pause made before Home is kept: after stop, restart and resume the player stays
        // paused.
        player.findViewById(R.id.iv_play).performClick();
        full.pause().stop().restart().resume();
        idle(1000);
        assertEquals(VideoPlayerView.STATE_PAUSED, player.getState());
        assertFalse(player.getPlayer().isPlaying());
    }

    @Test
    public void dataArrivingWhileStoppedStandsReadyAndPlaysWhenBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongerVideoDetailActivity.class).putExtra("aweme", AWEME);
        // Home while the loading layer shows: the API stand-in answers after it
        synchronized (LocalApiServer.get()) {
            detail = Robolectric.buildActivity(LongerVideoDetailActivity.class, intent).setup().pause().stop();
        }
        // loaded waits for the player only after the lock is released.
        VideoPlayerView player = loaded(detail.get()).getPlayerView();
        idle(5000);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(VideoPlayerView.STATE_PAUSED, player.getState());
        // Data that arrived while stopped leaves the player shown, paused and at position 0 until
        // the page resumes.
        assertEquals(0, player.getPlayer().getEngine().getCurrentPosition());
        detail.restart().resume();
        idle(1100);
        assertTrue(player.getPlayer().isPlaying());
    }
}
