/*
 * Host callback with a single retry notification that takes no arguments.
 */
package com.android.ttcjpaysdk.host;

public interface RetryListener {
    void onRetry();
}
