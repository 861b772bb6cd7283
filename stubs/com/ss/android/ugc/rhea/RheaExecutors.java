// Stand-in for the Rhea tracing SDK: its background executor.
package com.ss.android.ugc.rhea;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class RheaExecutors {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public static Executor executor() {
        return EXECUTOR;
    }
}
