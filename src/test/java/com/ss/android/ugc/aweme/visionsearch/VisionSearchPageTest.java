/*
 * Runs the vision search page flow end to end. A frame request set on the view model's requests
 * LiveData goes through the repository to the configured network API, and the answers come back as
 * Resource updates collected in seen. The search finishes off the main thread, so awaitSuccess
 * polls that list while idling the main looper. The tests cover a first frame search and its crop
 * event, a refresh with no frame that continues the server's query, and a newer frame whose answer
 * replaces the older one's.
 */
package com.ss.android.ugc.aweme.visionsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ss.android.ugc.aweme.common.EventLogger;
import com.ss.android.ugc.aweme.discover.ui.visionsearch.MobMetricsApiImpl;
import com.ss.android.ugc.aweme.discover.ui.visionsearch.NetworkApiImpl;
import com.ss.android.ugc.aweme.discover.ui.visionsearch.VisionSearchConfig;
import com.ss.android.ugc.aweme.discover.ui.visionsearch.VisionSearchLogger;
import com.ss.android.ugc.aweme.discover.ui.visionsearch.VisionSearchTaskRunner;
import com.ss.android.ugc.aweme.visionsearch.model.data.LoadState;
import com.ss.android.ugc.aweme.visionsearch.model.data.PageListUiModel;
import com.ss.android.ugc.aweme.visionsearch.model.data.Resource;
import com.ss.android.ugc.aweme.visionsearch.model.data.SearchDataSource;
import com.ss.android.ugc.aweme.visionsearch.model.data.SearchObject;
import com.ss.android.ugc.aweme.visionsearch.model.data.VisionSearchPageReq;
import com.ss.android.ugc.aweme.visionsearch.model.repo.SearchPageRepository;
import com.ss.android.ugc.aweme.visionsearch.model.viewmodel.PageFragmentViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VisionSearchPageTest {
    /**
     * Every Resource the results LiveData emits, in order; awaitSuccess reads only its last
     * element.
     */
    private final List<Resource<PageListUiModel>> seen = new ArrayList<>();
    private SearchDataSource source;
    private PageFragmentViewModel model;

    @Before
    public void setUp() {
        // What the video's vision search entrance registers before its first search
        VisionSearchServices.INSTANCE.setAdaptUiApi(new VisionSearchConfig()).setAsyncApi(new VisionSearchTaskRunner())
                .setMobMetricsApi(new MobMetricsApiImpl()).setNetworkApi(new NetworkApiImpl())
                .setLogApi(new VisionSearchLogger());
        // The data source carries the current video's id, 6001, which the crop event later reports
        // as group_id.
        source = new SearchDataSource(null, "", new SearchObject("", "", 0, null, null, true),
                "session-1", "6001", 3.5, 0, "", -1, -1);
        model = new PageFragmentViewModel(source);
        // observeForever needs no lifecycle owner, so each update reaches seen as soon as the main
        // looper runs it.
        model.getResults().observeForever(seen::add);
    }

    @Test
    public void frameSearchListsTheMatchingVideosAndTracksTheCrop() throws Exception {
        // Parameter maps of each visual_search_crop event logged during this test.
        List<Map<String, ?>> crops = new ArrayList<>();
        EventLogger.Listener listener = (event, params) -> {
            if ("visual_search_crop".equals(event)) {
                crops.add(params);
            }
        };
        // The listener is registered statically, so it is removed in finally to keep it from
        // seeing other tests' events.
        EventLogger.addListener(listener);
        try {
            // A new frame starts a fresh query; its answer must list the three matching videos and
            // log exactly one crop event.
            model.getRequests().setValue(new VisionSearchPageReq(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2}, null));
            PageListUiModel page = awaitSuccess();
            assertEquals(Arrays.asList("6002", "6003", "6004"), page.getRawData());
            assertEquals(3, page.getSearchData().size());
            assertFalse(page.getHasMore());
            assertEquals(1, crops.size());
            // The page's search id is the crop event's query_id with a vs_ prefix, which ties the
            // logged crop to these results.
            assertEquals("vs_" + crops.get(0).get("query_id"), page.getSearchId());
            assertEquals("6001", crops.get(0).get("group_id"));
        } finally {
            EventLogger.removeListener(listener);
        }
    }

    @Test
    public void refreshWithoutFrameContinuesTheServersQuery() throws Exception {
        // The first frame search gives the server a query to continue. seen is cleared afterwards
        // so awaitSuccess waits for the refresh's own answer rather than returning the earlier
        // success.
        model.getRequests().setValue(new VisionSearchPageReq(new byte[]{(byte) 0xFF, (byte) 0xD8}, null));
        awaitSuccess();
        seen.clear();
        // A request with no frame asks for more of the existing query instead of sending a new
        // image.
        model.getRequests().setValue(new VisionSearchPageReq(null, null));
        PageListUiModel page = awaitSuccess();
        assertEquals(3, page.getRawData().size());
    }

    @Test
    public void aNewerFrameDropsTheOlderFramesAnswer() throws Exception {
        // A bare repository without the view model, so the two searches can be issued back to
        // back.
        SearchPageRepository repo = new SearchPageRepository(source);
        List<Resource<PageListUiModel>> forwarded = new ArrayList<>();
        repo.setObserver(forwarded::add);
        // The first search's LiveData is not observed; only the forwarding observer sees what it
        // produces.
        repo.search(new VisionSearchPageReq(new byte[]{1}, null));
        repo.search(new VisionSearchPageReq(new byte[]{2}, null)).observeForever(seen::add);
        awaitSuccess();
        // Waits past the second answer so that a late answer to the first frame would have time to
        // arrive and be forwarded before the successes are counted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        int successes = 0;
        for (Resource<PageListUiModel> update : forwarded) {
            successes += update.getLoadState() == LoadState.SUCCESS ? 1 : 0;
        }
        assertEquals(1, successes);
        // The search id kept afterwards belongs to the latest query.
        assertEquals("vs_" + repo.getQueryId(), repo.getSearchId());
    }

    /**
     * Polls up to 300 times at 100 ms, about 30 s, idling the main looper each time so posted
     * LiveData updates reach seen. An ERROR fails at once with the search's throwable, the first
     * SUCCESS returns its data, and loading updates keep it polling.
     */
    private PageListUiModel awaitSuccess() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Resource<PageListUiModel> last = seen.isEmpty() ? null : seen.get(seen.size() - 1);
            if (last != null && last.getLoadState() == LoadState.ERROR) {
                throw new AssertionError("search failed", last.getThrowable());
            }
            if (last != null && last.getLoadState() == LoadState.SUCCESS) {
                assertNotNull(last.getData());
                return last.getData();
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no answer in 30 s");
    }
}
