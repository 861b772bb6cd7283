/*
 * Feeds a run of exact heights into the layout's measure pass and checks the keyboard open and
 * close events it publishes, each carrying the size of the height change.
 */
package com.ss.android.ugc.aweme.common;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ss.android.ugc.aweme.common.keyboard.MeasureLinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeasureLinearLayoutTest {
    @Test
    public void reportsKeyboardOpenAndCloseWithHeightIgnoringSmallChanges() {
        MeasureLinearLayout layout = new MeasureLinearLayout(RuntimeEnvironment.getApplication());
        List<String> changes = new ArrayList<>();
        layout.getKeyBoardObservable().register((shown, height) -> changes.add(shown + ":" + height));
        int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        layout.measure(width, View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        // A 40 px drop from 1000 counts as a small change and reports nothing.
        layout.measure(width, View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        // Shrinking to 300 reports the keyboard open with 700, which is 1000 minus 300, so the 960
        // reading did not become the baseline.
        layout.measure(width, View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Growing back to 1000 reports the keyboard closed with the same 700.
        layout.measure(width, View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        assertEquals(List.of("true:700", "false:700"), changes);
    }
}
