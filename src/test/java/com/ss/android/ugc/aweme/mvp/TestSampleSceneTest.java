/*
 * Builds the sample scene on a plain Robolectric activity with two callbacks that each append a
 * label to a shared list. It clicks the sticker button and then the next button, and expects
 * exactly those two labels in click order.
 */
package com.ss.android.ugc.aweme.mvp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ss.android.ugc.aweme.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The sample scene's two buttons reach their own callbacks. */
@RunWith(RobolectricTestRunner.class)
public class TestSampleSceneTest {
    @Test
    public void buttonsReachTheirCallbacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        List<String> calls = new ArrayList<>();
        // The constructor takes Kotlin function types, so the Java lambdas must return
        // kotlin.Unit.INSTANCE explicitly. The expected list shows that the first lambda serves
        // the next button and the second serves the sticker button.
        TestSampleScene scene = new TestSampleScene(() -> {
            calls.add("next");
            return kotlin.Unit.INSTANCE;
        }, () -> {
            calls.add("sticker");
            return kotlin.Unit.INSTANCE;
        });
        scene.create(activity, container);
        scene.getView().findViewById(R.id.onSticker).performClick();
        scene.getView().findViewById(R.id.next).performClick();
        assertEquals(List.of("sticker", "next"), calls);
    }
}
