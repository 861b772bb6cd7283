// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): the generated prop setter of a UI class.
package com.zenlafen.tasm.behavior.utils;

import com.zenlafen.tasm.behavior.StylesDiffMap;

public interface LynxUISetter<T> {
    void setProperty(T ui, String name, StylesDiffMap props);
}
