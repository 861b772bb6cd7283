/*
 * Collects a payment password and then binds a fingerprint for fingerprint payment. It reports the
 * outcome through the fingerprint service's switch callback and then finishes the host activity.
 * bindListeners connects the custom keyboard to pwdEditText and mirrors the typed text into
 * pwdInput. onPwdConfirm is this fragment's PwdInputListener callback from pwdEditText. On API 23+
 * it starts FingerprintHelper authentication and shows a FingerprintDialog after 200 ms. A match
 * derives a hash from pwdInput and calls bindFingerprintToken. Too many mismatches, an
 * authentication error or a bind failure end in finishWithError. The fields errorCount and
 * dialogDismissed carry state across these asynchronous callbacks.
 */
package com.android.ttcjpaysdk.fingerprint;

import com.android.ttcjpaysdk.R;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.service.ServiceManager2;
import com.android.ttcjpaysdk.service.TTCJPayFingerprintIService;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.view.TTCJPayAutoAlignmentTextView;
import com.android.ttcjpaysdk.view.TTCJPayKeyboardView;
import com.android.ttcjpaysdk.view.TTCJPayPwdEditText;

import javax.crypto.Cipher;

public final class FingerprintPayFragment extends BaseFragment2 implements TTCJPayPwdEditText.PwdInputListener {
    TTCJPayPwdEditText pwdEditText;
    /**
     * Mirrors the edit text's content. The keyboard listener updates it, the MT1001 branch resets
     * it, and onSucceeded reads it to derive the value sent with the bind request.
     */
    String pwdInput;
    /**
     * Counts fingerprint mismatches. Only initViews resets it, so the count persists across
     * repeated onPwdConfirm calls on the same view.
     */
    int errorCount;
    /**
     * Set by onError so that the 200 ms delayed show does not pop the dialog after an error has
     * already dismissed it.
     */
    boolean dialogDismissed;
    /**
     * Written by setLoading and read by isLoading; volatile so a read from another thread sees the
     * latest flag.
     */
    private volatile boolean verifying;
    /**
     * Becomes true in initViews. showContent passes it as the show argument, so once views exist
     * the layout is animated rather than toggled.
     */
    private boolean hasInitialized;
    private TTCJPayKeyboardView keyboardView;
    private RelativeLayout fingerprintLayout;
    private TTCJPayAutoAlignmentTextView errorText;
    private TextView titleText;
    private ImageView backIcon;
    private FrameLayout keyboardFrame;
    private LinearLayout bottomContainer;

    private void updateTitle() {
        // Null checks let this run from showContent or onHiddenChanged even when views or the
        // activity are not available.
        if (titleText != null && getActivity() != null) {
            titleText.setText(getActivity().getResources().getString(R.string.cj_pay_fingerprint_self_title));
        }
    }

