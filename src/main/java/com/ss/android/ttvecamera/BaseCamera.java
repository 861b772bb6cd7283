/*
 * Abstract base for camera back ends: it holds the context, event callbacks, handler, settings and
 * frame-source controller that subclasses share, and declares the capture, zoom, focus, flash and
 * face-detection operations each back end implements. open() records the settings and the
 * requested facing and must run before getExtraInfo, which reads the camera ID from those
 * settings.
 */
package com.ss.android.ttvecamera;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.ss.android.ttvecamera.source.FrameSourceController;

import java.util.HashMap;
import java.util.Map;

/**
 * 各相机实现的基类：保存设置、事件回调、线程和输出帧的 FrameSourceController。
 */
public abstract class BaseCamera {

    /**
     * 相机事件回调。
     */
    public interface CameraEvents {
        void onOpened(int cameraType, int errorCode, BaseCamera camera);

        void onError(int cameraType, int errorCode, String message);

        void onInfo(int infoType, int ext, String message);

        void onPreviewError(int cameraType, int errorCode, String message);

        void onClosed(BaseCamera camera);
    }

    public Context mContext;
    public CameraEvents mCameraEvents;
    public Handler mHandler;
    public TECameraSettings mCameraSettings;
    public FrameSourceController mProviderManager;
    public int mFacing;
    /**
     * open() copies the requested facing here and leaves mFacing unchanged.
     */
    public int mPendingFacing;
    /**
     * Returned as-is by getDisplayOrientation; nothing in this class computes it.
     */
    public int mCameraRotation;
    public int sensorOrientation;
    public float mMaxZoom;
    /**
     * Keyed by camera ID; each getExtraInfo call replaces the bundle stored for the current ID.
     */
    public Map<String, Bundle> mCameraExtraInfo = new HashMap<>();

    protected BaseCamera(Context context, CameraEvents events, Handler handler) {
        mContext = context;
        mCameraEvents = events;
        mHandler = handler;
    }

    /**
     * Base step only: it stores the settings and requested facing and always returns 0 without
     * touching any camera.
     */
    public int open(TECameraSettings settings) {
        mCameraSettings = settings;
        mPendingFacing = settings.mFacing;
        return 0;
    }

    /**
     * 输出帧的旋转角度（上次计算的结果）。
     */
    public int getDisplayOrientation() {
        return mCameraRotation;
    }

    /**
     * 当前相机的附加信息，按相机 ID 保存。
     */
    public Bundle getExtraInfo() {
        // A fresh bundle is built on each call from the API type and max zoom, so it reflects the
        // latest mMaxZoom.
        Bundle bundle = new Bundle();
        bundle.putInt("camera_api_type", getCameraApiType());
        bundle.putFloat("camera_max_zoom", mMaxZoom);
        // Throws NullPointerException if open() has not stored settings yet.
        mCameraExtraInfo.put(mCameraSettings.mCameraID, bundle);
        return bundle;
    }

    public abstract void setVideoParam(float videoSpeed);

    public abstract CameraSize updatePreviewSize(float aspectRatio, CameraSize previewSize);

    public abstract void startZoom(float ratio, TECameraSettings.ZoomListener listener);

    public abstract void setBrightness(int brightness);

    public abstract void setFocusArea(int width, int height, float scaleFactor, int x, int y);

    public abstract void startCapture();

    public abstract void stopCapture();

    public abstract void setFocusMode(int focusType);

    public abstract void setFocusAreas(FocusArea focusArea);

    public abstract void setPictureParam(TECameraSettings.PictureCallback callback);

    public abstract void stopZoom(TECameraSettings.ZoomListener listener);

    public abstract void setCaptureListener(TECameraSettings.CaptureListener listener);

    public abstract void setSensorParam(int previewWidth, int previewHeight, TECameraSettings.CaptureListener listener);

    public abstract void setFlashOn(boolean on);

    public abstract void setVideoSource(boolean isVideoSourceMode, String videoPath);

    public abstract void switchFlashMode(int flashMode);

    public abstract void startFaceDetection();

    public abstract void disableFaceDetection();

    public abstract void close();

    /**
     * Its value goes into every extra-info bundle under camera_api_type.
     */
    public abstract int getCameraApiType();

    public abstract int getFrameOrientation();

    public abstract float[] getSupportedZoomRatios();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void queryZoomAbility(TECameraSettings.ZoomListener listener);

    public abstract boolean isSmoothZoomSupported();

    public abstract boolean isTorchSupported();
}
