/*
 * One camera frame whose payload is a texture described by frameInfo, CPU planes, or a byte array;
 * size and timestamp are final while payload, format and orientation are filled in afterwards
 * through setData. Each setData overload writes only its own payload field, so a reused frame
 * keeps whatever the other overload set.
 */
package com.ss.android.ttvecamera;

import android.graphics.ImageFormat;

/**
 * 相机输出的一帧：GPU 纹理（frameInfo）、CPU 平面（planes）或 NV21 字节（data）。
 */
public class VideoFrame {

    public enum PixelFormat {
        PIXEL_FORMAT_Count,
        PIXEL_FORMAT_OpenGL_OES,
        PIXEL_FORMAT_YUV420,
        PIXEL_FORMAT_NV21,
        PIXEL_FORMAT_JPEG
    }

    /**
     * 纹理帧信息。
     */
    public static class FrameInfo {
        public final int width;
        public final int height;
        public final long timestamp;
        public final int textureId;
        public final int orientation;
        public final float[] transformMatrix;
        public final PixelFormat pixelFormat;
        public final int sensorOrientation;

        /**
         * Argument order matters: textureId and orientation are adjacent ints, so swapping them
         * still compiles.
         */
        public FrameInfo(int width, int height, long timestamp, int textureId, int orientation,
                         float[] transformMatrix, PixelFormat pixelFormat, int sensorOrientation) {
            this.width = width;
            this.height = height;
            this.timestamp = timestamp;
            this.textureId = textureId;
            this.orientation = orientation;
            this.transformMatrix = transformMatrix;
            this.pixelFormat = pixelFormat;
            this.sensorOrientation = sensorOrientation;
        }
    }

    public final int width;
    public final int height;
    public final long timestamp;
    public FrameInfo frameInfo;
    public byte[] data;
    public ImagePlanes planes;
    /**
     * Shared by both setData overloads, so the last call decides it.
     */
    public int orientation;
    public PixelFormat pixelFormat;
    public boolean mirror;
    public int sensorOrientation;

    public VideoFrame(int width, int height, long timestamp) {
        this.width = width;
        this.height = height;
        this.timestamp = timestamp;
    }

    /**
     * The byte-array variant also records mirroring and leaves sensorOrientation as it was.
     */
    public void setData(byte[] data, int orientation, PixelFormat pixelFormat, boolean mirror) {
        this.data = data;
        this.orientation = orientation;
        this.pixelFormat = pixelFormat;
        this.mirror = mirror;
    }

    /**
     * The planes variant records sensor orientation instead of mirroring, leaving mirror as it
     * was.
     */
    public void setData(ImagePlanes planes, int orientation, PixelFormat pixelFormat, int sensorOrientation) {
        this.planes = planes;
        this.orientation = orientation;
        this.pixelFormat = pixelFormat;
        this.sensorOrientation = sensorOrientation;
    }

    /**
     * 对应的 ImageFormat，纹理和未知格式为 UNKNOWN。
     */
    public static int toImageFormat(PixelFormat pixelFormat) {
        // A null argument throws NullPointerException.
        switch (pixelFormat) {
            case PIXEL_FORMAT_YUV420:
                return ImageFormat.YUV_420_888;
            case PIXEL_FORMAT_NV21:
                return ImageFormat.NV21;
            case PIXEL_FORMAT_JPEG:
                return ImageFormat.JPEG;
            default:
                return ImageFormat.UNKNOWN;
        }
    }
}
