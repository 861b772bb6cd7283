// Stand-in for the RTC engine's media engine factory (com.ss.avframework native SDK): holds the engine log level.
package com.ss.avframework.engine;

public final class MediaEngineFactory {
    private static int logLevel;

    private MediaEngineFactory() {
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }
}
