/*
 * Tests the episode picker of a TV show. open() starts the page for episode e1 of a given album
 * and taps the episode row, which starts loading the album's episodes from the server. awaitGone
 * then waits, in real time with the main looper idled, until the loading view hides. The tests
 * read the filled list or the error text and tap another episode to play it.
 */
package com.ss.android.ugc.aweme.longvideov3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.ugc.aweme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The episode row opens the TV show's episode list from the server; tapping another episode plays it. */
@RunWith(RobolectricTestRunner.class)
public class TvShowEpisodesTest {
    private LongVideoPlayActivity open(String albumId) {
        // The extra_info titles feed the episode row, and album_id selects what the server
        // returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongVideoPlayActivity.class).putExtra("long_aweme",
                "{\"extra_info\":{\"title_before\":\"第1集\",\"title_after\":\"初到长安\",\"pop_up\":true},"
                        + "\"episode_info\":{\"episode_id\":\"e1\",\"album_id\":\"" + albumId + "\"}}");
        LongVideoPlayActivity activity = Robolectric.buildActivity(LongVideoPlayActivity.class, intent).setup().get();
        ((ViewGroup) activity.findViewById(R.id.long_video_select_episode)).getChildAt(0).performClick();
        return activity;
    }

    /**
     * Sleeps 20 ms of real time and idles the main looper on each pass until the progress view
     * leaves VISIBLE or 30 s pass. It then gives 100 ms more of virtual time for the list or the
     * error view to settle.
     */
    private void awaitGone(View progress) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (progress.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void pickAnotherEpisode() throws InterruptedException {
        // Album "7001" is expected to hold three episodes.
        LongVideoPlayActivity activity = open("7001");
        awaitGone(activity.findViewById(R.id.long_video_episode_progress));
        RecyclerView list = activity.findViewById(R.id.long_video_episode_list);
        assertEquals(3, list.getAdapter().getItemCount());
        View third = list.getChildAt(2);
        assertEquals("第3集 长安的夜", ((TextView) third.findViewById(R.id.iv_tv_show_title)).getText().toString());
        // The duration is shown as hours, minutes and seconds.
        assertEquals("1:02:05", ((TextView) third.findViewById(R.id.iv_tv_show_duration)).getText().toString());
        // The first row, the episode now playing, is marked selected.
        assertTrue(list.getChildAt(0).isSelected());

        third.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list's grandparent panel closes once an episode is chosen.
        assertEquals(View.GONE, ((View) list.getParent().getParent()).getVisibility());
        // The title row now shows the chosen episode's label.
        assertEquals("第3集", ((TextView) activity.findViewById(R.id.tv_title_before)).getText().toString());
    }

    @Test
    public void emptyAlbumShowsError() throws InterruptedException {
        // Album "none" yields no episodes, so the error text shows instead of the list.
        LongVideoPlayActivity activity = open("none");
        awaitGone(activity.findViewById(R.id.long_video_episode_progress));
        TextView error = activity.findViewById(R.id.long_video_episode_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("选集加载失败", error.getText().toString());
    }
}
