/*
 * WebView client for the authorization page: the page may claim a URL, and otherwise the load goes
 * on in the WebView.
 */
package com.tordato.oauth.sdk.flipchat.open.impl

import android.content.Context
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bytedance.sdk.account.utils.AccountUtils
import com.example.webviewclient_hook_library.WebViewClientUtils

class UrlWebViewClient(private val host: AuthorizeWebPage) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // Returning true stops the WebView from loading a URL the host has already handled.
        if (host.interceptUrl(url)) {
            return true
        }
        // host must also be a Context, or this cast throws.
        AccountUtils.onUrlLoading(host as Context)
        return false
    }

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        // Handling of a crashed render process is left to WebViewClientUtils, whose result is
        // returned.
        return WebViewClientUtils.insertActionInMethod(view, detail)
    }
}
