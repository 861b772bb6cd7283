// Stand-in for the WebViewClient hook library: when a web view's renderer is gone, the view is
// taken out of its parent and destroyed, and the crash counts as handled.
package com.example.webviewclient_hook_library;

import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebViewClientUtils {
    /** The client a hooked WebView really uses: nothing is woven here, so the given one. */
    public static WebViewClient getRealWebViewClient(WebViewClient client) {
        return client;
    }

    public static boolean insertActionInMethod(WebView view, RenderProcessGoneDetail detail) {
        if (view == null) {
            return false;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.destroy();
        return true;
    }
}
