/*
 * Serves as the base for withdraw screens. onCreate sets the screen orientation from
 * CashierManager's payMode, inflates the shared layout, and prepares both a transparent
 * LoadingDialog overlay and the inline loading view. It then registers a finish-all receiver and
 * adds the page the subclass supplies. Subclasses also provide the header color string and the
 * back-icon flag. The fragment helpers each open a new transaction, keep it in
 * fragmentTransaction, and commit allowing state loss. They do nothing when given a null fragment
 * or when called before onCreate sets context. setLoadingState drives both the overlay and the
 * back-press lock, and finish always runs closeActivity to choose the exit transition.
 */
package com.android.ttcjpaysdk.paymanager.withdraw.activity;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.ttcjpaysdk.R;
import com.android.ttcjpaysdk.base.BaseActivity;
import com.android.ttcjpaysdk.base.BaseFragment2;
import com.android.ttcjpaysdk.base.CashierManager;
import com.android.ttcjpaysdk.model.ButtonInfo;
import com.android.ttcjpaysdk.ui.StatusBarUtils;
import com.android.ttcjpaysdk.util.DisplayUtils;
import com.android.ttcjpaysdk.util.PayCommonUtils;
import com.android.ttcjpaysdk.view.CJPayDialog;
import com.android.ttcjpaysdk.view.LoadingDialog;
import com.android.ttcjpaysdk.view.TTCJPayLoadingView;

public abstract class WithdrawBaseActivity extends BaseActivity {

    /**
     * Written by setLoadingState and read by onBackPressed here and in subclasses. While true,
     * back presses are ignored.
     */
    public volatile boolean isLoading;
    protected Context context;
    /**
     * When true, closeActivity uses the fade transition instead of the regular activity
     * transition.
     */
    public boolean closeToHome = false;
    /**
     * Setting this to false lets the activity survive the finish-all broadcast.
     */
    public boolean finishOnBroadcast = true;
    /**
     * Assigned by showConfirmDialog. It is dismissed in onDestroy, by that dialog's own dismiss
     * callback, and by DismissOnClickListener.
     */
    public CJPayDialog confirmDialog;

    /**
     * Holds the LoadingDialog overlay built in onCreate. It is shown and hidden only through
     * setOverlayVisible.
     */
    private LoadingDialog toolbar;
    private TTCJPayLoadingView loadingView;
    protected FragmentTransaction fragmentTransaction;
    protected RelativeLayout headerLayout;

    private BaseFinishReceiver finishReceiver = new BaseFinishReceiver();

    public abstract BaseFragment2 getPage();

    public abstract String getBackgroundColor();

    public abstract boolean isBackIconShown();

    /**
     * ObjectAnimator drives the view's setBackgroundColor through the "backgroundColor" property.
     * ArgbEvaluator blends each ARGB channel separately, which avoids treating the colors as plain
     * integers. The 300 ms duration matches the finish delay in exitWithPage.
     */
    public static void animateBackgroundColor(View view, int fromColor, int toColor) {
        if (view == null) return;
        ValueAnimator colorAnimation = ObjectAnimator.ofInt(view, "backgroundColor", fromColor, toColor);
        colorAnimation.setDuration(300);
        colorAnimation.setEvaluator(new ArgbEvaluator());
        colorAnimation.start();
    }

    private void setOverlayVisible(boolean show) {
        if(toolbar != null){
            toolbar.setVisible(show);
        }
    }

