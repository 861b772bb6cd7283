/*
 * Sends two suggestion requests to a SearchResultLoader in quick succession, against a local
 * server, and checks that only the response for the later keyword reaches the callback.
 */
package com.bytedance.android.live.search.impl.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.android.livesdk.config.LiveConfigSettingKeys;
import com.bytedance.android.livesdk.server.LiveBackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchResultLoaderTest {
    private final LiveBackendStandIn server = new LiveBackendStandIn();

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void onlyTheLatestKeywordsSuggestionsAreShown() throws Exception {
        server.addSearchableWords("dance party", "dancing queen");
        // The base URL returned by start() must be set before the loader is built, so its requests
        // go to this server.
        LiveConfigSettingKeys.LIVE_API_BASE_URL.setValue(server.start());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        // Each delivered response is recorded as "keyword:count", so a single string shows both
        // which request won and how many words it matched.
        SearchResultLoader loader = new SearchResultLoader(activity, response -> shown.add(response.getKeyword() + ":" + response.getItems().size()));
        loader.requestSug("dan");
        loader.requestSug("danci");
        // Waits up to 3000 rounds of 10 ms for a first delivery, running main-looper tasks each
        // round.
        for (int i = 0; i < 3000 && shown.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The extra 100 ms and idle let a late reply for "dan" arrive, so the single-entry check
        // below would see it.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown.size());
        // Of the two words, only "dancing queen" contains "danci", hence a count of 1.
        assertEquals("danci:1", shown.get(0));
    }
}
