package com.tordato.oauth.sdk.flipchat.open.impl

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView

/**
 * Opens the partner app's authorize page and catches the redirect to redirect_uri.
 * Extras: authorize_host (the OAuth server's base URL), client_key, redirect_uri, scope, state.
 * The result carries code and state, or errCode when the redirect has no code or another state.
 */
class AuthorizeWebPage : Activity() {
    private var redirectUri: String? = null
    private var state: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        redirectUri = intent.getStringExtra("redirect_uri")
        state = intent.getStringExtra("state")
        val webView = WebView(this)
        webView.webViewClient = UrlWebViewClient(this)
        setContentView(webView)
        val url = Uri.parse(intent.getStringExtra("authorize_host")).buildUpon()
            .appendEncodedPath("platform/oauth/connect/")
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("client_key", intent.getStringExtra("client_key"))
            .appendQueryParameter("redirect_uri", redirectUri)
            .appendQueryParameter("scope", intent.getStringExtra("scope"))
            .appendQueryParameter("state", state)
            .build().toString()
        webView.loadUrl(url)
    }

    /**
     * True when the url is the redirect: the page then finishes with its result.
     */
    fun interceptUrl(url: String): Boolean {
        val redirect = redirectUri
        if (redirect.isNullOrEmpty() || !url.startsWith(redirect)) {
            return false
        }
        val uri = Uri.parse(url)
        val code = uri.getQueryParameter("code")
        val data = Intent()
        if (code.isNullOrEmpty() || uri.getQueryParameter("state") != state) {
            data.putExtra("errCode", -1)
            setResult(RESULT_CANCELED, data)
        } else {
            data.putExtra("code", code)
            data.putExtra("state", state)
            setResult(RESULT_OK, data)
        }
        finish()
        return true
    }
}
