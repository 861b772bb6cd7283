package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import androidx.lifecycle.ViewModel;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * View model of ECWebFragment; the page keeps its state in the WebView, so it holds nothing.
 */
public class ECWebViewModel extends ViewModel {
    public static ChangeQuickRedirect quickRedirect;
}
