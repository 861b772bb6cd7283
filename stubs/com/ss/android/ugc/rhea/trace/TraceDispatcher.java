// Stand-in for the Rhea tracing SDK: hands the buffered traces on.
package com.ss.android.ugc.rhea.trace;

import java.util.ArrayList;
import java.util.List;

public final class TraceDispatcher {
    public static final List<String> dispatched = new ArrayList<>();
    public static int dispatchCount;

    public static void dispatch() {
        dispatchCount++;
        synchronized (TraceBuffer.buffer) {
            dispatched.addAll(TraceBuffer.buffer);
            TraceBuffer.buffer.clear();
        }
    }
}
