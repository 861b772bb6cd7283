// Stand-in for the SDK's native library loader.
package com.bytedance.j;

public final class a {
    private a() {
    }

    public static void a(String name) {
        System.loadLibrary(name);
    }
}
