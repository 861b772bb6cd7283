package com.bytedance.android.xr.business.config;

/**
 * Settings of the call signalling: the voip server's base URL (set by the host), the host app
 * name, the switches and the ringing and waiting timeouts.
 */
public final class CallConfig {

    public static final CallConfig instance = new CallConfig();

    private static volatile String baseUrl = "http://localhost:8080";

    private CallConfig() {
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getHostAppName() {
        return "aweme";
    }

    /** How long an incoming call rings before it counts as not answered. */
    public static long ringingTimeoutMillis() {
        return 60_000L;
    }

    /** 1:1 push handling. */
    public boolean isEnabled() {
        return true;
    }

    public static final class PollingConfig {
        private PollingConfig() {
        }

        /** The call feature as a whole. */
        public static boolean isEnabled() {
            return true;
        }

        public static boolean enableVoipPollingPull() {
            return true;
        }

        public static long getCallerTimeoutMs() {
            return 60_000L;
        }

        public static long getCalleeTimeoutMs() {
            return 60_000L;
        }
    }
}
