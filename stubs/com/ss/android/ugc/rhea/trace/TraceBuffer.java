// Stand-in for the Rhea tracing SDK: the local trace buffer and the upload task.
package com.ss.android.ugc.rhea.trace;

import java.util.ArrayList;
import java.util.List;

public final class TraceBuffer {
    public static final List<String> buffer = new ArrayList<>();
    /** What the upload tasks have sent. */
    public static final List<String> uploaded = new ArrayList<>();

    public static final class TraceUploadTask implements Runnable {
        private final List<String> traces;

        public TraceUploadTask(List<String> traces, Runnable onDone) {
            this.traces = traces;
        }

        @Override
        public void run() {
            synchronized (uploaded) {
                uploaded.addAll(traces);
            }
        }
    }
}
