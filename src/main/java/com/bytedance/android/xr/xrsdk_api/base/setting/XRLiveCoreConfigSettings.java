/*
 * Carries capture and encoding settings that Gson reads from JSON, with each field bound to the
 * snake_case key in its SerializedName.
 */
package com.bytedance.android.xr.xrsdk_api.base.setting;

import com.google.gson.annotations.SerializedName;

public class XRLiveCoreConfigSettings {

    @SerializedName("audio_capture_channel")
    public int audioCaptureChannel;
    @SerializedName("audio_capture_device")
    public int audioCaptureDevice;
    @SerializedName("audio_capture_sample_hz")
    public int audioCaptureSampleHZ;
    @SerializedName("audio_channel")
    public int audioChannel;
    @SerializedName("audio_sample_hz")
    public int audioSampleHZ;
    @SerializedName("capture_fps")
    public int captureFps;
    @SerializedName("capture_height")
    public int captureHeight;
    @SerializedName("capture_width")
    public int captureWidth;
    @SerializedName("glfinish")
    public boolean glfinish;
    @SerializedName("ve_camera_2")
    public boolean veCamera2API;
    @SerializedName("video_fps")
    public int videoFps;
    @SerializedName("video_height")
    public int videoHeight;
    @SerializedName("video_width")
    public int videoWidth;

    /**
     * Gson runs this no-argument constructor before filling fields, so any key missing from the
     * JSON keeps these defaults: capture at 720x1280 and 30 fps, output at 540x960 and 15 fps, and
     * 44100 Hz two-channel audio. veCamera2API is not set here and stays false.
     */
    public XRLiveCoreConfigSettings() {
        this.captureWidth = 720;
        this.captureHeight = 1280;
        this.captureFps = 30;
        this.videoFps = 15;
        this.videoWidth = 540;
        this.videoHeight = 960;
        this.audioCaptureSampleHZ = 44100;
        this.audioSampleHZ = 44100;
        this.audioCaptureChannel = 2;
        this.audioChannel = 2;
        this.audioCaptureDevice = 2;
        this.glfinish = true;
    }
}
