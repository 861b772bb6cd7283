/*
 * Hosts the first bind-card step, where the card number is entered, and routes the user to a
 * withdraw page when leaving. A back press first lets the fragment hide its keyboard. Otherwise,
 * if a card number has been typed, a confirmation dialog is shown, and if not the screen exits at
 * once. exitAndNavigate opens the withdraw page directly when the launching intent carried
 * from_activate_card, and through CardFlowHelper.openWithdrawPage with the current bindScene
 * otherwise, then finishes. Being a step screen, it also closes on the step-finish broadcast.
 */
package com.android.ttcjpaysdk.paymanager.bindcard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.paymanager.bindcard.fragment.TTCJPayBindCardFirstStepFragment;
import com.android.ttcjpaysdk.paymanager.bindcard.model.UnionPayResponse;
import com.android.ttcjpaysdk.paymanager.tracking.CardFlowHelper;
import com.android.ttcjpaysdk.paymanager.withdraw.activity.WithdrawActivity;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.view.CJPayDialog;
import com.bytedance.ugc.security.detection.privacy_detection_dynamic.utils.PrivacyDetectionUtils;

import java.util.List;

public class BindCardFirstStepActivity extends BindCardBaseActivity {

    /**
     * The UnionPayResponse goes in under param_ul_params, the same key BindCardWelcomeBackActivity
     * uses.
     */
    public static Intent createIntent(Context context, UnionPayResponse params) {
        Intent intent = new Intent(context,BindCardFirstStepActivity.class);
        intent.putExtra("param_ul_params",params);
        return intent;
    }

    /**
     * Built on first use by showExitDialog and reused for later presses.
     */
    public CJPayDialog exitDialog;

    public boolean backPressBlocked;

    //是否是从激活卡页push过来的
    private boolean fromActivateCard;

    @Override
    public final Fragment createFragment() {
        return new TTCJPayBindCardFirstStepFragment();
    }

    public final void showExitDialog(){
        if(exitDialog == null){
            // Three listeners follow: the first confirms the exit and navigates, the other two
            // only dismiss the dialog.
            exitDialog = PayCommonUtils.createCommonDialog(this, getString(R.string.tt_cj_pay_exit_card_manage_title),
                    "", getString(R.string.tt_cj_pay_exit_card_manage_confirm),getString(R.string.tt_cj_pay_exit_card_manage_continue), "",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                            exitAndNavigate();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exitDialog.dismiss();
                        }
                    },0,0, getResources().getColor(R.color.tt_cj_pay_color_black_54),false,
                    getResources().getColor(R.color.tt_cj_pay_color_black_54),false,
                    getResources().getColor(R.color.tt_cj_pay_color_black_54),
                    false,2131493229);
        }
        exitDialog.show();
    }

    public final void exitAndNavigate() {
        // Coming from card activation, the withdraw page is started directly through
        // WithdrawLauncher, matching the route BindCardActivateCardActivity takes for bind scene
        // 1001.
        if (fromActivateCard) {
            Intent intent = WithdrawActivity.createIntent(this,false);
            WithdrawLauncher.startWithdraw(this,intent);
        } else {
            CardFlowHelper.openWithdrawPage(this, false, CardFlowHelper.bindScene, "", false, null);
        }
        // finish applies the step-flow zero animation and sends its broadcast;
        // applyActivityTransition is then called on top of it.
        finish();
        PayCommonUtils.applyActivityTransition(this);
    }

    @Override
    public void onBackPressed() {
        if (backPressBlocked) {
            return;
        }

        List fragList = getSupportFragmentManager().getFragments();
        // Relies on the base class having added the step fragment, so the list is expected to be
        // non-empty.
        Fragment currentFragment = (Fragment) fragList.get(0);

        if (currentFragment instanceof TTCJPayBindCardFirstStepFragment) {
            TTCJPayBindCardFirstStepFragment fragment = (TTCJPayBindCardFirstStepFragment) currentFragment;
            if (!fragment.hideKeyboard()) {
                if (DisplayUtils.isClickValid()) {
                    // With no card number typed there is nothing to lose, so the exit skips the
                    // confirmation.
                    if(fragment.hasCardNumber()){
                        showExitDialog();
                    }else{
                        exitAndNavigate();
                    }
                }
                return;
            }
        } else {
            if (DisplayUtils.isClickValid()) {
                exitAndNavigate();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PrivacyDetectionUtils.onActivityCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        // Set after super.onCreate; the receivers registered there read it only when a broadcast
        // arrives.
        isStepFlow = true;
        // titleBarView is created in the base onCreate, which is why this call comes after super.
        titleBarView.setVisible(false);
        // A missing extra defaults to false, leaving fromActivateCard false.
        if(getIntent().getBooleanExtra("from_activate_card",false)){
            fromActivateCard = true;
        }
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
                // Dispatch errors are swallowed so onStop still completes.
                activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable e) {
                return;
            }
        }
    }
}
