// Stand-in for the app's API host setting: points at the local API-server stand-in on localhost.
package com.ss.android.constants;

import com.ss.android.ugc.aweme.api.LocalApiServer;

public class ApiConstants {
    public static final String API_BASE_URL = LocalApiServer.get().baseUrl();
    /** Long-video API host: the long-video server stand-in. */
    public static final String LONG_VIDEO_API_URL = com.ss.android.ugc.aweme.longvideov3.server.LongVideoServer.get().baseUrl();
}
