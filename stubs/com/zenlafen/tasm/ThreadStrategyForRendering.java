// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): where layout and UI work run.
package com.zenlafen.tasm;

public enum ThreadStrategyForRendering {
    ALL_ON_UI,
    MOST_ON_TASM,
    PART_ON_LAYOUT,
    MULTI_THREADS
}
