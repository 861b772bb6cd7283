// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): observes events sent from elements.
package com.zenlafen.tasm.behavior;

import com.zenlafen.react.bridge.JavaOnlyArray;
import com.zenlafen.tasm.event.LynxCustomEvent;

public interface LynxEventObserver {
    void onLynxEvent(LynxCustomEvent event);

    default void onGlobalEvent(String name, JavaOnlyArray params) {
    }
}
