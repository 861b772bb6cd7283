/*
 * Parses a banner config with Gson and builds DxBannerData from it twice, first under day
 * resources and then after adding the night qualifier. In the values checked, day fills the Wh
 * icon getter and leaves the plain one null, while night fills the plain getter and leaves the Wh
 * one null.
 */
package com.ss.android.ugc.aweme.im.sdk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The banner takes the night or the day icons of the server config */
@RunWith(RobolectricTestRunner.class)
public class DxBannerDataTest {
    /**
     * Only uris, the body text and the schema; the same parsed config serves both modes.
     */
    private static final String CONFIG = "{\"background_icon\":{\"uri\":\"bg\"},\"logo_icon\":{\"uri\":\"logo\"},"
            + "\"body_text\":\"Try the new app\",\"open_schema\":\"aweme://x\"}";

    @Test
    public void iconsFollowNightMode() {
        XPlanAwemeBannerConfig config = new Gson().fromJson(CONFIG, XPlanAwemeBannerConfig.class);
        DxBannerData day = DxBannerData.fromConfig(config);
        assertEquals("bg", day.getBackgroundIconWh().uri);
        assertNull(day.getBackgroundIcon());
        assertEquals("Try the new app", day.bodyText);

        // "+night" adds to the current qualifiers, and fromConfig is called again afterwards so it
        // sees night mode.
        RuntimeEnvironment.setQualifiers("+night");
        DxBannerData night = DxBannerData.fromConfig(config);
        assertEquals("logo", night.getLogoIcon().uri);
        assertNull(night.getLogoIconWh());
    }
}
