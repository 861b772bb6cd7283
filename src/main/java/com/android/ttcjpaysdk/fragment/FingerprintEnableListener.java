/*
 * Runs when the user accepts the fingerprint guide shown after a successful payment. It closes the
 * guide and starts authentication at once, then shows a FingerprintDialog 200 ms later unless an
 * error has already cancelled the flow. A recognised finger binds a token derived from the host
 * token to the user id and then shows a result dialog that leaves through DismissClickListener; a
 * binding failure toasts and leaves. Three unrecognised attempts, or an error before the extra
 * button was used, end in handleFingerprintFailure. The fragment's failCount, fingerprintPassed
 * and fingerprintCancelled fields carry state between these callbacks.
 */
package com.android.ttcjpaysdk.fragment;

import android.text.TextUtils;
import android.view.View;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.fingerprint.FingerprintDialog;
import com.android.ttcjpaysdk.fingerprint.FingerprintHelper;
import com.android.ttcjpaysdk.host.CashierCallback;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;

import java.util.Map;

import javax.crypto.Cipher;

/**
 * Holds the fragment directly and reads and writes its package-private dialog and flag fields.
 */
final class FingerprintEnableListener implements View.OnClickListener {
    private final CashierResultFragment fragment;

    FingerprintEnableListener(CashierResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.trackFingerprintPopClick("开启指纹验证");
        fragment.fingerprintDialog.dismiss();
        final FingerprintDialog dialog = new FingerprintDialog(
                fragment.getActivity(), R.style.tt_cj_pay_common_dialog_style, true);
        // The dialog's extra button marks the pass before cancelling authentication, so any
        // onError that follows is ignored instead of ending in the failure path.
        dialog.extraListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.fingerprintPassed = true;
                dialog.dismiss();
                FingerprintHelper.getInstance().cancelAuthentication();
                fragment.delayBack(300L);
            }
        };
        // The dialog starts with the verify-fingerprint message; onFailed later swaps its title.
        dialog.setMessage(fragment.getActivity().getString(R.string.tt_cj_pay_verify_fingerprint));
        FingerprintHelper.getInstance().authenticate(fragment.getActivity(),
                new FingerprintHelper.AuthListener() {
                    @Override
                    public void onSucceeded(final Cipher cipher) {
                        // The loading layout covers the token binding and is hidden again in both
                        // outcomes.
                        fragment.setLoadingLayoutVisible(true);
                        dialog.dismiss();
                        fragment.trackFingerprintResult(true);
                        // The bound token is md5Hex applied twice to the host's token.
                        String token = PayCommonUtils.md5Hex(PayCommonUtils.md5Hex(
                                ((CashierCallback) fragment.getActivity()).getToken()));
                        FingerprintHelper.getInstance().bindFingerprintToken(
                                cipher, token, CashierManager.checkoutResponse.userInfo.uid,
                                new FingerprintHelper.ResultCallback() {
                                    @Override
                                    public void onSuccess() {
                                        fragment.setLoadingLayoutVisible(false);
                                        // The result dialog is stored on the fragment so
                                        // DismissClickListener can close it.
                                        fragment.fingerprintResultDialog
                                                = PayCommonUtils.createCommonDialog(
                                                fragment.getActivity(),
                                                CashierManager.checkoutResponse.confirmConfig.cardInfo.afterOpenDesc,
                                                "", "", "",
                                                fragment.getActivity().getString(
                                                        R.string.tt_cj_pay_completed),
                                                null, null,
                                                new DismissClickListener(fragment), 0, 0,
                                                fragment.getResources().getColor(R.color.tt_cj_pay_color_red),
                                                false,
                                                fragment.getResources().getColor(R.color.tt_cj_pay_color_red),
                                                false,
                                                fragment.getResources().getColor(R.color.tt_cj_pay_color_red),
                                                false,
                                                R.style.tt_cj_pay_common_dialog_style);
                                        fragment.fingerprintResultDialog.show();
                                        Map<String, String> params = PayCommonUtils.getAnalyticsParams(fragment.getActivity());
                                        params.put("check_type", "指纹验证");
                                        params.put("result", "成功");
                                        if (CashierManager.getInstance().observer != null) {
                                            CashierManager.getInstance().observer.onEvent(
                                                    "wallet_cashier_fingerprint_enable_result_pop_imp",
                                                    params);
                                        }
                                    }

                                    @Override
                                    public void onFailure(String msg, String code) {
                                        fragment.setLoadingLayoutVisible(false);
                                        if (!DisplayUtils.isNetworkAvailable(fragment.getContext())) {
                                            DisplayUtils.showToast(fragment.getContext(), R.string.tt_cj_pay_network_error);
                                        } else if (TextUtils.isEmpty(msg)) {
                                            DisplayUtils.showToast(fragment.getContext(),
                                                    R.string.tt_cj_pay_checkout_error_message);
                                        } else {
                                            DisplayUtils.showToast(fragment.getContext(), msg);
                                        }
                                        fragment.delayBack(300L);
                                    }
                                });
                    }

                    @Override
                    public void onFailed() {
                        // Attempts count over the fragment's life, since failCount is reset only
                        // in initViews. Example: the first and second misses show the
                        // not-recognised title for 1 second and then the prompt again; the third
                        // ends the flow.
                        fragment.failCount++;
                        if (fragment.failCount >= 3) {
                            fragment.handleFingerprintFailure(dialog);
                            return;
                        }
                        // Misses while the dialog is not yet showing still count, but change no
                        // title and track nothing.
                        if (dialog.isShowing()) {
                            dialog.setTitleWithColor(
                                    fragment.getActivity().getString(R.string.tt_cj_pay_fingerprint_no_recognize),
                                    fragment.getActivity().getResources().getColor(R.color.tt_cj_pay_color_result_finish));
                            fragment.rootLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (fragment.getActivity() != null
                                            && !fragment.getActivity().isFinishing()) {
                                        dialog.setTitleWithColor(
                                                fragment.getActivity().getString(R.string.tt_cj_pay_identify),
                                                fragment.getActivity().getResources().getColor(R.color.tt_cj_pay_text_gray));
                                    }
                                }
                            }, 1000L);
                            fragment.trackFingerprintResult(false);
                        }
                    }

                    @Override
                    public void onError() {
                        // After a pass the error is ignored. Before one, the cancel flag also
                        // stops the delayed show below if it has not run yet.
                        if (!fragment.fingerprintPassed) {
                            fragment.fingerprintCancelled = true;
                            fragment.handleFingerprintFailure(dialog);
                        }
                    }
                });
        // The dialog appears 200 ms after authentication starts, and only if the host is alive and
        // no error came first.
        fragment.rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragment.getActivity() != null
                        && !fragment.getActivity().isFinishing()
                        && !fragment.fingerprintCancelled) {
                    dialog.show();
                }
            }
        }, 200L);
        // The check-dialog impression is tracked right away, before the dialog is actually shown.
        Map<String, String> params = PayCommonUtils.getAnalyticsParams(fragment.getActivity());
        params.put("check_type", "指纹验证");
        if (CashierManager.getInstance().observer != null) {
            CashierManager.getInstance().observer.onEvent(
                    "wallet_cashier_fingerprint_enable_check_pop_imp", params);
        }
    }
}
