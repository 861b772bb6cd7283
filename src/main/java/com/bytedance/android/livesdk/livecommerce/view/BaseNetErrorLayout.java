/*
 * Base for the error view of a commerce page. The constructor builds the view through createView,
 * then styles the subclass's message text and turns a tap on it into a call to the retry listener.
 */
package com.bytedance.android.livesdk.livecommerce.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The "network error" state of a commerce page; tapping its text retries.
 */
public abstract class BaseNetErrorLayout extends FrameLayout implements LayoutHost {
    protected View rootView;
    private View.OnClickListener retryListener;

    public abstract TextView findTextView();

    /** Text colour of the message; -1 keeps the layout's own. */
    public abstract int getGrayColor();

    public BaseNetErrorLayout(Context context) {
        this(context, null);
    }

    public BaseNetErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseNetErrorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // findTextView and getGrayColor run here, inside the base constructor and before any
        // subclass field initializers, so a subclass must not rely on its own fields in them.
        rootView = createView(context, this);
        TextView text = findTextView();
        if (text != null) {
            if (getGrayColor() != -1) {
                text.setTextColor(getGrayColor());
            }
            // The listener is read when the tap happens, so it may be set after construction;
            // while it is null a tap does nothing.
            text.setOnClickListener(v -> {
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
            });
        }
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        retryListener = listener;
    }
}
