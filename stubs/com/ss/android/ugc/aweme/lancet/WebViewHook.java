// Stand-in for the host app's build-time (Lancet) WebView hook: told of each url a WebView loads; nothing is woven here, so it does nothing.
package com.ss.android.ugc.aweme.lancet;

public final class WebViewHook {
    private WebViewHook() {
    }

    public static void onLoadUrl(String url) {
    }
}
