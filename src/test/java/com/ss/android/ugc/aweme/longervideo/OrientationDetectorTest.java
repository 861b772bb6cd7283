package com.ss.android.ugc.aweme.longervideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.ss.android.ugc.aweme.longervideo.player.utils.OrientationDetector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

/** J12: the full-screen player turns with the device (gravity sensor, system auto-rotate). */
@RunWith(RobolectricTestRunner.class)
public class OrientationDetectorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Integer> changes = new ArrayList<>();
    private SensorEventListener sensorListener;
    private Sensor gravitySensor;

    @Before
    public void setUp() {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(manager);
        gravitySensor = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        shadow.addSensor(gravitySensor);
        OrientationDetector detector = new OrientationDetector(context);
        detector.startListening((orientation, isLandscape) -> changes.add(orientation));
        sensorListener = shadow.getListeners().get(0);
    }

    private void gravity(float x, float y, float z) {
        SensorEvent event = SensorEventBuilder.newBuilder(gravitySensor, new float[]{x, y, z}).build();
        sensorListener.onSensorChanged(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tiltingSidewaysTurnsToLandscapeAndBack() {
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        gravity(9.8f, 0f, 0f);
        gravity(9.8f, 0f, 0f);
        gravity(0f, 9.8f, 0f);
        assertEquals(List.of(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT), changes);
    }

    @Test
    public void flatDeviceOrAutoRotateOffGivesNoChange() {
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        gravity(0f, 0f, 9.8f);
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        gravity(9.8f, 0f, 0f);
        assertEquals(List.of(), changes);
    }
}
