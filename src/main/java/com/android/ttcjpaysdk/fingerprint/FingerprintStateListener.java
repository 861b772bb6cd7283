/*
 * Single-method callback that receives one boolean value named enabled.
 */
package com.android.ttcjpaysdk.fingerprint;

public interface FingerprintStateListener {
    void onStateChanged(boolean enabled);
}
