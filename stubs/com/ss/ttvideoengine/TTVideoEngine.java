// Stand-in for the video engine (com.ss.ttvideoengine.TTVideoEngine): plays a local file; here it reads the file's video size and reports prepare, first frame and errors, with no decoding.
package com.ss.ttvideoengine;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.ss.ttvideoengine.utils.Error;

import java.io.File;

public class TTVideoEngine {
    public static final int PLAYBACK_STATE_STOPPED = 0;
    public static final int PLAYBACK_STATE_PLAYING = 1;
    public static final int PLAYBACK_STATE_PAUSED = 2;
    public static final int PLAYBACK_STATE_ERROR = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoEngineListener listener;
    private String path;
    private Surface surface;
    private boolean prepared;
    private boolean rendered;
    private int playbackState = PLAYBACK_STATE_STOPPED;
    private int videoWidth;
    private int videoHeight;

    public TTVideoEngine(Context context, int type) {
    }

    public void setListener(VideoEngineListener listener) {
        this.listener = listener;
    }

    public void setLocalURL(String path) {
        this.path = path;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        renderIfReady();
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void play() {
        if (playbackState == PLAYBACK_STATE_ERROR) {
            return;
        }
        playbackState = PLAYBACK_STATE_PLAYING;
        if (!prepared) {
            handler.post(this::prepare);
        } else {
            renderIfReady();
        }
    }

    public void pause() {
        if (playbackState == PLAYBACK_STATE_PLAYING) {
            playbackState = PLAYBACK_STATE_PAUSED;
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        playbackState = PLAYBACK_STATE_STOPPED;
        listener = null;
    }

    private void prepare() {
        if (listener != null) {
            listener.onPrepare(this);
        }
        if (path == null || !new File(path).isFile()) {
            playbackState = PLAYBACK_STATE_ERROR;
            if (listener != null) {
                listener.onError(new Error(-499, "file not found: " + path));
            }
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            videoWidth = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            playbackState = PLAYBACK_STATE_ERROR;
            if (listener != null) {
                listener.onError(new Error(-498, String.valueOf(e.getMessage())));
            }
            return;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        prepared = true;
        if (listener != null) {
            listener.onVideoSizeChanged(this, videoWidth, videoHeight);
            listener.onPrepared(this);
        }
        renderIfReady();
    }

    private void renderIfReady() {
        if (prepared && !rendered && surface != null && playbackState == PLAYBACK_STATE_PLAYING && listener != null) {
            rendered = true;
            listener.onRenderStart(this);
        }
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
