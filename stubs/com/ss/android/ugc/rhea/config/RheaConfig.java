// Stand-in for the Rhea tracing SDK: tracing is on when the developer starts with -Drhea.enabled=true.
package com.ss.android.ugc.rhea.config;

public final class RheaConfig {
    public static boolean enabled = Boolean.getBoolean("rhea.enabled");
}
