/*
 * Displays one agreement page in a WebView inside a full-screen layout with a back or close icon,
 * a title, an optional agree button and a loading/error area. The host supplies the URL and title
 * through setUrlAndTitle, and showContent reads the next-button flag and source from the
 * arguments. initViews configures the WebView and loads the URL with the app id, language and
 * optional device id appended. bindListeners wires the buttons and reports the detail impression.
 * Page callbacks switch between the spinner, the error layout with its retry button, and the
 * visible page; pressing agree reports an event and tells the hosting activity to move on.
 */
package com.android.ttcjpaysdk.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierConstants;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.host.CashierCallback;
import com.android.ttcjpaysdk.host.ResultListener;
import com.android.ttcjpaysdk.service.ServiceManager2;
import com.android.ttcjpaysdk.theme.widget.TTCJPayCustomButton;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.view.TTCJPayLoadingView;
import com.android.ttcjpaysdk.web.WebUtils;
import com.example.webviewclient_hook_library.WebViewClientUtils;
import com.ss.android.ugc.aweme.lancet.WebViewHook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户协议 内容
 */
final public class AgreementWebFragment extends BaseFragment2 {
    /**
     * Root of the whole page; setProgressVisible animates, shows or hides it as a unit.
     */
    public RelativeLayout rootLayout;
    private ImageView closeButton;
    private TextView titleText;
    /**
     * Agree button. It stays hidden until a page finishes loading and is then shown only when
     * showNextButton is true.
     */
    public TTCJPayCustomButton confirmButton;
    private FrameLayout bottomContainer;
    public WebView webView;
    private RelativeLayout webContainer;
    private TTCJPayLoadingView loadingView;
    private RelativeLayout errorLayout;
    private FrameLayout emptyContainer;
    private TextView errorText;
    public TextView retryText;

    /**
     * Set by setUrlAndTitle. When it is empty, loadUrl shows the spinner but loads nothing.
     */
    private String url;
    /**
     * Agreement title, shown in the title bar and sent as agreement_type with every event this
     * fragment reports.
     */
    String agreementType;
    CashierConstants.OperationType source;

    /**
     * Read from param_show_next_btn in showContent, defaulting to true there. It controls the
     * agree button and, in initData, the web container margins.
     */
    public boolean showNextButton;

    /**
     * Only written by setLoading and returned by isLoading; nothing else in the fragment reads it.
     */
    private volatile boolean userVisible;

    //是否需要动画展示
    private volatile boolean animateShow;

    /**
     * Puts the page into the loading state, with the spinner shown and the error layout hidden.
     * The null checks allow calls before initViews has found the views.
     */
    private void resetLoadingState() {
        if (loadingView != null) {
            loadingView.show();
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    private static void buildExtraParams() {
        List<String> extraParams = new ArrayList<>();
        extraParams.add("tp_lang=" + CashierManager.getInstance().language);
        if (CashierManager.getInstance().cookies != null) {
            for (HashMap.Entry<String, String> entry : CashierManager.getInstance().cookies.entrySet()) {
                extraParams.add(entry.getKey() + "=" + entry.getValue());
            }
        }

        if (CashierManager.getInstance().bizParams != null) {
            for (HashMap.Entry<String, String> entry : CashierManager.getInstance().bizParams.entrySet()) {
                extraParams.add(entry.getKey() + "=" + entry.getValue());
            }
        }
    }

    /**
     * Each load, including a retry, starts from the same state: the WebView is hidden, and
     * hideLoading followed by resetLoadingState leaves the spinner showing and the error layout
     * hidden.
     */
    public final void loadUrl() {
        webView.setVisibility(View.INVISIBLE);
        hideLoading();
        resetLoadingState();

        WebViewClient payWebViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // If the activity is no longer valid when the page finishes, the page stays hidden
                // and the network error is shown instead.
                if (!DisplayUtils.isActivityValid(getActivity())) {
                    showNetworkError();
                } else {
                    hideLoading();
                    webView.setVisibility(View.VISIBLE);
                    // The agree button becomes usable only once content is visible.
                    confirmButton.setEnabled(true);

                    if (showNextButton) {
                        confirmButton.setVisibility(View.VISIBLE);
                    } else {
                        confirmButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Api level >= 23 由带 WebResourceRequest 的 onReceivedError 处理
                if (!DisplayUtils.isActivityValid(getActivity())) {
                    showNetworkError();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                } else {
                    showLoadError();
                }
            }

            @TargetApi(23)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (!DisplayUtils.isActivityValid(getActivity())) {
                    showNetworkError();
                } else if (request.isForMainFrame()) {
                    showLoadError();
                }
            }

            @TargetApi(26)
            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // Loss of the render process is delegated to WebViewClientUtils, and its boolean
                // tells the WebView whether the loss was handled.
                return WebViewClientUtils.insertActionInMethod(view, detail);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Any scheme other than http or https goes to the system as an ACTION_VIEW
                    // intent in the BROWSABLE category, with component and selector cleared so it
                    // resolves only by category and data. A mailto: link, for example, leaves the
                    // WebView this way.
                    if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    // If no activity handles the intent, or url is null, the exception is
                    // swallowed and false lets the WebView handle the URL itself.
                    return false;
                }
                // http and https links load in this same WebView after being passed to
                // WebViewHook.onLoadUrl. Returning true stops the WebView from loading them a
                // second time.
                WebViewHook.onLoadUrl(url);
                view.loadUrl(url);
                return true;
            }
        };

