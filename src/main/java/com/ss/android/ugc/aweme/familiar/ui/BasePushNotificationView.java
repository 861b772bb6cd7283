/*
 * A FrameLayout that adds no behavior of its own; it declares only the three-argument constructor.
 */
package com.ss.android.ugc.aweme.familiar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 提示卡片的容器
 */
public class BasePushNotificationView extends FrameLayout {
    public BasePushNotificationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
