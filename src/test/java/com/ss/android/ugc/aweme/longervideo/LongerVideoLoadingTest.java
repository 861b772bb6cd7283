/*
 * Drives the longer-video detail page and its loading layer in Robolectric. Tests post finish and
 * error keys to the page's DataCenter, press retry, and open the page from an intent whose aweme
 * JSON carries an id that the server either answers or fails. They also drag the layer to the
 * right and draw the loading view. Helpers build that intent and poll the main looper until a view
 * shows, because answers can arrive after a real delay.
 */
package com.ss.android.ugc.aweme.longervideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter;
import com.ss.android.ugc.aweme.longervideo.detail.LongerVideoDetailActivity;

import org.junit.Before;
import com.ss.android.ugc.aweme.longervideo.detail.view.LongerVideoLoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

/** The detail page's loading layer stays until both parts have loaded; errors offer a retry; a right swipe exits. */
@RunWith(RobolectricTestRunner.class)
public class LongerVideoLoadingTest {
    private LongerVideoDetailActivity activity;
    private DataCenter dataCenter;
    private View statusView;
    /**
     * Keys delivered to the all-loading-finish observer, in order; a repeated delivery would show
     * up as a second entry.
     */
    private final List<String> finished = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(LongerVideoDetailActivity.class).setup().get();
        dataCenter = activity.getDataCenter();
        // Registered before any test posts, so each all-finish event from the page is recorded.
        dataCenter.observe("action_all_loading_finish", e -> finished.add(e.key));
        statusView = activity.findViewById(android.R.id.content);
    }

    /**
     * Treats the first child of the first child of the content view as the loading layer, so it
     * depends on the page keeping that nesting; isShown also needs every ancestor to be visible.
     */
    private boolean loadingShown() {
        return ((ViewGroup) ((ViewGroup) statusView).getChildAt(0)).getChildAt(0).isShown();
    }

    @Test
    public void layerGoesOnlyWhenBothPartsHaveLoaded() {
        assertTrue(loadingShown());
        // Only the introduction key is posted, and the layer must stay up; the comments key below
        // completes the pair.
        dataCenter.put("action_introduction_loading_finish", null);
        assertTrue(loadingShown());
        dataCenter.put("action_comments_loading_finish", null);
        assertFalse(loadingShown());
        // Exactly one all-finish event, so the page must not fire it once per part.
        assertEquals(List.of("action_all_loading_finish"), finished);
    }

    @Test
    public void errorOffersRetryWhichLoadsAgain() {
        // An error key alone brings up the retry button, with no part loaded first.
        dataCenter.put("action_loading_error", null);
        View retry = activity.findViewById(R.id.retry_button);
        assertTrue(retry.isShown());
        retry.performClick();
        assertFalse(retry.isShown());
        assertTrue(loadingShown());
    }

    /**
     * The id decides what the server returns. It is pasted into the JSON unescaped, so it must not
     * contain quotes; for example, aid "6002" gives aweme_id "6002" with play URI v1 and a 60000
     * ms duration.
     */
    private static LongerVideoDetailActivity open(String aid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongerVideoDetailActivity.class)
                .putExtra("aweme", "{\"aweme_id\":\"" + aid + "\",\"video\":{\"play_addr\":{\"uri\":\"v1\"},\"duration\":60000}}");
        return Robolectric.buildActivity(LongerVideoDetailActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 300 times, parking 10 ms and draining the main looper each round, so it gives up
     * after about 3 s of real time. The supplier is read again on each pass because the view may
     * not exist yet. On timeout it returns quietly and leaves the caller's assert to fail.
     */
    private static void waitShown(java.util.function.Supplier<View> view) {
        for (int i = 0; i < 300 && (view.get() == null || !view.get().isShown()); i++) {
            LockSupport.parkNanos(10_000_000L);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pageLoadsItsPartsFromTheServerThenShowsThePlayer() {
        LongerVideoDetailActivity page = open("6002");
        waitShown(page::getPlayerView);
        assertTrue(page.getPlayerView().isShown());
    }

    @Test
    public void aFailedLoadOffersRetryWhichAsksTheServerAgain() {
        // Id 404 is expected to make the load fail, so the retry button shows and the player stays
        // hidden.
        LongerVideoDetailActivity page = open("404");
        waitShown(() -> page.findViewById(R.id.retry_button));
        View retry = page.findViewById(R.id.retry_button);
        assertTrue(retry.isShown());
        assertFalse(page.getPlayerView().isShown());
        retry.performClick();
        assertFalse(retry.isShown());
        // A second wait after retry: the repeated request fails again, and the same button shows
        // once more.
        waitShown(() -> page.findViewById(R.id.retry_button));
        assertTrue(retry.isShown());
    }

    @Test
    public void horizontalDragRightExitsThePage() {
        View layer = ((ViewGroup) statusView).getChildAt(0);
        // All events share one down time, and the event times step by 50 ms.
        long t = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        // A move of 80 px to the right is not yet enough to leave the page.
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 180, 500, 0));
        assertFalse(activity.isFinishing());
        // At 160 px right with 20 px of vertical drift, the drag closes the page.
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 260, 520, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shimmerSweepsWhileLoading() {
        View layer = ((ViewGroup) ((ViewGroup) statusView).getChildAt(0)).getChildAt(0);
        // A single draw pass into a 320x480 bitmap is expected to set the shimmer animating, with
        // no real screen involved.
        layer.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 480, android.graphics.Bitmap.Config.ARGB_8888)));
        assertTrue(((LongerVideoLoadingView) layer).getShimmer().isAnimating());
    }
}
