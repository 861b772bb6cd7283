/*
 * Plain View subclass with only the context constructor; it adds no behaviour beyond View.
 */
package com.ss.android.ugc.aweme.account.base.widget;

import android.content.Context;
import android.view.View;

/**
 * 账号页的分隔线，样式见 DividerStyle
 */
public class DividerView extends View {
    public DividerView(Context context) {
        super(context);
    }
}
