/*
 * Checks that the vision search config follows mocked experiment values: with none set it is off,
 * and once the back strategy and entrance values are set it is on and gives a session id. It also
 * checks the compact count format.
 */
package com.ss.android.ugc.aweme.discover.ui.visionsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ies.abmock.ABMockManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VisionSearchConfigTest {

    @Test
    public void experimentsPickEntranceAndBackStrategyAndCountsRead() {
        VisionSearchConfig config = new VisionSearchConfig();
        assertFalse(config.isEnabled());
        assertEquals("", config.getSessionId());
        ABMockManager.getInstance().setValue("relate_search_back_strategy", 1);
        ABMockManager.getInstance().setValue("related_search_entrance", 2);
        assertTrue(config.isEnabled());
        assertEquals("circle", config.getSessionId());
        // Counts below 1000 stay plain; 1250 becomes 1.2K with one decimal, and 3,000,000 becomes
        // 3M with no trailing .0.
        assertEquals("999", config.getItem(999));
        assertEquals("1.2K", config.getItem(1250));
        assertEquals("3M", config.getItem(3_000_000));
        assertTrue(config.getCount() > 0);
    }
}
