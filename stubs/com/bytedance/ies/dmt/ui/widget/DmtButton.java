// Stand-in for the DMT UI library's styled Button.
package com.bytedance.ies.dmt.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class DmtButton extends Button {
    public DmtButton(Context context) {
        super(context);
    }

    public DmtButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
