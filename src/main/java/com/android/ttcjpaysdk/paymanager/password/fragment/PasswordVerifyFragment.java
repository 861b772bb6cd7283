/*
 * Password verification screen for bank-card flows. Digits from the custom keyboard build up in
 * passwordEditText and the password field. When the edit text calls onPwdConfirm, the check waits
 * 30 ms, confirms the network is up and calls verifyPassword for the current payType.
 * verifyPassword hashes and encrypts the password, builds a CardManageRequest whose method and
 * service depend on payType, and posts it, cancelling any request still in flight. handleResponse
 * passes a CD0000 result to UnbindResultCallback (payType 4) or SetPasswordResultCallback; any
 * other result is shown as an inline error, a toast or a forgot-password dialog. payType also
 * picks the titles and the analytics source, and CardFlowHelper.bindScene is a static shared with
 * other screens that is saved on impression and restored on resume.
 */
package com.android.ttcjpaysdk.paymanager.password.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.model.PayFieldsInfo;
import com.android.ttcjpaysdk.network.NetworkCallback;
import com.android.ttcjpaysdk.network.NetworkClient2;
import com.android.ttcjpaysdk.network.RequestHandle;
import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardFirstStepActivity;
import com.android.ttcjpaysdk.paymanager.bindcard.model.UnionPayResponse;
import com.android.ttcjpaysdk.paymanager.bindcard.request.BindCardRequests;
import com.android.ttcjpaysdk.paymanager.mybankcard.data.BankCardResponseParser;
import com.android.ttcjpaysdk.paymanager.mybankcard.data.BankCardVerifyResponse;
import com.android.ttcjpaysdk.paymanager.mybankcard.data.CardManageRequest;
import com.android.ttcjpaysdk.paymanager.bindcard.request.BindCardRequests;
import com.android.ttcjpaysdk.paymanager.mybankcard.activity.IPMBaseActivity;
import com.android.ttcjpaysdk.paymanager.password.activity.ForgotPasswordActivity;
import com.android.ttcjpaysdk.paymanager.tracking.CardFlowHelper;
import com.android.ttcjpaysdk.paymanager.tracking.EventTracker2;
import com.android.ttcjpaysdk.theme.ThemeUtils;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.view.CJPayDialog;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayLoadingView;
import com.android.ttcjpaysdk.view.TTCJPayPwdEditText;
import com.android.ttcjpaysdk.view.TTCJPayTextLoadingView;
import com.android.ttcjpaysdk.web.H5Activity;
import com.bdcaijing.tfccsdk.Tfcc;

import java.util.Map;

import org.json.JSONObject;

/**
 * Implements PwdInputListener so that passwordEditText, once bindListeners registers this
 * fragment, can call onPwdConfirm.
 */
public final class PasswordVerifyFragment extends BaseFragment2 implements TTCJPayPwdEditText.PwdInputListener {
    /**
     * Card number from the fragment arguments; only the unbind request (payType 4) sends it, and
     * onPwdConfirm sends nothing for type 4 when it is empty.
     */
    String cardNo;
    /**
     * Selects the flow: 1, 2, 3, 8 and 11 check the password, 4 unbinds a card and 6 opens an
     * account; getLayoutId replaces the default 3 with the argument value.
     */
    public int payType = 3;
    public CJPayDialog dialog;
    public TTCJPayTextLoadingView textLoadingView;
    public TTCJPayLoadingView loadingView;
    private ImageView backButton;
    public RelativeLayout rootLayout;
    public TTCJPayPwdEditText passwordEditText;
    private TTCJPayKeyboardView keyboardView;
    public TextView errorText;
    /**
     * Counts confirmations for the life of this fragment instance and is sent as the "time"
     * analytics value; nothing resets it.
     */
    private int retryCount;
    /**
     * Mirrored to the host's loading UI by setLoading; volatile so a read from another thread sees
     * the latest value.
     */
    private volatile boolean loading;
    private TextView forgetPasswordButton;
    /**
     * Stays null when the intent extra is a String; any other value is cast and later handed
     * unchanged to BindCardFirstStepActivity.
     */
    private UnionPayResponse bindCardParams;
    /**
     * Digits as typed, kept equal to the edit text by the keyboard listener and emptied by
     * clearPassword.
     */
    public String password;
    /**
     * Copy of password taken by SetPasswordResultCallback for payType 1 and 2 just before the
     * set-password screen opens.
     */
    public String savedPassword;
    /**
     * Holds the CardFlowHelper.bindScene value captured in trackPageImpression so onResume can put
     * it back after other screens change it.
     */
    private int savedPayType;
    /**
     * Handle of the latest verify request, cancelled before a new one is posted and in
     * onDestroyView.
     */
    private RequestHandle networkRequest;
    private TextView titleText;
    private TextView subtitleText;
    private BindCardRequests cardModel;

