/*
 * Drives ClickSpanView's touch handling against a real StaticLayout, using native graphics mode so
 * the text is truly measured. One span over "link" in "see link here" appends to clicks on each
 * click. The tests cover a tap on the span, a move that cancels it and a tap beside it. They also
 * cover a long press on a long-clickable span that suppresses the click, the layout dropped while
 * a long press is pending, and a view with no layout.
 */
package com.ss.android.ugc.live.async_pre_layout_view.span;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClickSpanViewTest {
    /**
     * Shared by the helper's spans: each onClick appends "link".
     */
    private final List<String> clicks = new ArrayList<>();

    private ClickSpanView view(boolean longClickable) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpannableString text = new SpannableString("see link here");
        LongClickableSpan span = new LongClickableSpan() {
            @Override
            public void onClick(View widget) {
                clicks.add("link");
            }
        };
        // When true, a press held past the long-press timeout must not be followed by a click on
        // UP.
        span.longClickable = longClickable;
        // The span covers indices 4 to 8, the word link; index 5, used by the tests, falls inside
        // it.
        text.setSpan(span, 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextPaint paint = new TextPaint();
        paint.setTextSize(40);
        ClickSpanView v = new ClickSpanView(activity);
        // A 1000 px width keeps the whole text on one line, so y 10 lies on that line.
        v.setLayout(StaticLayout.Builder.obtain(text, 0, text.length(), paint, 1000).build());
        activity.setContentView(v);
        // Lets the view attach and lay out before any touches.
        shadowOf(Looper.getMainLooper()).idle();
        return v;
    }

    private static MotionEvent ev(int action, float x) {
        // Single-pointer event at (x, 10) with zero times and no meta state.
        return MotionEvent.obtain(0, 0, action, x, 10, 0);
    }

    @Test
    public void tapOnLinkClicksItAndAMoveCancels() {
        ClickSpanView v = view(false);
        // Horizontal position of character 5, inside the span.
        float x = v.getLayout().getPrimaryHorizontal(5);
        v.onTouchEvent(ev(MotionEvent.ACTION_DOWN, x));
        v.onTouchEvent(ev(MotionEvent.ACTION_UP, x));
        assertEquals(List.of("link"), clicks);
        v.onTouchEvent(ev(MotionEvent.ACTION_DOWN, x));
        // Moves 200 px away from the press point, which cancels the pending click, so the UP after
        // it adds nothing.
        v.onTouchEvent(ev(MotionEvent.ACTION_MOVE, x + 200));
        v.onTouchEvent(ev(MotionEvent.ACTION_UP, x + 200));
        assertEquals(1, clicks.size());
        // x 1 lands on the first character, outside the span, so a tap there clicks nothing.
        v.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 1));
        v.onTouchEvent(ev(MotionEvent.ACTION_UP, 1));
        assertEquals(1, clicks.size());
    }

    @Test
    public void longPressOnLongClickableLinkSkipsTheClick() {
        ClickSpanView v = view(true);
        float x = v.getLayout().getPrimaryHorizontal(5);
        v.onTouchEvent(ev(MotionEvent.ACTION_DOWN, x));
        // Runs virtual time just past the long-press timeout, so the posted long-press check fires
        // while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 10));
        v.onTouchEvent(ev(MotionEvent.ACTION_UP, x));
        assertEquals(0, clicks.size());
        // A quick tap on the same span still clicks, so the long-press state does not carry over
        // into the next gesture.
        v.onTouchEvent(ev(MotionEvent.ACTION_DOWN, x));
        v.onTouchEvent(ev(MotionEvent.ACTION_UP, x));
        assertEquals(List.of("link"), clicks);
    }

    @Test
    public void layoutDroppedWhileLongPressIsPendingDoesNotCrash() {
        ClickSpanView v = view(true);
        v.onTouchEvent(ev(MotionEvent.ACTION_DOWN, v.getLayout().getPrimaryHorizontal(5)));
        // Clears the layout while the long-press check is still queued; when it fires, it must
        // cope with the missing layout and produce no click.
        v.setLayout(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 10));
        assertEquals(0, clicks.size());
    }

    @Test
    public void noLayoutMeansNoSizeAndNoTouches() {
        ClickSpanView v = new ClickSpanView(Robolectric.buildActivity(Activity.class).setup().get());
        // With no layout, measuring gives width 0 and onTouchEvent returns false, so the view
        // takes no touch stream.
        v.measure(0, 0);
        assertEquals(0, v.getMeasuredWidth());
        assertEquals(false, v.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 1)));
    }
}
