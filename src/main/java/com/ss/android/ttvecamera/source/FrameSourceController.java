/*
 * Holds the active FrameSource and forwards size selection, preparation and surface queries to it.
 * When source is null, the forwarding methods return 0, -112 or null instead of calling it.
 * getPreviewSize is the exception: it reads source without a check. SourceConfig bundles the
 * constructor arguments that FrameSource copies into itself.
 */
package com.ss.android.ttvecamera.source;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.view.Surface;

import com.ss.android.ttvecamera.CameraSize;
import com.ss.android.ttvecamera.VideoFrame.PixelFormat;

import java.util.List;

public class FrameSourceController {
    public static final String TAG = FrameSourceController.class.getSimpleName();
    /**
     * Assigned by the caller. The forwarding methods below read it on every call.
     */
    public FrameSource source;

    public final static class SourceConfig{

        public CameraSize previewSize;
        public FrameSource.FrameListener listener;
        public boolean enabled = true;
        public SurfaceTexture surfaceTexture;
        public int textureId;
        public PixelFormat pixelFormat = PixelFormat.PIXEL_FORMAT_Count;
        public int rotation;

        /**
         * Shallow copy: the previewSize, listener and surfaceTexture references are shared with
         * src.
         */
        public SourceConfig(SourceConfig src){
            enabled = src.enabled;
            previewSize = src.previewSize;
            listener = src.listener;
            surfaceTexture = src.surfaceTexture;
            textureId = src.textureId;
            rotation = src.rotation;
            pixelFormat = src.pixelFormat;
        }

        /**
         * Texture configuration, which forces the OES pixel format. rotation stays 0, which gives
         * TextureImageSource zero readers.
         */
        public SourceConfig(CameraSize previewSize, FrameSource.FrameListener listener,
                            boolean enabled, SurfaceTexture surfaceTexture, int textureId){
            this.previewSize = previewSize;
            this.listener = listener;
            this.surfaceTexture = surfaceTexture;
            this.textureId = textureId;
            this.enabled = enabled;
            pixelFormat = PixelFormat.PIXEL_FORMAT_OpenGL_OES;
        }

        /**
         * Configuration for byte-buffer sources with an explicit format and rotation. textureId
         * stays 0.
         */
        public SourceConfig(CameraSize previewSize, FrameSource.FrameListener listener,
                            boolean enabled, SurfaceTexture surfaceTexture, PixelFormat pixelFormat,
                            int rotation){
            this.previewSize = previewSize;
            this.listener = listener;
            this.surfaceTexture = surfaceTexture;
            this.enabled = enabled;
            this.pixelFormat = pixelFormat;
            this.rotation = rotation;
        }
    }

    public final int getSourceType() {
        // 0 means no source. The sources themselves return 1, 2, 4 or 8.
        return source != null ? source.getSourceType() : 0;
    }

    public final int chooseSize(StreamConfigurationMap streamConfigurationMap,
                                CameraSize choice) {
        if (null == source) {
            // -112 is the error code used here whenever no source is set.
            return -112;
        }
        return source != null ? source.chooseSize(streamConfigurationMap, choice) :
                -112;
    }

    public final int prepare(List<CameraSize> videoResolutionsList,
                             CameraSize mHighestVideoResolution) {
        if (null != source) {
            return source.prepare(videoResolutionsList, mHighestVideoResolution);
        }
        return -112;
    }

    public final Surface getSurface() {
        if (source != null) {
            return source.getSurface();
        }
        return null;
    }

    public final Surface[] getSurfaces() {
        if (source != null) {
            return source.getSurfaces();
        }
        return null;
    }

    public final SurfaceTexture getSurfaceTexture() {
        return source != null ? source.getSurfaceTexture() : null;
    }

    /**
     * Throws NullPointerException when source is null. Returns null when the source is disabled.
     */
    public final CameraSize getPreviewSize() {
        if (source.enabled) {
            return source.previewSize;
        } else {
            return null;
        }
    }
}
