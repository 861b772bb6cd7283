// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): a named wrapper of native modules handed to the JS bridge.
package com.zenlafen.jsbridge;

public class RingerModeMonitor {
    public final String name;

    public RingerModeMonitor(String name) {
        this.name = name;
    }
}
