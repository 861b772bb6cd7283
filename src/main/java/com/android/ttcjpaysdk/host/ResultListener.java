/*
 * Host callback for either a retry request or a final message with its result string.
 */
package com.android.ttcjpaysdk.host;

public interface ResultListener {
    void onRetry();

    void onResult(String message, String result);
}
