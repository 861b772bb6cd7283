/*
 * Tests AuthorizeWebPage, which loads an authorize URL in a WebView and watches the URLs it is
 * sent to through UrlWebViewClient. The first test runs a local OAuth server and lets a login URL
 * load normally. It then fetches the authorize URL without following redirects to get the Location
 * header, and hands that URL to the client. The page must finish with RESULT_OK and a code the
 * server issued for the client key. The second test checks that a callback whose state differs
 * from the requested one is intercepted and cancels with errCode -1.
 */
package com.tordato.oauth.sdk.flipchat.open.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.bytedance.sdk.account.utils.AccountUtils;
import com.tordato.oauth.sdk.flipchat.open.server.OAuthServer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthorizeWebPageTest {
    @Test
    public void signInCatchesTheRedirectWithTheCode() throws Exception {
        OAuthServer server = new OAuthServer();
        String base = server.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorizeWebPage.class)
                .putExtra("authorize_host", base)
                .putExtra("client_key", "partner-1")
                .putExtra("redirect_uri", "https://partner.test/callback")
                .putExtra("scope", "user_info")
                .putExtra("state", "s42");
        AuthorizeWebPage page = Robolectric.buildActivity(AuthorizeWebPage.class, intent).setup().get();
        // The WebView is the first child of the content view, and the shadow's last loaded URL is
        // taken as the authorize URL.
        WebView webView = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        String authorizeUrl = shadowOf(webView).getLastLoadedUrl();
        UrlWebViewClient client = (UrlWebViewClient) shadowOf(webView).getWebViewClient();

        // A URL on the authorize host is not overridden, and AccountUtils.urlLoadings reads 1
        // afterwards.
        assertFalse(client.shouldOverrideUrlLoading(webView, base + "/platform/login"));
        assertEquals(1, AccountUtils.urlLoadings);

        // Redirects are not followed, so the redirect target can be read from the Location header
        // and passed to the client by hand.
        OkHttpClient http = new OkHttpClient.Builder().followRedirects(false).build();
        String redirect;
        try (Response response = http.newCall(new Request.Builder().url(authorizeUrl).build()).execute()) {
            redirect = response.header("Location");
        }
        // The client overrides this redirect, and the page finishes with RESULT_OK and a code
        // extra.
        assertTrue(client.shouldOverrideUrlLoading(webView, redirect));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        String code = shadowOf(page).getResultIntent().getStringExtra("code");
        // issuedCodes maps each issued code to the client key it was issued for.
        assertEquals("partner-1", server.issuedCodes.get(code));
        server.stop();
    }

    @Test
    public void aRedirectWithAnotherStateIsRejected() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorizeWebPage.class)
                .putExtra("authorize_host", "http://127.0.0.1:9")
                .putExtra("client_key", "partner-1")
                .putExtra("redirect_uri", "https://partner.test/callback")
                .putExtra("state", "s42");
        AuthorizeWebPage page = Robolectric.buildActivity(AuthorizeWebPage.class, intent).setup().get();
        // A callback carrying state "other" instead of s42 is still intercepted, but the page ends
        // with RESULT_CANCELED.
        assertTrue(page.interceptUrl("https://partner.test/callback?code=abc&state=other"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertEquals(-1, shadowOf(page).getResultIntent().getIntExtra("errCode", 0));
    }
}
