// Stand-in for the template (Lynx-like) engine's core (a native library with a Java layer, on no registry): one frame of a JS error stack.
package com.zenlafen.tasm.redbox;

public class StackFrame {
    public final String method;
    public final String file;
    public final int line;

    public StackFrame(String method, String file, int line) {
        this.method = method;
        this.file = file;
        this.line = line;
    }
}
