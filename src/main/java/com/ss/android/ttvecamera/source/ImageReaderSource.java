/*
 * Delivers camera2 frames through a single ImageReader. chooseSize looks for the configured pixel
 * format among the camera's output formats, falling back to YUV_420_888, and lists the output
 * sizes for that format. prepare then picks a size, recreates the reader and registers a listener
 * on cameraSettings.mHandler. The listener wraps each image's planes in a VideoFrame, dispatches
 * it and closes the image. getSurface returns null until prepare has created the reader, and
 * release2 closes it.
 */
package com.ss.android.ttvecamera.source;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.util.Size;
import android.view.Surface;

import com.ss.android.ttvecamera.BaseCamera;
import com.ss.android.ttvecamera.CameraSize;
import com.ss.android.ttvecamera.ImagePlanes;
import com.ss.android.ttvecamera.MathUtils;
import com.ss.android.ttvecamera.VideoFrame;
import com.ss.android.ttvecamera.VideoFrame.PixelFormat;

import java.util.List;

public final class ImageReaderSource extends FrameSource{
    ImageReader imageReader;

    public ImageReaderSource(FrameSourceController.SourceConfig sconfig,
                             BaseCamera cameraSettings) {
        super(sconfig, cameraSettings);
    }

    @Override
    public final int getSourceType() {
        return 2;
    }

    @Override
    public final int chooseSize(StreamConfigurationMap streamConfigurationMap,
                          CameraSize choice) {
        // ImageFormat.UNKNOWN marks that no match has been found yet.
        int selectFormat = ImageFormat.UNKNOWN;
        int[] outputFormats = streamConfigurationMap.getOutputFormats();
        int inputFormat = VideoFrame.toImageFormat(pixelFormat);
        for (int format : outputFormats) {
            if (format == inputFormat) {
                selectFormat = format;
                break;
            }
        }

        // if the camera does not support inputFormat, choose default format YUV420
        if (selectFormat == ImageFormat.UNKNOWN){
            selectFormat = ImageFormat.YUV_420_888;
            // pixelFormat is updated as well, so prepare creates the reader in the same YUV420
            // format whose sizes were listed.
            pixelFormat =  PixelFormat.PIXEL_FORMAT_YUV420;
        }
        Size[] videoSizes = streamConfigurationMap.getOutputSizes(selectFormat);
        List<CameraSize> srcList = toResolutions(videoSizes);
        return prepare(srcList, choice);
    }

    @Override
    public final int prepare(List<CameraSize> videoResolutionsList,
                             CameraSize mHighestVideoResolution) {
        if (null != videoResolutionsList && videoResolutionsList.size() > 0) {
            // The target is the current previewSize, not mHighestVideoResolution, which this
            // method ignores.
            previewSize = MathUtils.findBestSize(videoResolutionsList, previewSize);
        }

        if (imageReader != null) {
            // Closing the old reader invalidates its surface, so callers must call getSurface
            // again after each prepare.
            imageReader.close();
        }
        imageReader = ImageReader.newInstance(previewSize.width, previewSize.height,
                VideoFrame.toImageFormat(pixelFormat), 1);
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            public final void onImageAvailable(ImageReader reader) {
                // acquireLatestImage returns null when no image is ready, and then nothing is
                // dispatched.
                Image image = reader.acquireLatestImage();
                if (image == null) {
                    return;
                }
                try {
                    VideoFrame videoFrame = new VideoFrame(image.getWidth(), image.getHeight(),
                            System.currentTimeMillis() * 1000);
                    videoFrame.setData(new ImagePlanes(image.getPlanes()),
                            cameraSettings.getDisplayOrientation(),pixelFormat,
                            cameraSettings.sensorOrientation);
                    dispatchFrame(videoFrame);
                } catch (Exception e) {
                } finally {
                    // Closing the image in finally frees the reader's single slot for the next
                    // frame, even after an exception.
                    image.close();
                }
            }
        }, cameraSettings.mHandler);
        return 0;
    }

    @Override
    public final void reset() {
        // do nothing
    }

    @Override
    public final Surface getSurface() {
        if (imageReader != null) {
            return imageReader.getSurface();
        }
        return null;
    }

    @Override
    public final SurfaceTexture getSurfaceTexture() {
        return null;
    }

    @Override
    public final void release2(){
        // The listener is swapped first, so callbacks still running on the handler dispatch to the
        // no-op listener.
        super.release2();
        if (imageReader != null){
            imageReader.close();
            imageReader = null;
        }
    }

}
