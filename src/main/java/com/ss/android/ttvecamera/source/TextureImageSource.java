/*
 * Combines an optional SurfaceTexture preview with several ImageReaders that produce CPU frames.
 * The surfaces array holds the texture's surface at index 0 when a texture exists, followed by one
 * surface per reader. getSurfaces hands this list to the camera session. Reader slots stay null
 * until prepare fills them. Frames are dispatched only from the readers; no frame listener is set
 * on the texture. release2 closes every reader and releases the texture's surface.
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

public final class TextureImageSource extends FrameSource {
    SurfaceTexture surfaceTexture;
    ImageReader []imageReaders;
    float[] transformMatrix = new float[16];
    int       textureId;
    Surface[] surfaces;

    public TextureImageSource(FrameSourceController.SourceConfig sconfig,
                             BaseCamera cameraSettings) {
        super(sconfig, cameraSettings);
        surfaceTexture = sconfig.surfaceTexture;
        textureId = sconfig.textureId;
        // rotation is the number of readers. Example: with rotation 2 and a texture, surfaces has
        // length 3 as [texture, reader0, reader1]; without a texture it has length 2.
        int imageRotation = rotation;
        imageReaders = new ImageReader[imageRotation];
        surfaces = new Surface[surfaceTexture != null ? imageRotation + 1 : imageRotation];
        if (surfaceTexture != null){
            surfaces[0] = new Surface(surfaceTexture);
        }
    }

    @Override
    public final int getSourceType() {
        // Type code for the combined texture and image source.
        return 8;
    }

    @Override
    public final int chooseSize(StreamConfigurationMap streamConfigurationMap,
                          CameraSize choice) {
        int inputFormat = ImageFormat.UNKNOWN;
        int[] outputFormats = streamConfigurationMap.getOutputFormats();
        // Same format selection as ImageReaderSource. On fallback, pixelFormat changes so the
        // readers match the listed sizes.
        int format =  VideoFrame.toImageFormat(pixelFormat);
        for (int outputFormat : outputFormats) {
            if (outputFormat == format) {
                inputFormat = outputFormat;
                break;
            }
        }

        // if the camera does not support inputFormat, choose default format YUV420
        if (inputFormat == ImageFormat.UNKNOWN){
            inputFormat = ImageFormat.YUV_420_888;
            pixelFormat =  PixelFormat.PIXEL_FORMAT_YUV420;
        }
        Size[] videoSizes = streamConfigurationMap.getOutputSizes(inputFormat);
        List<CameraSize> srcList = toResolutions(videoSizes);
        return prepare(srcList, choice);
    }

    @Override
    public final int prepare(List<CameraSize> videoResolutionsList,
                             CameraSize mHighestVideoResolution) {
        if (null != videoResolutionsList && videoResolutionsList.size() > 0) {
            // The target is the current previewSize; mHighestVideoResolution is ignored.
            previewSize = MathUtils.findBestSize(videoResolutionsList, previewSize);
        }

        if (surfaceTexture != null){
            // Keeps the texture's buffers the same size as the readers' images.
            surfaceTexture.setDefaultBufferSize(previewSize.width, previewSize.height);
        }

        // Each call replaces every reader and its slot in surfaces.
        for (int i = 0; i < rotation; i++) {
            imageReaders[i] = ImageReader.newInstance(previewSize.width, previewSize.height,
                    VideoFrame.toImageFormat(pixelFormat), 1);
            imageReaders[i].setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                public final void onImageAvailable(ImageReader reader) {
                    // With maxImages 1, the next frame can be acquired only after close below.
                    Image image = reader.acquireNextImage();
                    if (image == null) {
                        return;
                    }
                    VideoFrame videoFrame = new VideoFrame(image.getWidth(), image.getHeight(),
                            System.currentTimeMillis() * 1000);
                    videoFrame.setData(new ImagePlanes(image.getPlanes()),
                            cameraSettings.getDisplayOrientation(),pixelFormat,
                            cameraSettings.sensorOrientation);
                    dispatchFrame(videoFrame);
                    image.close();
                }
            }, cameraSettings.mHandler);
            if (surfaceTexture != null){
                // Offset by one because index 0 holds the texture's surface.
                surfaces[i + 1] = imageReaders[i].getSurface();
            }  else {
                surfaces[i] = imageReaders[i].getSurface();
            }
        }
        return 0;
    }

    @Override
    public final void reset() {
        // do nothing
    }

    @Override
    public final Surface getSurface() {
        if (surfaces != null){
            // This is the texture's surface when one exists, otherwise the first reader's surface,
            // which is null before prepare.
            return surfaces[0];
        }
        return null;
    }

    @Override
    public final SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public final Surface[] getSurfaces() {
        return surfaces;
    }

    @Override
    public final void release2(){
        super.release2();
        if (imageReaders != null){
            for (ImageReader ir : imageReaders){
                if (ir != null) {
                    ir.close();
                }
            }
            // Closing the readers also frees their surfaces, so only the texture's surface is
            // released below.
            imageReaders = null;
        }
        // surfaces[0] is the texture's own surface only when surfaceTexture is set; otherwise it
        // belongs to a reader that has already been closed.
        if (surfaceTexture != null && surfaces != null && surfaces[0] != null){
            surfaces[0].release();
        }
    }
}