    /**
     * Receives only responses whose code is CD0000; createCallback picks the implementation from
     * the request type.
     */
    interface ResultCallback {
        void onResult(BankCardVerifyResponse response);
    }

    /**
     * Binds the views and sizes the password field. The root starts GONE and becomes visible
     * through setProgressVisible(false, true) in trackPageImpression; the final clearPassword call
     * also fills the title texts.
     */
    public final void initViews(View rootView) {
        cardNo = getStringParam("TTCJPayKeyCardNoParams");
        rootLayout = rootView.findViewById(2131175552);
        rootLayout.setVisibility(View.GONE);
        backButton = rootView.findViewById(2131175441);
        passwordEditText = rootView.findViewById(2131175590);
        errorText = rootView.findViewById(2131175525);
        errorText.setTextColor(ThemeUtils.getErrorColor());
        forgetPasswordButton = rootView.findViewById(2131175515);
        // A String extra means no card parameters; any other value is cast to UnionPayResponse.
        if (!(getIntentSerializable("TTCJPayKeyULParamsDataParams") instanceof String)) {
            bindCardParams = (UnionPayResponse) getIntentSerializable("TTCJPayKeyULParamsDataParams");
        }
        errorText.setVisibility(View.GONE);
        keyboardView = rootView.findViewById(2131175527);
        textLoadingView = rootView.findViewById(2131175540);
        loadingView = rootView.findViewById(2131175417);
        // Field height is one sixth of the screen width less 48dp: with a 1080 px width at 3x
        // density, (1080 - 144) / 6 = 156 px.
        int screenHalf = (DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dipToPx(getActivity(), 48.0F)) / 6;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) passwordEditText.getLayoutParams();
        // Both the layout params and the view's own height get the value, so the measured height
        // matches.
        params.height = screenHalf;
        passwordEditText.setHeight(screenHalf);
        View lineHolder = rootView.findViewById(2131175630);
        lineHolder.setBackgroundColor(getResources().getColor(2131626230));
        rootView.findViewById(2131175536);
        titleText = rootView.findViewById(2131175613);
        subtitleText = rootView.findViewById(2131175615);
        float sliceLevel = DisplayUtils.getScreenHeight(titleText.getContext());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        // Title top margin is 7% of screen height, truncated: a 2340 px screen gives 163 px.
        lp.topMargin = (int) (sliceLevel * 0.07F);
        clearPassword();
    }

    /**
     * Besides returning the layout, this loads payType from the arguments (default 3), so later
     * reads of payType see the requested flow.
     */
    public final int getLayoutId() {
        payType = getIntParam("TTCJPayKeyPasswordExecuteTypeParams", 3);
        return 2131692687;
    }

    /**
     * Only logs the first impression, which also reveals the root and re-enables the forgot
     * button.
     */
    public final void initData(View rootView, Bundle savedInstanceState) {
        trackPageImpression();
    }

    public final void bindListeners(View rootView) {
        passwordEditText.setOnTextInputListener(this);
        keyboardView.setOnKeyListener(new TTCJPayKeyboardView.OnKeyListener() {
            public void onInput(String keyboardIndex) {
                // A shown error is cleared as soon as a new digit is typed.
                if (errorText != null && errorText.getVisibility() == View.VISIBLE) {
                    errorText.setText("");
                    errorText.setVisibility(View.GONE);
                }

                passwordEditText.append(keyboardIndex);
                // Reads the field back instead of appending to password, so both stay equal
                // whatever the edit text accepted.
                password = passwordEditText.getText().toString();
            }

            public void onDelete() {
                String currentText = passwordEditText.getText().toString();
                // Deleting from an empty field does nothing; otherwise the last character is
                // dropped, e.g. "12" becomes "1".
                if (currentText.length() > 0) {
                    passwordEditText.setText(currentText.substring(0, currentText.length() - 1));
                    password = currentText.substring(0, currentText.length() - 1);
                    // Removing the last character, e.g. "1" to "", also runs clearPassword, which
                    // resets the error and the titles.
                    if (currentText.length() == 1) {
                        clearPassword();
                    }
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        forgetPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while DisplayUtils.isClickValid returns false.
                if (!DisplayUtils.isClickValid()) {
                    return;
                }

                // The button stays disabled until onResume or the next impression enables it
                // again, so a second tap does nothing while the new screen opens.
                setForgotEnabled(false);
                trackForgetClick();
                // payType 6 opens a web page: cashier base URL, the forgetPass path, merchant_id =
                // newMerchantId, app_id = newBizToken and service=21, appended as plain strings.
                if (payType == 6) {
                    StringBuilder urlBuilder = new StringBuilder();
                    urlBuilder.append(CashierManager.getInstance().getBaseUrl());
                    String urlPath = "/usercenter/bindphone/forgetPass?merchant_id=";
                    urlBuilder.append(urlPath);
                    String paramName = CashierManager.getInstance().newMerchantId;
                    urlBuilder.append(paramName);
                    String appIdParam = "&app_id=";
                    urlBuilder.append(appIdParam);
                    String bizToken = CashierManager.getInstance().newBizToken;
                    urlBuilder.append(bizToken);
                    String servicePart = "&service=21";
                    urlBuilder.append(servicePart);
                    String finalUrl = urlBuilder.toString();
                    String emptyTitle = "";
                    Intent intent = H5Activity.createIntent(getActivity(), finalUrl, emptyTitle);
                    ActivityStarter.startActivityWithTrack(getActivity(), intent);
                    Activity activity = getActivity();
                    PayCommonUtils.applyActivityTransition(activity);
                } else {
                    // Every other payType opens ForgotPasswordActivity with the shared transition.
                    Intent forgotPasswordIntent = new Intent(context, ForgotPasswordActivity.class);
                    ActivityStarter.startActivityWithTrack(getActivity(), forgotPasswordIntent);
                    Activity currentActivity = getActivity();
                    PayCommonUtils.applyActivityTransition(currentActivity);
                }

            }
        });
    }

    @Override
    public final boolean isLoading() {
        return loading;
    }

    @Override
    public final void setLoading(boolean isLoading) {
        loading = isLoading;
        if (getActivity() != null) {
            boolean shouldShow = isLoading;
            ((IPMBaseActivity) getActivity()).showLoading(shouldShow);
        }
    }

    /**
     * Builds, posts and tracks one verify request for the given type; the callback from
     * createCallback routes the reply to handleResponse.
     */
    public final void verifyPassword(int type) {
        // Used both to pick the gateway URL and, below, as the value passed to setLoading.
        boolean isThirdPartyTarget = true;
        final NetworkCallback callback = createCallback(type);
        String gatewayUrl = PayCommonUtils.getGatewayUrl(isThirdPartyTarget);
        CardManageRequest request = new CardManageRequest();
        request.merchantId = CashierManager.getInstance().newMerchantId;
        boolean isSilentMode = false;
        request.riskInfo = PayCommonUtils.buildPayerInfo(getActivity(), isSilentMode);

        // Lists the request fields that are sent encrypted; each branch adds "pwd", and the
        // version and type values are sent as they are.
        request.secureRequestParams = new PayFieldsInfo();
        request.secureRequestParams.version = 1;
        request.secureRequestParams.type1 = 2;
        request.secureRequestParams.type2 = 1;
        String serviceUrl = "";
        // Only 1, 2, 3, 8, 11, 4 and 6 fill method, service and serviceUrl; onPwdConfirm passes no
        // other type.
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 8:
            case 11: {
                request.method = "cashdesk.wap.user.checkpwd";
                request.service = "bind_card";
                String encryptedPassword = encryptPassword(password);
                request.pwd = encryptedPassword;
                request.secureRequestParams.fields.add("pwd");
                serviceUrl = "tp.cashdesk.check_pwd";
                break;
            }
            case 4: {
                request.method = "cashdesk.wap.user.unbindcard";
                request.service = "payment_normal";
                String encryptedPassword = encryptPassword(password);
                request.pwd = encryptedPassword;
                // Unbinding is the only request that carries the card number.
                request.cardNo = cardNo;
                request.secureRequestParams.fields.add("pwd");
                serviceUrl = "tp.cashdesk.un_bind_card";
                break;
            }
            case 6: {
                request.method = "cashdesk.wap.user.openaccount";
                request.service = "pwd";
                int bindScene = CardFlowHelper.bindScene;
                String withdrawScene = "withdraw";
                // Scene comes from the shared bindScene: 1000 gives "only_bind_card", 1005 gives
                // "pay", any other value gives "withdraw".
                String accountScene = bindScene == 1000 ? "only_bind_card" : (CardFlowHelper.bindScene == 1005 ? "pay" : withdrawScene);
                request.scene = accountScene;
                String encryptedPassword = encryptPassword(password);
                request.pwd = encryptedPassword;
                request.secureRequestParams.fields.add("pwd");
                serviceUrl = "tp.cashdesk.open_account";
                break;
            }
        }

        // Cancelling the earlier request keeps a stale reply from reaching handleResponse after a
        // newer attempt.
        if (networkRequest != null) {
            networkRequest.cancel();
        }
        // The same serviceUrl goes to both the parameter and the header builders, along with the
        // request JSON and the biz token.
        Map<String, String> params = PayCommonUtils.buildRequestParams(serviceUrl, request.toJson(), CashierManager.getInstance().newBizToken);
        Map<String, String> headers = PayCommonUtils.buildRequestHeaders(gatewayUrl, serviceUrl);
        networkRequest = NetworkClient2.post(gatewayUrl, params, headers, BindCardRequests.onMainThread(callback));
        // isThirdPartyTarget is true here, so this turns loading on and asks the host to show its
        // loading state.
        setLoading(isThirdPartyTarget);
        if (textLoadingView != null) {
            textLoadingView.startLoading();
        }

        if (loadingView != null) {
            loadingView.show();
        }
    }

    /**
     * paymentType 4 leads to UnbindResultCallback; every other type leads to
     * SetPasswordResultCallback, both through handleResponse.
     */
    private NetworkCallback createCallback(final int paymentType) {
        return new NetworkCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                PasswordVerifyFragment fragment = PasswordVerifyFragment.this;
                if (paymentType == 4) {
                    UnbindResultCallback callback = new UnbindResultCallback(fragment);
                    handleResponse(response, callback);
                } else {
                    SetPasswordResultCallback callback = new SetPasswordResultCallback(fragment);
                    handleResponse(response, callback);
                }
            }

            @Override
            public void onFailure(JSONObject error) {
                // A transport failure clears the field, stops both loaders and shows the network
                // toast, then turns loading off.
                showNetworkError();
                setLoading(false);
            }
        };
    }

    // Double MD5, Base64, then Tfcc encryption; the result is made URL-safe.
    private String encryptPassword(String password) {
        // Empty input returns "" without a toast; each later step that yields an empty string
        // clears the field, shows the same error toast and returns "".
        if (TextUtils.isEmpty(password)) {
            return "";
        } else {
            String md5First = PayCommonUtils.md5Hex(password);
            String md5Second = PayCommonUtils.md5Hex(md5First);
            if (TextUtils.isEmpty(md5Second)) {
                clearPassword();
                if (context != null) {
                    DisplayUtils.showToast(context, context.getResources().getString(2131569595));
                }

                return "";
            } else {
                // Flag 10 is NO_WRAP (2) plus the URL alphabet flag (8), so the output has no line
                // breaks.
                String base64Encoded = Base64.encodeToString(md5Second.getBytes(), 10);
                if (TextUtils.isEmpty(base64Encoded)) {
                    clearPassword();
                    if (context != null) {
                        DisplayUtils.showToast(context, context.getResources().getString(2131569595));
                    }

                    return "";
                } else {

                    Tfcc encryptor = new Tfcc();
                    // The key string is built from the bytes of DisplayUtils.tfccKey using the
                    // platform default charset.
                    String publicKey = new String(DisplayUtils.tfccKey);
                    int[] keyIndex = new int[]{-1};
                    String encrypted = encryptor.a(publicKey, base64Encoded, keyIndex);
                    // An empty result from encryptor.a is handled like the earlier failures.
                    if (TextUtils.isEmpty(encrypted)) {
                        clearPassword();
                        if (context != null) {
                            DisplayUtils.showToast(context, context.getResources().getString(2131569595));
                        }

                        return "";
                    } else {
                        // Example: "ab+c/d==" becomes "ab-c_d"; replaceAll treats "=" as a literal
                        // pattern.
                        encrypted = encrypted.replace('+', '-');
                        encrypted = encrypted.replace('/', '_');
                        String equalsPattern = "=";
                        String replaceTarget = "";
                        String sanitized = encrypted.replaceAll(equalsPattern, replaceTarget);
                        return sanitized;
                    }
                }
            }
        }
    }

    /**
     * Decides what the screen does with a reply: network error, success callback, inline error,
     * toast or dialog.
     */
    void handleResponse(JSONObject response, ResultCallback callback) {
        // Returns before the final setLoading(false), so a detached fragment leaves the loading
        // flag as it was.
        if (getActivity() == null) {
            return;
        }

        // Any error_code, or a missing "response" object, is shown as a network failure.
        if (response.has("error_code") || !response.has("response")) {
            showNetworkError();
        } else {
            JSONObject responseData = response.optJSONObject("response");
            if (responseData != null) {
                BankCardVerifyResponse verifyResponse = BankCardResponseParser.parseVerifyResponse(responseData);
                // CD0000 is success: it is tracked as result 1 and handed to the callback, which
                // decides whether to stop the loaders.
                if ("CD0000".equals(verifyResponse.code)) {
                    trackVerifyError(1);
                    callback.onResult(verifyResponse);
                } else if (verifyResponse.buttonInfo == null || !"1".equals(verifyResponse.buttonInfo.buttonStatus)) {
                    // This branch runs when there is no buttonInfo or its status is not "1".
                    // "CD2101" offers the forgot-password dialog, preferring errMsg over msg.
                    if ("CD2101".equals(verifyResponse.code)) {
                        // CD2101 clears the field and stops the loaders before offering the
                        // dialog.
                        trackVerifyError(0);
                        hideLoading();
                        if (!TextUtils.isEmpty(verifyResponse.errMsg)) {
                            showForgotPasswordDialog(verifyResponse.errMsg);
                        } else {
                            showForgotPasswordDialog(verifyResponse.msg);
                        }
                    } else {
                        trackVerifyError(0);
                        hideLoading();
                        // A non-empty errMsg is toasted. Otherwise msg is used, except that
                        // "MT1001" shows the remaining-attempts text inline.
                        if (!TextUtils.isEmpty(verifyResponse.errMsg) && errorText != null) {
                            DisplayUtils.showToast(getActivity(), verifyResponse.errMsg);
                        } else if (!TextUtils.isEmpty(verifyResponse.msg)) {
                            if ("MT1001".equals(verifyResponse.code)) {
                                errorText.setText(getActivity().getResources().getString(2131569609, verifyResponse.leftTimes));
                                errorText.setVisibility(View.VISIBLE);
                            } else {
                                DisplayUtils.showToast(getActivity(), verifyResponse.msg);
                            }
                        }
                    }
                } else {
                    // buttonStatus "1": the loaders stop first, and every action below then clears
                    // the field.
                    if (textLoadingView != null) {
                        textLoadingView.stopLoading();
                    }

                    if (loadingView != null) {
                        loadingView.hide();
                    }

                    trackVerifyError(0);
                    // action is turned into a string whatever its type, so a numeric 3 maps to
                    // actionType 1.
                    String actionCode = String.valueOf(verifyResponse.buttonInfo.action);
                    int actionType = -1;
                    // Values other than 2, 3 and 4 leave actionType at -1.
                    switch (actionCode) {
                        case "2":
                            actionType = 0;
                            break;
                        case "3":
                            actionType = 1;
                            break;
                        case "4":
                            actionType = 2;
                            break;
                    }

                    switch (actionType) {
                        case 0:
                        case 1:
                            // Actions "2" and "3" turn loading off early and let the host show a
                            // dialog built from buttonInfo; a host that is not an IPMBaseActivity
                            // shows nothing.
                            setLoading(false);
                            clearPassword();
                            if (getActivity() != null && getActivity() instanceof IPMBaseActivity) {
                                ((IPMBaseActivity) getActivity()).showCommonDialog(verifyResponse.buttonInfo);
                            }
                            break;
                        // Action "4" shows the dialog text (page_desc) inline.
                        case 2:
                            clearPassword();
                            errorText.setText(verifyResponse.buttonInfo.pageDesc);
                            errorText.setVisibility(View.VISIBLE);
                            break;
                        default:
                            clearPassword();
                            // MT1001 puts leftTimes into the remaining-attempts string; any other
                            // code shows msg inline.
                            if ("MT1001".equals(verifyResponse.code)) {
                                errorText.setText(getString(2131569609, verifyResponse.leftTimes));
                            } else {
                                errorText.setText(verifyResponse.msg);
                            }

                            errorText.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                showNetworkError();
            }
        }

        // Reached on every path except the detached return, including right after the success
        // callback runs.
        setLoading(false);
    }

    /**
     * Resets the typed value, the field and the error text; postInvalidate asks for a redraw, and
     * updateTitle reapplies the titles after every reset.
     */
    public final void clearPassword() {
        password = "";
        if (passwordEditText != null) {
            passwordEditText.setText(password);
            passwordEditText.postInvalidate();
        }

        if (errorText != null) {
            errorText.setText("");
            errorText.setVisibility(View.GONE);
        }

        updateTitle();
    }

    /**
     * Called by passwordEditText; logs the attempt, then defers the request check.
     */
    public final void onPwdConfirm(String password) {
        // The first confirmation sends "1", the second "2", and so on.
        retryCount += 1;

        Map<String, String> params = PayCommonUtils.getAnalyticsParams(getActivity());
        addSourceParam(params);
        params.put("time", String.valueOf(retryCount));
        EventTracker2.trackEvent("wallet_password_vertify_page_input", params);
        (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }

                boolean isFinishing = getActivity().isFinishing();
                if (isFinishing) {
                    return;
                }

                boolean isNetworkOn = DisplayUtils.isNetworkAvailable((Context) context);
                if (isNetworkOn) {
                    // Other payType values, such as 9 or 10, send nothing.
                    switch (payType) {
                        case 1:
                        case 2:
                        case 3:
                        case 8:
                        case 11:
                            // The qualified name reads the field kept by the keyboard listener,
                            // because the parameter of the same name shadows it.
                            if (!TextUtils.isEmpty(PasswordVerifyFragment.this.password)) {
                                verifyPassword(payType);
                            }
                            break;
                        case 4:
                            // Unbinding also needs cardNo; without it the confirmation sends
                            // nothing.
                            if (!TextUtils.isEmpty(PasswordVerifyFragment.this.password) && !TextUtils.isEmpty(cardNo)) {
                                verifyPassword(4);
                            }
                            break;
                        case 6:
                            if (!TextUtils.isEmpty(PasswordVerifyFragment.this.password)) {
                                verifyPassword(6);
                            }
                            break;
                    }
                } else {
                    // Offline: the field is reset, the loaders stop and the network message is
                    // toasted.
                    clearPassword();
                    if (textLoadingView != null) {
                        textLoadingView.stopLoading();
                    }

                    if (loadingView != null) {
                        loadingView.hide();
                    }

                    DisplayUtils.showToast(getActivity(), getActivity().getResources().getString(2131569594));
                    Activity activity = getActivity();
                    Resources resources = getActivity().getResources();
                    String networkErrorHint = resources.getString(2131569594);
                    DisplayUtils.showToast(activity, networkErrorHint);
                }
            }
        }, 30L);
    }

    /**
     * Finishes the host 500 ms later through rootLayout's queue, so nothing happens when
     * rootLayout is null; only an IPMBaseActivity that is not already finishing is closed, with
     * alternateExit set first.
     */
    public final void finishHostActivity() {
        if (rootLayout != null) {
            rootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && getActivity() instanceof IPMBaseActivity) {
                        IPMBaseActivity activity = (IPMBaseActivity) getActivity();
                        boolean isFinishing = activity.isFinishing();
                        if (!isFinishing) {
                            activity.alternateExit = true;
                            activity.finish();
                        }
                    }
                }
            }, 500L);
        }
    }

    /**
     * Opens the first bind-card step with bindCardParams, which may be null, and applies the
     * shared transition; a detached fragment does nothing.
     */
    public final void goToBindCardFirstStep() {
        if (getActivity() != null) {
            Activity hostActivity = getActivity();
            Activity currentActivity = getActivity();
            UnionPayResponse params = bindCardParams;
            Intent bindIntent = BindCardFirstStepActivity.createIntent(currentActivity, params);
            ActivityStarter.startActivityWithTrack(hostActivity, bindIntent);
            Activity activity = getActivity();
            PayCommonUtils.applyActivityTransition(activity);
        }
    }

    /**
     * Needs forgetPasswordButton and context already set; the text colour follows the enabled
     * state.
     */
    public final void setForgotEnabled(boolean isEnabled) {
        forgetPasswordButton.setEnabled(isEnabled);
        int enabledColorId = 2131626224;
        if (isEnabled) {
            forgetPasswordButton.setTextColor(context.getResources().getColor(enabledColorId));
        } else {
            int disabledColorId = 2131626226;
            forgetPasswordButton.setTextColor(context.getResources().getColor(disabledColorId));
        }
    }

    /**
     * Clears the password and stops the loaders before the toast; the resource lookup needs an
     * attached activity.
     */
    public final void showNetworkError() {
        hideLoading();
        Activity activity = getActivity();
        Resources resources = getActivity().getResources();
        String errorHint = resources.getString(2131569594);
        DisplayUtils.showToast(activity, errorHint);
    }

    /**
     * result is 1 for CD0000 and 0 for every failure branch in handleResponse.
     */
    private void trackVerifyError(int type) {
        Map<String, String> params = PayCommonUtils.getAnalyticsParams(getActivity());
        addSourceParam(params);
        String resultKey = "result";
        String resultValue = String.valueOf(type);
        params.put(resultKey, resultValue);
        EventTracker2.trackEvent("wallet_password_vertify_page_error_info", params);
    }

    /**
     * Builds the forgot-password dialog and stores it in the field, so the buttons and
     * onDestroyView can dismiss it.
     */
    private void showForgotPasswordDialog(String errorMessage) {
        // Nothing is shown when context is null.
        if (context != null) {
            View dialogView = getActivity().getLayoutInflater().inflate(2131692747, null);
            CJPayDialog.CJPayDialogBuilder builder = new CJPayDialog.CJPayDialogBuilder(context).setContentView(dialogView).setCancelable(true).setCanceledOnTouchOutside(false).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            dialog = builder.build();
            ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
            // Width is fixed at 270dp (810 px at 3x density) and the height wraps the content.
            layoutParams.width = DisplayUtils.dipToPx(context, 270.0F);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogView.setLayoutParams(layoutParams);
            TextView titleText = dialogView.findViewById(R.id.cj_pay_dialog_title);
            TextView contentText = dialogView.findViewById(R.id.cj_pay_dialog_content);
            TextView confirmButton = dialogView.findViewById(R.id.cj_pay_dialog_btn_confirm);
            TextView cancelButton = dialogView.findViewById(R.id.cj_pay_dialog_btn_cancel);
            String dialogTitle = getResources().getString(2131569529);
            titleText.setText(dialogTitle);
            titleText.setVisibility(View.VISIBLE);
            // An empty message hides the content line, leaving the title and both buttons.
            if (TextUtils.isEmpty(errorMessage)) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setText(errorMessage);
                contentText.setVisibility(View.VISIBLE);
            }

            String confirmText = getResources().getString(2131569530);
            confirmButton.setText(confirmText);
            confirmButton.setVisibility(View.VISIBLE);
            String cancelText = getResources().getString(2131569527);
            cancelButton.setText(cancelText);
            cancelButton.setVisibility(View.VISIBLE);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm dismisses the dialog, logs the forget click and opens
                    // ForgotPasswordActivity when still attached.
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    if (getActivity() != null) {
                        trackForgetClick();
                        Intent forgetPasswordIntent = new Intent(context, ForgotPasswordActivity.class);
                        ActivityStarter.startActivityWithTrack(getActivity(), forgetPasswordIntent);
                        Activity currentActivity = getActivity();
                        PayCommonUtils.applyActivityTransition(currentActivity);
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    // Back key events (KEYCODE_BACK is 4) with repeat count 0, which covers the
                    // down and up of a normal press, are consumed, so Back does not close the
                    // dialog.
                    return keyCode == 4 && keyEvent.getRepeatCount() == 0;
                }
            });
            // Shows the dialog only if it is not already on screen.
            boolean isDialogShowing = dialog.isShowing();
            if (!isDialogShowing) {
                dialog.show();
            }
        }
    }

    /**
     * Unlike setLoading(false), this leaves the loading flag alone and also empties the password.
     */
    private void hideLoading() {
        clearPassword();
        if (textLoadingView != null) {
            textLoadingView.stopLoading();
        }

        if (loadingView != null) {
            loadingView.hide();
        }
    }

    @Override
    public final void setProgressVisible(final boolean animate, final boolean keyboardVisible) {
        if (getActivity() != null) {
            if (!animate) {
                if (keyboardVisible) {
                    rootLayout.setVisibility(View.VISIBLE);
                } else {
                    rootLayout.setVisibility(View.GONE);
                }

            } else {
                rootLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        DisplayUtils.animateView(rootLayout, keyboardVisible, getActivity(), PayCommonUtils.createEmptyCallback(keyboardVisible, getActivity()));
                    }
                });
            }
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again logs a fresh impression, which also re-enables the forgot
        // button and saves bindScene again.
        if (!hidden) {
            trackPageImpression();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-enables the forgot button that its click handler disabled before leaving.
        setForgotEnabled(true);
        // Restores the bindScene saved at impression time, undoing changes made by screens opened
        // from here.
        CardFlowHelper.bindScene = savedPayType;
        CardFlowHelper.phoneStepShown = false;
    }

    /**
     * Sets title and subtitle for payType 1 to 4; other types keep whatever text is there, and
     * bindScene 1003 always replaces the subtitle.
     */
    private void updateTitle() {
        if (getActivity() != null && titleText != null) {
            if (subtitleText == null) {
                return;
            }
            switch (payType) {
                case 1:
                    titleText.setText(getActivity().getResources().getString(2131569706));
                    subtitleText.setText(getActivity().getResources().getString(2131569582));
                    break;
                case 2:
                case 3:
                    titleText.setText(getActivity().getResources().getString(2131569707));
                    subtitleText.setText(getActivity().getResources().getString(2131569582));
                    break;
                case 4:
                    titleText.setText(getActivity().getResources().getString(2131569689));
                    subtitleText.setText(getActivity().getResources().getString(2131569582));
                    break;
            }

            if (CardFlowHelper.bindScene == 1003) {
                subtitleText.setText(2131569583);
            }
        }
    }

    /**
     * Adds one fixed source label for payType 4, another for 8, and a shared one for 9 and 10;
     * other types add no source key.
     */
    private void addSourceParam(Map<String, String> params) {
        switch (payType) {
            case 4:
                params.put("source", "\u89e3\u7ed1\u94f6\u884c\u5361");
                break;
            case 8:
                params.put("source", "\u6dfb\u52a0\u94f6\u884c\u5361");
                break;
            case 9:
            case 10:
                params.put("source", "\u91cd\u7f6e\u5bc6\u7801");
                break;
        }
    }

    /**
     * Runs from initData and each time the fragment is shown again: it reveals the root without
     * animation, re-enables the forgot button, saves bindScene, creates a new BindCardRequests and
     * logs the impression.
     */
    public final void trackPageImpression() {
        setProgressVisible(false, true);
        setForgotEnabled(true);
        savedPayType = CardFlowHelper.bindScene;
        cardModel = new BindCardRequests();
        Map<String, String> params = PayCommonUtils.getAnalyticsParams(getActivity());
        addSourceParam(params);
        EventTracker2.trackEvent("wallet_password_vertify_page_imp", params);
    }

    public final void trackForgetClick() {
        Map<String, String> params = PayCommonUtils.getAnalyticsParams(getActivity());
        addSourceParam(params);
        EventTracker2.trackEvent("wallet_password_vertify_page_forget_click", params);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cancelling the request keeps its callback from touching views that no longer exist.
        if (networkRequest != null) {
            networkRequest.cancel();
        }

        if (dialog != null) {
            // Dismissing the dialog here keeps it from outliving the view and leaking its window.
            dialog.dismiss();
        }
    }

}
