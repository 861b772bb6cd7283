/*
 * Continues the flow after a password check returns CD0000, choosing the next screen from the
 * fragment's payType and the shared CardFlowHelper.bindScene. Types 3, 6 and 8 go through the
 * switch and always return from it: 6 moves on to card binding or a withdraw page, 8 to the first
 * bind-card step, and 3 finishes the host unless bindScene is 1003. Types 1 and 2 pass the typed
 * password to the set-password screen, and 11 opens the card activation screen; any other type
 * does nothing here. handleResponse turns loading off after this returns.
 */
package com.android.ttcjpaysdk.paymanager.password.fragment;

import android.app.Activity;
import android.content.Intent;

import com.android.ttcjpaysdk.paymanager.bindcard.activity.BindCardActivateCardActivity;
import com.android.ttcjpaysdk.paymanager.mybankcard.data.BankCardVerifyResponse;
import com.android.ttcjpaysdk.paymanager.password.activity.PasswordSetPasswordActivity;
import com.android.ttcjpaysdk.paymanager.tracking.CardFlowHelper;
import com.android.ttcjpaysdk.paymanager.tracking.EventTracker;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.ss.android.ugc.aweme.splash.hook.IntentHook;

import java.util.HashMap;
import java.util.Map;

final class SetPasswordResultCallback implements PasswordVerifyFragment.ResultCallback {
    final PasswordVerifyFragment fragment;

    SetPasswordResultCallback(PasswordVerifyFragment fragment) { this.fragment = fragment; }

    @Override
    public void onResult(BankCardVerifyResponse result) {
        switch (fragment.payType) {
            case 3:
            case 6:
            case 8:
                fragment.setLoading(false);
                if (CardFlowHelper.bindScene != 1003 && fragment.payType != 6) {
                    if (fragment.textLoadingView != null) {
                        fragment.textLoadingView.stopLoading();
                    }

                    if (fragment.loadingView != null) {
                        fragment.loadingView.hide();
                    }
                }

                if (fragment.payType == 6) {
                    BankCardVerifyResponse verifyResponse = result;
                    // A null result ends the flow with no navigation and no event.
                    if (verifyResponse != null) {
                        // redirectBind leads to the first bind-card step; otherwise a withdraw
                        // page opens, using the type-based variant with "2" for bindScene 1005.
                        if (verifyResponse.redirectBind) {
                            fragment.goToBindCardFirstStep();
                        } else if (CardFlowHelper.bindScene == 1005) {
                            CardFlowHelper.openWithdrawPageByType(fragment.getActivity(), false, CardFlowHelper.bindScene, false, "2", null);
                        } else {
                            CardFlowHelper.openWithdrawPage(fragment.getActivity(), false, CardFlowHelper.bindScene, "", true, null);
                        }

                        // The redirect_bind event is logged for every non-null result, after
                        // navigation starts.
                        Map<String, String> map = new HashMap<>();
                        map.put("redirect_bind", String.valueOf(verifyResponse.redirectBind));
                        EventTracker.trackEvent(fragment.getActivity(), "wallet_bind_card_welcome_back_redirect_bind", map);
                        return;
                    } else {
                        return;
                    }
                } else if (fragment.payType == 8) {
                    fragment.goToBindCardFirstStep();
                    return;
                } else if (CardFlowHelper.bindScene == 1003) {
                    return;
                } else {
                    fragment.finishHostActivity();
                    return;
                }
        }

        if (fragment.payType == 1 || fragment.payType == 2) {
            // Keeps the typed password so the set-password screen receives it, and the host
            // finishes 500 ms later.
            fragment.savedPassword = fragment.password;
            if (fragment.textLoadingView != null) {
                fragment.textLoadingView.stopLoading();
            }

            if (fragment.loadingView != null) {
                fragment.loadingView.hide();
            }

            Activity currentActivity = fragment.getActivity();
            // A detached fragment stops here, after the loaders are already hidden.
            if (currentActivity == null) {
                return;
            }
            Intent setPasswordIntent = PasswordSetPasswordActivity.createIntent(currentActivity, 1, fragment.savedPassword, null);
            Activity hostActivity = fragment.getActivity();
            // Launches with the same two calls ActivityStarter makes.
            IntentHook.onStartActivity(setPasswordIntent);
            hostActivity.startActivity(setPasswordIntent);
            // Enter animation from the resource, and 0 for no exit animation.
            fragment.getActivity().overridePendingTransition(2130968809, 0);
            fragment.finishHostActivity();
        } else if (fragment.payType == 11) {
            fragment.setLoading(false);
            if (fragment.textLoadingView != null) {
                fragment.textLoadingView.stopLoading();
            }

            if (fragment.loadingView != null) {
                fragment.loadingView.hide();
            }

            if (fragment.getActivity() != null) {
                Activity activity = fragment.getActivity();
                Activity chActivity = fragment.getActivity();
                // The static isForeground flag is set to true before the activation screen starts.
                BindCardActivateCardActivity.isForeground = true;
                Intent chIntent = new Intent(chActivity, BindCardActivateCardActivity.class);
                ActivityStarter.startActivityWithTrack(activity, chIntent);
                Activity hostActivity = fragment.getActivity();
                PayCommonUtils.applyActivityTransition(hostActivity);
            }

            return;
        }
    }
}
