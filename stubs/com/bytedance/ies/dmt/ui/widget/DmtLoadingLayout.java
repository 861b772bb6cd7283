// Stand-in for the DMT UI library's loading layout: a centred spinner.
package com.bytedance.ies.dmt.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class DmtLoadingLayout extends FrameLayout {
    public DmtLoadingLayout(Context context) {
        super(context);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
