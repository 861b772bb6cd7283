// Stand-in for the template (Lynx-like) engine's core, which ships as a native library with a Java layer and is on no registry: a prop value of any kind.
package com.zenlafen.react.bridge;

public interface Dynamic {
    ReadableType getType();

    boolean isNull();

    boolean asBoolean();

    String asString();

    int asInt();

    double asDouble();

    ReadableMap asMap();
}
