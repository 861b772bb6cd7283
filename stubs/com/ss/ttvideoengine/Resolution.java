// Stand-in for the video engine SDK (TTVideoEngine): its resolution levels, lowest first.
package com.ss.ttvideoengine;

public enum Resolution {
    Standard("360p"),
    High("480p"),
    SuperHigh("720p"),
    ExtremelyHigh("1080p");

    private final String definition;

    Resolution(String definition) {
        this.definition = definition;
    }

    /** The level's definition name, e.g. "720p" (the engine's name set 0). */
    public String toString(int type) {
        return definition;
    }
}
