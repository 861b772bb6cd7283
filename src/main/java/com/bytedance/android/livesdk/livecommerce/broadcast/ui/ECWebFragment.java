/*
 * Shows a titled web page in a dialog. newInstance packs the title and URL into the arguments and
 * handleArguments reads them back. onActivityCreated then finds the close button, title text and
 * WebView, configures the WebView and loads the URL. When the page reports its own title,
 * TitleChromeClient replaces the header with it, and a click on the close button dismisses the
 * dialog. Most steps first ask PatchProxy, which takes over a step when it reports the call
 * handled.
 */
package com.bytedance.android.livesdk.livecommerce.broadcast.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.bytedance.android.livesdk.livecommerce.base.ECBaseDialogFragment;
import com.example.webviewclient_hook_library.WebViewClientUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.aweme.lancet.WebViewHook;

public class ECWebFragment extends ECBaseDialogFragment {
    public static ChangeQuickRedirect quickRedirect;
    private ImageView closeButton;
    String title;
    TextView titleView;
    private String url;
    private WebView webView;

    /**
     * An inner class, so it can reach the enclosing fragment's title and titleView; it updates
     * both the stored title and the shown text.
     */
    public final class TitleChromeClient extends WebChromeClient {
        public static ChangeQuickRedirect quickRedirect;

        public final void onReceivedTitle(WebView webView, String receivedTitle) {
            if (PatchProxy.proxy(new Object[]{webView, receivedTitle}, this, quickRedirect, false, 32821).isSupported) {
                return;
            }
            ECWebFragment fragment = ECWebFragment.this;
            if (!PatchProxy.proxy(new Object[]{receivedTitle}, fragment, ECWebFragment.quickRedirect, false, 32826)
                    .isSupported) {
                fragment.title = receivedTitle;
                // This client is installed only after titleView is assigned in onActivityCreated,
                // so titleView is set when a title arrives.
                fragment.titleView.setText(fragment.title);
            }
        }
    }

    /**
     * The page empty, error and ready hooks do nothing in this fragment.
     */
    @Override
    public final void onPageEmpty() {
    }

    @Override
    public final void onPageError() {
    }

    @Override
    public final void onPageReady() {
    }

    @Override
    public final boolean useAltTheme() {
        return true;
    }

    /**
     * Title and URL travel in the argument Bundle, which is kept when the system recreates the
     * fragment, unlike constructor parameters.
     */
    public static ECWebFragment newInstance(String title, String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{title, url}, null, quickRedirect, true, 32825);
        if (proxyResult.isSupported) {
            return (ECWebFragment) proxyResult.result;
        }
        ECWebFragment fragment = new ECWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final ViewModel createViewModel(Fragment fragment) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fragment}, this, quickRedirect, false, 32829);
        if (proxyResult.isSupported) {
            return (ECWebViewModel) proxyResult.result;
        }
        // ViewModelProviders.of(this) scopes the model to this fragment, so the same
        // ECWebViewModel comes back across configuration changes while the fragment lives.
        return (ECWebViewModel) ViewModelProviders.of(this).get(ECWebViewModel.class);
    }

    @Override
    public final void handleArguments(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 32823).isSupported) {
            return;
        }
        super.handleArguments(bundle);
        // With a null bundle, title and url keep their current values, which are null on a new
        // fragment.
        if (bundle != null) {
            this.title = bundle.getString("title");
            this.url = bundle.getString("url");
        }
    }

    @Override
    public final int getLayoutId() {
        return 2131690483;
    }

    @Override
    public final int getExitAnimation() {
        return 3;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, quickRedirect, false, 32828).isSupported) {
            return;
        }
        super.onActivityCreated(bundle);
        // If the dispatcher handles this call, the whole view setup is skipped, while
        // super.onActivityCreated and the view-model dispatch below still run.
        if (!PatchProxy.proxy(new Object[0], this, quickRedirect, false, 32824).isSupported) {
            View view = getView();
            // getView is null when no view was created; then nothing is wired up and the close
            // button gets no listener.
            if (view != null) {
                this.closeButton = (ImageView) view.findViewById(2131169627);
                this.titleView = (TextView) view.findViewById(2131172330);
                this.webView = (WebView) view.findViewById(2131177773);
                // Shows the title from the arguments first; onReceivedTitle replaces it once the
                // page reports its own.
                this.titleView.setText(this.title);
                this.webView.setWebViewClient(WebViewClientUtils.getRealWebViewClient(new WebViewClient()));
                this.webView.setWebChromeClient(new TitleChromeClient());
                WebSettings settings = this.webView.getSettings();
                // JavaScript is enabled for the loaded page and images load without a separate
                // request.
                settings.setJavaScriptEnabled(true);
                settings.setLoadsImagesAutomatically(true);
                // Load the page through the URL hook
                if (!PatchProxy.proxy(new Object[]{this.webView, this.url}, null, LoadUrlRedirectHolder.quickRedirect, true,
                        32822).isSupported) {
                    WebViewHook.onLoadUrl(this.url);
                    this.webView.loadUrl(this.url);
                }
                // The fragment itself is the listener; onClick tells the close button apart by
                // view identity.
                this.closeButton.setOnClickListener(this);
            }
        }
        ECWebViewModel webViewModel = (ECWebViewModel) this.viewModel;
        PatchProxy.proxy(new Object[0], webViewModel, ECWebViewModel.quickRedirect, false, 32830);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 32827).isSupported) {
            return;
        }
        super.onClick(view);
        // super.onClick runs for every clicked view; only the close button dismisses the dialog.
        if (view == this.closeButton) {
            dismiss();
        }
    }

    /**
     * Holds only the static redirect handle used for the URL-loading dispatch in
     * onActivityCreated, kept apart from the fragment's own handle.
     */
    static final class LoadUrlRedirectHolder {
        public static ChangeQuickRedirect quickRedirect;
    }
}
