/*
 * Callback that reports success or failure of an XR operation and passes no data.
 */
package com.ss.android.ugc.aweme.xrtc_api;

/**
 * 消息Callback;
 */

public interface XrMsgCallback {

    void onSuccess();

    void onFailure();
}
