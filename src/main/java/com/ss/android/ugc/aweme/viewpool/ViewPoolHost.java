package com.ss.android.ugc.aweme.viewpool;

import android.view.View;

/**
 * A page that hands out views of its layouts, pre-inflated when it can.
 */
public interface ViewPoolHost {
    View inflateView(int layoutId);
}
