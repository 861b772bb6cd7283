/*
 * SmartImageView subclass that adds only the two standard view constructors; AvatarWithBorderView
 * builds on it.
 */
package com.ss.android.ugc.aweme.base.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.lighten.loader.SmartImageView;

/**
 * 圆形头像
 */
public class AvatarImageView extends SmartImageView {
    public AvatarImageView(Context context) {
        super(context);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
