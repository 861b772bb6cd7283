package com.android.ttcjpaysdk.base.storage;

import android.content.Context;
import android.view.View;

/**
 * Host-provided network error views (light and dark); null means the SDK's own view is used.
 */
public interface CashierStatusCallback {
    View getNetworkErrorView(Context context);

    View getDarkNetworkErrorView(Context context);
}
