/*
 * Drives LiveSearchHostActivity against a local server that holds three searchable words. Typing
 * shows suggestions, and tapping one or pressing the keyboard's search key records a search
 * together with its source. Search history is listed newest first without duplicates, can be
 * searched again and can have rows removed, and a repeated tap on a removed row's clear button
 * removes nothing else. rows() lays out the intermediate list and reads each row's text, from the
 * suggestion title or else from the history keyword view.
 */
package com.bytedance.android.livesdk.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.android.live.search.impl.search.SearchHistoryManager;
import com.bytedance.android.live.search.impl.search.adapter.LiveSearchSugAdapter;
import com.bytedance.android.live.search.impl.search.model.SugResult;
import com.bytedance.android.live.search.impl.search.model.SearchWord;
import com.bytedance.android.livesdk.R;
import com.bytedance.android.livesdk.config.LiveConfigSettingKeys;
import com.bytedance.android.livesdk.log.Analytics;
import com.bytedance.android.livesdk.server.LiveBackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LiveSearchHostActivityTest {
    private final LiveBackendStandIn server = new LiveBackendStandIn();
    private LiveSearchHostActivity activity;

    @Before
    public void setUp() throws Exception {
        // Setup idles once so work posted during activity start has run before each test.
        server.addSearchableWords("dance party", "dancing queen", "cooking live");
        LiveConfigSettingKeys.LIVE_API_BASE_URL.setValue(server.start());
        activity = Robolectric.buildActivity(LiveSearchHostActivity.class).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.live_search_intermediate_list);
    }

    /**
     * Measures and lays out the RecyclerView at 1080 × 1800 so it creates child views for the
     * adapter's current contents. Only children that exist after that layout are read.
     */
    private List<String> rows() throws InterruptedException {
        List<String> texts = new ArrayList<>();
        RecyclerView list = list();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.search_sug_item_title);
            if (title == null) {
                title = list.getChildAt(i).findViewById(R.id.keyword);
            }
            texts.add(title.getText().toString());
        }
        return texts;
    }

    /**
     * Polls up to 3000 rounds of 10 ms until the row count matches, and returns the last rows
     * either way so the caller's assert shows what was there.
     */
    private List<String> waitForRows(int count) throws InterruptedException {
        List<String> rows = rows();
        for (int i = 0; i < 3000 && rows.size() != count; i++) {
            Thread.sleep(10);
            idle();
            rows = rows();
        }
        return rows;
    }

    @Test
    public void typedKeywordShowsSuggestionsAndTappedOneIsSearched() throws Exception {
        EditText edit = activity.findViewById(R.id.live_search_edit);
        // "danc" matches both dance words but not "cooking live", so two rows are expected.
        edit.setText("danc");
        idle();
        List<String> rows = waitForRows(2);
        assertEquals(2, rows.size());
        assertTrue(rows.contains("dance party") && rows.contains("dancing queen"));
        // The most recent server request must carry the typed keyword.
        assertTrue(server.requests.get(server.requests.size() - 1).contains("keyword=danc"));

        RecyclerView list = list();
        List<Map<String, String>> clicks = new ArrayList<>();
        Analytics.Listener listener = (name, params) -> {
            if (name.equals("trending_words_click")) {
                clicks.add(params);
            }
        };
        Analytics.getInstance().addListener(listener);
        list.getChildAt(rows.indexOf("dance party")).performClick();
        // The listener is removed right after the click, so the report must be sent during
        // performClick.
        Analytics.getInstance().removeListener(listener);
        idle();
        // Each entry in searches is stored as "word|source".
        assertEquals("dance party|search_sug", activity.searches.get(0));
        // The click is reported with the typed query and the word's source.
        assertEquals("danc", clicks.get(0).get("raw_query"));
        assertTrue(clicks.get(0).containsKey("word_source"));

        // The keyboard's search key searches what is typed.
        edit.setText("cooking");
        idle();
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("cooking|normal_search", activity.searches.get(1));
    }

    @Test
    public void recentSearchesAreListedSearchedAgainAndRemoved() throws Exception {
        EditText edit = activity.findViewById(R.id.live_search_edit);
        // "cooking live" is searched twice, so the history must hold it once, at the front.
        for (String word : new String[]{"cooking live", "dance party", "cooking live"}) {
            edit.setText(word);
            idle();
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            idle();
        }
        // Clearing the box shows the history, newest first, without a duplicate.
        idle();
        activity.findViewById(R.id.live_search_clear).performClick();
        idle();
        List<String> rows = rows();
        assertEquals("cooking live", rows.get(0));
        assertEquals("dance party", rows.get(1));

        // Tapping a history keyword searches it with source search_history and moves it to the top
        // of the stored history.
        list().getChildAt(1).findViewById(R.id.keyword).performClick();
        idle();
        assertEquals("dance party|search_history", activity.searches.get(activity.searches.size() - 1));
        assertEquals("dance party", SearchHistoryManager.INSTANCE.getHistoriesByType(SearchWord.DEFAULT_COUNT).get(0).getKeyword());

        activity.findViewById(R.id.live_search_clear).performClick();
        idle();
        // Row 0 is now "dance party", because the tap above moved it to the front; clearing that
        // row must remove it from both the list and the stored history.
        int before = rows().size();
        list().getChildAt(0).findViewById(R.id.clear).performClick();
        idle();
        assertEquals(before - 1, rows().size());
        List<SearchWord> left = SearchHistoryManager.INSTANCE.getHistoriesByType(SearchWord.DEFAULT_COUNT);
        assertEquals(before - 1, left.size());
        assertFalse(left.contains(new SearchWord("dance party")));
    }

    @Test
    public void aSecondTapOnARemovedHistoryRowRemovesNoOtherRow() throws Exception {
        LiveSearchSugAdapter adapter = new LiveSearchSugAdapter(activity);
        List<SugResult> words = new ArrayList<>();
        for (String word : new String[]{"cooking live", "dance party", "dancing queen"}) {
            words.add(SugResult.fromSearchWord(new SearchWord(word)));
        }
        adapter.updateData(words, "", "");
        // With no item animator, a removed row disappears at the next layout instead of lingering
        // as an animating child that rows() would count.
        list().setItemAnimator(null);
        list().setAdapter(adapter);
        assertEquals(3, rows().size());
        // The same view is clicked twice before any layout. After the first click, "dance party"
        // sits at position 0, so the second click must not remove it.
        View clear = list().getChildAt(0).findViewById(R.id.clear);
        clear.performClick();
        clear.performClick();
        idle();
        assertEquals(Arrays.asList("dance party", "dancing queen"), rows());
    }
}
