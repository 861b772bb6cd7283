// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): load timings of a card.
package com.zenlafen.tasm;

public class LynxPerfMetric {
    public final long loadTemplateMs;

    public LynxPerfMetric(long loadTemplateMs) {
        this.loadTemplateMs = loadTemplateMs;
    }
}
