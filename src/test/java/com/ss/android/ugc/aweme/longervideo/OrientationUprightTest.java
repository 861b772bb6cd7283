/*
 * Registers a gravity sensor, turns auto-rotate on and sends an OrientationDetector two readings,
 * first all on x and then all on y, draining the main looper after each. Only the reported
 * orientation is recorded, and the expected order is landscape followed by portrait.
 */
package com.ss.android.ugc.aweme.longervideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.Settings;

import com.ss.android.ugc.aweme.longervideo.player.utils.OrientationDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

/** A device held exactly upright (reading 0 degrees) turns the player back to portrait. */
@RunWith(RobolectricTestRunner.class)
public class OrientationUprightTest {
    @Test
    public void exactlyUprightTurnsBackToPortrait() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        shadowOf(manager).addSensor(gravity);
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        List<Integer> changes = new ArrayList<>();
        new OrientationDetector(context).startListening((orientation, landscape) -> changes.add(orientation));
        // x 9.8 reads as sideways; y 9.8 is the exact upright reading, which must still be
        // reported as portrait.
        for (float[] values : new float[][]{{9.8f, 0f, 0f}, {0f, 9.8f, 0f}}) {
            // Events come from the same sensor instance that was added to the manager.
            shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, values).setTimestamp(1).build());
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT), changes);
    }
}
