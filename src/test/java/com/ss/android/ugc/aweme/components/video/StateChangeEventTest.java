/*
 * Checks how a state change event reaches a dispatcher callback: the tag passes through unchanged
 * and the event name is topChange. The payload holds the state, plus a data map only when the
 * given data is non-empty.
 */
package com.ss.android.ugc.aweme.components.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class StateChangeEventTest {
    /**
     * Each dispatch appends its tag, event name and payload as one array, in call order.
     */
    private final List<Object[]> received = new ArrayList<>();

    @Test
    public void dispatchHandsTopChangeWithStateAndDataAndLeavesEmptyDataOut() {
        new StateChangeEvent(7, "playing", Collections.singletonMap("position", 1200))
                .dispatch((tag, name, event) -> received.add(new Object[]{tag, name, event}));
        new StateChangeEvent(7, "paused", Collections.emptyMap())
                .dispatch((tag, name, event) -> received.add(new Object[]{tag, name, event}));

        assertEquals(7, received.get(0)[0]);
        assertEquals("topChange", received.get(0)[1]);
        Map<?, ?> payload = (Map<?, ?>) received.get(0)[2];
        assertEquals("playing", payload.get("state"));
        // The integer 1200 comes back as the string "1200", so data values are expected to be
        // turned into strings.
        assertEquals("1200", ((Map<?, ?>) payload.get("data")).get("position"));
        Map<?, ?> emptyData = (Map<?, ?>) received.get(1)[2];
        assertEquals("paused", emptyData.get("state"));
        assertFalse(emptyData.containsKey("data"));
    }
}
