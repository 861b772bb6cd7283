// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): a group of cards sharing one JS context.
package com.zenlafen.tasm;

public class LynxGroup {
    public final String name;

    public LynxGroup(String name) {
        this.name = name;
    }
}
