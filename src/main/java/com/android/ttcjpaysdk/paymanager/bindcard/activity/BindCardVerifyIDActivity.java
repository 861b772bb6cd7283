/*
 * Hosts the identity-verification step of card binding, built from the card, bank, user and
 * agreement data its launcher packs into the intent. Back presses let the fragment hide its
 * keyboard first; otherwise they simply finish this screen. As a step screen it finishes with no
 * animation and also closes on the step-finish broadcast.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.ttcjpaysdk.model.UserAgreement;
import com.android.ttcjpaysdk.model.UserInfo;
import com.android.ttcjpaysdk.paymanager.bindcard.fragment.TTCJPayBindCardVerifyIDFragment;
import com.android.ttcjpaysdk.paymanager.bindcard.model.BankCardResponse;
import com.android.ttcjpaysdk.paymanager.bindcard.model.UnionPayResponse;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils.PrivacyDetectionUtils;

import java.util.ArrayList;
import java.util.List;

public class BindCardVerifyIDActivity extends BindCardBaseActivity {
    /**
     * Packs five extras, each under its own param_ key: the two responses and the user info as
     * single extras, the reset-password flag as a boolean, and the agreements as a parcelable
     * list.
     */
    public static Intent createIntent(Context context, UnionPayResponse cardAddParams, BankCardResponse bankCardResponse,
                                      UserInfo userInfo, boolean isFromResetPassword,ArrayList<UserAgreement> agreements) {
        Intent intent = new Intent(context, BindCardVerifyIDActivity.class);

        intent.putExtra("param_card_add_info", cardAddParams);
        intent.putExtra("param_bank_card_info", bankCardResponse);
        intent.putExtra("param_user_info", userInfo);
        intent.putExtra("param_is_from_reset_password", isFromResetPassword);
        intent.putParcelableArrayListExtra("param_bank_agreements",agreements);

        return intent;
    }

    public boolean backPressBlocked;

    @Override
    public final Fragment createFragment() {
        return new TTCJPayBindCardVerifyIDFragment();
    }

    @Override
    public void onBackPressed() {
        // When set, presses are ignored.
        if (backPressBlocked) {
            return;
        }

        List fragList = getSupportFragmentManager().getFragments();
        Fragment currentFragment = (Fragment) fragList.get(0);
        if (currentFragment instanceof TTCJPayBindCardVerifyIDFragment) {
            // A true result means the press only closed the keyboard.
            if (!((TTCJPayBindCardVerifyIDFragment) currentFragment).hideKeyboard()) {
                if (DisplayUtils.isClickValid()) {
                    // Unlike the first step, no withdraw page is opened. finish alone runs, and
                    // with isStepFlow set it uses zero animations and sends the H5 finish-all
                    // broadcast.
                    finish();
                }
                return;
            }
        } else {
            if (DisplayUtils.isClickValid()) {
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PrivacyDetectionUtils.onActivityCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which creates titleBarView and registers the receivers that
        // later read this flag.
        isStepFlow = true;
        titleBarView.setVisible(false);
    }

    public void onDestroy() {
        PrivacyDetectionUtils.onActivityDestroy(this);
        super.onDestroy();
    }

    public void onPause() {
        PrivacyDetectionUtils.onActivityPause(this);
        super.onPause();
    }

    public void onResume() {
        PrivacyDetectionUtils.onActivityResume(this);
        super.onResume();
    }

    public void onSaveInstanceState(Bundle bundle) {
        PrivacyDetectionUtils.onActivitySaveInstanceState(this, bundle);
        super.onSaveInstanceState(bundle);
    }

    public void onStart() {
        PrivacyDetectionUtils.onActivityStart(this);
        super.onStart();
    }

    public void onStop() {
        PrivacyDetectionUtils.onActivityStop(this);
        super.onStop();
        Activity activity = this;
        // run the window's pending pre-draw callbacks
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Errors are swallowed so onStop still returns.
                activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable e) {
                return;
            }
        }
    }
}
