// Stand-in for the RTC engine's native library loader (com.ss.avframework native SDK): the engine loads its libraries through the loader the host sets here.
package com.ss.avframework.utils;

public class LibraryLoader {

    public interface Loader {
        void loadLibraryFromPath(String path) throws Exception;

        void loadLibrary(String name) throws Exception;
    }

    private static Loader loader;

    public static synchronized void setupLibraryLoader(Loader l) {
        loader = l;
    }
}
