/*
 * Robolectric tests check that H5Activity pages, ThemeUtils and TTCJPayCustomButton take their
 * colours from JSON that storeTheme writes under "theme_info" in the SDK preferences. One case
 * stores a dark theme and checks the text colour, the error colour and the button gradient for
 * enabled and disabled buttons. The other case stores unparsable JSON and checks that the defaults
 * remain. ThemeManager.instance is nulled before and after each test so the next theme lookup
 * starts without a cached manager.
 */
package com.android.ttcjpaysdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.storage.prefs.PreferenceHelper;
import com.android.ttcjpaysdk.theme.ThemeManager;
import com.android.ttcjpaysdk.theme.ThemeUtils;
import com.android.ttcjpaysdk.theme.widget.TTCJPayCustomButton;
import com.android.ttcjpaysdk.web.H5Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SDK pages follow the theme the host stored. */
@RunWith(RobolectricTestRunner.class)
public class HostThemeTest {
    @Before
    public void setUp() {
        PayTestSupport.resetSdk();
        ThemeManager.instance = null;
        CashierManager.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ThemeManager.instance = null;
    }

    private static void storeTheme(String json) {
        PreferenceHelper.init();
        // commit writes synchronously, so the theme is in place before the page is built.
        PreferenceHelper.getPreferences().edit().putString("theme_info", json).commit();
    }

    @Test
    public void darkThemeColoursPagesAndButtons() {
        storeTheme("{\"theme_type\":\"dark\",\"button_info\":{\"start_bg_color\":\"#112233\",\"end_bg_color\":\"#445566\","
                + "\"disable_start_color\":\"#777777\",\"disable_end_color\":\"#888888\",\"text_color\":\"#EEEEEE\",\"corner\":\"4\"},"
                + "\"link_text_info\":{\"text_color\":\"#00AA00\"}}");
        H5Activity page = Robolectric.buildActivity(H5Activity.class).setup().get();
        // In the dark theme the page's primary text colour is white, and link_text_info's
        // text_color becomes the error colour.
        assertEquals(Color.WHITE, ThemeUtils.getThemeColor(page, android.R.attr.textColorPrimary));
        assertEquals(Color.parseColor("#00AA00"), ThemeUtils.getErrorColor());

        TTCJPayCustomButton button = new TTCJPayCustomButton(page);
        assertEquals(Color.parseColor("#EEEEEE"), button.getCurrentTextColor());
        // The enabled background is a two-stop gradient from start_bg_color to end_bg_color;
        // disabling the button swaps in disable_start_color and disable_end_color.
        assertArrayEquals(new int[]{Color.parseColor("#112233"), Color.parseColor("#445566")},
                ((GradientDrawable) button.getBackground()).getColors());
        button.setEnabled(false);
        assertArrayEquals(new int[]{Color.parseColor("#777777"), Color.parseColor("#888888")},
                ((GradientDrawable) button.getBackground()).getColors());
    }

    @Test
    public void missingOrBadThemeKeepsTheDefaults() {
        storeTheme("{not json");
        H5Activity page = Robolectric.buildActivity(H5Activity.class).setup().get();
        TTCJPayCustomButton button = new TTCJPayCustomButton(page);
        // With unparsable JSON, both gradient stops fall back to #f85959.
        assertArrayEquals(new int[]{Color.parseColor("#f85959"), Color.parseColor("#f85959")},
                ((GradientDrawable) button.getBackground()).getColors());
        assertEquals(Color.parseColor("#F85959"), ThemeUtils.getErrorColor());
        assertEquals(Color.parseColor("#161823"), ThemeUtils.getThemeColor(page, android.R.attr.textColorPrimary));
        TTCJPayCustomButton disabled = new TTCJPayCustomButton(page,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.enabled, "false").build());
        // A button created disabled through its attributes uses the default colour at alpha 0x7F,
        // which is 127 of 255, about half opacity.
        assertArrayEquals(new int[]{0x7FF85959, 0x7FF85959}, ((GradientDrawable) disabled.getBackground()).getColors());
    }
}
