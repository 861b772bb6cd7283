// Stand-in for the Rhea tracing SDK: its run settings.
package com.ss.android.ugc.rhea;

public final class RheaSettings {
    /** Dispatch traces at once instead of queueing them. */
    public static boolean directMode;

    public static String processName() {
        return "main";
    }
}
