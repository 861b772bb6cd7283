/*
 * Runs the visual search bridge method on a result page payload and follows the result into the
 * detail page. Handling the payload opens the detail activity for the chosen video with search
 * extras, hands every listed id to the search callback, fills the shared feed list and reports
 * success. The detail page then reports each video it shows through the listener given to the
 * bridge. Last, a bridge that was never attached answers with error -1.
 */
package com.ss.android.ugc.aweme.discover.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bytedance.ies.web.bridge.JsBridge;
import com.ss.android.ugc.aweme.detail.ui.DetailActivity;
import com.ss.android.ugc.aweme.discover.ui.search.jsbridge.detail.VisualSearchJsBridge;
import com.ss.android.ugc.aweme.fe.base.BaseCommonJavaMethod;
import com.ss.android.ugc.aweme.feed.adapter.VideoViewHolder;
import com.ss.android.ugc.aweme.feed.utils.FeedItemUtils;
import com.ss.android.ugc.aweme.main.MainActivity;
import com.ss.android.ugc.aweme.visionsearch.api.SearchCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VisualSearchJsBridgeTest {
    @Test
    public void resultPageOpensItsVideosInTheDetailPageAndHearsTheShownOne() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> handedOn = new ArrayList<>();
        List<String> shown = new ArrayList<>();
        // Only onResult matters here: it collects the ids the bridge hands on.
        SearchCallback search = new SearchCallback() {
            @Override
            public void onResult(List<String> items, boolean response) {
                handedOn.addAll(items);
            }

            @Override
            public void onFinish() {
            }
        };
        List<String> answers = new ArrayList<>();
        // Each outcome is stored as text, so one assertion checks both order and codes.
        BaseCommonJavaMethod.Callback callback = new BaseCommonJavaMethod.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                answers.add("ok");
            }

            @Override
            public void onFailure(int code, String msg) {
                answers.add("failure " + code);
            }

            @Override
            public void onError(int code, String msg) {
                answers.add("error " + code);
            }
        };
        // The last argument, shown::add, receives the id of each video the detail page shows.
        VisualSearchJsBridge method = new VisualSearchJsBridge(new JsBridge(), new View(activity), search, shown::add);
        // attach supplies the activity that starts the detail page; aweme_id selects which entry
        // of aweme_list the page opens on.
        method.attach(activity).handle(new JSONObject("{\"aweme_id\":\"6003\",\"search_id\":\"vs_q1\",\"vs_session_id\":\"s1\","
                + "\"aweme_list\":[{\"aweme_id\":\"6002\",\"desc\":\"Live from the mountain top\"},"
                + "{\"aweme_id\":\"6003\",\"desc\":\"Cat vs. cucumber\"}]}"), callback);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("6003", intent.getStringExtra("id"));
        assertEquals("vs_q1", intent.getStringExtra("search_id"));
        assertEquals("from_visual_search_result", intent.getStringExtra("video_from"));
        assertEquals(List.of("6002", "6003"), handedOn);
        // The detail page built next shows these same two videos, 6002 at position 0 and 6003 at
        // position 1.
        assertEquals(2, FeedItemUtils.getFeedList().size());

        // The intent captured from the started activity is used to build a real detail activity.
        org.robolectric.android.controller.ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The starting video 6003 is reported as shown as soon as the page opens.
        assertEquals(List.of("6003"), shown);
        // swiped to the other video only it plays; closed, nothing of the page plays
        androidx.recyclerview.widget.RecyclerView pages = detail.get().findViewById(com.ss.android.ugc.aweme.R.id.detail_list);
        // Position 1 holds the starting video; scrolling to position 0 brings 6002 into view.
        VideoViewHolder first = (VideoViewHolder) pages.findViewHolderForAdapterPosition(1);
        pages.smoothScrollToPosition(0);
        // Smooth scrolling is animated, so the looper is advanced 2000 ms to let it finish.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(List.of("6003", "6002"), shown);
        VideoViewHolder second = (VideoViewHolder) pages.findViewHolderForAdapterPosition(0);
        assertTrue(second.player.isPlaying() && !first.player.isPlaying());
        detail.get().onBackPressed();
        // Running the activity through pause, stop and destroy ends playback in both holders.
        detail.pause().stop().destroy();
        assertFalse(second.player.isPlaying() || first.player.isPlaying());

        // a page container without a context gets an error
        new VisualSearchJsBridge(new JsBridge(), new View(activity), search, shown::add).handle(new JSONObject(), callback);
        // The ok comes from the first, attached call and the error -1 from the unattached one.
        assertEquals(List.of("ok", "error -1"), answers);
    }
}
