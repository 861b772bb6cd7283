// Stand-in for the app's API host setting: points at the local API-server stand-in on localhost.
package com.ss.android.constants;

import com.ss.android.ugc.aweme.api.LocalApiServer;

public class ApiConstants {
    public static final String API_BASE_URL = LocalApiServer.get().baseUrl();
}
