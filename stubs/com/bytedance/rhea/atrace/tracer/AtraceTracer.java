// Stand-in for the Rhea atrace tracer: records begin/end sections with timestamps between start and stop.
package com.bytedance.rhea.atrace.tracer;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public final class AtraceTracer {
    private boolean running;
    private long startTimeMs;
    private final List<String> sections = new ArrayList<>();

    public synchronized void start() {
        running = true;
        startTimeMs = System.currentTimeMillis();
        sections.clear();
        sections.add("B|" + SystemClock.uptimeMillis() + "|trace");
    }

    public synchronized void section(String name) {
        if (running) {
            sections.add("S|" + SystemClock.uptimeMillis() + "|" + name);
        }
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized void stop() {
        if (running) {
            sections.add("E|" + SystemClock.uptimeMillis() + "|trace");
            running = false;
        }
    }

    public synchronized long getStartTimeMs() {
        return startTimeMs;
    }

    public synchronized List<String> getSections() {
        return new ArrayList<>(sections);
    }
}
