// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): receives errors raised while the card runs.
package com.zenlafen.tasm.behavior;

public interface ExceptionHandler {
    void handleException(Exception e);
}
