/*
 * Keeps an Activity in a private field and exposes a public RequestHandle field that callers set
 * and read directly.
 */
package com.android.ttcjpaysdk.util;

import android.app.Activity;

import com.android.ttcjpaysdk.network.RequestHandle;

public final class ActivityHolder {
    private Activity activity;
    public RequestHandle request;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
