// Stand-in for the template (Lynx-like) engine's core, which ships as a native library with a Java layer and is on no registry: value kinds of the bridge.
package com.zenlafen.react.bridge;

public enum ReadableType {
    Null,
    Boolean,
    Number,
    Int,
    String,
    Map,
    Array
}
