// Stand-in for the Rhea atrace library: hands out its tracers.
package com.bytedance.rhea.atrace;

import com.bytedance.rhea.atrace.tracer.AtraceTracer;

public final class ATraceManager {
    private static final ATraceManager INSTANCE = new ATraceManager();
    private final AtraceTracer tracer = new AtraceTracer();

    public static ATraceManager getInstance() {
        return INSTANCE;
    }

    public <T> T getTracer(Class<T> type) {
        return type.cast(tracer);
    }
}
