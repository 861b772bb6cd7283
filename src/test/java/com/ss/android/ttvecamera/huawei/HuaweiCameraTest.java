/*
 * Drives HuaweiCamera through open, capture, zoom, focus, flash and close against CameraKit. It
 * checks the Mode object the camera last configured and a log of listener callbacks. Each test
 * builds its camera with camera(), which attaches a SurfaceTextureSource so capture has a frame
 * source. Callbacks go through a main-looper handler, so the looper is idled after open,
 * startCapture and close before anything is checked. Tests assert on exact event strings, so the
 * listener's string formats and the order of entries are part of what is checked.
 */
package com.ss.android.ttvecamera.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;

import com.huawei.camera.camerakit.CameraKit;
import com.huawei.camera.camerakit.Mode;
import com.ss.android.ttvecamera.BaseCamera;
import com.ss.android.ttvecamera.CameraSize;
import com.ss.android.ttvecamera.TECameraSettings;
import com.ss.android.ttvecamera.source.FrameSourceController;
import com.ss.android.ttvecamera.source.SurfaceTextureSource;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HuaweiCameraTest {
    /**
     * Shared log of listener callbacks as text. Tests compare against these exact strings, so
     * changing a format in the listener below breaks the assertions.
     */
    final List<String> events = new ArrayList<>();
    final Context context = RuntimeEnvironment.getApplication();

    final BaseCamera.CameraEvents listener = new BaseCamera.CameraEvents() {
        @Override
        public void onOpened(int cameraType, int errorCode, BaseCamera camera) {
            events.add("opened " + cameraType + " " + errorCode);
        }

        @Override
        public void onError(int cameraType, int errorCode, String message) {
            events.add("error " + errorCode);
        }

        @Override
        public void onInfo(int cameraType, int infoCode, String message) {
            events.add("info " + cameraType + " " + infoCode + " " + message);
        }

        @Override
        public void onPreviewError(int cameraType, int errorCode, String message) {
            events.add("previewError " + errorCode);
        }

        @Override
        public void onClosed(BaseCamera camera) {
            events.add("closed");
        }
    };

    @After
    public void tearDown() {
        // Puts back camera ids "0" and "1". errorsBeforeOpenAndWithoutCameras empties the list
        // with setCameras(), and the other tests open cameras by these ids.
        CameraKit.setCameras("0", "1");
    }

    private HuaweiCamera camera() {
        HuaweiCamera camera = HuaweiCamera.create(context, listener, new Handler(Looper.getMainLooper()));
        FrameSourceController controller = new FrameSourceController();
        // The 1280x720 size set here is what appears in the info event as "1280*720" after
        // startCapture. This source has no frame listener.
        controller.source = new SurfaceTextureSource(new FrameSourceController.SourceConfig(new CameraSize(1280, 720),
                null, true, new SurfaceTexture(7), 7), camera);
        camera.mProviderManager = controller;
        return camera;
    }

    @Test
    public void shootsWithPreviewZoomFocusFlashAndFaces() {
        HuaweiCamera camera = camera();
        assertNotNull(camera);
        TECameraSettings settings = new TECameraSettings(context, 5);
        assertEquals(0, camera.open(settings));
        // The opened callback is posted to the main-looper handler, so it only lands in events
        // after the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("opened 2 0"));
        assertEquals("0", settings.mCameraID);

        camera.startCapture();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.toString(), events.contains("info 50 0 1280*720"));
        Mode mode = CameraKit.getInstance(context).lastMode;
        assertTrue(mode.previewing);
        assertTrue(mode.faceDetection);
        assertEquals(90, camera.getFrameOrientation());

        final float[] zoomed = new float[1];
        TECameraSettings.ZoomListener zoomListener = new TECameraSettings.ZoomListener() {
            @Override
            public void onZoomChanged(int cameraType, float ratio, boolean stopped) {
                zoomed[0] = ratio;
            }

            @Override
            public void onZoomSupport(int cameraType, boolean supportZoom, boolean supportSmooth, float maxZoom, List<Integer> ratios) {
                zoomed[0] = maxZoom;
            }
        };
        camera.startZoom(25, zoomListener);
        // A zoom request of 25 is expected to reach both the mode and the listener as a ratio of
        // 2.5.
        assertEquals(2.5f, mode.zoom, 0.001f);
        assertEquals(2.5f, zoomed[0], 0.001f);
        camera.startZoom(5, zoomListener);
        // A later request of 5 is expected to leave the mode's zoom at 2.5.
        assertEquals(2.5f, mode.zoom, 0.001f);
        camera.queryZoomAbility(zoomListener);
        // onZoomSupport writes maxZoom into the same slot as onZoomChanged, so this reads the
        // reported maximum of 100.
        assertEquals(100f, zoomed[0], 0.01f);

        camera.setFocusArea(1080, 1920, 1f, 540, 960);
        // A tap at the centre of a 1080x1920 view, with factor 1, gives a square region centred on
        // zero with a half side of 45.
        assertEquals(new Rect(-45, -45, 45, 45), mode.focusRegion);
        camera.switchFlashMode(2);
        // Flash mode 2 is expected to be set on the mode as 3.
        assertEquals(3, mode.flashMode);
        assertTrue(camera.getExtraInfo().getBoolean("camera_torch_supported"));
        assertTrue(camera.isTorchSupported());

        camera.close();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("closed"));
        assertTrue(mode.released);
    }

    @Test
    public void errorsBeforeOpenAndWithoutCameras() {
        HuaweiCamera camera = camera();
        camera.open(new TECameraSettings(context, 5));
        shadowOf(Looper.getMainLooper()).idle();
        camera.close();
        // Clearing the log after close keeps only the events from the two calls below. They must
        // report errors -418 and then -411, in that order.
        events.clear();
        camera.switchFlashMode(1);
        camera.setFocusArea(100, 100, 1f, 50, 50);
        assertEquals("[error -418, error -411]", events.toString());

        CameraKit.setCameras();
        events.clear();
        // With no camera ids, open fails with -401. It also reports the same code through
        // onOpened, and the check passes without idling the looper.
        assertEquals(-401, camera().open(new TECameraSettings(context, 5)));
        assertTrue(events.contains("opened 2 -401"));
    }

    @Test
    public void frontCameraFramesAreRotatedForTheFrontLens() {
        HuaweiCamera camera = camera();
        TECameraSettings settings = new TECameraSettings(context, 5);
        settings.mFacing = 1;
        camera.open(settings);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", settings.mCameraID);
        // Facing 1 selects id "1", and frames are expected at 270 rather than the back camera's
        // 90.
        assertEquals(270, camera.getFrameOrientation());
        assertFalse(events.contains("opened 2 -401"));
    }
}
