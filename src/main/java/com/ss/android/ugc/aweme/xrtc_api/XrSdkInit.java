/*
 * One call, initSdk, that sets up the SDK with a Context.
 */
package com.ss.android.ugc.aweme.xrtc_api;

import android.content.Context;

public interface XrSdkInit {
    void initSdk(Context context);
}
