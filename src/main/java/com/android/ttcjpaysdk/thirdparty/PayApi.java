package com.android.ttcjpaysdk.thirdparty;

/**
 * A channel's pay SDK held while its app is open.
 */
public interface PayApi {
    void release();
}
