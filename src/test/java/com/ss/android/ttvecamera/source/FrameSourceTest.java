/*
 * Checks the three frame sources and FrameSourceController. For each source it checks which
 * preview size is picked from a list and which source type and pixel format are reported. It also
 * checks how CameraPreviewSource turns preview buffers into VideoFrames for the listener. camera()
 * supplies a HuaweiCamera with mirroring on and rotation 90, and the delivered frames are expected
 * to carry both. Frames reach the test only through the listener, which collects them in frames.
 */
package com.ss.android.ttvecamera.source;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.ttvecamera.BaseCamera;
import com.ss.android.ttvecamera.CameraSize;
import com.ss.android.ttvecamera.TECameraSettings;
import com.ss.android.ttvecamera.VideoFrame;
import com.ss.android.ttvecamera.huawei.HuaweiCamera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrameSourceTest {
    final List<VideoFrame> frames = new ArrayList<>();
    final FrameSource.FrameListener listener = new FrameSource.FrameListener() {
        @Override
        public void onFrameCaptured(VideoFrame videoFrame) {
            frames.add(videoFrame);
        }

        @Override
        public void onNewSurfaceTexture(SurfaceTexture surfaceTexture) {
        }
    };

    /**
     * A camera with no event listener. The legacy test expects its mirroring and 90-degree
     * rotation on each delivered frame.
     */
    private BaseCamera camera() {
        Context context = RuntimeEnvironment.getApplication();
        BaseCamera camera = HuaweiCamera.create(context, null, new Handler(Looper.getMainLooper()));
        TECameraSettings settings = new TECameraSettings(context, 5);
        settings.mirror = true;
        camera.mCameraSettings = settings;
        camera.mCameraRotation = 90;
        return camera;
    }

    @Test
    public void legacyPreviewHandsOnNv21FramesAndDropsBlankStartFrames() {
        FrameSourceController controller = new FrameSourceController();
        controller.source = new CameraPreviewSource(new FrameSourceController.SourceConfig(new CameraSize(40, 30),
                listener, true, new SurfaceTexture(1), VideoFrame.PixelFormat.PIXEL_FORMAT_NV21, 0), camera());
        // From 80x60 and 40x30, with 40x30 wanted, the controller keeps 40x30 and reports source
        // type 4.
        assertEquals(0, controller.prepare(Arrays.asList(new CameraSize(80, 60), new CameraSize(40, 30)), new CameraSize(40, 30)));
        assertEquals(new CameraSize(40, 30), controller.getPreviewSize());
        assertEquals(4, controller.getSourceType());

        CameraPreviewSource source = (CameraPreviewSource) controller.source;
        // 40*30*3/2 = 1800 bytes, the NV21 size for 40x30: 1200 luma bytes plus 600 interleaved
        // chroma bytes. Left all zero, this buffer is the blank start frame the source must drop.
        byte[] blank = new byte[40 * 30 * 3 / 2];
        source.previewCallback.onPreviewFrame(blank, null);
        assertTrue(frames.isEmpty());
        byte[] picture = blank.clone();
        // A single nonzero byte is enough for the buffer to count as a picture and be passed on.
        picture[4] = 9;
        source.previewCallback.onPreviewFrame(picture, null);
        assertEquals(1, frames.size());
        VideoFrame frame = frames.get(0);
        // The frame carries the same bytes, the NV21 format, the camera's 90 degrees and the
        // mirroring from the settings.
        assertArrayEquals(picture, frame.data);
        assertEquals(VideoFrame.PixelFormat.PIXEL_FORMAT_NV21, frame.pixelFormat);
        assertEquals(90, frame.orientation);
        assertTrue(frame.mirror);
        source.previewCallback.onPreviewFrame(blank, null);
        source.previewCallback.onPreviewFrame(blank, null);
        // The count rises from 1 to 2, so once a picture has arrived, blank buffers are no longer
        // all dropped.
        assertEquals(2, frames.size());

        source.release2();
        // After release2 the callback can still be called, but no frame is delivered.
        source.previewCallback.onPreviewFrame(picture, null);
        assertEquals(2, frames.size());
    }

    @Test
    public void imageReaderHandsOnPlanesAndTextureSourceOnlyTextures() {
        BaseCamera camera = camera();
        ImageReaderSource reader = new ImageReaderSource(new FrameSourceController.SourceConfig(new CameraSize(640, 480),
                listener, true, null, VideoFrame.PixelFormat.PIXEL_FORMAT_YUV420, 0), camera);
        // With a 640x480 target and no wanted size, 800x600 is expected over 1280x720.
        assertEquals(0, reader.prepare(Arrays.asList(new CameraSize(1280, 720), new CameraSize(800, 600)), null));
        assertEquals(new CameraSize(800, 600), reader.previewSize);
        assertTrue(reader.getSurface() != null);
        assertEquals(2, reader.getSourceType());
        // release2 drops the reader's surface, so getSurface returns null afterwards.
        reader.release2();
        assertNull(reader.getSurface());

        SurfaceTextureSource texture = new SurfaceTextureSource(new FrameSourceController.SourceConfig(new CameraSize(1280, 720),
                listener, true, new SurfaceTexture(3), 3), camera);
        // For a 1280x720 target, 1920x1080 is expected over 640x480. This source reports OES
        // texture frames and source type 1.
        assertEquals(0, texture.prepare(Arrays.asList(new CameraSize(1920, 1080), new CameraSize(640, 480)), null));
        assertEquals(new CameraSize(1920, 1080), texture.previewSize);
        assertEquals(VideoFrame.PixelFormat.PIXEL_FORMAT_OpenGL_OES, texture.pixelFormat);
        assertEquals(1, texture.getSourceType());
    }

    @Test
    public void controllerWithoutSourceAndConfigCopies() {
        FrameSourceController controller = new FrameSourceController();
        // Without a source, the controller returns -112 from prepare and chooseSize, gives no
        // surface and reports source type 0.
        assertEquals(-112, controller.prepare(null, null));
        assertEquals(-112, controller.chooseSize(null, null));
        assertNull(controller.getSurface());
        assertEquals(0, controller.getSourceType());

        FrameSourceController.SourceConfig config = new FrameSourceController.SourceConfig(new CameraSize(1, 1),
                listener, true, null, VideoFrame.PixelFormat.PIXEL_FORMAT_YUV420, 2);
        // The copy constructor must carry the pixel format and rotation over to the new config.
        FrameSourceController.SourceConfig copy = new FrameSourceController.SourceConfig(config);
        assertEquals(VideoFrame.PixelFormat.PIXEL_FORMAT_YUV420, copy.pixelFormat);
        assertEquals(2, copy.rotation);
    }
}
