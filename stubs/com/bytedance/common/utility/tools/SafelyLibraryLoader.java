// Stand-in for the host toolkit's native library loader (com.bytedance.common.utility): loads a library, false when it cannot be loaded.
package com.bytedance.common.utility.tools;

import android.content.Context;

public class SafelyLibraryLoader {

    public static boolean loadLibrary(Context context, String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