    public final void clearErrorText() {
        if (errorText != null) {
            errorText.setText("");
            errorText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void initViews(View view) {
        this.fingerprintLayout = view.findViewById(R.id.cj_pay_rl_fingerprint_realname);
        fingerprintLayout.setVisibility(View.GONE);
        this.backIcon = view.findViewById(R.id.cj_pay_returnback);
        hasInitialized = true;
        backIcon.setImageResource(R.drawable.cj_pay_banklist_close);
        this.titleText = view.findViewById(R.id.cj_pay_title_text);
        titleText.setText(getActivity().getResources().getString(R.string.cj_pay_fingerprint_self_title));
        TextView tvTitle = view.findViewById(R.id.cj_pay_password_title);
        tvTitle.setVisibility(View.GONE);
        this.errorText = view.findViewById(R.id.cj_pay_tv_error_info);
        // Screen width minus 30 dp of margin. For example, 1080 px at density 3 gives 1080 − 90 =
        // 990 px.
        float maxWidth = DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dipToPx(getActivity(), 30f);
        errorText.setMaxWidth((int) maxWidth);
        this.errorText.setEllipsize(TextUtils.TruncateAt.END);
        this.errorText.setMaxLines(2);
        this.errorText.setVisibility(View.GONE);
        String error_color;
        // Style 3 selects one red and anything else selects another. A non-empty theme buttonColor
        // then overrides both.
        if ((CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.confirmConfig != null && CashierManager.checkoutResponse.confirmConfig.showStyle == 3)) {
            error_color = "#fe2c55";
        } else {
            error_color = "#f85959";
        }
        if (CashierManager.checkoutResponse != null && CashierManager.checkoutResponse.confirmConfig != null) {
            if (!TextUtils.isEmpty(CashierManager.checkoutResponse.confirmConfig.theme.buttonColor)) {
                error_color = CashierManager.checkoutResponse.confirmConfig.theme.buttonColor;
            }
        }
        // Static field, so the chosen color is set on the class before the edit text is even
        // looked up.
        TTCJPayPwdEditText.dotColor = error_color;
        this.pwdEditText = view.findViewById(R.id.cj_pay_tv_pwd_edit);
        this.keyboardView =  view.findViewById(R.id.cj_pay_password_keyboardview);
        keyboardFrame = view.findViewById(R.id.cj_pay_password_keyboard_container);
        bottomContainer = view.findViewById(R.id.cj_pay_rl_pwd_input_container);
        keyboardFrame.setVisibility(View.GONE);
        TextView forgetPasswordBtn = view.findViewById(R.id.cj_pay_tv_forget_password);
        forgetPasswordBtn.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.VISIBLE);
        // A fresh view starts with no recorded fingerprint mismatches.
        errorCount = 0;
    }

    @Override
    public final void initData(View view, Bundle savedInstanceState) {
    }

    @Override
    public final void setLoading(boolean flag) {
        this.verifying = flag;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.cj_pay_pwd_fragement;
    }

    @Override
    public final void bindListeners(View view) {
        pwdEditText.setOnTextInputListener(this);
        this.keyboardView.setOnKeyListener(new TTCJPayKeyboardView.OnKeyListener() {
            @Override
            public final void onDelete() {
                String pwdInput = pwdEditText.getText().toString();
                // Removes the last character, e.g. "1234" becomes "123"; does nothing when the
                // field is empty.
                if (pwdInput.length() > 0) {
                    pwdEditText.setText(pwdInput.substring(0, pwdInput.length() - 1));
                    FingerprintPayFragment.this.pwdInput = pwdInput.substring(0, pwdInput.length() - 1);
                }
            }

            @Override
            public final void onInput(String input) {
                pwdEditText.append(input);
                // Re-reads the whole text after appending so pwdInput always equals what the view
                // shows.
                FingerprintPayFragment.this.pwdInput = pwdEditText.getText().toString();
            }
        });
        this.backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Back is ignored while the activity is finishing or detached.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public final void setProgressVisible(final boolean show, final boolean flag) {
        if (getActivity() != null) {
            // The animation is posted so it runs after fingerprintLayout has been laid out.
            // Without show, flag alone sets visibility directly, and status bar style 2 is applied
            // when showing.
            if (show) {
                fingerprintLayout.post(new Runnable() {
                    @Override
                    public final void run() {
                        DisplayUtils.animateView(fingerprintLayout, flag, getActivity(),
                                PayCommonUtils.createEmptyCallback(flag, getActivity()));
                    }
                });
            } else if (flag) {
                DisplayUtils.setStatusBarStyle(2, getActivity());
                fingerprintLayout.setVisibility(View.VISIBLE);
            } else {
                fingerprintLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void showContent() {
        updateTitle();
        setProgressVisible(hasInitialized, true);
    }

    @Override
    public final void onPwdConfirm(String token) {
        // Below API 23 nothing happens: no dialog, no authentication and no callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final FingerprintDialog dialog = new FingerprintDialog(getActivity(), R.style.FingerPrintDialogTheme, true);
            // The dialog's extra button abandons the flow: it cancels the pending authentication
            // and finishes the activity without reporting a result.
            dialog.extraListener = new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dialog.dismiss();
                    FingerprintHelper.getInstance().cancelAuthentication();
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                }
            };
            dialog.setMessage(getActivity().getString(R.string.cj_pay_toast_failed_auth));

            // Delayed 200 ms. It is skipped if the activity is gone or onError already set
            // dialogDismissed.
            fingerprintLayout.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (!dialogDismissed) {
                            dialog.show();
                        }
                    }
                }
            }, 200);
            FingerprintHelper.getInstance().authenticate(getActivity(), new FingerprintHelper.AuthListener() {
                @Override
                public final void onFailed() {
                    // Mismatches 1 and 2 show a red "not recognized" title that reverts after 1 s.
                    // Mismatch 3 cancels authentication and finishes with an error.
                    ++errorCount;
                    if (errorCount < 3) {
                        dialog.setTitleWithColor(getActivity().getString(R.string.cj_pay_fingerprint_not_recognize), getActivity().getResources().getColor(R.color.cj_pay_color_light_red));
                        fingerprintLayout.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    dialog.setTitleWithColor(getActivity().getString(R.string.cj_pay_fingerprint_try_again), getActivity().getResources().getColor(R.color.cj_pay_color_dominant));
                                }
                            }
                        }, 1000L);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            FingerprintHelper.getInstance().cancelAuthentication();
                            dialog.dismiss();
                            FingerprintPayFragment.this.finishWithError(getActivity().getString(R.string.cj_pay_msg_internet_error));
                        }
                    }
                }

                @Override
                public final void onSucceeded(Cipher cipher) {
                    // On a match, the input area and keyboard are shown again and the dialog
                    // closes before the bind request starts.
                    bottomContainer.setVisibility(View.VISIBLE);
                    keyboardFrame.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                    String pwd = FingerprintPayFragment.this.pwdInput;
                    // The typed password is MD5-hashed twice. For example, the hex digest of
                    // "123456" is itself hashed again to form INFO.
                    String INFO = PayCommonUtils.md5Hex(PayCommonUtils.md5Hex(pwd));
                    // The cashier's returnUrl is passed as the platform token for the bind call.
                    String platformToken = CashierManager.getInstance().returnUrl;

                    clearErrorText();

                    FingerprintHelper.getInstance().bindFingerprintToken(cipher, INFO, platformToken, new FingerprintHelper.ResultCallback() {

                        @Override
                        public final void onSuccess() {
                            // On success, the callback is reported with both flags true and the
                            // bind-success text. The activity finishes 400 ms later.
                            TTCJPayFingerprintIService service = ServiceManager2.getInstance().fingerprintService;
                            if (service != null && service.getSwitchCallback() != null) {
                                service.getSwitchCallback().onSwitchResult(true, true, getString(R.string.cj_pay_fingerprint_bind_success));
                            }
                            FingerprintPayFragment.this.fingerprintLayout.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        getActivity().finish();
                                    }
                                }
                            }, 400);
                        }

                        @Override
                        public final void onFailure(String message, String code) {
                            // For code "MT1001" the fragment stays open. It empties both pwdInput
                            // and the field and shows the server message in errorText. Any other
                            // code hides the input area and finishes with an error.
                            if ("MT1001".equals(code)) {
                                clearErrorText();
                                pwdInput = "";
                                if (pwdEditText != null) {
                                    pwdEditText.setText(pwdInput);
                                    pwdEditText.postInvalidate();
                                }
                                errorText.setText(message);
                                errorText.setVisibility(View.VISIBLE);
                            } else {
                                bottomContainer.setVisibility(View.GONE);
                                keyboardFrame.setVisibility(View.GONE);
                                String errorMsg;
                                // Offline gives the network-error string. Otherwise the server
                                // message is used, or the generic error text when that message is
                                // empty.
                                if (!DisplayUtils.isNetworkAvailable((Context) getContext())) {
                                    errorMsg = getActivity().getString(R.string.cj_pay_network_error);
                                } else {
                                    errorMsg = message;
                                    if (TextUtils.isEmpty(message)) {
                                        errorMsg = getActivity().getString(R.string.cj_pay_msg_internet_error);
                                    }
                                }
                                finishWithError(errorMsg);
                            }
                        }
                    });
                }

                @Override
                public final void onError() {
                    // Set first so a pending delayed show is suppressed even if the activity is
                    // finishing.
                    dialogDismissed = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            FingerprintHelper.getInstance().cancelAuthentication();
                            dialog.dismiss();
                            FingerprintPayFragment.this.finishWithError(getActivity().getString(R.string.cj_pay_msg_internet_error));
                        }
                    }
                }
            });
        }
    }

    /**
     * Reports failure with both flags false and the given message, then finishes the activity if
     * it is still alive.
     */
    void finishWithError(String message) {
        TTCJPayFingerprintIService service = ServiceManager2.getInstance().fingerprintService;
        if (service != null && service.getSwitchCallback() != null) {
            service.getSwitchCallback().onSwitchResult(false, false, message);
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public final boolean isLoading() {
        return this.verifying;
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the transition to visible refreshes the title and shows fingerprintLayout directly
        // with the status bar style.
        if (hidden) {
            return;
        }
        updateTitle();

        this.setProgressVisible(false, true);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
