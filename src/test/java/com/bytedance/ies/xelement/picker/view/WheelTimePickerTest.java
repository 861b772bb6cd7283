/*
 * Drives the wheel-based time picker through its public fields and simulated touch drags. The test
 * checks that the selected time is clamped to a min/max window, including one that wraps past
 * midnight, and that the wheels follow it. The at helper builds a Calendar for today at a given
 * time and passes it through normalizeDate, so bounds and selections are normalised the same way.
 * Times are compared as HH:mm:ss strings so the date part is ignored.
 */
package com.bytedance.ies.xelement.picker.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.ies.xelement.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class WheelTimePickerTest {
    private static Calendar at(int h, int m, int s) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, h);
        c.set(Calendar.MINUTE, m);
        c.set(Calendar.SECOND, s);
        return WheelTimePicker.normalizeDate(c);
    }

    private static String hms(Calendar c) {
        return String.format("%02d:%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    @Test
    public void picksATimeInsideTheWindowByTurningTheWheels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.cards_time_picker, null);
        // The flags enable the hour and minute wheels and disable the third, which is why the
        // second wheel is asserted GONE below.
        WheelTimePicker picker = new WheelTimePicker(root, new boolean[] {true, true, false}, Gravity.CENTER, 18);
        picker.minTime = at(9, 30, 0);
        picker.maxTime = at(17, 15, 30);
        int[] changes = {0};
        picker.changeListener = () -> changes[0]++;
        // 08:00 is before the 09:30 minimum, so the selection is raised to 09:30:00 and the wheels
        // show 9 and 30.
        picker.setSelectedTime(at(8, 0, 0));
        assertEquals("09:30:00", hms(picker.selectedTime));
        assertEquals(View.GONE, picker.secondWheel.getVisibility());
        assertEquals(9, picker.hourWheel.getCurrentValue());
        assertEquals(30, picker.minuteWheel.getCurrentValue());

        // Dragging the hour wheel up two rows moves 9 to 11 while the minute stays 30; dragging
        // the minute wheel five rows then gives 11:35.
        drag(picker.hourWheel, 2);
        assertEquals("11:30:00", hms(picker.selectedTime));
        assertEquals(30, picker.minuteWheel.getCurrentValue());
        drag(picker.minuteWheel, 5);
        assertEquals("11:35:00", hms(picker.selectedTime));
        // Two drags gave two listener calls, so the earlier setSelectedTime call did not fire the
        // listener.
        assertEquals(2, changes[0]);

        // 23:00 is past the 17:15:30 maximum, so it is clamped to 17:15:30 and the wheels show 17
        // and 15.
        picker.setSelectedTime(at(23, 0, 0));
        assertEquals("17:15:30", hms(picker.selectedTime));
        assertEquals(17, picker.hourWheel.getCurrentValue());
        assertEquals(15, picker.minuteWheel.getCurrentValue());
    }

    @Test
    public void keepsAnHourInsideAWindowThatCrossesMidnight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.cards_time_picker, null);
        WheelTimePicker picker = new WheelTimePicker(root, new boolean[] {true, true, false}, Gravity.CENTER, 18);
        // A 22:00 minimum with a 02:00 maximum makes a window that crosses midnight: 01:10 lies
        // inside it and is kept, while 12:00 lies outside and becomes 22:00, the window start.
        picker.minTime = at(22, 0, 0);
        picker.maxTime = at(2, 0, 0);
        picker.setSelectedTime(at(1, 10, 0));
        assertEquals("01:10:00", hms(picker.selectedTime));
        assertEquals(1, picker.hourWheel.getCurrentValue());
        picker.setSelectedTime(at(12, 0, 0));
        assertEquals("22:00:00", hms(picker.selectedTime));
    }

    /**
     * Simulates a swipe by sending DOWN at y = 500 and UP rows * step pixels higher, both at event
     * time 0; the tests show that moving up n rows advances the wheel by n values.
     */
    private static void drag(WheelView wheel, int rows) {
        float step = rowHeight(wheel);
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 500 - rows * step, 0));
    }

    /**
     * Measures the wheel at 100 px wide with unconstrained height and takes a fifth of the
     * measured height as one row, treating the wheel as five rows tall.
     */
    private static float rowHeight(WheelView wheel) {
        wheel.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return wheel.getMeasuredHeight() / 5f;
    }

    @Test
    public void needsExactlyThreeWheelFlags() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.cards_time_picker, null);
        try {
            // Two flags instead of three must throw IllegalArgumentException with exactly the
            // message checked below.
            new WheelTimePicker(root, new boolean[] {true, true}, Gravity.CENTER, 18);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("type[] length is not 3", e.getMessage());
        }
    }
}
