package com.ss.android.ugc.aweme.compliance.protection.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The round "check" button of the time-lock screens.
 */
public class CheckButton extends Button {
    public CheckButton(Context context) {
        super(context);
    }

    public CheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
