// Stand-in for the RTC/video engine's LiveCore (com.ss.avframework, a native SDK no registry serves): keeps capture and preview state and creates interact Clients.
package com.ss.avframework.livestreamv2.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;

import com.ss.avframework.livestreamv2.core.interact.model.Config;
import com.ss.avframework.livestreamv2.filter.IFilterManager;

import org.json.JSONObject;

public class LiveCore {
    public interface LogMonitor { void onEvent(String event, JSONObject params); }

    private final Builder builder;
    private final IFilterManager filterManager = new IFilterManager();
    private final LayerControl layerControl = new LayerControl();
    private View display;
    private boolean videoCapturing;
    private boolean audioCapturing;
    private boolean audioMute;
    private boolean paused;
    private boolean released;
    private int videoCaptureDevice;
    private int audioMode;

    private LiveCore(Builder builder) {
        this.builder = builder;
        this.videoCaptureDevice = builder.videoCaptureDevice;
    }

    public Client create(InteractConfig config) {
        if (released) return null;
        return new Client(this, config);
    }

    public void setDisplay(View view) { display = view; layerControl.realRenderFps = videoCapturing ? builder.videoFps : 0f; }
    public View getDisplay() { return display; }
    public void startVideoCapture() { videoCapturing = true; layerControl.realRenderFps = display != null ? builder.videoFps : 0f; }
    public void stopVideoCapture() { videoCapturing = false; layerControl.realRenderFps = 0f; }
    public void startAudioCapture() { audioCapturing = true; }
    public void stopAudioCapture() { audioCapturing = false; }
    public boolean isVideoCapturing() { return videoCapturing; }
    public boolean isAudioCapturing() { return audioCapturing; }
    public void setAudioMute(boolean mute) { audioMute = mute; }
    public boolean isAudioMute() { return audioMute; }
    public void switchVideoCapture(int device) { videoCaptureDevice = device; }
    public int getVideoCaptureDevice() { return videoCaptureDevice; }
    public void switchAudioMode(int mode) { audioMode = mode; }
    public void enableMirror(boolean mirror, boolean flipped) { }
    public void setPreviewMirror(boolean mirror, boolean flipped) { }
    public void pause() { paused = true; }
    public void resume() { paused = false; }
    public void stop() { videoCapturing = false; audioCapturing = false; }
    public void release() { released = true; display = null; }
    public boolean isReleased() { return released; }
    public String getVersion() { return "stub-1.0"; }
    public IFilterManager getVideoFilterMgr() { return released ? null : filterManager; }
    public LayerControl getLayerControl() { return layerControl; }

    public static class LayerControl {
        float realRenderFps;
        public float getRealRenderFps() { return realRenderFps; }
    }

    public static class Builder {
        int videoWidth, videoHeight, videoFps, videoCaptureWidth, videoCaptureHeight, videoCaptureFps, videoCaptureDevice;
        Context context;
        LogMonitor logMonitor;
        long uploadLogInterval;

        public Builder setVideoWidth(int v) { videoWidth = v; return this; }
        public Builder setVideoHeight(int v) { videoHeight = v; return this; }
        public Builder setVideoFps(int v) { videoFps = v; return this; }
        public Builder setVideoCaptureWidth(int v) { videoCaptureWidth = v; return this; }
        public Builder setVideoCaptureHeight(int v) { videoCaptureHeight = v; return this; }
        public Builder setVideoCaptureFps(int v) { videoCaptureFps = v; return this; }
        public Builder setUsingEffectCamera(boolean v) { return this; }
        public Builder setAudioCaptureDevice(int v) { return this; }
        public Builder setUsingVECamera2API(boolean v) { return this; }
        public Builder setAudioCaptureSampleHZ(int v) { return this; }
        public Builder setAudioSampleHZ(int v) { return this; }
        public Builder setAudioCaptureChannel(int v) { return this; }
        public Builder setAudioChannel(int v) { return this; }
        public Builder setUsingLiveStreamAudioCapture(boolean v) { return this; }
        public Builder setEnableForceGlFinish(boolean v) { return this; }
        public Builder setContext(Context v) { context = v; return this; }
        public long getUploadLogInterval() { return uploadLogInterval; }
        public void setUploadLogInterval(long v) { uploadLogInterval = v; }
        public Builder setEffectModePath(String v) { return this; }
        public Builder setUseTTFaceDetect(boolean v) { return this; }
        public Builder setEffectAlgorithmAB(boolean v) { return this; }
        public Builder setEffectResourceFinder(Object v) { return this; }
        public Builder setLogMonitor(LogMonitor v) { logMonitor = v; return this; }
        public Builder setBgMode(int v) { return this; }
        public Builder setAssetManager(AssetManager v) { return this; }
        public Builder setVideoCaptureDevice(int v) { videoCaptureDevice = v; return this; }
        public Builder enableGameMode(boolean v) { return this; }
        public LiveCore build() { return new LiveCore(this); }
    }

    public static class InteractConfig {
        private final RtcExtInfo rtcExtInfo = new RtcExtInfo();
        private String appChannel = "";
        private String deviceId = "";
        private String mixStreamRtmpUrl = "";
        private String projectKey = "";
        private String logFile = "";
        private Config.VideoQuality videoQuality;
        private Config.RtcEnvironment rtcEnvironment = Config.RtcEnvironment.ONLINE;
        private Context context;

        public RtcExtInfo getRtcExtInfo() { return rtcExtInfo; }
        public String getAppChannel() { return appChannel; }
        public void setAppChannel(String v) { appChannel = v; }
        public String getDeviceId() { return deviceId; }
        public void setDeviceId(String v) { deviceId = v; }
        public String getMixStreamRtmpUrl() { return mixStreamRtmpUrl; }
        public void setMixStreamRtmpUrl(String v) { mixStreamRtmpUrl = v; }
        public String getProjectKey() { return projectKey; }
        public void setProjectKey(String v) { projectKey = v; }
        public String getLogFile() { return logFile; }
        public void setLogFile(String v) { logFile = v; }
        public Config.VideoQuality getVideoQuality() { return videoQuality; }
        public void setVideoQuality(Config.VideoQuality v) { videoQuality = v; }
        public Config.RtcEnvironment getRtcEnvironment() { return rtcEnvironment; }
        public void setRtcEnvironment(Config.RtcEnvironment v) { rtcEnvironment = v; }
        public Context getContext() { return context; }
        public InteractConfig setContext(Context v) { context = v; return this; }
    }

    /** The RTC room the client joins: channel, user, app id, token and the extra config string. */
    public static class RtcExtInfo {
        private String channelName = "";
        private String userId = "";
        private String interactId = "";
        private String appId = "";
        private String token = "";
        private String extraInfo = "";

        public String getChannelName() { return channelName; }
        public void setChannelName(String v) { channelName = v; }
        public String getUserId() { return userId; }
        public void setUserId(String v) { userId = v; }
        public String getInteractId() { return interactId; }
        public void setInteractId(String v) { interactId = v; }
        public String getAppId() { return appId; }
        public void setAppId(String v) { appId = v; }
        public String getToken() { return token; }
        public void setToken(String v) { token = v; }
        public String getExtraInfo() { return extraInfo; }
        public void setExtraInfo(String v) { extraInfo = v; }

        @Override public String toString() {
            return "{channelName=" + channelName + ", userId=" + userId + ", interactId=" + interactId + ", appId=" + appId + ", extra=" + extraInfo + "}";
        }
    }
}
