/*
 * A FrameLayout with only a code constructor; it declares a one-method Listener but neither stores
 * nor calls one.
 */
package com.ss.android.ugc.aweme.discover.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 消息/提示条
 */
public class NoticeView extends FrameLayout {
    /** 点了提示条（或删掉了它） */
    public interface Listener {
        void onClick();
    }

    public NoticeView(Context context) {
        super(context);
    }
}
