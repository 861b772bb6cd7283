/*
 * Wraps one WebView that fills this FrameLayout, with JavaScript and DOM storage switched on, and
 * exposes it both as a public final field and through getWebView.
 */
package com.android.ttcjpaysdk.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Holder of the pay web page's WebView (JavaScript on, DOM storage on).
 */
public class TTCJPayJsBridgeWebView extends FrameLayout {
    public final WebView webView;

    /**
     * Delegates with null attributes, so both constructors build the same WebView.
     */
    public TTCJPayJsBridgeWebView(Context context) {
        this(context, null);
    }

    public TTCJPayJsBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebView getWebView() {
        return webView;
    }
}
