// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): the native module registry of the JS bridge.
package com.zenlafen.jsbridge;

import com.zenlafen.tasm.behavior.LynxContext;

import java.util.HashMap;
import java.util.Map;

public class LynxModuleManager {
    public final Map<String, RingerModeMonitor> wrapperMap = new HashMap<>();
    public final Map<String, Class<?>> modules = new HashMap<>();
    private final LynxContext mContext;

    public LynxModuleManager(LynxContext context) {
        mContext = context;
    }

    public void registerModule(String name, Class<?> module, Object param) {
        modules.put(name, module);
    }
}
