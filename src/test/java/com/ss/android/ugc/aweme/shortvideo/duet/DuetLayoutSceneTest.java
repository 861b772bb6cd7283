/*
 * Exercises DuetLayoutScene, which drags its second child pane according to the layout type on
 * DuetLayoutViewModel. The scene is built into a plain activity, with a mode-change listener that
 * records each reported row and a drag-finish listener that counts calls. The pane is then dragged
 * with synthetic touches. With type 1 the pane is half the root height and an 80% drag reports row
 * 1. With type 2 it is a third of the height and a 90% drag reports row 2. With type 0 a drag
 * reports no new row, and after all three drags the finish count is 2.
 */
package com.ss.android.ugc.aweme.shortvideo.duet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** The duet layout type decides how my pane drags; dropping it in another row reports it. */
@RunWith(RobolectricTestRunner.class)
public class DuetLayoutSceneTest {
    /**
     * Down, move and up all use x = 100, with event times 50 ms apart. Only the vertical travel
     * from fromY to toY differs between calls.
     */
    private static void drag(View pane, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        pane.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        pane.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        pane.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void paneDragsBetweenTheRowsOfTheLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        DuetLayoutViewModel viewModel = new DuetLayoutViewModel();
        DuetLayoutScene scene = new DuetLayoutScene(viewModel);
        List<Integer> rows = new ArrayList<>();
        // A one-element array serves as a counter the lambda can change, because lambdas may
        // capture only effectively final locals.
        int[] drops = new int[1];
        scene.setModeChangeListener(row -> {
            rows.add(row);
            // The listeners take Kotlin function types, so each Java lambda must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        scene.setDragFinishListener(() -> {
            drops[0]++;
            return Unit.INSTANCE;
        });
        FrameLayout root = (FrameLayout) scene.create(activity, container);
        container.addView(root);
        // Idling runs the layout pass, so getHeight returns the laid-out size; that height is read
        // once and reused for every drag.
        shadowOf(Looper.getMainLooper()).idle();
        int height = root.getHeight();
        View mine = root.getChildAt(1);

        viewModel.setLayoutType(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(scene.getDragController());
        // Integer division: for a 1000 px root the pane must be 500 px here and 333 px for type 2.
        assertEquals(height / 2, mine.getLayoutParams().height);
        // For a 1000 px root this drags from y = 10 to y = 810.
        drag(mine, 10, 10 + height * 0.8f);
        assertEquals(List.of(1), rows);
        assertEquals(1, drops[0]);

        viewModel.setLayoutType(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(height / 3, mine.getLayoutParams().height);
        drag(mine, 10, 10 + height * 0.9f);
        assertEquals(List.of(1, 2), rows);

        viewModel.setLayoutType(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(mine, 10, 10 + height * 0.8f);
        assertEquals(List.of(1, 2), rows);
        assertEquals(2, drops[0]);
    }
}