    public final void addFragment(Fragment fragment, boolean withAnimation) {
        if (fragment == null || context == null) {
            return;
        }
        // A new transaction is needed because a committed one cannot be reused. The field only
        // keeps the latest one.
        fragmentTransaction = getFragmentManager().beginTransaction();
        if(withAnimation) {
            PayCommonUtils.applyFragmentAddTransition(fragmentTransaction);
        }
        fragmentTransaction.add(2131175618, fragment);
        // Allowing state loss avoids an exception if the state is already saved, but the change
        // may then be lost when the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Shows the page's progress and fades the header. It then finishes on the main looper after
     * 300 ms, so the fade can run first. A null page skips the visuals but still finishes.
     */
    public final void exitWithPage(BaseFragment2 page) {
        if (page != null) {
            page.setProgressVisible(true, false);
            animateBackgroundColor(headerLayout, 1291845632, 16777216);
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Skips the finish when the activity is already finishing, for example after the
                // user backed out during the delay.
                if (WithdrawBaseActivity.this == null || WithdrawBaseActivity.this.isFinishing()) {
                    return;
                }
                WithdrawBaseActivity.this.finish();
            }
        }, 300);
    }

    public final void removeFragment(Fragment fragment, boolean withAnimation) {
        if (fragment == null || context == null) {
            return;
        }
        fragmentTransaction = getFragmentManager().beginTransaction();
        if(withAnimation) {
            PayCommonUtils.applyFragmentAddTransition(fragmentTransaction);
        }
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Unlike removeFragment, hide leaves the fragment attached so that showFragment can bring it
     * back with its state.
     */
    public final void hideFragment(Fragment fragment, boolean withAnimation) {
        if (fragment == null || context == null) {
            return;
        }
        fragmentTransaction = getFragmentManager().beginTransaction();
        if(withAnimation) {
            PayCommonUtils.applyFragmentTransition(fragmentTransaction);
        }
        fragmentTransaction.hide(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public final void showLoading() {
        if (loadingView != null) {
            loadingView.show();
        }
    }

    public final void hideLoading() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    public final void showFragment(Fragment fragment, boolean withAnimation) {
        if (fragment == null || context == null) {
            return;
        }
        fragmentTransaction = getFragmentManager().beginTransaction();
        if(withAnimation) {
            PayCommonUtils.applyFragmentTransition(fragmentTransaction);
        }
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Color.parseColor throws IllegalArgumentException for an unknown string. For example,
     * WithdrawActivity's "#ffffff" gives white.
     */
    public final void setHeaderBackgroundColor(String bgColor) {
        if (headerLayout != null) {
            headerLayout.setBackgroundColor(Color.parseColor(bgColor));
        }
    }

    @Override
    public void onBackPressed() {
        // This is the same guard as in the subclass: it drops rapid repeat taps and ignores back
        // while loading.
        if (DisplayUtils.isClickValid() && !isLoading) {
            finish();
        }
    }

    /**
     * The transition has to be applied right after super.finish to take effect, and subclasses can
     * change it by overriding closeActivity.
     */
    @Override
    public void finish() {
        super.finish();
        closeActivity();
    }


    public void closeActivity() {
        if(closeToHome) {
            PayCommonUtils.applyFadeTransition(this);
        }else{
            PayCommonUtils.applyActivityTransition(this);
        }
    }

    @Override
    public final boolean shouldLockPortrait() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // payMode 0 gives portrait, 1 gives landscape, and -1 gives reverse landscape. Any other
        // value follows the orientation of the activity underneath.
        if(CashierManager.getInstance().payMode == 0){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else if(CashierManager.getInstance().payMode == 1){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else if(CashierManager.getInstance().payMode == -1){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }

        DisplayUtils.applyDisplayConfig(this);
        context = this;
        // Keeps the soft keyboard hidden when the window first gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_pay_base);
        headerLayout = findViewById(R.id.content);
        loadingView = findViewById(R.id.tt_pay_loading_progress);

        StatusBarUtils.setTransparentStatusBar(this);

        // The overlay shows only while setLoadingState says a request runs.
        toolbar = new LoadingDialog(this);
        // The overlay is transparent, so it blocks touches without tinting the screen.
        toolbar.setBackgroundColor("#00000000");

        setHeaderBackgroundColor(getBackgroundColor());
        StatusBarUtils.adjustForStatusBar(this, headerLayout);
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,
                new IntentFilter("com.android.ttcjpaysdk.ttcjpaybase.finish.all.single.fragment..activity.action"));

        // If getPage returns null, the loading view keeps its current state and no fragment is
        // added.
        BaseFragment2 page = getPage();
        if (page != null) {
            hideLoading();
            addFragment(page, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }
        // A dialog still showing after its activity is destroyed would leak the window, so the
        // confirm dialog is dismissed here.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        // The overlay is hidden for the same reason.
        setOverlayVisible(false);
    }

    /**
     * The overlay follows the flag, so one call both blocks back presses and covers the screen.
     */
    public void setLoadingState(boolean isLoading) {
        this.isLoading = isLoading;
        setOverlayVisible(isLoading);
    }

    final class BaseFinishReceiver extends BroadcastReceiver {

        private BaseFinishReceiver() {
        }

        /**
         * Does nothing if the activity is already finishing or if finishOnBroadcast was cleared.
         * The zero transition below replaces the one closeActivity sets inside finish.
         */
        public final void onReceive(Context paramContext, Intent paramIntent) {
            if (isFinishing()) {
                return;
            }
            if (!finishOnBroadcast) {
                return;
            }
            if ("com.android.ttcjpaysdk.ttcjpaybase.finish.all.single.fragment..activity.action".equals(paramIntent.getAction())) {
                finish();
                overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * A buttonType of "2" shows the left and right buttons and blanks the center one. Any other
     * type shows only the center button. For example, type "1" leaves leftBtnDesc and rightBtnDesc
     * as "" and keeps buttonDesc.
     */
    final public void showConfirmDialog(ButtonInfo buttonInfo) {
        if(buttonInfo == null) {
            return;
        }
        String leftBtnDesc = buttonInfo.leftButtonDesc;
        String rightBtnDesc = buttonInfo.rightButtonDesc;
        String centerBtnDesc = buttonInfo.buttonDesc;
        String buttonStyle = buttonInfo.buttonType;
        if (buttonStyle.equals("2")) {
            centerBtnDesc = "";
        } else {
            leftBtnDesc = "";
            rightBtnDesc = "";
        }
        // This callback reads confirmDialog when it runs, not when it is built, so it dismisses
        // the dialog assigned below.
        DisplayUtils.DismissCallback loadDismissCallback = new DisplayUtils.DismissCallback() {
            @Override
            public final void onDismiss() {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }
        };

        // Each of the three buttons gets a listener for its own action. All three share the
        // find-password URL and CashierManager's current biz token and merchant id, and all use
        // the blue color with the withdrawal dialog style.
        confirmDialog = PayCommonUtils.createCommonDialog(this, buttonInfo.pageDesc, "", leftBtnDesc, rightBtnDesc, centerBtnDesc, DisplayUtils.createButtonListener(buttonInfo.leftButtonAction, confirmDialog, this, buttonInfo.findPwdUrl, CashierManager.getInstance().newBizToken, CashierManager.getInstance().newMerchantId, loadDismissCallback),
                DisplayUtils.createButtonListener(buttonInfo.rightButtonAction, confirmDialog, this, buttonInfo.findPwdUrl, CashierManager.getInstance().newBizToken, CashierManager.getInstance().newMerchantId, loadDismissCallback),
                DisplayUtils.createButtonListener(buttonInfo.action, confirmDialog, this, buttonInfo.findPwdUrl, CashierManager.getInstance().newBizToken, CashierManager.getInstance().newMerchantId, loadDismissCallback),
                0, 0, this.getResources().getColor(R.color.cj_pay_color_blue), false,
                this.getResources().getColor(R.color.cj_pay_color_blue), false,
                this.getResources().getColor(R.color.cj_pay_color_blue), false, R.style.withdrawal_verify_doubble_dialog_style);
        confirmDialog.show();
    }
}
