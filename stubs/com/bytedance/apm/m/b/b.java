// Stand-in for the APM library's FPS tracer (obfuscated name): a() starts counting frames, b() stops and reports
// the frame rate of the span to the listener set here.
package com.bytedance.apm.m.b;

import android.os.SystemClock;
import android.view.Choreographer;

public class b implements Choreographer.FrameCallback {
    public interface Listener {
        void onFps(String type, int frames, long durationMs);
    }

    public static Listener listener;

    private final String type;
    private boolean running;
    private int frames;
    private long startedAt;

    public b(String type) {
        this.type = type;
    }

    public void a() {
        if (running) {
            return;
        }
        running = true;
        frames = 0;
        startedAt = SystemClock.uptimeMillis();
        Choreographer.getInstance().postFrameCallback(this);
    }

    public void b() {
        if (!running) {
            return;
        }
        running = false;
        Choreographer.getInstance().removeFrameCallback(this);
        if (listener != null) {
            listener.onFps(type, frames, SystemClock.uptimeMillis() - startedAt);
        }
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (running) {
            frames++;
            Choreographer.getInstance().postFrameCallback(this);
        }
    }
}
