// Stand-in for the template (Lynx-like) engine's core, which ships as a native library with a Java layer and is on no registry: an array of bridge values kept in Java.
package com.zenlafen.react.bridge;

import java.util.ArrayList;

public class JavaOnlyArray extends ArrayList<Object> {
}
