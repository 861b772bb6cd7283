/*
 * Base class for frame producers. The constructor copies the listener, preview size, pixel format,
 * rotation and enabled flag from a SourceConfig. Subclasses implement prepare to pick a size and
 * attach their capture callbacks, and expose a Surface or SurfaceTexture for the camera to write
 * into. Every subclass sends its frames through dispatchFrame. release2 swaps the listener for a
 * no-op one, so callbacks that arrive after release reach nothing.
 */
package com.ss.android.ttvecamera.source;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;
import android.view.Surface;

import com.ss.android.ttvecamera.BaseCamera;
import com.ss.android.ttvecamera.CameraSize;
import com.ss.android.ttvecamera.VideoFrame;
import com.ss.android.ttvecamera.VideoFrame.PixelFormat;

import java.util.ArrayList;
import java.util.List;

public abstract class FrameSource {
    private FrameListener emptyListener;

    /**
     * This default is replaced in the constructor by sconfig.previewSize, which may be null.
     */
    public CameraSize previewSize = new CameraSize();

    FrameListener listener;
    BaseCamera cameraSettings;

    public boolean enabled = true;

    public FrameSource(FrameSourceController.SourceConfig sconfig,
                       BaseCamera cameraSettings) {
        // No-op listener that release2 installs in place of the caller's listener.
        emptyListener = new FrameListener() {
            @Override
            public void onFrameCaptured(VideoFrame videoFrame) {}

            @Override
            public void onNewSurfaceTexture(SurfaceTexture surfaceTexture) {}
        };
        pixelFormat = sconfig.pixelFormat;
        listener = sconfig.listener;
        previewSize = sconfig.previewSize;
        this.cameraSettings = cameraSettings;
        enabled = sconfig.enabled;
        rotation = sconfig.rotation;
    }

    public interface FrameListener {
        void onFrameCaptured(VideoFrame videoFrame);

        void onNewSurfaceTexture(SurfaceTexture surfaceTexture);
    }

    /**
     * Converts camera2 Size objects into CameraSize entries, keeping their order.
     */
    public static List<CameraSize> toResolutions(Size[] sizes) {
        List<CameraSize> list = new ArrayList<>();
        for (Size size : sizes) {
            list.add(new CameraSize(size.getWidth(), size.getHeight()));
        }
        return list;
    }

    /**
     * Overwritten by sconfig.rotation in the constructor. TextureImageSource uses this value as
     * the number of ImageReaders it creates.
     */
    public int rotation = 1;

    public int chooseSize(StreamConfigurationMap streamConfigurationMap,
                          CameraSize choice) {
        // The base version returns -1 and chooses no size. CameraPreviewSource inherits it, while
        // the camera2 sources override it to list sizes and then call prepare.
        return -1;
    }

    public abstract int prepare(List<CameraSize> videoResolutionsList,
                                CameraSize mHighestVideoResolution);

    public abstract void reset();

    public abstract Surface getSurface();

    public Surface[] getSurfaces() {
        return null;
    }

    public abstract SurfaceTexture getSurfaceTexture();

    /**
     * The listener is called synchronously on whatever thread delivered the frame.
     */
    public final void dispatchFrame(VideoFrame videoFrame) {
        if (null != listener) {
            listener.onFrameCaptured(videoFrame);
        }
    }

    public PixelFormat pixelFormat;

    public abstract int getSourceType();

    public void release2(){
        // Installs the no-op listener rather than null, so dispatchFrame and
        // SurfaceTextureSource.reset can still call it after release.
        listener = emptyListener;
    }
}
