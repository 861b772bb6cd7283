/*
 * Margin layout params for the pull-to-refresh layout.
 */
package com.ss.android.ugc.aweme.commerce.sdk.preview.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class PtrLayoutParams extends ViewGroup.MarginLayoutParams {
    public PtrLayoutParams(int w, int h) {
        // The width argument is ignored: width is always -1, MATCH_PARENT, and only the height is
        // kept.
        super(-1, h);
    }

    public PtrLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public PtrLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }
}
