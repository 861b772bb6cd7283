/*
 * Delivers camera2 frames as GPU textures. The camera writes into a Surface wrapping the
 * SurfaceTexture bound to textureId. Each onFrameAvailable builds a VideoFrame whose FrameInfo
 * carries the texture id, transform matrix, orientations, pixel format and the texture's
 * timestamp, with no pixel data. reset replaces the texture and surface and announces the new
 * texture through the listener. release2 releases only the Surface.
 */
package com.ss.android.ttvecamera.source;

import android.graphics.SurfaceTexture;
import android.graphics.SurfaceTexture.OnFrameAvailableListener;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Size;
import android.view.Surface;

import com.ss.android.ttvecamera.BaseCamera;
import com.ss.android.ttvecamera.CameraSize;
import com.ss.android.ttvecamera.MathUtils;
import com.ss.android.ttvecamera.VideoFrame;
import com.ss.android.ttvecamera.VideoFrame.FrameInfo;

import java.util.List;

public final class SurfaceTextureSource extends FrameSource {
    SurfaceTexture surfaceTexture;
    Surface        surface;
    /**
     * One 16-float array, refilled on every frame and passed to every FrameInfo.
     */
    float[]        transformMatrix = new float[16];
    int    textureId;

    public SurfaceTextureSource(FrameSourceController.SourceConfig sconfig,
                             BaseCamera cameraSettings) {
        super(sconfig, cameraSettings);
        surfaceTexture = sconfig.surfaceTexture;
        textureId = sconfig.textureId;
        // surfaceTexture from the config must be non-null here, and prepare and reset also rely on
        // it.
        surface = new Surface(surfaceTexture);
    }

    @Override
    public final int getSourceType() {
        // Type code for the texture source.
        return 1;
    }

    @Override
    public final int chooseSize(StreamConfigurationMap streamConfigurationMap,
                          CameraSize choice) {
        // Lists the output sizes the camera supports for a SurfaceTexture target.
        Size[] videoSizes = streamConfigurationMap.getOutputSizes(SurfaceTexture.class);
        List<CameraSize> srcList = toResolutions(videoSizes);
        return prepare(srcList, choice);
    }

    @Override
    public final int prepare(List<CameraSize> videoResolutionsList,
                             CameraSize mHighestVideoResolution) {
        if (null != videoResolutionsList && videoResolutionsList.size() > 0) {
            // As in the other camera2 sources, the target is the current previewSize and
            // mHighestVideoResolution is ignored.
            previewSize = MathUtils.findBestSize(videoResolutionsList, previewSize);
        }
        // Makes the camera's output buffers match the chosen previewSize.
        surfaceTexture.setDefaultBufferSize(previewSize.width, previewSize.height);
        OnFrameAvailableListener frameListener = new OnFrameAvailableListener() {
            public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
                if (cameraSettings == null) {
                    return;
                }
                surfaceTexture.getTransformMatrix(transformMatrix);
                VideoFrame videoFrame = new VideoFrame(previewSize.width,
                        previewSize.height, surfaceTexture.getTimestamp());
                videoFrame.frameInfo = new FrameInfo(videoFrame.width, videoFrame.height,
                        videoFrame.timestamp, textureId, cameraSettings.getDisplayOrientation(),
                        transformMatrix, pixelFormat, cameraSettings.sensorOrientation);
                dispatchFrame(videoFrame);
            }
        };
        // The overload that takes a Handler exists from API 21. Older versions register without a
        // handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            surfaceTexture.setOnFrameAvailableListener(frameListener,
                    cameraSettings.mHandler);
        } else {
            surfaceTexture.setOnFrameAvailableListener(frameListener);
        }
        return 0;
    }

    @Override
    public final void reset() {
        if (surface != null) {
            surface.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        // The old surface and texture are released first, then a new pair is built on the same
        // textureId.
        surfaceTexture = new SurfaceTexture(textureId);
        surface = new Surface(surfaceTexture);
        // listener is not null-checked here, unlike in dispatchFrame. After release2 it is the
        // no-op listener.
        listener.onNewSurfaceTexture(surfaceTexture);
    }

    @Override
    public final Surface getSurface() {
        return surface;
    }

    @Override
    public final SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public final void release2(){
        super.release2();
        // Only the Surface is released; the SurfaceTexture itself is left to its owner.
        if (surface != null){
            surface.release();
            surface = null;
        }
    }

}
