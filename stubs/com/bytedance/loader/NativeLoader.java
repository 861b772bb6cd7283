// Stand-in for the host's native library loader (com.bytedance.loader): loads a .so by name. No native
// libraries ship here, so loading fails as it would for a missing library.
package com.bytedance.loader;

public final class NativeLoader {
    private NativeLoader() {
    }

    public static void loadLibrary(String name) {
        System.loadLibrary(name);
    }
}
