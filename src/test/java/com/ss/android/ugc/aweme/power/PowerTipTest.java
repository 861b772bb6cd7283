/*
 * Creates two power tip views on the main activity; it shows the first twice and the second once.
 * The shared queue must keep only one tip visible at a time. The first tip shows its text and
 * hides after its display duration. The second then shows and hides, and the queue ends not busy.
 */
package com.ss.android.ugc.aweme.power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.ss.android.ugc.aweme.R;
import com.ss.android.ugc.aweme.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PowerTipTest {
    @Test
    public void tipsShowOneAfterAnotherAndHideByThemselves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PowerTipView first = new PowerTipView(activity);
        PowerTipView second = new PowerTipView(activity);
        first.show(0, null);
        // The repeated show must not queue the first tip again. Otherwise the first tip, not the
        // second, would reappear when it hides.
        first.show(0, null);
        second.show(0, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(first.isContentShown());
        assertFalse(second.isContentShown());
        assertEquals("Battery saver is on", ((TextView) first.getAnchorView().findViewById(R.id.power_tip_text)).getText().toString());

        // Advances the looper by the tip's own displayDuration plus one second of slack.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(first.displayDuration + 1000));
        assertFalse(first.isContentShown());
        assertTrue(second.isContentShown());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(second.displayDuration + 1000));
        assertFalse(second.isContentShown());
        assertFalse(PowerTipQueue.getInstance().busy);
    }
}
