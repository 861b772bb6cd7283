/*
 * Delivers NV21 preview frames from the legacy Camera API to the listener held by the base class.
 * prepare picks the preview size and sizes the SurfaceTexture's buffers to it. It then builds a
 * PreviewCallback, which the caller must register with the camera. Each callback wraps the byte
 * array in a VideoFrame and dispatches it, unless the early-frame check rejects it, and then hands
 * the array back to the camera as a callback buffer. frameCount persists across callbacks, so only
 * the first three frames are checked.
 */
package com.ss.android.ttvecamera.source;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.PreviewCallback;
import android.view.Surface;

import com.ss.android.ttvecamera.BaseCamera;
import com.ss.android.ttvecamera.CameraSize;
import com.ss.android.ttvecamera.MathUtils;
import com.ss.android.ttvecamera.VideoFrame;

import java.util.List;

public class CameraPreviewSource extends FrameSource {
    private final static String TAG = CameraPreviewSource.class.getSimpleName();
    private SurfaceTexture surfaceTexture;
    /**
     * Number of frames the validity check has examined. It is never reset here, so once it reaches
     * 3, every later frame passes unchecked.
     */
    int   frameCount;
    public PreviewCallback previewCallback;

    public CameraPreviewSource(FrameSourceController.SourceConfig sconfig,
                               BaseCamera cameraSettings) {
        super(sconfig, cameraSettings);
        surfaceTexture = sconfig.surfaceTexture;
    }

    @Override
    public final int getSourceType(){
        // Constant type code returned through FrameSourceController.getSourceType. The other
        // sources return 1, 2 and 8.
        return 4;
    }

    @Override
    public final int prepare(List<CameraSize> videoResolutionsList,
                             CameraSize mHighestVideoResolution) {
        if (null != videoResolutionsList && videoResolutionsList.size() > 0) {
            // With a null or empty list, previewSize keeps the value from SourceConfig and must
            // not be null for the next line. Unlike the other sources, the target size here is
            // mHighestVideoResolution.
            previewSize = MathUtils.findBestSize(videoResolutionsList, mHighestVideoResolution);
        }

        surfaceTexture.setDefaultBufferSize(previewSize.width, previewSize.height);
        previewCallback = new PreviewCallback() {
            @Override
            public final void onPreviewFrame(byte[] data, Camera camera) {
                boolean isValid = isImageValid(data);
                if (isValid) {
                    VideoFrame videoFrame = new VideoFrame(previewSize.width, previewSize.height,
                            System.currentTimeMillis() * 1000);
                    videoFrame.setData(data, cameraSettings.getDisplayOrientation(),
                            VideoFrame.PixelFormat.PIXEL_FORMAT_NV21,
                            cameraSettings.mCameraSettings.mirror);
                    dispatchFrame(videoFrame);
                }
                if (camera != null) {
                    // The array goes back to the camera's buffer queue after dispatch, so the
                    // camera can later refill the same array.
                    camera.addCallbackBuffer(data);
                }
            }

            private boolean isImageValid(byte[] data) {
                // 前几帧采样像素全部相同视为坏帧
                int length = data != null ? data.length : 0;
                if (length > 0 && previewSize != null && frameCount < 3) {
                    frameCount++;
                    // Samples 300 luma bytes and 300 chroma bytes. Take 1280x720: frameSize is
                    // 921600, the luma step is 3072 (last index 918528) and the chroma step is
                    // 1536 (last index 921600+459264). A frame is rejected only if every luma
                    // sample equals data[0] and every chroma sample equals data[frameSize].
                    int checkLength = 300;
                    int frameSize = previewSize.width * previewSize.height;
                    int checkNpixStep = frameSize / checkLength;
                    int checkNpixStep2 = checkNpixStep / 2;
                    byte firstPixel = data[0];
                    // In NV21 the luma plane fills the first width*height bytes, so
                    // data[frameSize] is the first chroma byte.
                    byte firstPixel2 = data[frameSize];
                    for (int i = 0; i < checkLength; i++){
                        if (firstPixel != data[i * checkNpixStep]
                                || firstPixel2 != data[i * checkNpixStep2 + frameSize]){
                            // One differing sample in either plane is enough to accept the frame.
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }
        };
        return 0;
    }

    @Override
    public final void reset() {
        // do nothing
    }

    @Override
    public final Surface getSurface() {
        return null;
    }

    @Override
    public final SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }
}
