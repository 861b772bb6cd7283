/*
 * Checks how the play page lays out titles from the long video's extra_info JSON. open() wraps the
 * given text as the value of extra_info and builds the activity. The tests read the portrait title
 * row, the combined title and the landscape titles, and the cast icon, whose visibility follows
 * whether the video or a newly chosen episode has a play URL. An empty episode label hides the
 * label and its dividers.
 */
package com.ss.android.ugc.aweme.longvideov3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.arch.widgets.base.DataCenter;
import com.ss.android.ugc.aweme.longvideov3.model.LongAweme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The play page shows the episode title row and the landscape title from the long video's extra info. */
@RunWith(RobolectricTestRunner.class)
public class LongVideoTitleTest {
    private LongVideoPlayActivity open(String extraInfo) {
        // The given text is inserted raw after "extra_info":, so it can also close that object and
        // add sibling keys.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LongVideoPlayActivity.class)
                .putExtra("long_aweme", "{\"extra_info\":" + extraInfo + "}");
        return Robolectric.buildActivity(LongVideoPlayActivity.class, intent).setup().get();
    }

    private static String text(LongVideoPlayActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void titlesComeFromTheExtraInfo() {
        LongVideoPlayActivity a = open("{\"title_before\":\"第3集\",\"title_after\":\"长安的夜\",\"pop_up\":true}");
        // The combined title puts the title after the episode label, joined by a dot with two
        // spaces after it, exactly as asserted.
        assertEquals("长安的夜 ·  第3集", text(a, R.id.tv_video_title));
        assertEquals("第3集", text(a, R.id.tv_title_before));
        assertEquals("长安的夜", text(a, R.id.tv_title_after));
        assertEquals(View.VISIBLE, a.findViewById(R.id.space_between_title).getVisibility());
        assertEquals("第3集", text(a, R.id.landscape_episode_title_tv));
        assertEquals("长安的夜", text(a, R.id.landscape_title));
        // This aweme has no play URL, so the cast icon is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.iv_tv).getVisibility());
        a.findViewById(R.id.iv_back).performClick();
        // The back button finishes the activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void castIconStaysWhenThereIsAPlayUrl() {
        // The closing brace after the titles ends extra_info, so "video" becomes a top-level key
        // holding the play URL.
        LongVideoPlayActivity a = open("{\"title_before\":\"第1集\",\"title_after\":\"片名\"},"
                + "\"video\":{\"play_addr\":{\"url_list\":[\"http://127.0.0.1/v.mp4\"]}}");
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_tv).getVisibility());
    }

    @Test
    public void castIconReturnsForAnEpisodeWithAPlayUrl() {
        LongVideoPlayActivity a = open("{\"title_before\":\"第1集\"}");
        assertEquals(View.GONE, a.findViewById(R.id.iv_tv).getVisibility());
        DataCenter dataCenter = ((LongVideoPlayFragmentV3) a.getSupportFragmentManager().getFragments().get(0)).getDataCenter();
        // Posting a new LongAweme with a play URL under the episode-switch key brings the cast
        // icon back without reopening the page.
        dataCenter.put("action_select_diff_episode", new Gson().fromJson("{\"extra_info\":{\"title_before\":\"第2集\"},"
                + "\"video\":{\"play_addr\":{\"url_list\":[\"http://127.0.0.1/v.mp4\"]}}}", LongAweme.class));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_tv).getVisibility());
    }

    @Test
    public void emptyEpisodeLabelHidesItAndItsDivider() {
        LongVideoPlayActivity a = open("{\"title_before\":\"\",\"title_after\":\"一部电影\"}");
        assertEquals(View.GONE, a.findViewById(R.id.tv_title_before).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.space_between_title).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.landscape_episode_title_tv).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.title_line).getVisibility());
        // For this aweme the combined title view is not in the hierarchy at all, so findViewById
        // returns null.
        assertEquals(null, a.findViewById(R.id.tv_video_title));
    }
}
