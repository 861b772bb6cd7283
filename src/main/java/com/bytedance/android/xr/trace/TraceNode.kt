package com.bytedance.android.xr.trace

/**
 * A node a traced message travels between (a state of a traced state machine).
 */
interface TraceNode : Labeled
