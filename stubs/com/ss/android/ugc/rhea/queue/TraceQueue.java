// Stand-in for the Rhea tracing SDK: traces waiting to be flushed and each thread's open sections.
package com.ss.android.ugc.rhea.queue;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public final class TraceQueue {
    public static final List<String> pendingTraces = new ArrayList<>();
    public static final ThreadLocal<Stack<String>> threadStacks = new ThreadLocal<>();
}
