/*
 * Opens RegionSelectDialog from a MainActivity with a country and an optional saved region,
 * against data from RegionCdnServer, and clicks rows in its list to pick a state and then a city.
 * The dialog's callback appends each country, region and city triple to results, so tests count
 * the results and read the picked models from them. waitFor idles the main looper until a
 * condition holds, and clickRow forces a layout so that the wanted holder exists. Tests cover a US
 * state and city pick saved to LanguageHelper, reopening at a saved state and city deep in 30-row
 * lists, an unknown country, and "vn", which shows no dialog at all.
 */
package com.ss.android.ugc.aweme.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.language.server.RegionCdnServer;
import com.ss.android.ugc.aweme.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RegionSelectDialogTest {
    /**
     * One entry per callback, shared by every dialog a test opens.
     */
    private final List<RegionModel[]> results = new ArrayList<>();

    static void waitFor(BooleanSupplier condition) {
        // A 30 s wall-clock limit; each pass idles the main looper so posted work can run.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private RegionSelectDialog open(String country) {
        return open(country, null);
    }

    private RegionSelectDialog open(String country, RegionModel region) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The callback returns kotlin.Unit, as the Kotlin function type it implements requires.
        RegionSelectDialog dialog = new RegionSelectDialog(activity, new RegionModel("Country", country), region,
                (c, r, city) -> {
                    results.add(new RegionModel[]{c, r, city});
                    return kotlin.Unit.INSTANCE;
                });
        dialog.show();
        return dialog;
    }

    private static void clickRow(RecyclerView list, int position) {
        // Measure with 0 specs is UNSPECIFIED in both directions; the layout then fits rows into
        // 1080 by 1200, and only rows inside that box get holders, so a row out of view gives a
        // null holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1200);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.root_layout).performClick();
    }

    @Test
    public void picksStateThenCityFromTheCdn() {
        RegionSelectDialog dialog = open("US");
        waitFor(() -> dialog.list.getAdapter() != null);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("Pick a state", ((TextView) shown.findViewById(R.id.dialog_title)).getText().toString());
        RegionSelectAdapter states = (RegionSelectAdapter) dialog.list.getAdapter();
        // Three states, with Texas at index 2.
        assertEquals(3, states.getItemCount());
        assertEquals("Texas", states.getModels().get(2).getName());

        // Clicking Texas swaps the adapter for its cities and retitles the dialog.
        clickRow(dialog.list, 2);
        RegionSelectAdapter cities = (RegionSelectAdapter) dialog.list.getAdapter();
        assertEquals("Pick a city", ((TextView) shown.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Houston", cities.getModels().get(2).getName());

        clickRow(dialog.list, 2);
        assertEquals(1, results.size());
        // Texas is reported with region code "2".
        assertEquals("2", results.get(0)[1].getCode());
        assertEquals("Houston", results.get(0)[2].getName());
        // The saved region reads the state name back through getCountryCode and the city through
        // getCity.
        assertEquals("Texas", LanguageHelper.getRegion().getCountryCode());
        assertEquals("Houston", LanguageHelper.getRegion().getCity());
        // The last pick closes the dialog.
        assertFalse(shown.isShowing());
    }

    @Test
    public void reopensAtTheSavedStateAndCity() {
        // Adds 30 states to MX, each with cities Ciudad1 to Ciudad30; state codes run from 41 to
        // 70, so Estado27 has code 67.
        JsonObject mx = RegionCdnServer.get().country("MX");
        String[] cities = new String[30];
        for (int i = 0; i < 30; i++) {
            cities[i] = "Ciudad" + (i + 1);
        }
        for (int row = 1; row <= 30; row++) {
            RegionCdnServer.get().state(mx, 40 + row, "Estado" + row, cities);
        }
        // Opened with the host's saved state, then again with the city picked: clickRow finds only rows in view.
        RegionSelectDialog dialog = open("MX", new RegionModel("Estado27", "67"));
        waitFor(() -> dialog.list.getAdapter() != null);
        // Row 27 can be clicked without scrolling only if the list opened at the saved state.
        clickRow(dialog.list, 27);
        dialog.list.scrollToPosition(29);
        clickRow(dialog.list, 29);

        // Reopened without scrolling, so both clicks depend on the lists opening at the state and
        // city saved by the first pick.
        dialog.show();
        waitFor(() -> dialog.list.getAdapter() != null);
        clickRow(dialog.list, 27);
        clickRow(dialog.list, 29);
        // The first pick and this one.
        assertEquals(2, results.size());
        assertEquals("Ciudad29", results.get(1)[2].getName());
    }

    @Test
    public void unknownCountryReportsTheCountryOnly() {
        // "ZZ" has no states, so the dialog reports the country alone and closes.
        open("ZZ");
        waitFor(() -> !results.isEmpty());
        assertEquals("ZZ", results.get(0)[0].getCode());
        assertNull(results.get(0)[1]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void vietnamSkipsTheDialog() {
        // The callback runs within open itself, so no wait is needed, and no dialog is ever shown.
        open("vn");
        assertEquals(1, results.size());
        assertNull(results.get(0)[1]);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
