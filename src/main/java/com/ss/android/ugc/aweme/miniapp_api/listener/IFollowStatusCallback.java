package com.ss.android.ugc.aweme.miniapp_api.listener;

/**
 * The answer to a follow-status question: the status, or why it failed.
 */
public interface IFollowStatusCallback {
    void onResult(int followStatus);

    void onFailed(Throwable throwable);
}
