/*
 * Mutable bag of camera-open parameters with defaults of 1280x720 preview and 1920x1080 picture,
 * plus the zoom, picture and capture callback contracts that cameras report through.
 */
package com.ss.android.ttvecamera;

import android.content.Context;

import java.util.List;

/**
 * 打开相机的参数与相机选定的结果。
 */
public class TECameraSettings {
    public Context mContext;
    /** 相机 API 类型 */
    public int mCameraType;
    /** 0 后置，1 前置，2 使用 mCameraID */
    public int mFacing;
    /**
     * BaseCamera.getExtraInfo stores its bundle under this ID.
     */
    public String mCameraID = "";
    public int mModeType;
    public CameraSize mPreviewSize = new CameraSize(1280, 720);
    public CameraSize mPictureSize = new CameraSize(1920, 1080);
    public int mRotation;
    public boolean mirror;

    public TECameraSettings(Context context, int cameraType) {
        mContext = context;
        mCameraType = cameraType;
    }

    public interface ZoomListener {
        void onZoomChanged(int cameraType, float ratio, boolean stopped);

        /**
         * Reports whether zoom and smooth zoom are available, the maximum zoom and the list of
         * ratios.
         */
        void onZoomSupport(int cameraType, boolean supportZoom, boolean supportSmooth, float maxZoom, List<Integer> ratios);
    }

    public interface PictureCallback {
        void onPictureTaken(byte[] data);
    }

    public interface CaptureListener {
        void onCaptured(VideoFrame frame);
    }
}
