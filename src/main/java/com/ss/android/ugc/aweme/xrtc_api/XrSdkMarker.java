package com.ss.android.ugc.aweme.xrtc_api;

/**
 * 标记;
 */

public interface XrSdkMarker {
}
