// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): when the layout core runs a pending layout.
package com.zenlafen.tasm.behavior.shadow;

public interface LayoutTick {
    void request(Runnable layout);
}
