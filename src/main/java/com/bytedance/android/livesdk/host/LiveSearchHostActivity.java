/*
 * Registers a supplier of the application context for IPushUtils, gets the SearchService (or a new
 * LiveSearchService when none is registered) and, on a fresh start, puts the service's search page
 * into the page container, tied to the layout's input box with this activity as its callback. Each
 * search the page submits is kept in order in searches, and a close request from the page finishes
 * the activity.
 */
package com.bytedance.android.livesdk.host;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bytedance.android.live.search.api.SearchCallback;
import com.bytedance.android.live.search.api.SearchService;
import com.bytedance.android.live.search.impl.search.LiveSearchService;
import com.bytedance.android.live.search.impl.search.util.IPushUtils;
import com.bytedance.android.live.service.ServiceManager;
import com.bytedance.android.livesdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of the live drawer search: gets the SearchService and shows its search page.
 * Extras (optional): "trending_hint" is the hint the empty box offers.
 */
public class LiveSearchHostActivity extends AppCompatActivity implements SearchCallback {
    /** Searches submitted, "keyword|enter_method". */
    public final List<String> searches = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livesdk_host_search);
        Context app = getApplicationContext();
        // The supplier returns the application context captured just above, so the registration
        // holds no reference to this activity.
        ServiceManager.register(IPushUtils.class, () -> app);
        SearchService service = ServiceManager.getService(SearchService.class);
        if (service == null) {
            service = new LiveSearchService();
        }
        // On recreation the fragment manager restores the page it already holds, so a new one is
        // made only when there is no saved state; when supportSearch() is false the container
        // stays empty.
        if (savedInstanceState == null && service.supportSearch()) {
            ViewGroup input = findViewById(R.id.livesdk_host_search_input);
            Fragment page = service.createSearchResultFragment(this, input, getIntent().getExtras(), this);
            // commitNow runs the replace at once, so the page is attached before onCreate returns.
            getSupportFragmentManager().beginTransaction().replace(R.id.livesdk_host_search_page, page).commitNow();
        }
    }

    @Override
    public void onSearch(String keyword, String enterMethod) {
        // For example keyword "shoes" with enterMethod "history" is stored as "shoes|history";
        // duplicates are kept.
        searches.add(keyword + "|" + enterMethod);
    }

    @Override
    public void onClose() {
        finish();
    }
}
