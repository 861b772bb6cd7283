/*
 * A centred text view showing the no-more-items string for a list page with nothing left; both
 * constructors reach the two-argument one, so gravity and text are always set.
 */
package com.bytedance.android.livesdk.livecommerce.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.bytedance.android.livesdk.livecommerce.R;

/**
 * A page with nothing to list.
 */
public class EmptyStateView extends TextView {
    public EmptyStateView(Context context) {
        this(context, null);
    }

    public EmptyStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(R.string.shop_list_item_no_more);
    }
}
