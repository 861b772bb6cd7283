/*
 * Feeds gravity readings through Robolectric's shadow SensorManager into an OrientationDetector
 * and records each reported change as "orientation:landscape". The test checks that readings are
 * ignored while system auto-rotate is off and that a flat reading reports nothing. It also checks
 * that a second similar landscape reading adds nothing, that turning upright reports portrait, and
 * that stopListening ends reporting.
 */
package com.ss.android.ugc.aweme.longervideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.Settings;

import com.ss.android.ugc.aweme.longervideo.player.utils.OrientationDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrientationDetectorTest {
    /**
     * Change records in report order; a repeat of the same orientation must not add an entry.
     */
    private final List<String> changes = new ArrayList<>();

    /**
     * Sends one gravity reading (m/s² per axis) to every registered listener, then drains the main
     * looper so any callback posted there runs before the caller asserts.
     */
    private static void tilt(SensorManager manager, float x, float y, float z) {
        Sensor gravity = manager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        SensorEvent event = SensorEventBuilder.newBuilder(gravity, new float[]{x, y, z}).setTimestamp(1).build();
        shadowOf(manager).sendSensorEventToListeners(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gravityTurnsThePlayerWhenAutoRotateIsOn() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Adds a gravity sensor to the shadow manager, so getDefaultSensor in tilt finds one.
        shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
        OrientationDetector detector = new OrientationDetector(context);
        detector.startListening((orientation, landscape) -> changes.add(orientation + ":" + landscape));

        // With auto-rotate off, a full sideways reading (x 9.8) must report no change.
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        tilt(manager, 9.8f, 0f, 0f);
        assertEquals(0, changes.size());

        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        // Gravity on z alone means the device lies flat, which reports nothing.
        tilt(manager, 0f, 0f, 9.8f);
        assertEquals(0, changes.size());
        tilt(manager, 9.8f, 0f, 0f);
        // A second reading that is mostly on x stays landscape, so no duplicate entry is added.
        tilt(manager, 9.6f, 1f, 0.5f);
        tilt(manager, 1f, 9.6f, 0f);
        assertEquals(List.of(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE + ":true",
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT + ":false"), changes);

        detector.stopListening();
        // After stopListening, a sideways reading adds nothing and the count stays at 2.
        tilt(manager, 9.8f, 0f, 0f);
        assertEquals(2, changes.size());
    }
}
