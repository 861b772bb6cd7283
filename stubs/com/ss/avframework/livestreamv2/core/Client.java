// Stand-in for the RTC engine's interact Client (com.ss.avframework native SDK) and its media server: clients that start in
// the same channel meet in an in-memory room; each is told of its own join, of the others joining and leaving, and of
// their first video frame, as the engine would report them. A registered audio frame observer that wants the mix gets a
// 10 ms frame of it (16-bit PCM in the registered format; silence, as no microphone is here) every 10 ms while in the channel.
package com.ss.avframework.livestreamv2.core;

import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import com.ss.video.rtc.oner.handler.OnerEngineHandler;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Client {
    public interface Listener {
        /** This client entered (success) or could not enter its channel. */
        void onJoinChannel(boolean success, int code);
        void onUserJoined(String userId);
        void onUserLeft(String userId);
        /** First decoded video frame of a remote user, rendered into the given view. */
        void onFirstRemoteVideoFrame(String userId, TextureView view);
        void onRemoteVideoChanged(String userId, boolean enabled);
        void onRemoteAudioChanged(String userId, boolean enabled);
        void onError(int code, String message);
    }

    public interface IAudioFrameObserver {
        void onRecordAudioFrame(ByteBuffer frame, int samples, int sampleRate, int channels, long timestamp);
        void onPlaybackAudioFrame(ByteBuffer frame, int samples, int sampleRate, int channels, long timestamp);
        void onMixedAudioFrame(ByteBuffer frame, int samples, int sampleRate, int channels, long timestamp);
        boolean wantRecordAudioFrame();
        boolean wantPlaybackAudioFrame();
        boolean wantMixedAudioFrame();
    }

    public class RtcEngine {
        public void muteLocalVideoStream(boolean mute) {
            videoMuted = mute;
            if (!started) return;
            for (Client peer : peers()) peer.deliverVideo(userId(), !mute);
        }
        public void enableLocalAudio(boolean enable) {
            audioEnabled = enable;
            if (!started) return;
            for (Client peer : peers()) peer.post(() -> { if (peer.listener != null) peer.listener.onRemoteAudioChanged(userId(), enable); });
        }
    }

    private static final Map<String, List<Client>> ROOMS = new HashMap<>();

    private final LiveCore liveCore;
    private final LiveCore.InteractConfig config;
    private final RtcEngine rtcEngine = new RtcEngine();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private boolean started;
    private boolean videoMuted;
    private boolean audioEnabled = true;
    private boolean remoteMuted;
    private final java.util.Set<String> framesSeen = new java.util.HashSet<>();
    private IAudioFrameObserver audioObserver;
    private int audioSampleRate;
    private int audioChannels;
    private final Runnable audioFrames = new Runnable() {
        @Override
        public void run() {
            IAudioFrameObserver observer = audioObserver;
            if (observer == null || !started) return;
            int samples = audioSampleRate / 100;
            if (observer.wantMixedAudioFrame()) {
                observer.onMixedAudioFrame(ByteBuffer.allocate(samples * audioChannels * 2), samples, audioSampleRate,
                        audioChannels, android.os.SystemClock.elapsedRealtime());
            }
            handler.postDelayed(this, 10);
        }
    };

    Client(LiveCore liveCore, LiveCore.InteractConfig config) {
        this.liveCore = liveCore;
        this.config = config;
    }

    public String userId() { return config.getRtcExtInfo().getUserId(); }
    public String channel() { return config.getRtcExtInfo().getChannelName(); }
    public RtcEngine getRtcEngine() { return rtcEngine; }
    public boolean isStarted() { return started; }
    public boolean isVideoMuted() { return videoMuted; }
    public boolean isAudioEnabled() { return audioEnabled; }
    public boolean isRemoteAudioMuted() { return remoteMuted; }
    public void setListener(Listener l) { listener = l; }
    public void setDirectRtcEventCallback(OnerEngineHandler handler) { }
    public void setAudioFrameObserver(int sampleRate, int channels, IAudioFrameObserver observer) {
        handler.removeCallbacks(audioFrames);
        audioObserver = observer;
        audioSampleRate = sampleRate;
        audioChannels = channels;
        if (observer != null) handler.postDelayed(audioFrames, 10);
    }
    public void muteAllRemoteAudioStreams(boolean mute) { remoteMuted = mute; }

    public void start() {
        if (started) return;
        if (channel().isEmpty() || config.getRtcExtInfo().getAppId().isEmpty()) {
            post(() -> { if (listener != null) listener.onJoinChannel(false, -1); });
            return;
        }
        started = true;
        List<Client> others;
        synchronized (ROOMS) {
            List<Client> room = ROOMS.computeIfAbsent(channel(), k -> new ArrayList<>());
            others = new ArrayList<>(room);
            room.add(this);
        }
        post(() -> { if (listener != null) listener.onJoinChannel(true, 0); });
        for (Client other : others) {
            other.deliverJoin(userId(), !videoMuted);
            deliverJoin(other.userId(), !other.videoMuted);
        }
    }

    public void stop() {
        if (!started) return;
        started = false;
        List<Client> others;
        synchronized (ROOMS) {
            List<Client> room = ROOMS.get(channel());
            if (room == null) return;
            room.remove(this);
            if (room.isEmpty()) ROOMS.remove(channel());
            others = new ArrayList<>(room);
        }
        for (Client other : others) other.post(() -> { if (other.listener != null) other.listener.onUserLeft(userId()); });
    }

    public void dispose() { stop(); }

    private List<Client> peers() {
        synchronized (ROOMS) {
            List<Client> room = ROOMS.get(channel());
            List<Client> res = room == null ? new ArrayList<>() : new ArrayList<>(room);
            res.remove(this);
            return res;
        }
    }

    private void deliverJoin(String remoteUser, boolean hasVideo) {
        post(() -> {
            if (listener == null) return;
            listener.onUserJoined(remoteUser);
            if (hasVideo) firstFrame(remoteUser);
        });
    }

    private void deliverVideo(String remoteUser, boolean enabled) {
        post(() -> {
            if (listener == null) return;
            listener.onRemoteVideoChanged(remoteUser, enabled);
            if (enabled) firstFrame(remoteUser);
        });
    }

    private void firstFrame(String remoteUser) {
        if (framesSeen.add(remoteUser)) listener.onFirstRemoteVideoFrame(remoteUser, new TextureView(config.getContext()));
    }

    private void post(Runnable r) { handler.post(r); }
}
