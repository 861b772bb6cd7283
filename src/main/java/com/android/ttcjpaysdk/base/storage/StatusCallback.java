/*
 * Callback interface that receives a context, a string value and an integer status.
 */
package com.android.ttcjpaysdk.base.storage;

import android.content.Context;

public interface StatusCallback {
    void onStatus(Context context, String value, int status);
}
