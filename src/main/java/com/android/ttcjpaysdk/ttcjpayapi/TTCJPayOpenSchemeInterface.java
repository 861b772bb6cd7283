package com.android.ttcjpaysdk.ttcjpayapi;

/**
 * Host deep-link handler for scheme links the server hands to the SDK.
 */
public interface TTCJPayOpenSchemeInterface {
    void openScheme(String url);
}