        webView.setWebViewClient(WebViewClientUtils.getRealWebViewClient(payWebViewClient));
        Map<String, String> header = PayCommonUtils.getDeviceHeaders(getActivity(), "");
        if (!TextUtils.isEmpty(url)) {
            String fullUrl;
            if (url.contains("?")) {
                fullUrl = url + "&tp_aid=" + CashierManager.getInstance().newAppId + "&tp_lang=" + CashierManager.getInstance().language +
                        (WebUtils.needsDeviceId(url) ? "&tp_did=" + CashierManager.getInstance().newDeviceId : "");
            } else {
                fullUrl = url + "?tp_aid=" + CashierManager.getInstance().newAppId + "&tp_lang=" + CashierManager.getInstance().language +
                        (WebUtils.needsDeviceId(url) ? "&tp_did=" + CashierManager.getInstance().newDeviceId : "");
            }
            // Device headers from PayCommonUtils go with the request when it returns them;
            // otherwise the URL is loaded without extra headers.
            if (header != null) {
                AudioServiceLocator.loadUrlWithHeaders(webView, fullUrl, header);
            } else {
                AudioServiceLocator.loadUrl(webView, fullUrl);
            }
        }
    }

    @Override
    public final void initViews(View root) {
        rootLayout = root.findViewById(R.id.ttcjpay_agreement_full_layout);
        closeButton = root.findViewById(R.id.ttcjpay_agreement_back_img);


        // The close icon is used only when param_is_back_close is present and true. Either icon
        // triggers the same back press.
        if (getArguments() != null && getArguments().containsKey("param_is_back_close")
                && getArguments().getBoolean("param_is_back_close")) {
            closeButton.setImageResource(R.drawable.ttcjpay_titlebar_close_icon);
        } else {
            closeButton.setImageResource(R.drawable.ttcjpay_titlebar_back_icon);
        }

        titleText = root.findViewById(R.id.ttcjpay_agreement_title_text);
        if (!TextUtils.isEmpty(agreementType))
            titleText.setText(agreementType);

        confirmButton = root.findViewById(R.id.ttcjpay_agreement_confirm_button);
        bottomContainer = root.findViewById(R.id.ttcjpay_bottom_view_container);
        // The agree button starts hidden; onPageFinished decides whether to show it.
        confirmButton.setEnabled(true);
        confirmButton.setVisibility(View.GONE);

        webView = root.findViewById(R.id.ttcjpay_agreement_web_view);
        webContainer = root.findViewById(R.id.ttcjpay_agreement_web_view_container);
        // JavaScript and DOM storage are enabled for the page, while file access is disabled.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setDatabaseEnabled(true);
        // The web database and app cache live in app-private directories named database and cache.
        // The cache is capped at 1024 * 1024 * 8 = 8,388,608 bytes.
        String databasePath = getActivity().getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        webView.getSettings().setDatabasePath(databasePath);
        webView.getSettings().setAppCacheEnabled(true);
        String appCacheDir = getActivity().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setAppCachePath(appCacheDir);
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, mixed content uses compatibility mode, so an HTTPS page may load
            // some HTTP subresources as browsers do.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setVerticalScrollBarEnabled(true);
        // Appends " CJPay/" and the SDK version name to the existing user agent, so every request
        // from the page carries the SDK version.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString()
                + " CJPay/" + CashierManager.getVersionName());

        buildExtraParams();

        loadingView = root.findViewById(R.id.ttcjpay_ic_loading);
        errorLayout = root.findViewById(R.id.ttcjpay_basecashier_error_layout);
        emptyContainer = root.findViewById(R.id.ttcjpay_execute_cashier_empty_container);
        DisplayUtils.resetView(emptyContainer);

        errorText = root.findViewById(R.id.ttcjpay_common_page_error_text);
        retryText = root.findViewById(R.id.ttcjpay_common_page_error_btn);
        DisplayUtils.applyButtonStyle(retryText, true, true, 22);

        webView.setVisibility(View.INVISIBLE);
        // The first load runs only if the activity is valid; otherwise the network error and its
        // retry button are shown directly.
        if (DisplayUtils.isActivityValid(getActivity())) {
            loadUrl();
        } else {
            showNetworkError();
        }

        // Read here and used by showContent to decide whether the root layout is shown.
        animateShow = getArguments().getBoolean("params_show_with_animation", false);
    }

    @Override
    public final void initData(View root, Bundle savedInstanceState) {
        // Without the agree button, the web container's layout margins are zeroed so the page can
        // use the space the button area would take.
        if (!showNextButton) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (webContainer.getLayoutParams());
            params.setMargins(0, 0, 0, 0);
        }
    }

    /**
     * initViews reads agreementType for the title and, through loadUrl, reads url. Values set
     * after that change nothing until the next loadUrl, and the title is never updated.
     */
    public final void setUrlAndTitle(String url, String title) {
        this.url = url;
        agreementType = title;
    }

    @Override
    public final void setLoading(boolean userVisible) {
        this.userVisible = userVisible;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ttcjpay_agreement_list_full;
    }

    @Override
    public final void bindListeners(View root) {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button is restyled with false and the page reloads. Both error
                // handlers restore the true style 300 ms after an error appears.
                DisplayUtils.applyButtonStyle(retryText, false, true, 22);
                if (DisplayUtils.isActivityValid(getActivity())) {
                    loadUrl();
                } else {
                    showNetworkError();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> uploadParams = new HashMap<>();
                uploadParams.put("agreement_type", agreementType);
                uploadParams.put("source", source.getName());
                if (ServiceManager2.getInstance().withdrawService != null) {
                    ServiceManager2.getInstance().withdrawService.uploadBindPhoneEvent(context,
                            "wallet_agreement_agree_click", uploadParams);
                }

                // An activity implementing CashierCallback is made cancelable, has flag 6 cleared,
                // and gets switchPage with 7 and then 2 when isSilentSwitch is set, or 4
                // otherwise. A ResultListener is asked to retry only when the activity is not a
                // CashierCallback.
                if (getActivity() != null && getActivity() instanceof CashierCallback) {
                    ((CashierCallback) getActivity()).setCancelable(true);
                    ((CashierCallback) getActivity()).setFlag(6, false);
                    if (CashierManager.getInstance().isSilentSwitch) {
                        ((CashierCallback) getActivity()).switchPage(7, 2, true);
                    } else {
                        ((CashierCallback) getActivity()).switchPage(7, 4, true);
                    }
                } else if (getActivity() != null && getActivity() instanceof ResultListener) {
                    ((ResultListener) getActivity()).onRetry();
                }
            }
        });

        // The detail impression is reported once, when the listeners are bound. source must
        // already be set by showContent.
        Map<String, String> uploadParams = new HashMap<>();
        uploadParams.put("agreement_type", agreementType);
        uploadParams.put("is_agree_button", showNextButton ? "1" : "0");
        uploadParams.put("source", source.getName());
        if (ServiceManager2.getInstance().withdrawService != null) {
            ServiceManager2.getInstance().withdrawService.uploadBindPhoneEvent(context,
                    "wallet_agreement_detail_imp", uploadParams);
        }
    }

    @Override
    public final void setProgressVisible(boolean visibility, final boolean animate) {
        // Nothing happens once the fragment has no activity.
        if (getActivity() == null) return;
        if (visibility) {
            // Showing is deferred with post on rootLayout and done by DisplayUtils.animateView,
            // with a callback from PayCommonUtils.createEmptyCallback.
            rootLayout.post(new Runnable() {
                public void run() {
                    DisplayUtils.animateView(rootLayout, animate, getActivity(),
                            PayCommonUtils.createEmptyCallback(animate, getActivity()));
                }
            });
        } else {
            // When not showing, animate chooses between revealing the layout with status bar style
            // 7 and hiding it entirely. onHiddenChanged relies on the first case to bring the page
            // back.
            if (animate) {
                DisplayUtils.setStatusBarStyle(7, getActivity());
                rootLayout.setVisibility(View.VISIBLE);
            } else {
                rootLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void showContent() {
        setProgressVisible(animateShow, true);
        if (getArguments() != null) {
            // source from param_source is dereferenced directly by the impression report and the
            // agree click, so it must be non-null before either runs.
            showNextButton = getArguments().getBoolean("param_show_next_btn", true);
            source = (CashierConstants.OperationType) getArguments().getSerializable("param_source");
        }
    }

    /**
     * Hides both the spinner and the error layout. onPageFinished calls it before revealing the
     * page.
     */
    public final void hideLoading() {
        if (loadingView != null) {
            loadingView.hide();
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean isLoading() {
        return userVisible;
    }

    /**
     * Stops the spinner and shows the error layout with the generic network tip. The retry button
     * regains its true style after 300 ms unless the activity is gone or finishing by then.
     */
    public final void showLoadError() {
        if (loadingView != null) {
            loadingView.hide();
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
            errorText.setText(getResources().getString(R.string.tt_cj_pay_network_error_tip));
            if (retryText != null) {
                retryText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        DisplayUtils.applyButtonStyle(retryText, true, true, 22);
                    }
                }, 300);
            }
        }

    }

    /**
     * Same as showLoadError except for the message, tip_2, which is used wherever the activity is
     * found invalid rather than when a main-frame request fails.
     */
    public final void showNetworkError() {
        if (loadingView != null) {
            loadingView.hide();
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
            errorText.setText(getResources().getString(
                    R.string.tt_cj_pay_network_error_tip_2));
            if (retryText != null) {
                retryText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        DisplayUtils.applyButtonStyle(retryText, true, true, 22);
                    }
                }, 300);
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent, stopped, has JavaScript disabled and history
        // cleared, and only then is destroyed, so no view hierarchy holds a destroyed WebView.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible again matters: the root layout is then shown with status bar style
        // 7.
        if (hidden) {
            return;
        }
        setProgressVisible(false, true);
    }

    @Override
    public void onPause() {
        if (webView != null) {
            // pauseTimers applies to all WebViews in the process, so it runs only while
            // CashierManager reports a payment in progress and is paired with resumeTimers in
            // onResume. The view's own onPause runs in every case.
            if (CashierManager.getInstance().isPaying) {
                webView.pauseTimers();
            }
            webView.onPause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            if (CashierManager.getInstance().isPaying) {
                webView.resumeTimers();
            }
        }
    }
}
