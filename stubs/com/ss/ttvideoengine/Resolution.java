// Stand-in for the video engine SDK (TTVideoEngine): its resolution levels, lowest first.
package com.ss.ttvideoengine;

public enum Resolution {
    Standard,
    High,
    SuperHigh,
    ExtremelyHigh
}
