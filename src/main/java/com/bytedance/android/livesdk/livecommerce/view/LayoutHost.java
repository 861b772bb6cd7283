package com.bytedance.android.livesdk.livecommerce.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A layout whose content the host app supplies: createView inflates it into the given parent.
 */
public interface LayoutHost {
    View createView(Context context, ViewGroup parent);
}
