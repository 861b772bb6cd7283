package com.android.ttcjpaysdk.fragment;

import android.webkit.WebView;

import com.ss.android.ugc.aweme.lancet.WebViewHook;

import java.util.Map;

/**
 * Loads a url in a WebView through the host's WebView hook.
 */
final class AudioServiceLocator {
    private AudioServiceLocator() {
    }

    static void loadUrl(WebView webView, String url) {
        WebViewHook.onLoadUrl(url);
        webView.loadUrl(url);
    }

    static void loadUrlWithHeaders(WebView webView, String url, Map<String, String> headers) {
        WebViewHook.onLoadUrl(url);
        webView.loadUrl(url, headers);
    }
}
