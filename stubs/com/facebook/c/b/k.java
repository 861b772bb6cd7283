// Stand-in for the Keyframes animation library's parsed animation (KFImage): a named animation and its length.
package com.facebook.c.b;

public class k {
    public final String name;
    public final long durationMs;

    public k(String name, long durationMs) {
        this.name = name;
        this.durationMs = durationMs;
    }
}
